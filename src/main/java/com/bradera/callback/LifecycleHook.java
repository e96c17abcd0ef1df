/*
 * Contract for objects that are told when they are hidden and when they are shown.
 */
package com.bradera.callback;

public interface LifecycleHook {
    void onHide();
    void onShow();
}
