/*
 * Single-method callback; DropDownToggleAdapter answers it by hiding its topbar.
 */
package com.bradera.customview;

public interface ToggleCallback {
    public void onToggle();
}
