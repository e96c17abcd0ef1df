/*
 * Closes the update-version screen on click by finishing the activity, without setting a result
 * here.
 */
package com.bradera.app;

import android.view.View;

final class UpdateVersionCloseListener implements android.view.View.OnClickListener {

    @Override
    public final void onClick(View view) {
        this.activity.finish();
    }

    
    final UpdateVersion activity;

    UpdateVersionCloseListener(UpdateVersion aActivity) {
        super();
        this.activity = aActivity;
    }
}
