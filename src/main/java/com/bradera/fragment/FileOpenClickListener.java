/*
 * Opens a local file in whatever activity accepts a view intent, using a file URI and the wildcard
 * MIME type plus an "intentstring" extra, and starts it for a result with request code 101 so that
 * PoolInfoFragment receives the outcome.
 */
package com.bradera.fragment;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import java.io.File;

final class FileOpenClickListener implements View.OnClickListener  {
	final PoolInfoHandler owner;
	final File file;
	final PoolInfoFragment fragment;

	FileOpenClickListener(final PoolInfoHandler poolInfoHandler,
			final File file,
			PoolInfoFragment poolInfoFragment) {
		owner = poolInfoHandler;
		this.file = file;
		fragment = poolInfoFragment;
	}

	@Override
	public final void onClick(final View v) {
		final Uri uri = Uri.fromFile(file); 

		final Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(uri, "*/*");
		intent.putExtra("intentstring", "com.bradera.ui.POOLLIST");
		fragment.startActivityForResult(intent, 101);   
	}
}
