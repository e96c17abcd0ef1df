/*
 * Caches the icon ImageView of one sticker tab row, so recycled rows skip findViewById.
 */
package com.bradera.customview;

import android.widget.ImageView;

final class StickerViewHolder {
	    ImageView imageView;
	    final StickerAdapter adapter;

	    StickerViewHolder(StickerAdapter stickerAdapter) {
		this.adapter = stickerAdapter;
	    }
}
