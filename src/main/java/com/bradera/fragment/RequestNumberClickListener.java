/*
 * When the request-number view is tapped, it asks DialogFactory to show dialog id 37 with no
 * bundle, passing the register fragment, its fragment manager and its activity.
 */
package com.bradera.fragment;

import android.view.View;

import com.bradera.dialog.DialogFactory;

final class RequestNumberClickListener implements View.OnClickListener {
	final RegisterFragment fragment;

    RequestNumberClickListener(final RegisterFragment registerFragment) {
    	fragment = registerFragment;
    }

    @Override
    public final void onClick(final View view) {
        DialogFactory.showDialog(37, null, fragment.getFragmentManager(), fragment, fragment.getActivity());
    }
}
