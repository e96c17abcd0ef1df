/*
 * Keeps CFTopbarEmoticon.stickerGroups in step with sticker loading. Single stickers are appended
 * one at a time, while a full load replaces the whole array.
 */
package com.bradera.customview;

import android.os.Build;

import com.bradera.sticker.Sticker;
import com.bradera.sticker.StickerMetadataListener;

import java.util.Arrays;

final	class StickerItemAddListener implements StickerMetadataListener {
	    final CFTopbarEmoticon topbar;

	    StickerItemAddListener(CFTopbarEmoticon cfTopbarEmoticon) {
	this.topbar = cfTopbarEmoticon;
    }

    @Override
	    public final void onStickerLoaded(Sticker sticker) {
		// The first sticker creates a one-element array but does not pass it to emoticonAdapter or
		// notify it. Only later appends do that.
		if (this.topbar.stickerGroups == null) {
		    this.topbar.stickerGroups = new Sticker[1];
		    this.topbar.stickerGroups[0] = sticker;
		} else {
		    // Arrays.copyOf exists from API level 9, so older releases copy by hand with the same
		    // result. For example, length 2 becomes 3 and the new sticker lands at index 2.
		    boolean useBuiltin = Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;

		    if (useBuiltin) {
			this.topbar.stickerGroups = Arrays.copyOf(this.topbar.stickerGroups, this.topbar.stickerGroups.length + 1);
			this.topbar.stickerGroups[(this.topbar.stickerGroups.length - 1)] = sticker;
		    } else {
			Sticker[] tmpL = new Sticker[this.topbar.stickerGroups.length + 1];
			System.arraycopy(this.topbar.stickerGroups, 0, tmpL, 0, this.topbar.stickerGroups.length);

			this.topbar.stickerGroups = null;
			this.topbar.stickerGroups = tmpL;

			this.topbar.stickerGroups[(this.topbar.stickerGroups.length - 1)] = sticker;
		    }

		    this.topbar.emoticonAdapter.setPackages(this.topbar.stickerGroups);
		    this.topbar.emoticonAdapter.notifyDataSetChanged();
		}
	    }

	    @Override
	    public final void onStickersLoaded(Sticker[] stickers) {
		// A null array is stored as it is, and no refresh is triggered.
		this.topbar.stickerGroups = stickers;
		if (this.topbar.stickerGroups != null) {
		    this.topbar.emoticonAdapter.notifyDataSetChanged();
		}
	    }
    }
