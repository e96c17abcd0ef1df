/*
 * Send-button handler for the add-friend dialog. It reads the typed text from the dialog's
 * usermessage view and passes it to the service as a pending request from
 * CatfishService.getCatfishId() to the upper-cased profiled NIC, then dismisses the dialog.
 */
package com.bradera.dialog;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.bradera.service.CatfishService;
import com.dkm.imes.R;

import java.util.Locale;

final class SendMessageClickListener implements View.OnClickListener {
	final NicProfileFragment fragment;
	private android.support.v4.app.DialogFragment dialog;
	private Bundle arguments;
	private View dialogView;

	public SendMessageClickListener(final NicProfileFragment owner, final android.support.v4.app.DialogFragment d,
			final View v, final Bundle b) {
		this.fragment = owner;
		this.dialog = d;
		this.arguments = b;
		this.dialogView = v;
	}

	@Override
	public void onClick(final View view) {
		final TextView tvUserMessage = (TextView) dialogView.findViewById(R.id.usermessage);
		// If the dialog view has no usermessage field, the request is skipped and only an error is
		// logged; the dialog is dismissed either way.
		if (tvUserMessage != null) {
			final String debugNick = "nic friend : " + fragment.nic;
			fragment.catfishBinder.addPendingRequest(fragment.serviceCallback, CatfishService.getCatfishId(), fragment.nic.toUpperCase(Locale.US), tvUserMessage.getText().toString());
		} else {
			final String errorLog = "tvusermessage == NULL !!!";
			Log.e("NicProfileDialog", errorLog);
		}
		dialog.dismiss();
	}
}
