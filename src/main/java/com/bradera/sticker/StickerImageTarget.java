package com.bradera.sticker;

import android.graphics.Bitmap;
import android.util.Log;
import android.widget.ImageView;

import com.bradera.util.AnimatedBackground;
import com.bradera.util.VersionUtil;

import java.lang.ref.WeakReference;

/**
 * Image callback bound to one ImageView through a weak reference, so a pending load does not keep
 * a discarded view alive; every path re-reads the reference and skips the view once it is gone.
 */
@SuppressWarnings("unused")
public final class StickerImageTarget
implements ImageCallback, Checkable {
	public boolean autoStart;
	final AnimatedStickerLoader loader;
	private boolean cancelled;
	private final String stickerId;
	private final WeakReference viewRef;

	public StickerImageTarget(AnimatedStickerLoader paramStickerImageLoader, ImageView paramImageView, String paramString, boolean paramBoolean) {
		this.loader = paramStickerImageLoader;
		this.cancelled = false;
		this.autoStart = true;
		this.viewRef = new WeakReference<ImageView>(paramImageView);
		this.stickerId = paramString;
		// This overwrites the true set two lines above; the constructor argument alone decides
		// whether frame animations start on their own.
		this.autoStart = paramBoolean;
	}

	/**
	 * Only raises a flag: the load keeps running, but later callbacks stop touching the view, and
	 * isPaused reports true from then on.
	 */
	public final void cancel() {
		this.cancelled = true;
	}

	public final String getStickerId() {
		return this.stickerId;
	}

	@Override
	public final boolean isActive() {
		// Reflects the loader's shared switch, not any state of this target.
		return this.loader.transitionEnabled;
	}

	@Override
	public final boolean isPaused() {
		return this.cancelled;
	}

	@Override
	public final void onBitmapLoaded(Bitmap paramBitmap, Sticker paramSticker) {
	}

	@Override
	public final void onError(int paramInt, Sticker paramSticker) {
		// Errors with no message just fall back to the placeholder, leaving the caches untouched.
		ImageView localImageView = (ImageView) this.viewRef.get();
		if (localImageView != null) {
			this.loader.showPlaceholder(localImageView, paramSticker);
		}
	}

	@Override
	public final void onErrorMessage(int paramInt, String paramString, Sticker paramSticker) {
		String str = " Sticker error with message:" + paramString;
		// Code 100 empties both loader caches before the placeholder is shown, so the next request
		// for any sticker starts from an empty cache.
		if (paramInt == 100) {
			if (this.loader.bitmapCache != null) {
				this.loader.bitmapCache.clear();
			}
			if (this.loader.metadataCache != null) {
				this.loader.metadataCache.cleanup();
			}
		}
		ImageView localImageView = (ImageView) this.viewRef.get();
		if (localImageView != null) {
			this.loader.showPlaceholder(localImageView, paramSticker);
		}
	}

	@Override
	public final void onFirstFrame(Bitmap paramBitmap, Sticker paramSticker) {
		if (paramSticker == null) {
			Log.e("StickerAnimLoader", "Invalid metadata");
		} else {
			if (this.loader.metadataCache != null) {
				this.loader.metadataCache.putSticker(this.stickerId, paramSticker);
			}
			// The first frame is cached under the sticker id with a "1" suffix
			if ((paramBitmap != null) && (this.loader.bitmapCache != null)) {
				Bitmap cachedBitmap = this.loader.bitmapCache.getMemoryBitmap(this.stickerId + "1");
				if (cachedBitmap == null) {
					String str1 = "onStickerReady: Put Bitmap in Cache: ID= " + this.stickerId + "1";
					this.loader.bitmapCache.put(this.stickerId + "1", paramBitmap);
				} else {
					String str2 = "onStickerReady: Bitmap already in Cache: ID= " + this.stickerId + "1";
					// When a different bitmap is already cached under that key, the new copy is
					// recycled and the cached one is drawn instead, so two copies of the same
					// first frame are never both held; the recycled bitmap must not be used again.
					if (paramBitmap != cachedBitmap) {
						paramBitmap.recycle();
						paramBitmap = cachedBitmap;
					}
				}
			}
			ImageView localImageView = (ImageView) this.viewRef.get();
			if ((localImageView != null) && (paramBitmap != null) && (!this.cancelled)) {
				String str3 = "*** STICKER NAME: " + paramSticker.stickerName;
				AnimatedStickerDrawable drawable =
						new AnimatedStickerDrawable(loader.context.getResources(), paramSticker, paramBitmap, null);
				// The old background is cleared so an earlier frame animation does not show behind
				// the new image drawable.
				if (VersionUtil.isJellyBeanOrLater()) {
					localImageView.setBackground(null);
				} else {
					localImageView.setBackgroundDrawable(null);
				}
				localImageView.setImageDrawable(drawable);
			} else if ((localImageView != null) && (!this.cancelled)) {
				this.loader.showPlaceholder(localImageView, paramSticker);
			}
		}
	}

	@Override
	public final void onFrames(Bitmap[] paramArrayOfBitmap, AnimatedBackground paramAnimatedBackground, Sticker paramSticker) {
		if ((paramSticker != null) && (loader.metadataCache != null)) {
			this.loader.metadataCache.putSticker(this.stickerId, paramSticker);
		}
		if (paramArrayOfBitmap != null) {
			ImageView localImageView = (ImageView) this.viewRef.get();
			if ((localImageView != null) && (!this.cancelled)) {
				// An animated background takes the place of the image drawable, so the image is
				// cleared first to keep the two from overlapping.
				if (paramAnimatedBackground != null) {
					localImageView.setImageDrawable(null);
					if (VersionUtil.isJellyBeanOrLater()) {
						localImageView.setBackground(paramAnimatedBackground);
					} else {
						localImageView.setBackgroundDrawable(paramAnimatedBackground);
					}

					if (this.autoStart) {
						paramAnimatedBackground.start();
					}
				} else if ((paramSticker == null) || (paramSticker.extractState != StickerStatus.READY)) {
					this.loader.showPlaceholder(localImageView, paramSticker);
				} else {
					AnimatedStickerLoader.showAnimation(this.loader, localImageView, this.stickerId, paramSticker, paramArrayOfBitmap, autoStart);
				}
			} else {
				Log.e("StickerAnimLoader", "onStickerReady: ImageView is not valid OR CANCELED");
			}
		} else {
			// A null frame array is treated as failure and shows the placeholder, unless the view
			// is gone or the target was cancelled.
			ImageView localImageView = (ImageView) this.viewRef.get();
			if ((localImageView != null) && (!this.cancelled)) {
				this.loader.showPlaceholder(localImageView, paramSticker);
			}
		}
	}
}
