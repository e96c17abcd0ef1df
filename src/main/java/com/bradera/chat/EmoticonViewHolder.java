/*
 * Holds the single ImageView of one emoticon grid cell, tied through owner to the EmoticonAdapter
 * that creates it.
 */
package com.bradera.chat;

import android.widget.ImageView;

final class EmoticonViewHolder {
    final EmoticonAdapter owner;
    ImageView imageView;

    private EmoticonViewHolder(EmoticonAdapter chooseMultiDialog) {
        this.owner = chooseMultiDialog;
    }

    EmoticonViewHolder(EmoticonAdapter chooseMultiDialog, byte b) {
        this(chooseMultiDialog);
    }
}
