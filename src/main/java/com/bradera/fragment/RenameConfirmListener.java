/*
 * Rename dialog's save button: writes the png through saveAsPng and, if the activity intent asks
 * for save_and_share, sends the file on.
 */
package com.bradera.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;

import com.bradera.navigation.IntentRouter;

import java.io.File;

final class RenameConfirmListener implements View.OnClickListener {
	
	final SvgViewerFragment fragment;
	final DialogFragment dialog;
			
	RenameConfirmListener(SvgViewerFragment fragment, DialogFragment dialog) {
		this.fragment = fragment;
		this.dialog = dialog;
	}
	
	@Override
	public final void onClick(View v) {
		Intent intent = this.fragment.getActivity().getIntent();
		try {
			final String outfile = this.fragment.saveAsPng(intent.getData().getPath().toString());
			
			Bundle b = intent.getExtras();
			if ( b != null ) {
				// A null outfile means saveAsPng failed; the flag was copied onto the activity
				// intent by onActivityResult.
				if ( outfile != null && b.getBoolean("save_and_share", false) ) {
					Intent sendIntent = IntentRouter.createIntent(this.fragment.getActivity(), "com.bradera.ui.SENDVIAACTIVITY");
					Uri uri = Uri.fromFile(new File(outfile));
					sendIntent.putExtra(Intent.EXTRA_STREAM,uri);
					this.fragment.startActivity(sendIntent);
				}
			}
		
		} catch ( Exception e ) {
			
		}

		// Outside the try, so the dialog closes even when saving or sharing throws.
		this.dialog.dismiss();
	}
}
