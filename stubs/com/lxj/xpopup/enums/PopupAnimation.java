// Stand-in for XPopup (PopupAnimation), written from the app's calls.
package com.lxj.xpopup.enums;

public enum PopupAnimation {
    NoAnimation
}
