/*
 * Click handler that passes its fragment to the static SendViaFragment.showSearchBar helper, which
 * opens the search bar.
 */
package com.bradera.fragment;

import android.view.View;

final class ActionClickListener implements View.OnClickListener {
  final SendViaFragment fragment;

  ActionClickListener(SendViaFragment fragment) {
    this.fragment = fragment;
  }

  public final void onClick(View v) {
    SendViaFragment.showSearchBar(fragment);
  }
}
