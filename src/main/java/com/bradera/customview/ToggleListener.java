package com.bradera.customview;

/**
 * Notif ketika tombol diklik
 * 
 *
 */
public interface ToggleListener {

    /**
     * Callback berdasarkan status toggle-nya.
     * 
     * @param toggled Status tombol
     */
    void onToggled(boolean toggled);

}
