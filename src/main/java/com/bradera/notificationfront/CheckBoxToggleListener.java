/*
 * Drives select-all from a header check box. Each click passes the box's checked state to the
 * fragment's selectAll.
 */
package com.bradera.notificationfront;

import android.view.View;
import android.widget.CheckBox;

final class CheckBoxToggleListener implements View.OnClickListener {
	   final CheckBox checkBox;
	   final NotificationFrontFragment fragment;

	   CheckBoxToggleListener(NotificationFrontFragment fragment, CheckBox checkBox) {
	      super();
	      this.fragment = fragment;
	      this.checkBox = checkBox;
	   }

	   @Override
	   public final void onClick(View view) {
	      // CheckBox toggles itself before its click listener runs, so isChecked already gives the
	      // new state.
	      NotificationFrontFragment.selectAll(this.fragment, this.checkBox.isChecked());
	   }
}
