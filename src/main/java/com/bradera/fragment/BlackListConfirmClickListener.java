/*
 * Confirm button of a blacklist dialog: it reads the friend's "userpin" from the bundle, asks the
 * bound service to remove that pin from the blacklist with the fragment's presenter as listener,
 * and closes the dialog.
 */
package com.bradera.fragment;

import android.os.Bundle;
import android.view.View;

final class BlackListConfirmClickListener implements View.OnClickListener {
    final android.support.v4.app.DialogFragment dialog;
    final Bundle friendDetails;
    final BlackListFragment fragment;

    BlackListConfirmClickListener(final BlackListFragment fragment, final Bundle bundle,
    final android.support.v4.app.DialogFragment dialog) {
    	this.fragment = fragment;
        this.friendDetails = bundle;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(final View v) {
        final String userpin = this.friendDetails.getString("userpin");
        // If the service is not bound, the removal is skipped but the dialog still closes.
        if (fragment.bound) {
            fragment.service.removeFromBlacklist(fragment.presenter, userpin);
        }

        this.dialog.dismiss();
    }
}
