/*
 * Click handler for the KlikBCA topup error dialog: pressing OK dismisses the dialog it was given,
 * and the activity stays open.
 */
package com.bradera.fragment;

import android.app.Dialog;
import android.view.View;

final class KlikbcaErrorDismissListener implements View.OnClickListener
{
	final EwalletTopupResponseListener responseListener;
	final Dialog topupConfirmDialog;
	
	KlikbcaErrorDismissListener(EwalletTopupResponseListener r, Dialog d)
	{
		this.responseListener = r;
		this.topupConfirmDialog = d;
	}
	
	@Override
	public final void onClick(View v) 
	{
		this.topupConfirmDialog.dismiss();
	}
}
