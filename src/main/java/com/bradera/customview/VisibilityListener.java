/*
 * Callback told whether a view became visible (true) or hidden (false).
 */
package com.bradera.customview;

public interface VisibilityListener {

    void onVisibilityChanged(boolean visible);

}
