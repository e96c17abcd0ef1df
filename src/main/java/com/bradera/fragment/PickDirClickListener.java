/*
 * Launches the directory-picker action for a result with request code 3 from PoolListFragment,
 * then closes the dialog; a RESULT_OK answer reaches the fragment's message handler as a message
 * whose what is 3.
 */
package com.bradera.fragment;

import android.content.Intent;
import android.view.View;

final class PickDirClickListener implements View.OnClickListener {
		
			final PoolListFragment fragment;
			final android.support.v4.app.DialogFragment dialog;
			

			PickDirClickListener(PoolListFragment poolListFragment,
					android.support.v4.app.DialogFragment dialogFragment) {
				fragment = poolListFragment;
				dialog = dialogFragment;
			}

			@Override
			public final void onClick(View v) {
				Intent i = new Intent("com.bradera.ui.FILEMANAGER_PICKDIR");
		    	fragment.startActivityForResult(i, 3);
				dialog.dismiss();
			} 

		}
