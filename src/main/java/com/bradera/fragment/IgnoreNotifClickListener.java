/*
 * Closes the notification dialog when its ignore button is pressed; no service call is made and no
 * fragment state changes.
 */
package com.bradera.fragment;

import android.view.View;

final class IgnoreNotifClickListener implements View.OnClickListener {
			final PoolListFragment fragment;
			final android.support.v4.app.DialogFragment dialog;
				

			IgnoreNotifClickListener(PoolListFragment poolListFragment,
					android.support.v4.app.DialogFragment dialogFragment) {
				fragment = poolListFragment;
				dialog = dialogFragment;
			}

			@Override
			public final void onClick(View v) {
				dialog.dismiss();
			} 

		}
