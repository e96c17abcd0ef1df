/*
 * Click handler for a dialog's cancel button. It dismisses the dialog, resets the fragment's share
 * mode to 0 and then finishes the hosting activity.
 */
package com.bradera.fragment;

import android.view.View;

final class CancelSendClickListener implements View.OnClickListener {
  final SendViaFragment fragment;
  final android.support.v4.app.DialogFragment dialog;

  CancelSendClickListener(SendViaFragment fragment, android.support.v4.app.DialogFragment dialog) {
    this.fragment = fragment;
    this.dialog = dialog;
  }

  public final void onClick(View view) {
    dialog.dismiss();
    fragment.shareMode = 0;
    fragment.activity.finish();
  }
}
