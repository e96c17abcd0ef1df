/*
 * Shows the photo named by the extras' image_path in an image viewer through ACTION_VIEW, started
 * from the host activity with request code 101.
 */
package com.bradera.fragment;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import java.io.File;

final class ImageOpenListener implements
										View.OnClickListener
{
	final PoolInfoFragment fragment;
	
	ImageOpenListener(PoolInfoFragment fragment)
	{
		this.fragment = fragment;
	}
	
	public final void onClick(View view)
	{				
		Intent intent;

		File photo = null;
		Uri photoUri = null;
		
    		// The path is read from the extras at click time; onCreateView attaches this listener
    		// only when image_thumb is present.
    		photo = new File(fragment.arguments.getString("image_path"));
		    photoUri = Uri.fromFile(photo);
		    photoUri.toString();
		    				
		intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(photoUri, "image/*");
		intent.putExtra("intentstring", "com.bradera.ui.POOLLIST");

		fragment.activity.startActivityForResult(intent, 
				101);
	}

}
