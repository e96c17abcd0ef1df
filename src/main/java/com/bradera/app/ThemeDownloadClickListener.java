/*
 * Starts the screen routed as "com.bradera.ui.SVGDownload" from ActivateTheme, with op set to
 * "THEME", and asks for no result.
 */
package com.bradera.app;

import android.content.Intent;
import android.view.View;

import com.bradera.navigation.IntentRouter;

final class ThemeDownloadClickListener implements View.OnClickListener {
	final ActivateTheme activity;
	ThemeDownloadClickListener( ActivateTheme activity) {
		this.activity=activity;
	}
	@Override
	public final void onClick(View v) {
		Intent intent = IntentRouter.createIntent(this.activity,"com.bradera.ui.SVGDownload");
		intent.putExtra("op", "THEME");
		this.activity.startActivity(intent);
		
	}
	
}
