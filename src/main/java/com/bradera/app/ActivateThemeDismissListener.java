/*
 * Closes dialog 1 on click and leaves the theme selection as it was, unlike the confirm and delete
 * listeners.
 */
package com.bradera.app;

import android.view.View;

final class ActivateThemeDismissListener implements android.view.View.OnClickListener {

    @Override
    public final void onClick(View view) {
    	this.activity.dismissDialog(1);
    }

	final ActivateTheme activity;

    ActivateThemeDismissListener(ActivateTheme aActivity) {
        super();
        this.activity = aActivity;
    }
}
