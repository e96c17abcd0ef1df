package com.bradera.fragment;

import android.content.DialogInterface;

/**
 * Backing out of the top-up progress dialog leaves the top-up page.
 */
final class TopupProgressCancelListener implements DialogInterface.OnCancelListener
{
	final EwalletTopupFragment fragment;

	TopupProgressCancelListener(EwalletTopupFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public final void onCancel(DialogInterface dialog)
	{
		// Any cancel of the progress dialog finishes the activity, so the whole top-up page closes
		// with it.
		fragment.activity.finish();
	}
}
