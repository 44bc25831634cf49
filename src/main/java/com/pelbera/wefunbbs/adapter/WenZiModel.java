/*
 * Holds no state; its constructor accepts a Context and discards it.
 */
package com.pelbera.wefunbbs.adapter;

import android.content.Context;

public class WenZiModel {

    public WenZiModel(Context applicationContext) {
    }
}
