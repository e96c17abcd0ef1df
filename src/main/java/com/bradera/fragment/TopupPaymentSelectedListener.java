package com.bradera.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.dkm.imes.R;

/**
 * The payment method chosen on the top-up page. The spinner position (in the order the page
 * fills it) becomes the method's label resource id in selectedIndex, which TopupPaymentListener
 * switches on; only the inputs that method sends are shown, and the bank spinner only for a
 * transfer.
 */
final class TopupPaymentSelectedListener implements AdapterView.OnItemSelectedListener
{
	/**
	 * The order must match the payment spinner's entries: position 0 is indomog account and 7 is
	 * credit card. A position past 7 throws.
	 */
	private static final int[] METHODS = { R.string.ewallet_bmod_indomog_account, R.string.ewallet_bmod_evoucher,
			R.string.ewallet_bmod_mandiri_internet, R.string.ewallet_bmod_mandiri_mobile, R.string.ewallet_bmod_klikbca,
			R.string.ewallet_bmod_klikpay, R.string.ewallet_bmod_trf, R.string.ewallet_bmod_credit_card };

	final EwalletTopupFragment fragment;

	TopupPaymentSelectedListener(EwalletTopupFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public final void onItemSelected(AdapterView parent, View view, int position, long id)
	{
		fragment.selectedIndex = METHODS[position];
		// Both arrays list ten views in the same order, so index i pairs an input with its label.
		TextView[] inputs = { fragment.topupInput1, fragment.topupInput2, fragment.topupInput3, fragment.topupInput4,
				fragment.topupInput5, fragment.topupInput6, fragment.topupInput7, fragment.topupInput8,
				fragment.topupInput9, fragment.topupInput10 };
		TextView[] labels = { fragment.topupLabel1, fragment.topupLabel2, fragment.topupLabel3, fragment.topupLabel4,
				fragment.topupLabel5, fragment.topupLabel6, fragment.topupLabel7, fragment.topupLabel8,
				fragment.topupLabel9, fragment.topupLabel10 };
		// inputs each method sends (1-based), as TopupPaymentListener reads them
		int first;
		int last;
		switch (fragment.selectedIndex)
		{
		case R.string.ewallet_bmod_indomog_account:
		case R.string.ewallet_bmod_evoucher:
		case R.string.ewallet_bmod_klikpay:
			first = 1;
			last = 1;
			break;
		case R.string.ewallet_bmod_klikbca:
		case R.string.ewallet_bmod_mandiri_mobile:
			first = 2;
			last = 2;
			break;
		case R.string.ewallet_bmod_mandiri_internet:
			first = 6;
			last = 6;
			break;
		case R.string.ewallet_bmod_credit_card:
			first = 2;
			last = 10;
			break;
		default:
			// first 0 and last -1 give an empty range, so every input is hidden; transfer and any
			// unlisted method end up here.
			first = 0;
			last = -1;
			break;
		}
		for (int i = 0; i < inputs.length; i++)
		{
			// Input i+1 and its label share one visibility. For example, credit card shows inputs
			// 2 to 10 and hides input 1.
			int visibility = (i + 1 >= first && i + 1 <= last) ? View.VISIBLE : View.GONE;
			inputs[i].setVisibility(visibility);
			labels[i].setVisibility(visibility);
		}
		// The bank spinner's visibility depends only on the method, not on the input range.
		fragment.paymentTransferSpinner.setVisibility(fragment.selectedIndex == R.string.ewallet_bmod_trf ? View.VISIBLE : View.GONE);
	}

	@Override
	public final void onNothingSelected(AdapterView parent)
	{
	}
}
