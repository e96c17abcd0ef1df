package com.bradera.fragment;

import android.view.View;

import com.bradera.dialog.DialogFactory;

/**
 * Opens dialog page 5, the share message, only while isResumed is false.
 */
final class FizzlinkDownloadShareClickListener implements View.OnClickListener {
	final FizzlinkDownloadFragment owner;

	FizzlinkDownloadShareClickListener(FizzlinkDownloadFragment owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		if (! owner.isResumed)
			DialogFactory.showDialog(5, null, owner.getActivity().getSupportFragmentManager(), owner, owner.activity);
	}
}
