/*
 * Posted when the NIC in the arguments is the user's own: shows the my_nic toast and dismisses the
 * profile dialog.
 */
package com.bradera.dialog;

import android.widget.Toast;

import com.dkm.imes.R;

final class NicToastRunnable implements Runnable {
	final NicProfileFragment fragment;

	NicToastRunnable(final NicProfileFragment owner) {
		this.fragment = owner;
	}

	@Override
	public void run() {
		Toast.makeText(fragment.getActivity(), fragment.getResources().getString(R.string.my_nic), Toast.LENGTH_SHORT)
				.show();
		fragment.dismiss();
	}
}
