/*
 * A DataCallback whose handlers all do nothing and whose isCanceled always returns false. Subclass
 * it to override only the events of interest.
 */
package com.bradera.event;

import android.graphics.Bitmap;

public class NoOpDataCallback implements DataCallback {
	@Override
	public void onError(String error) {
	}

	@Override
	public void onData(byte[] data) {
	}

	@Override
	public void onBitmap(Bitmap bitmap) {
	}

	@Override
	public void onComplete() {
	}

	@Override
	public void onEmpty() {
	}

	@Override
	public boolean isCanceled() {
		return false;
	}
}
