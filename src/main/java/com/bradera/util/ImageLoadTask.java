/*
 * Produces the bitmap for one ImageView. It reads the owner's disk cache, falls back to the
 * owner's decode, stores a new result in the owner's cache, then delivers it in onPostExecute. The
 * disk and decode steps run only while the task is not cancelled, the owner is not paused, and the
 * view still holds this task's AsyncDrawable.
 */
package com.bradera.util;

import android.graphics.Bitmap;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

final class ImageLoadTask extends BackgroundTask{
	private final WeakReference imageViewRef;
	final BaseImageLoader owner;
	/**
	 * Null until runInBackground starts; BaseImageLoader.loadImage compares it with new data.
	 */
	Object data;

	public ImageLoadTask(BaseImageLoader owner, ImageView imageView) {
		this.owner = owner;
		this.imageViewRef = new WeakReference(imageView);
	}

	private ImageView getAttachedImageView() {
		// Returns the view only while its drawable still points at this task; a collected or
		// rebound view gives null.
		final ImageView imageView = (ImageView) this.imageViewRef.get();
		ImageLoadTask bitmapWorkerTask = BaseImageLoader.getBitmapWorkerTask(imageView);
		if (this == bitmapWorkerTask) {
			return imageView;
		}
		return null;
	}

	protected final Object runInBackground(Object parameters[])
	{
		this.data = parameters[0];
		String dataString = String.valueOf(this.data);
		
		Bitmap bitmap = null;
		
		// Look in the disk cache before creating the bitmap again
		if (owner.getImageCache() != null && !this.isCancelled() && this.getAttachedImageView() != null
				&& !this.owner.isExitTasksEarly()) {
			// Every cache and decode step uses keyFor of the data string, the same key loadImage
			// uses for memory lookups.
			bitmap = this.owner.getImageCache().getFromDisk(owner.keyFor(dataString));
			if (bitmap != null) {
				String hit = "IMAGE CACHE HIT!!!: " + dataString;
			}
		}

		// Process the bitmap only if bitmap NULL and not cancelled
		if (bitmap == null && !this.isCancelled() && this.getAttachedImageView() != null
				&& !this.owner.isExitTasksEarly()) {
			// decode receives the key, not the raw data.
			bitmap = this.owner.decode(owner.keyFor(dataString));
			if (bitmap != null) {
				String created = "CREATE!!!: " + dataString;
			}
		}

		// If the bitmap is not NULL, add the bitmap to cache
		if (bitmap != null && this.owner.getImageCache() != null
				&& !this.isCancelled() && !this.owner.isExitTasksEarly()) {
			this.owner.getImageCache().put(owner.keyFor(dataString), bitmap);
		} else {
			// This branch is reached with a bitmap when the task is cancelled or paused. With a
			// cache, the bitmap is recycled and null is returned; without one, it is returned and
			// onPostExecute discards it.
			if (bitmap != null) {
				if (this.owner.getImageCache() != null) {
					bitmap.recycle();
					bitmap = null;
				}
			}
		}
		return bitmap;
	}
	
	protected final void onPostExecute(Object obj)
    {	

		Bitmap bitmap = (Bitmap)obj;
		if (this.isCancelled() || this.owner.isExitTasksEarly()) {
			bitmap = null;
		}

		if (bitmap != null) {
			// Called for every kept bitmap, even when the view has moved on to other data.
			this.owner.onBitmapLoaded(bitmap);
		}

		final ImageView imageView = this.getAttachedImageView();
		if (bitmap != null && imageView != null) {
			owner.setImageWithFade(imageView, bitmap);
		}

		if (bitmap == null && imageView != null) { //fail to load, use errorbitmap instead
			String bitmapPathStr = String.valueOf(this.data); 
			bitmap = this.owner.getErrorBitmap();

			if (bitmap != null) {
				this.owner.setImageWithFade(imageView, bitmap);
			}
		}
		if (bitmap == null && imageView != null) {
			String bitmapPathStr = String.valueOf(this.data);
		}
    }
	

}
