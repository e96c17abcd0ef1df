package com.bradera.customview;

/**
 * Notif kalau ada teks yang dimasukin.
 * 
 *
 */
public interface TextCallback {

    /**
     * @param text Teks yang dibaca dari view
     */
    void onText(String text);

}
