/*
 * Holds the image view of one StickerAdapter grid cell; the byte-taking constructor ignores its
 * argument.
 */
package com.bradera.chat;

import android.widget.ImageView;

final class StickerViewHolder
{
    
	final StickerAdapter adapter;
    ImageView imageView;

    private StickerViewHolder(StickerAdapter stickeradapter)
    {
        super();
        adapter = stickeradapter;
    }

    StickerViewHolder(StickerAdapter stickeradapter, byte byte0)
    {
        this(stickeradapter);
    }
}
