/*
 * Thumbnail task for the pool picture, started from onActivityResult. When it yields a Uri, the
 * file behind it is decoded and shown in the fragment's poolPicView; a null result leaves the
 * current picture unchanged.
 */
package com.bradera.fragment;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.bradera.media.ImageThumbnailer;

final class PoolPhotoTask extends ImageThumbnailer
{
	final CreatePoolFragment fragment;
	
	PoolPhotoTask(CreatePoolFragment outer, Context context, String clientNumber)
	{
		super(context, clientNumber, 0);
		this.fragment = outer;
	}
	
	@Override
	protected void onPostExecute(Object result)
	{
		Uri newUri = (Uri) result;
		
		// set image
		if (newUri != null)
		{
			this.fragment.poolPicView.setImageBitmap(
				BitmapFactory.decodeFile(fragment.getPathFromUri(newUri)));
		}
	}
}
