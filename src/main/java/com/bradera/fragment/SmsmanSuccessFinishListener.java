/*
 * Click handler for the SMS success dialog: pressing OK dismisses the dialog, then finishes the
 * fragment's activity, reached through the response listener that created it.
 */
package com.bradera.fragment;

import android.app.Dialog;
import android.view.View;

final class SmsmanSuccessFinishListener implements View.OnClickListener
{
	final EwalletTopupResponseListener responseListener;
	final Dialog topupConfirmDialog;
	
	SmsmanSuccessFinishListener(EwalletTopupResponseListener r, Dialog d)
	{
		this.responseListener = r;
		this.topupConfirmDialog = d;
	}
	
	@Override
	public final void onClick(View v) 
	{
		this.topupConfirmDialog.dismiss();
		
		responseListener.fragment.activity.finish();
	}
}
