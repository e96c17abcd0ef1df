/*
 * An AnimatedBackground that also answers StickerInfo queries: the frame count and first frame
 * come from the animation, and package details come from the Sticker it was built with. Each
 * package getter returns "Unknown" when that Sticker is null.
 */
package com.bradera.sticker;

import android.graphics.drawable.Drawable;

import com.bradera.util.AnimatedBackground;

@SuppressWarnings("unused")
public final class StickerInfoDrawable
extends AnimatedBackground
implements StickerInfo {
	private Sticker metadata = null;

	public StickerInfoDrawable(String paramString, Sticker stickerContent) {
		super(paramString);
		this.metadata = stickerContent;
	}

	@Override
	public final int getFrameNumber() {
		return super.getFrameCount();
	}

	@Override
	public final Drawable getDrawable() {
		return super.getFirstFrame();
	}

	@Override
	public final String getPackageId() {
		return this.metadata == null ? "Unknown" : this.metadata.packageName;
	}

	@Override
	public final String getPackageName() {
		return this.metadata == null ? "Unknown" : this.metadata.title;
	}

	@Override
	public final String getPackageDescription() {
		return this.metadata == null ? "Unknown" : this.metadata.thumbPath;
	}

	@Override
	public final String getPackagePublisher() {
		return this.metadata == null ? "Unknown" : this.metadata.iconPath;
	}

	@Override
	public final String getPackagePrice() {
		String str;
		if (this.metadata == null) {
			str = "Unknown";
		} else {
			// height is used as an index into PackageType.values(), e.g. 2 selects the third
			// constant. A value outside that range throws ArrayIndexOutOfBoundsException.
			switch (PackageType.values()[this.metadata.height]) {
				case FREE:
					str = "Free";
					break;
				case BUILT_IN:
					str = "Builtin Free";
					break;
				case PAID:
					str = "Paid";
					break;
				default:
					str = "Unknown";
					break;
			}
		}
		return str;
	}
}
