package com.bradera.fragment;

import android.view.View;

/**
 * Clearing the text triggers BroadcastRecipientSearchTextWatcher, which refilters with an empty query.
 */
final class ResetButtonListener implements android.view.View.OnClickListener
{

	final BroadcastRecepientFragment fragment;

	ResetButtonListener(BroadcastRecepientFragment broadcastrecepientfragment)
	{
		fragment = broadcastrecepientfragment;
	}

	@Override
	public final void onClick(View view)
	{
		fragment.searchEditText.setText("");
	}
}
