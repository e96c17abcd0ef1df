/*
 * Dialog button handler that hides the share-to-friends-status button, shows the share-to-friends
 * button in its place and dismisses the dialog.
 */
package com.bradera.fragment;

import android.view.View;

final class ToggleViewClickListener implements View.OnClickListener {
  final SendViaFragment fragment;
  final android.support.v4.app.DialogFragment dialog;

  ToggleViewClickListener(SendViaFragment fragment,
			android.support.v4.app.DialogFragment dialog) {
    this.fragment = fragment;
    this.dialog = dialog;
  }

  public final void onClick(View view) {
    fragment.shareToFriendsStatusButton.setVisibility(View.GONE);
			fragment.shareToFriendsButton.setVisibility(View.VISIBLE);
			dialog.dismiss();
  }
}
