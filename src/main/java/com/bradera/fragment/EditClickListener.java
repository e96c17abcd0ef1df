/*
 * Opens the pool edit screen for result with request code 0, passing the cached title, message
 * and, when the extras hold them, the photo and attachment paths.
 */
package com.bradera.fragment;

import android.content.Intent;
import android.view.View;

import com.bradera.navigation.IntentRouter;

final class EditClickListener implements View.OnClickListener
{
	final PoolInfoFragment fragment;
	
	EditClickListener(PoolInfoFragment fragment)
	{
		this.fragment = fragment;
	}
	
	public void onClick(View view)
	{
		Intent i = IntentRouter.createIntent(fragment.getActivity(), 
								"com.bradera.ui.POOLEDIT");
		i.putExtra("title", fragment.title);
		i.putExtra("message", fragment.message);
		// The extras decide whether to send; the value comes from the field that onCreateView read
		// from the same key.
		if(fragment.arguments.getString("image_path")!=null)
		{
			i.putExtra("photo", fragment.imagePath);
		}
		if(fragment.arguments.getString("attach_path")!=null)
		{
			i.putExtra("attach_path", fragment.attachPath);
		}
		i.putExtra("intentstring", "com.bradera.ui.POOLLIST");
		fragment.activity.startActivityForResult(i, 
								0);
	}
}
