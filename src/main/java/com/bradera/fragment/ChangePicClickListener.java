package com.bradera.fragment;

import android.content.Intent;
import android.view.View;

/**
 * "Change picture" button of the create-pool page: lets the user pick the pool picture from the
 * gallery; the result comes back as request 0 (poolpic).
 */
final class ChangePicClickListener implements View.OnClickListener {
	final CreatePoolFragment fragment;

	ChangePicClickListener(CreatePoolFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		Intent i = new Intent(Intent.ACTION_PICK);
		i.setType("image/*");
		fragment.startActivityForResult(i, 0);
	}
}
