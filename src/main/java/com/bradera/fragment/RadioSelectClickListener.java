/*
 * Single-select click handler. It stores the clicked radio button's tag as selectedIndex and
 * checks only that button among the ones held in selectedItems.
 */
package com.bradera.fragment;

import android.view.View;
import android.widget.RadioButton;

final class RadioSelectClickListener implements View.OnClickListener {
  final SendViaFragment fragment;

  private RadioSelectClickListener(SendViaFragment fragment) {
    this.fragment = fragment;
  }

  RadioSelectClickListener(SendViaFragment fragment, byte b) {
    this(fragment);
  }

  public final void onClick(View v) {
    RadioButton rb = (RadioButton)v;
			fragment.selectedIndex = (Integer)rb.getTag();
			for (int i = 0; i < fragment.selectedItems.size(); i++)
			{
				if (i == fragment.selectedIndex) {
					((RadioButton)fragment.selectedItems.get(i)).setChecked(true);
				}
				else {
					((RadioButton)fragment.selectedItems.get(i)).setChecked(false);
				}
			}
			// The refresh makes getView reapply the checked state to every visible row.
			fragment.listAdapter.notifyDataSetChanged();
  }
}
