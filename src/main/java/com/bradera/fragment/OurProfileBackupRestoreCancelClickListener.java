package com.bradera.fragment;

import android.view.View;

/**
 * Only closes the dialog; the stored fragment reference is not used.
 */
final class OurProfileBackupRestoreCancelClickListener implements View.OnClickListener {
    final OurProfileFragment profileFragment;
    final android.support.v4.app.DialogFragment dialog;

    OurProfileBackupRestoreCancelClickListener(OurProfileFragment ourProfileFragment, android.support.v4.app.DialogFragment dialog) {
        this.profileFragment = ourProfileFragment;
        this.dialog = dialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.dialog.dismiss();
    }
}
