/*
 * Dialog button handler that schedules a backup through a new BackupManager, using the application
 * context from the profile fragment, and then dismisses the dialog. It calls scheduleBackup,
 * whereas ClearDataListener calls scheduleFullBackup.
 */
package com.bradera.fragment;

import android.view.View;

import com.bradera.backup.BackupManager;

final class ResetDataListener implements View.OnClickListener {
    final OurProfileFragment profileFragment;
    final android.support.v4.app.DialogFragment dialog;

    ResetDataListener(OurProfileFragment ourProfileFragment, android.support.v4.app.DialogFragment dialog) {
        this.profileFragment = ourProfileFragment;
        this.dialog = dialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        new BackupManager().scheduleBackup(this.profileFragment.context.getApplicationContext());
        this.dialog.dismiss();
    }
}
