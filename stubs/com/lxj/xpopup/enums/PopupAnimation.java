// Stand-in for XPopup's PopupAnimation. NoAnimation shows and hides the popup without a window
// animation; with none chosen the dialog's own animation is used.
package com.lxj.xpopup.enums;

public enum PopupAnimation {
    NoAnimation
}
