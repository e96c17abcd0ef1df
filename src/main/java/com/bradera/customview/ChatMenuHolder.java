/*
 * Holds the icon and label views of one entry in a CFChatMenuView, together with a final reference
 * to that menu view.
 */
package com.bradera.customview;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Struktur data buat view di Chat Menu
 * 
 *
 */
final class ChatMenuHolder {
    final CFChatMenuView menuView;
    ImageView    icon;
    TextView     label;
    
    private ChatMenuHolder(CFChatMenuView view) {
        menuView = view;
    }

    ChatMenuHolder(CFChatMenuView view, byte unused) {
        this(view);
    }
    
}
