/*
 * Records the container's height as slideHeight after the first layout pass, then unregisters
 * itself so later layouts cannot change that value. It then hides the container if the topbar is
 * not marked as shown.
 */
package com.bradera.customview;

import android.view.View;
import android.view.ViewTreeObserver;

final class TopbarDropDownLayoutListener implements
	ViewTreeObserver.OnGlobalLayoutListener {

    CFTopbarDropDown topbar;

    TopbarDropDownLayoutListener(CFTopbarDropDown topbar2) {
	topbar = topbar2;
    }

    @Override
    public final void onGlobalLayout() {
	this.topbar.slideHeight = this.topbar.container.getHeight();
	this.topbar.container.getViewTreeObserver()
	        .removeGlobalOnLayoutListener(this);
	if (!this.topbar.shown) {
	    this.topbar.container.setVisibility(View.GONE);
	}
    }

}
