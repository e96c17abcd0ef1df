/*
 * Leaves multi-select mode when the top-bar drop-down is clicked. It deselects every item, calls
 * stopShareLoading, shows the drop-down and hides the multi-select bar.
 */
package com.bradera.notificationfront;

import android.view.View;

import com.bradera.customview.CFTopbarDropDown;

import java.util.Iterator;

final class DropDownClickListener implements View.OnClickListener {
	   final CFTopbarDropDown dropDown;
	   final NotificationFrontFragment fragment;

	   DropDownClickListener(NotificationFrontFragment fragment, CFTopbarDropDown dropDown) {
	      super();
	      this.fragment = fragment;
	      this.dropDown = dropDown;
	   }

	   @Override
	   public final void onClick(View view) {
	      Iterator iterator = this.fragment.selectedItems.entrySet().iterator();

	      // Selections are cleared first, so the bar swap below happens with nothing still
	      // selected.
	      NotificationFrontFragment.selectAll(this.fragment, false);
	      this.fragment.stopShareLoading();
	      this.dropDown.setVisibility(View.VISIBLE);
	      this.fragment.multiSelectBar.setVisibility(View.GONE);
	   }
	}
