/*
 * Shows a picked photo in the fragment's pool picture view once the background thumbnail task
 * hands back its Uri, rescaling the file and rounding the bitmap before display.
 */
package com.bradera.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.bradera.media.ImageReScaler;
import com.bradera.media.ImageThumbnailer;
import com.bradera.util.BitmapUtils;

final class PhotoLoadTask extends ImageThumbnailer {

	final EditPoolFragment fragment;
	
	PhotoLoadTask(EditPoolFragment fragment, Context context,
			String sessionId) {
		super(context, sessionId, 0);
		this.fragment=fragment;		
	}

	@Override
	protected final void onPostExecute(Object arg0) {
		// A null result skips the load, leaving whatever picture the view already holds.
		Uri uri = (Uri) arg0;
		if(uri!=null)
		{
			Bitmap poolPic = BitmapUtils.roundBitmap(ImageReScaler.rescaleFromFilePath(
					fragment.activity, fragment.getPathFromUri(uri), 100.0f));
			fragment.poolPicView.setImageBitmap(poolPic);
		}
	}
}
