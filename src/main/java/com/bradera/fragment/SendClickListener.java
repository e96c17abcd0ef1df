/*
 * Forwards the shared content to the screen routed by the POOLSHAREVIA or POOLSHAREVIATEXT action,
 * then closes the share activity. It rereads the launching intent and picks one payload: the
 * resolved stream list of a multiple share, a single stream sent as data or as a file path, or
 * text with an optional slink flag. It reads fields that SendViaFragment.onStart() filled in
 * before the picker offered this button.
 */
package com.bradera.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.webkit.MimeTypeMap;

import com.bradera.navigation.IntentRouter;

final class SendClickListener implements View.OnClickListener {
	final SendViaFragment	fragment;

	SendClickListener(SendViaFragment fragmentContact) {
		this.fragment = fragmentContact;
	}

	@Override
	public final void onClick(View view) {
		// A missing intent or missing extras ends the activity without sharing anything.
		if (this.fragment.activity.getIntent() == null) {
			Log.e("SendViaFragment", "NULL INTENT: IGNORED");
			this.fragment.activity.finish();
		} else if (this.fragment.activity.getIntent().getExtras() == null) {
			Log.e("SendViaFragment",
					"NULL INTENT EXTRAS: IGNORED");
			this.fragment.activity.finish();
		} else {
			Intent intent = null;
			// multipleUris is filled only by onStart() for SEND_MULTIPLE, and the action is
			// checked again here.
			if (this.fragment.multipleUris != null
					&& Intent.ACTION_SEND_MULTIPLE.equals(this.fragment.getActivity().getIntent().getAction())) {
				intent = IntentRouter.createIntent(this.fragment.getActivity(),"com.bradera.ui.POOLSHAREVIA");
				try {
					intent.putParcelableArrayListExtra("multifile",this.fragment.multipleUris);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (this.fragment.activity.getIntent().getExtras().containsKey("android.intent.extra.STREAM")) {
				intent = IntentRouter.createIntent(this.fragment.getActivity(),"com.bradera.ui.POOLSHAREVIA");
				try {
					// sharedUri already holds the path resolved in onStart(). For /sdcard/a.jpg
					// the extension jpg maps to image/jpeg, so the original stream Uri is set as
					// data. For an extension the map does not know, the original Uri is resolved
					// again and passed as the filepath extra.
					String ext = MimeTypeMap.getFileExtensionFromUrl(this.fragment.sharedUri.getPath());
					String mimetype = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);

					if (mimetype == null) {
						Uri path_bundle = (Uri) this.fragment.activity.getIntent().getExtras().getParcelable(Intent.EXTRA_STREAM);
						Uri myUri = Uri.parse(this.fragment.resolveFilePath(path_bundle));
						intent.putExtra("filepath", myUri.getPath());
						String data = "Use extra filepath="+myUri.getPath();
					}
					else
						intent.setData((Uri) this.fragment.activity.getIntent().getExtras().getParcelable(Intent.EXTRA_STREAM));
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				// With no stream and no text there is nothing to send, so this returns without
				// starting anything or finishing the activity.
				if (this.fragment.activity.getIntent().getStringExtra(Intent.EXTRA_TEXT) == null) {
					return;
				}
				intent = IntentRouter.createIntent(this.fragment.getActivity(),"com.bradera.ui.POOLSHAREVIATEXT");
				// The text extra is the same either way; the slink extra is added only when slink
				// is true.
				if(!this.fragment.slink)
					intent.putExtra("text", this.fragment.activity.getIntent().getStringExtra(Intent.EXTRA_TEXT));
				else {
					intent.putExtra("text", this.fragment.activity.getIntent().getStringExtra(Intent.EXTRA_TEXT));
					intent.putExtra("slink",this.fragment.slink);
				}
			}
			// The finally block finishes the activity whether the start succeeded or threw.
			try {
				this.fragment.startActivity(intent);
			} catch (ActivityNotFoundException ex) {
					ex.printStackTrace();
			} catch (Exception e) {
			}finally{
				this.fragment.activity.finish();
			}
		}
	}
}
