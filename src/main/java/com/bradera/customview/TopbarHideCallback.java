/*
 * Callback that TopbarDropDownHideListener calls when its animation starts.
 */
package com.bradera.customview;

public interface TopbarHideCallback {
    public void onHide();
}
