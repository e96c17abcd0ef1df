package com.bradera.customview;

/**
 * Callback ketika item diklik
 *
 */
public interface ClickCallback {

    /**
     * Called when an item is clicked.
     */
    public void onClick();

}
