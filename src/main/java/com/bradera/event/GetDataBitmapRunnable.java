/*
 * Decodes the stored file named by a data id into a Bitmap and reports the outcome to a
 * DataCallback. Cancellation, read failures, undecodable data and running out of memory during
 * decoding are all reported through onError. A StorageException is reported through onEmpty. The
 * stream is closed in finally on every path.
 */
package com.bradera.event;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class GetDataBitmapRunnable implements Runnable {

	private DataCallback callback = null;
	private String dataId = null;

	public GetDataBitmapRunnable(DataCallback callback_, String dataId_) {
		callback = callback_;
		dataId = dataId_;
	}

	@Override
	public final void run() {
		// Checked before the file is opened, so a cancelled request never touches storage and is
		// reported as an error rather than as empty.
		if (callback.isCanceled()) {
			callback.onError("Process canceled and handle as error :D.");
		} else {
			InputStream is = null;
			try {
				// nothing here throws StorageException; this keeps its handler legal
				if (false) {
					throw (StorageException) null;
				}
				is = new FileInputStream(new File(
						StorageUtil.storageDirectory, dataId));
				try {
					Bitmap bitmap = BitmapFactory.decodeStream(is);
					// decodeStream returns null when the bytes are not a decodable image, so this
					// reaches onError with a null message.
					if (bitmap == null) {
						callback.onError(null);
					} else {
						callback.onBitmap(bitmap);
					}
				} catch (OutOfMemoryError oome) {
					Log.e("GetDataBitmapRunnable",
							" Get Data Bitmap Out of memory, dataid = "
									+ dataId);
					callback.onError(oome.getMessage());
					System.gc();
				}
			} catch (IOException ioexcp) {
				// A missing file arrives here as FileNotFoundException, a subclass of IOException,
				// so it counts as an error, not as an empty result.
				callback.onError(ioexcp.getMessage());
			} catch (StorageException sexcp) {
				callback.onEmpty();
			} catch (Exception e) {
				callback.onError(e.getMessage());
			} finally {
				try {
					// is stays null when opening the file threw, so closing is skipped in that
					// case.
					if (is != null) {
						is.close();
					}
				} catch (Exception e) {
				}
			}
		}

	}
}
