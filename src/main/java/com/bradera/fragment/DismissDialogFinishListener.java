/*
 * Click handler that dismisses the dialog and then finishes the hosting activity, leaving the
 * fragment's share mode untouched.
 */
package com.bradera.fragment;

import android.view.View;

final class DismissDialogFinishListener implements View.OnClickListener {
  final SendViaFragment fragment;
  final android.support.v4.app.DialogFragment dialog;

  DismissDialogFinishListener(SendViaFragment fragment, android.support.v4.app.DialogFragment dialog) {
    this.fragment = fragment;
    this.dialog = dialog;
  }

  public final void onClick(View view) {
    dialog.dismiss();
    fragment.activity.finish();
  }
}
