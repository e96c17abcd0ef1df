/*
 * Dismisses the owning popup's window on a touch outside it and reports only that touch as
 * handled. ACTION_OUTSIDE arrives because prepareWindow makes the window outside-touchable, and
 * all other touches pass through.
 */
package com.bradera.customview;

import android.view.MotionEvent;
import android.view.View;

final class PopupOutsideTouchListener implements View.OnTouchListener {

    private final BasePopup popup;

    PopupOutsideTouchListener(final BasePopup popup) {
        this.popup = popup;
    }

	@Override
	public boolean onTouch(final android.view.View paramView, final android.view.MotionEvent event) {
		boolean status = false;
		if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
			this.popup.popupWindow.dismiss();
			status = true;
		}
		return status;
	}

}
