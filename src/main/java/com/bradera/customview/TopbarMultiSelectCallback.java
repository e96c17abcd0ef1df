/*
 * Callback for the multi-select bar's open, close, reset, select-all and deselect-all events.
 */
package com.bradera.customview;

public interface TopbarMultiSelectCallback {

    void onOpen();

    void onClose();

    void onReset();

    void onSelectAll();

    void onDeselectAll();

}
