// Stand-in for XPopup (PopupType), written from the app's calls.
package com.lxj.xpopup.enums;

public enum PopupType {
    Center, AttachView
}
