/*
 * Empties the search field, then reruns contact filtering with the field's now-cleared text so the
 * list is refiltered against it.
 */
package com.bradera.fragment;

import android.view.View;

final class ClearSearchClickListener implements View.OnClickListener {
  final SendViaFragment fragment;

  ClearSearchClickListener(SendViaFragment fragment) {
    this.fragment = fragment;
  }

  public final void onClick(View v) {
		fragment.searchEditText.setText("");
		fragment.filterContacts(fragment.searchEditText.getText().toString());
  }
}
