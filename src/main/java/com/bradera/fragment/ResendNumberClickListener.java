/*
 * When tapped, it asks DialogFactory to show dialog id 37, the same one RequestNumberClickListener
 * opens, with the register fragment, its manager and its activity.
 */
package com.bradera.fragment;

import android.view.View;

import com.bradera.dialog.DialogFactory;

final class ResendNumberClickListener implements View.OnClickListener {
	final RegisterFragment fragment;

    ResendNumberClickListener(final RegisterFragment registerFragment) {
    	fragment = registerFragment;
    }

    @Override
    public final void onClick(final View view) {
        DialogFactory.showDialog(37, null, fragment.getFragmentManager(), fragment, fragment.getActivity());
    }
}
