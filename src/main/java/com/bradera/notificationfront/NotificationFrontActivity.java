/*
 * Hosts the notification list screen by inflating its layout and, on first creation, placing a
 * NotificationFrontFragment built from the launching intent's extras into the fr_notification
 * container.
 */
package com.bradera.notificationfront;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

import com.dkm.imes.R;

public class NotificationFrontActivity extends FragmentActivity {

    private NotificationFrontFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notification_front_activity);
        // After recreation the fragment manager restores the earlier fragment itself, so adding
        // one here again would stack a duplicate; the fragment field stays null in that case.
        if (savedInstanceState == null) {
            fragment = NotificationFrontFragment.newInstance(getIntent().getExtras());
            android.support.v4.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.fr_notification,
                    fragment,
                    NotificationFrontFragment.class.getSimpleName());
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            transaction.commit();
        }
    }

}
