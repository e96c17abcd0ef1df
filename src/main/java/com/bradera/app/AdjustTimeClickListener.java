package com.bradera.app;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

final class AdjustTimeClickListener
    implements android.view.View.OnClickListener
{

    @Override
    public final void onClick(View view)
    {
        // Opens the system date settings. RESULT_OK is set while this screen stays
        // open.
        Intent intent = new Intent();
        intent.setAction("android.settings.DATE_SETTINGS");
        this.activity.startActivity(intent);
        this.activity.setResult(Activity.RESULT_OK);
    }

    final AdjustTimeVIew activity;

    AdjustTimeClickListener(AdjustTimeVIew iactivity)
    {
        super();
        this.activity = iactivity;
    }
}
