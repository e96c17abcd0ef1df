package com.bradera.fragment;

import android.content.Intent;
import android.view.View;

import com.bradera.navigation.IntentRouter;

final class OurProfileShowQrCodeClickListener implements View.OnClickListener {
	final OurProfileFragment owner;

	OurProfileShowQrCodeClickListener(OurProfileFragment owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		// Opens the QR code screen for the owner's own pin.
		Intent qrIntent = IntentRouter.createIntent(owner.getActivity(), "com.bradera.ui.SHOWQRCODE");
		qrIntent.putExtra("userpin", owner.userPin);
		owner.getActivity().startActivity(qrIntent);
	}
}
