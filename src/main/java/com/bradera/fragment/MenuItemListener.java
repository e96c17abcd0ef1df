/*
 * Handles an index reported through IntListener. Only the blacklist item is acted on, and it opens
 * dialog 36 tagged with this fragment.
 */
package com.bradera.fragment;

import android.os.Bundle;

import com.bradera.customview.IntListener;
import com.bradera.dialog.DialogFactory;
import com.dkm.imes.R;

    final class MenuItemListener implements IntListener {
    	MenuItemListener(NicMessageChildFragment fragment) {
    		this.fragment = fragment;
    	}
    	final NicMessageChildFragment fragment;
    	@Override
    	public final void onIndexSelected(int id) {
    		// The id is compared against resource ids, so any id other than R.id.blacklist is
    		// silently ignored.
    		switch (id) {
			case R.id.blacklist: {
				Bundle arguments = new Bundle();
				arguments.putString("tag", "NicMessageChildFragment");
				DialogFactory.showDialog(36, arguments, fragment.getFragmentManager(), fragment, fragment.getActivity());

				break;
			}
			}
		}
    }
