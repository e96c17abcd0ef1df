/*
 * Shows the nic_not_found toast and dismisses the profile dialog, but does nothing if the fragment
 * is no longer attached to an activity when this runs.
 */
package com.bradera.dialog;

import android.widget.Toast;

import com.dkm.imes.R;

final class NotFoundRunnable implements Runnable {
	final NicServiceCallback owner;

	NotFoundRunnable(final NicServiceCallback owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		if (owner.owner.getActivity() != null) {
			Toast.makeText(owner.owner.getActivity(),
					owner.owner.getResources().getString(R.string.nic_not_found),
					Toast.LENGTH_SHORT).show();

			owner.owner.dismiss();
		}
	}
}
