package com.bradera.fragment;

import android.content.Intent;
import android.view.View;

/**
 * Share-target menu (dialog 44), "to apps": hands the shared slink to another app through the
 * system chooser, then closes the send-via screen.
 */
final class ShareToAppsListener implements View.OnClickListener {
	final SendViaFragment fragment;

	ShareToAppsListener(SendViaFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		String link = ChatFragment.getJsonValue(fragment.sharedText, "slink");
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, link != null ? link : fragment.sharedText);
		fragment.startActivity(Intent.createChooser(intent, null));
		fragment.activity.finish();
	}
}
