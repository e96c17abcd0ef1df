/*
 * Dialog button handler that, while the profile service is bound, asks it to fetch the user's own
 * profile by PIN, passing the fragment's profile callback to receive the result. The dialog closes
 * whether or not the service is bound.
 */
package com.bradera.fragment;

import android.view.View;

final class SyncListener implements View.OnClickListener {
    final OurProfileFragment profileFragment;
    final android.support.v4.app.DialogFragment dialog;

    SyncListener(OurProfileFragment ourProfileFragment, android.support.v4.app.DialogFragment dialog) {
        this.profileFragment = ourProfileFragment;
        this.dialog = dialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        if (this.profileFragment.isProfileServiceBinded) {
            this.profileFragment.profileService.fetchMyProfile(this.profileFragment.profileCallback, this.profileFragment.userPin);
        }
        this.dialog.dismiss();
    }
}
