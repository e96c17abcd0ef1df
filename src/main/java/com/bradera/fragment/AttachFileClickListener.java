package com.bradera.fragment;

import android.content.Intent;
import android.view.View;

/**
 * "Attach" button of the pool edit page: lets the user pick the file to attach to the pool; the
 * result comes back as request 2 (attach file).
 */
final class AttachFileClickListener implements View.OnClickListener {
	final EditPoolFragment fragment;

	AttachFileClickListener(EditPoolFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		Intent i = new Intent(Intent.ACTION_GET_CONTENT);
		i.setType("*/*");
		fragment.startActivityForResult(i, 2);
	}
}
