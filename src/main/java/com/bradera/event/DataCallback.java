/*
 * Receives the outcome of a storage task: cancellation checks, error text, raw bytes, a bitmap,
 * completion or an empty result.
 */
package com.bradera.event;

import android.graphics.Bitmap;

public interface DataCallback
{
public boolean isCanceled();
	void onError(String error);
	public void onData(final byte[] data);
	public void onBitmap(final Bitmap bitmap);
	public void onComplete();
	public void onEmpty();
	
}
