/*
 * Gson target for a code, msg and data object; data is a list of unknown element type, and the
 * class has no accessors.
 */
package com.pelbera.wefunbbs.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetEwm {


    @SerializedName("code")
    private Integer code;
    @SerializedName("msg")
    private String msg;
    @SerializedName("data")
    private List<?> data;
}
