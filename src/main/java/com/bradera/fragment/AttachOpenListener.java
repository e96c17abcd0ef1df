/*
 * Opens an attachment file with any app that handles ACTION_VIEW for a wildcard MIME type,
 * starting it from the host activity so the result returns there under request code 101.
 */
package com.bradera.fragment;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import java.io.File;

final class AttachOpenListener implements View.OnClickListener
{
	final PoolInfoFragment fragment;
	final File file;
	
	AttachOpenListener(PoolInfoFragment fragment, File file)
	{
		this.fragment = fragment;
		this.file = file;
	}
	
	public final void onClick(View view)
	{		
		Intent intent;

		Uri attachUri = null;

		attachUri = Uri.fromFile(file);
		intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(attachUri, "*/*");
		intent.putExtra("intentstring", "com.bradera.ui.POOLLIST");
    		
		fragment.activity.startActivityForResult(intent, 
				101);
	}
}
