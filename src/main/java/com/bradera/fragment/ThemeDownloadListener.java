/*
 * On click, opens the screen named "com.bradera.ui.SVGDownload" through IntentRouter with op set
 * to "THEME", starting it from the theme fragment.
 */
package com.bradera.fragment;

import android.content.Intent;
import android.view.View;

import com.bradera.navigation.IntentRouter;

final class ThemeDownloadListener implements View.OnClickListener
{
	final ThemeFragment fragment;

	ThemeDownloadListener(ThemeFragment outer)
	{
		this.fragment = outer;
	}

	@Override
	public void onClick(View v)
	{
		Intent intent = IntentRouter.createIntent(fragment.getActivity(), "com.bradera.ui.SVGDownload");
		intent.putExtra("op", "THEME");
		fragment.startActivity(intent);
	}
}
