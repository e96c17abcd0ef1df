/*
 * Opens the system date settings screen on tap and marks the hosting activity's result as
 * RESULT_OK; host.context must be an Activity, or the cast throws.
 */
package com.bradera.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

final class DateSettingsClickListener implements View.OnClickListener {
    final AdjustTimeFragment host;

    DateSettingsClickListener(AdjustTimeFragment rHost) {
        this.host = rHost;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent("android.settings.DATE_SETTINGS");
        host.startActivity(intent);
        
        Activity activity = (Activity) host.context;
        activity.setResult(Activity.RESULT_OK);
    }  
}
