package com.bradera.fragment;

import android.view.View;

/**
 * Update button of the forced-update screen: closes the screen, as the close button of
 * app.UpdateVersion does.
 */
final class UpdateVersionClickListener implements View.OnClickListener
{
	final ForceVersionUpdateFragment fragment;

	UpdateVersionClickListener(ForceVersionUpdateFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v)
	{
		fragment.getActivity().finish();
	}
}
