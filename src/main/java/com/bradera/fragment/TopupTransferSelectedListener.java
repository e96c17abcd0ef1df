package com.bradera.fragment;

import android.view.View;
import android.widget.AdapterView;

/**
 * The bank chosen for a transfer top-up: the spinner position (in the order the page fills it,
 * ewallet_bmod_*trf) becomes the transfer mode sent with the payment.
 */
final class TopupTransferSelectedListener implements AdapterView.OnItemSelectedListener
{
	/**
	 * The order must match the bank spinner's entries: position 0 maps to MANTRF. A position past
	 * 6 throws.
	 */
	private static final String[] MODES = { "MANTRF", "BSMTRF", "BCATRF", "BNITRF", "BRITRF", "BIITRF", "BPVTRF" };

	final EwalletTopupFragment fragment;

	TopupTransferSelectedListener(EwalletTopupFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public final void onItemSelected(AdapterView parent, View view, int position, long id)
	{
		fragment.transferMode = MODES[position];
	}

	@Override
	public final void onNothingSelected(AdapterView parent)
	{
	}
}
