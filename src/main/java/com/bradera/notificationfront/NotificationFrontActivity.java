package com.bradera.notificationfront;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.dkm.imes.R;

public class NotificationFrontActivity extends FragmentActivity {

    private NotificationFrontFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notification_front_activity);
        // Only on a fresh start is the fragment added; after recreation the fragment manager
        // restores the existing one, so adding again would stack a second copy.
        if (savedInstanceState == null) {
            fragment = NotificationFrontFragment.newInstance(getIntent().getExtras());
            android.support.v4.app.aa transaction = d().a();
            transaction.b(R.id.fr_notification,
                    fragment,
                    NotificationFrontFragment.class.getSimpleName());
            transaction.a();
            transaction.c();
        }
    }

}
