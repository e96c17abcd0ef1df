/*
 * Callback that TopbarDropDownEndListener calls when its animation starts.
 */
package com.bradera.customview;

public interface TopbarShowCallback {
    public void onShow();
}
