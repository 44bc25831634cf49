// Stand-in for XPopup (PopupInfo), written from the app's calls: the Builder options a popup honours.
package com.lxj.xpopup.core;

import android.view.View;

public class PopupInfo {
    public boolean hasShadowBg = true;
    public boolean dismissOnBackPressed = true;
    /** A list popup closes after an item is picked. */
    public boolean autoDismiss = true;
    public boolean isCenterHorizontal = false;
    public View atView;
}
