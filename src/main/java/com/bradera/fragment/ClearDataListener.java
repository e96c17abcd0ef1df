/*
 * Dialog button handler that schedules a full backup through a new BackupManager, using the
 * application context taken from the profile fragment, and then dismisses the dialog.
 */
package com.bradera.fragment;

import android.view.View;

import com.bradera.backup.BackupManager;

final class ClearDataListener implements View.OnClickListener {
    final OurProfileFragment profile;
    final android.support.v4.app.DialogFragment dialog;

    ClearDataListener(OurProfileFragment profile, android.support.v4.app.DialogFragment dialog) {
        this.profile = profile;
        this.dialog = dialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        new BackupManager().scheduleFullBackup(this.profile.context.getApplicationContext());
        this.dialog.dismiss();
    }
}
