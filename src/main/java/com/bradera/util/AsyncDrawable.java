/*
 * Placeholder bitmap drawable that keeps a weak link to the ImageLoadTask loading into its
 * ImageView, so the loader can find that view's current task.
 */
package com.bradera.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import java.lang.ref.WeakReference;

final class AsyncDrawable extends BitmapDrawable {
	private final WeakReference taskRef;
	public AsyncDrawable(Resources res, Bitmap bitmap, ImageLoadTask asyncTask)
	{
		super(res, bitmap);
		taskRef = new WeakReference(asyncTask);
	}

	public final ImageLoadTask getTask()
	{
		return (ImageLoadTask)taskRef.get();
	}
}
