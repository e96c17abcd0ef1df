package com.bradera.fragment;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.bradera.util.MimeTypeManager;

import java.io.File;
import java.util.Locale;

final class ViewFileClickListener implements View.OnClickListener {
	final FizzlinkDownloadFragment owner;

	ViewFileClickListener(FizzlinkDownloadFragment owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		// filePath must be set here; the view button stays hidden until updateDownloadButtons
		// finds a complete file.
		File imgFile = new File(owner.filePath);
		Uri uri = Uri.fromFile(imgFile);

		if (uri != null && uri.toString().toLowerCase(Locale.US) != null) {

			MimeTypeManager fh = owner.fileHelper;
			String mime = MimeTypeManager.getMimeType(imgFile.getName());

			String parts = "mimetype:" + mime;

			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);
			intent.setDataAndType(uri, mime);
			intent.putExtra("intentstring", "com.bradera.ui.POOLLIST");
			owner.startActivity(intent);
		}
	}
}
