/*
 * Opens the thumbnail in the photo-view screen when thumbUri is known, passing it as the
 * "filepath" extra, with a null "text" extra and "intentstring" set to the pool list. Otherwise it
 * shows the thumb_not_available message.
 */
package com.bradera.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.bradera.navigation.IntentRouter;
import com.dkm.imes.R;

final class ThumbClickListener implements View.OnClickListener {
	final FizzlinkDownloadFragment owner;

	ThumbClickListener(FizzlinkDownloadFragment owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		String filePath = owner.thumbUri;

		if (filePath == null) {
			Toast.makeText(owner.activity, owner.getResources().getString(R.string.thumb_not_available), Toast.LENGTH_SHORT).show();
		} else {
			Intent i = IntentRouter.createIntent(owner.getActivity(), "com.bradera.ui.PROFILEPHOTOVIEW");
			i.putExtra("filepath", filePath);
			i.putExtra("text", (String) null);
			i.putExtra("intentstring", "com.bradera.ui.POOLLIST");
			owner.startActivity(i);
		}
	}
}
