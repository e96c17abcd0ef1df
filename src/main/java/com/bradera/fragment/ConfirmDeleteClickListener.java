/*
 * Deletes the conference named by the hosting activity's "topic_key" intent extra through the pool
 * service, using the fragment's callback and the shared user pin, then closes the dialog that owns
 * the button.
 */
package com.bradera.fragment;

import android.view.View;

final class ConfirmDeleteClickListener implements View.OnClickListener {
			
			final PoolListFragment fragment;
			final android.support.v4.app.DialogFragment dialog;
			

			ConfirmDeleteClickListener(PoolListFragment poolListFragment,
					android.support.v4.app.DialogFragment dialogFragment) {
				fragment = poolListFragment;
				dialog = dialogFragment;
			}
			
			@Override
			public final void onClick(View view) {
				fragment.poolService.deleteConference(fragment.service, 
						PoolListFragment.userPin,
		    			fragment.getActivity().getIntent().getExtras().getString("topic_key"));

		    	dialog.dismiss();
			}
		}
