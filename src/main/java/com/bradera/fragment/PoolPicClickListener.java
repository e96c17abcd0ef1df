package com.bradera.fragment;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

/**
 * A click on the pool picture (create and edit pages): lets the user pick another picture from
 * the gallery; the result comes back as request 0 (poolpic).
 */
final class PoolPicClickListener implements View.OnClickListener {
	final Fragment fragment;

	PoolPicClickListener(CreatePoolFragment fragment) {
		this.fragment = fragment;
	}

	PoolPicClickListener(EditPoolFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		Intent i = new Intent(Intent.ACTION_PICK);
		i.setType("image/*");
		fragment.startActivityForResult(i, 0);
	}
}
