/*
 * Opens the publisher's store search. It tries the market URI first and, if starting that throws,
 * opens the same search as a web URL.
 */
package com.bradera.fragment;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class MarketLinkClickListener implements View.OnClickListener {
	final ThemeSelectorFragment owner;

	MarketLinkClickListener(ThemeSelectorFragment fragment) {
		owner = fragment;
	}

	@Override
	public final void onClick(View view) {
		try {
			this.owner.startActivity(new Intent("android.intent.action.VIEW",
					Uri.parse("market://search?q=pub:Sample Apps Ltd")));
			// On success this return skips the web fallback.
			return;
		} catch (Exception e) {
			// An exception from this fallback call is not caught.
			this.owner.startActivity(new Intent("android.intent.action.VIEW",
					Uri.parse("http://play.google.com/store/search?q=pub:Sample Apps Ltd")));
		}
	}
}
