/*
 * Receives loading results for one sticker id and shows them in an ImageView held only weakly.
 * Metadata and the first frame are stored in the loader's caches. A ready result becomes a single
 * drawable, an animated background, or an animation started through AnimatedStickerLoader. Missing
 * data, a non-ready sticker or an error shows the loader's placeholder. After cancel(), results
 * may still fill the caches, but the view is no longer changed.
 */
package com.bradera.sticker;

import android.graphics.Bitmap;
import android.util.Log;
import android.widget.ImageView;

import com.bradera.util.AnimatedBackground;
import com.bradera.util.VersionUtil;

import java.lang.ref.WeakReference;

@SuppressWarnings("unused")
public final class StickerImageTarget
implements ImageCallback, Checkable {
	public boolean autoStart;
	final AnimatedStickerLoader loader;
	private boolean cancelled;
	private final String stickerId;
	/**
	 * A weak reference keeps a pending load from holding the view alive; once it is cleared, every
	 * view update is skipped.
	 */
	private final WeakReference viewRef;

	public StickerImageTarget(AnimatedStickerLoader stickerImageLoader, ImageView imageView, String paramString, boolean paramBoolean) {
		this.loader = stickerImageLoader;
		this.cancelled = false;
		this.autoStart = true;
		this.viewRef = new WeakReference<ImageView>(imageView);
		this.stickerId = paramString;
		this.autoStart = paramBoolean;
	}

	public final void cancel() {
		this.cancelled = true;
	}

	public final String getStickerId() {
		return this.stickerId;
	}

	@Override
	public final boolean isActive() {
		// Reports the loader's transitionEnabled flag, not any state of this target.
		return this.loader.transitionEnabled;
	}

	@Override
	public final boolean isPaused() {
		// Reports the cancel() flag.
		return this.cancelled;
	}

	@Override
	public final void onBitmapLoaded(Bitmap bitmap, Sticker sticker) {
	}

	@Override
	public final void onError(int paramInt, Sticker sticker) {
		ImageView imageView = (ImageView) this.viewRef.get();
		if (imageView != null) {
			this.loader.showPlaceholder(imageView, sticker);
		}
	}

	@Override
	public final void onErrorMessage(int paramInt, String paramString, Sticker paramSticker) {
		String str = " Sticker error with message:" + paramString;
		// For code 100, both loader caches are emptied before the placeholder is shown.
		if (paramInt == 100) {
			if (this.loader.bitmapCache != null) {
				this.loader.bitmapCache.clear();
			}
			if (this.loader.metadataCache != null) {
				this.loader.metadataCache.cleanup();
			}
		}
		ImageView imageView = (ImageView) this.viewRef.get();
		if (imageView != null) {
			this.loader.showPlaceholder(imageView, paramSticker);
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
				// If a different bitmap is already cached under this key, the incoming one is
				// recycled and the cached one shown instead. Callers must therefore not use the
				// bitmap they passed in after this call.
				Bitmap cachedBitmap = this.loader.bitmapCache.getMemoryBitmap(this.stickerId + "1");
				if (cachedBitmap == null) {
					String str1 = "onStickerReady: Put Bitmap in Cache: ID= " + this.stickerId + "1";
					this.loader.bitmapCache.put(this.stickerId + "1", paramBitmap);
				} else {
					String str2 = "onStickerReady: Bitmap already in Cache: ID= " + this.stickerId + "1";
					if (paramBitmap != cachedBitmap) {
						paramBitmap.recycle();
						paramBitmap = cachedBitmap;
					}
				}
			}
			ImageView imageView = (ImageView) this.viewRef.get();
			if ((imageView != null) && (paramBitmap != null) && (!this.cancelled)) {
				String str3 = "*** STICKER NAME: " + paramSticker.stickerName;
				AnimatedStickerDrawable drawable =
						new AnimatedStickerDrawable(loader.context.getResources(), paramSticker, paramBitmap, null);
				// setBackground exists only from Jelly Bean on; older versions use
				// setBackgroundDrawable. The background is cleared so that only the new drawable
				// shows.
				if (VersionUtil.isJellyBeanOrLater()) {
					imageView.setBackground(null);
				} else {
					imageView.setBackgroundDrawable(null);
				}
				imageView.setImageDrawable(drawable);
			} else if ((imageView != null) && (!this.cancelled)) {
				this.loader.showPlaceholder(imageView, paramSticker);
			}
		}
	}

	@Override
	public final void onFrames(Bitmap[] arrayOfBitmap, AnimatedBackground animatedBackground, Sticker sticker) {
		if ((sticker != null) && (loader.metadataCache != null)) {
			this.loader.metadataCache.putSticker(this.stickerId, sticker);
		}
		if (arrayOfBitmap != null) {
			ImageView imageView = (ImageView) this.viewRef.get();
			if ((imageView != null) && (!this.cancelled)) {
				// The animation runs as the view background, so the image is cleared first. It
				// starts only when autoStart is set.
				if (animatedBackground != null) {
					imageView.setImageDrawable(null);
					if (VersionUtil.isJellyBeanOrLater()) {
						imageView.setBackground(animatedBackground);
					} else {
						imageView.setBackgroundDrawable(animatedBackground);
					}

					if (this.autoStart) {
						animatedBackground.start();
					}
				} else if ((sticker == null) || (sticker.extractState != StickerStatus.READY)) {
					this.loader.showPlaceholder(imageView, sticker);
				} else {
					AnimatedStickerLoader.showAnimation(this.loader, imageView, this.stickerId, sticker, arrayOfBitmap, autoStart);
				}
			} else {
				Log.e("StickerAnimLoader", "onStickerReady: ImageView is not valid OR CANCELED");
			}
		} else {
			// With no frames, the placeholder is shown unless the view is gone or the target is
			// cancelled.
			ImageView localImageView = (ImageView) this.viewRef.get();
			if ((localImageView != null) && (!this.cancelled)) {
				this.loader.showPlaceholder(localImageView, sticker);
			}
		}
	}
}
