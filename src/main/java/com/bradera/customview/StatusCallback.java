/*
 * Callback with a primary and a secondary action for the status bar's two buttons.
 */
package com.bradera.customview;

public interface StatusCallback {

    void onPrimaryAction();

    void onSecondaryAction();

}
