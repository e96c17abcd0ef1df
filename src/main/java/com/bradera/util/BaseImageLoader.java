/*
 * The memory key is keyFor applied to the data string. An ImageLoadTask calls back into decode,
 * setImageWithFade, onBitmapLoaded and getErrorBitmap, and reads exitTasksEarly through
 * isExitTasksEarly. Whatever AsyncDrawable a view holds names the task that owns that view, so a
 * new request for other data cancels the old task and its stale result is not shown.
 */
package com.bradera.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.widget.ImageView;

import com.dkm.imes.R;

/**
 * Subclasses supply decode. loadImage answers from the memory cache, or binds an
 * ImageLoadTask to the view through an AsyncDrawable.
 */
public abstract class BaseImageLoader {

	ImageCacheFactory imageCache = null;
	private Bitmap loadingBitmap;
	private Bitmap errorBitmap;
	private boolean fadeEnabled = false;
	private boolean fadeFromMemory = false;
	/**
	 * Set through setPaused; while true, tasks skip disk reads and decoding and drop their
	 * results.
	 */
	boolean exitTasksEarly = false; //turn off by default
	protected Context context;
	/**
	 * Milliseconds passed to TransitionDrawable.startTransition.
	 */
	private int fadeDuration = 300;

	protected BaseImageLoader(Context context) {
		this.context = context;
	}

	protected abstract Bitmap decode(Object data); //bitmap processor	

	/**
	 * Null when the view is null, when its drawable is not an AsyncDrawable, or when the task has
	 * been garbage collected.
	 */
	static ImageLoadTask getBitmapWorkerTask(ImageView imageView) {
		if (imageView != null) {
			final Drawable drawable = imageView.getDrawable();
			if (drawable instanceof AsyncDrawable) {
				final AsyncDrawable asyncDrawable = (AsyncDrawable) drawable;
				return asyncDrawable.getTask();
			}
		}
		return null;
	}

	void setImageWithFade(ImageView imageView, Bitmap bitmap) {
		if (this.fadeEnabled) {
			final TransitionDrawable td = new TransitionDrawable(new Drawable[]{
				new ColorDrawable(android.R.color.transparent),
				new BitmapDrawable(context.getResources(), bitmap) 
			});
			imageView.setImageDrawable(td);
			td.startTransition(this.fadeDuration);
		} else {
			imageView.setImageBitmap(bitmap);
		}
	}

	/**
	 * Key hook for memory lookup, disk lookup and the argument passed to decode. The
	 * default uses the data string unchanged.
	 */
	protected String keyFor(String data) {
		return data;
	}

	/**
	 * Also turns fading on.
	 */
	public final void setFadeDuration(int fadeDuration) {
		this.fadeEnabled = true;
		this.fadeDuration = fadeDuration;
	}

	/**
	 * Turns fading in of loaded images on or off.
	 */
	public final void setTransitionEnabled(boolean enabled) {
		this.fadeEnabled = enabled;
	}

	public final void setImageCache(ImageCacheFactory imageCache) {
		this.imageCache = imageCache;
	}

	protected void onBitmapLoaded(Bitmap b) {		
	}

	public final void loadImage(Object data, ImageView imageView) {
		Bitmap bitmap = null;
		if (imageCache != null)
			bitmap = this.imageCache.getMemoryBitmap(keyFor(String.valueOf(data)));

		if (bitmap != null) {
			if (this.fadeFromMemory) { //only needed when using fade from memory
				setImageWithFade(imageView, bitmap);
			} else {
				imageView.setImageBitmap(bitmap);
			}
		} else {
			boolean taskCanceled = false;
			final ImageLoadTask pTask = getBitmapWorkerTask(imageView);

			if (pTask != null) {
				final Object pData = pTask.data;
				// A task's data is assigned only when its background step starts, so a task still
				// queued has null data and is cancelled even for equal data. For example, two
				// quick loadImage calls for the same path before the first task runs start a
				// second task.
				if (pData == null || !pData.equals(data)) {
					pTask.cancel();
					taskCanceled = true;
				}
			} else {
				taskCanceled = true;
			}			

			if (taskCanceled) {
				final ImageLoadTask task = new ImageLoadTask(this, imageView);
				Bitmap plcHold = getPlaceholderBitmap();
				// getPlaceholderBitmap wins when it returns non-null; otherwise loadingBitmap is
				// used, which may be null.
				final AsyncDrawable asyncDrawable = new AsyncDrawable(context.getResources(), plcHold == null ? this.loadingBitmap : plcHold, task);
				// The view must hold the new AsyncDrawable before execute, because the task only
				// delivers to a view whose drawable points back at it.
				imageView.setImageDrawable(asyncDrawable);
				task.execute(data);
				String exec = "Execute: " + data;
			}
		}
	}

	/**
	 * Hook for subclasses; returning null falls back to loadingBitmap.
	 */
	protected Bitmap getPlaceholderBitmap() {
		return null;
	}

	public final void setErrorBitmap(Bitmap errorBitmap) {
		this.errorBitmap = errorBitmap;
	}

	public final void loadDefaultErrorBitmap() {
		this.errorBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.nopic);
	}

	public final void setLoadingImage(Bitmap loadingBitmap) {
		this.loadingBitmap = loadingBitmap;
	}

	public final void loadDefaultLoadingBitmap() {
		this.loadingBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.nopic);
	}

	/**
	 * Setting true also affects tasks already running, which check the flag before each step and
	 * again when delivering.
	 */
	public final void setPaused(boolean exitTasksEarly) {
		this.exitTasksEarly = exitTasksEarly;
	}

	public final ImageCacheFactory getImageCache() {
		return imageCache;
	}

	public final boolean isExitTasksEarly() {
		return this.exitTasksEarly;
	}

	protected final Bitmap getErrorBitmap() {
		return this.errorBitmap;
	}
}
