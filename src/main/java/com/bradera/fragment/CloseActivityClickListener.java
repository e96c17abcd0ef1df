/*
 * Click handler that finishes the activity hosting the fragment, without setting a result or
 * changing any other state.
 */
package com.bradera.fragment;

import android.view.View;

final class CloseActivityClickListener implements View.OnClickListener {
  final SendViaFragment fragment;

  CloseActivityClickListener(SendViaFragment fragment) {
    this.fragment = fragment;
  }

  public final void onClick(View v) {
		fragment.activity.finish();
  }
}
