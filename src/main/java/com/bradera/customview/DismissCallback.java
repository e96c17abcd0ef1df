package com.bradera.customview;

/**
 * Notif ketika di-dismiss.
 * 
 *
 */
public interface DismissCallback {

    /**
     * Called when the view is dismissed.
     */
    void onDismiss();

}
