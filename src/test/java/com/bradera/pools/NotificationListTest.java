package com.bradera.pools;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.bradera.navigation.IntentRouter;
import com.bradera.service.Host;
import com.dkm.imes.R;

import java.io.File;
import java.io.RandomAccessFile;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;

/**
 * While a file-link upload runs, its notification opens the in-app list, which shows it;
 * Cancel stops it; with nothing to show the list closes itself.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class NotificationListTest {

    private Host host;

    @After
    public void switchOff() {
        host.shutdown();
    }

    @Test
    public void runningUploadIsListedAndCancelStopsIt() throws Exception {
        Activity list = openListDuringUpload("j22cancel@example.org");
        list.findViewById(R.id.cancel_button).performClick();
        // The upload goes on at its next turn (the service's task alarm).
        AlarmManager am = (AlarmManager) list.getSystemService(Context.ALARM_SERVICE);
        for (ShadowAlarmManager.ScheduledAlarm a : shadowOf(am).getScheduledAlarms()) {
            if (a.operation != null && "com.bradera.alarm.CATFISH_SCHEDULED_SVCRUNNABLE".equals(
                    shadowOf(a.operation).getSavedIntent().getAction())) {
                shadowOf(am).fireAlarm(a);
            }
        }
        assertTrue("gone from the list", host.runUntil(() -> !Host.visibleTexts(list).contains("Uploading a file link"), 10000));
    }

    @Test
    public void emptyListClosesItself() {
        host = Host.boot().signedIn("j22empty@example.org", "secret22", "Me");
        Activity home = host.launch(20000);
        home.startActivity(IntentRouter.createIntent(home, "com.bradera.ui.NOTIFICATIONFRONT"));
        host.run(1000);
        assertTrue(!host.running(com.bradera.notificationfront.NotificationFrontActivity.class) && host.front() == home);
    }

    /** Starts the upload of a file from the file-link screen and opens the list from its notification. */
    private Activity openListDuringUpload(String email) throws Exception {
        host = Host.boot().signedIn(email, "secret22", "Me");
        Activity home = host.launch(20000);
        File file = new File(home.getExternalFilesDir(null), "backup.zip");
        try (RandomAccessFile f = new RandomAccessFile(file, "rw")) {
            f.setLength(1 << 20);
        }
        home.startActivity(IntentRouter.createIntent(home, "com.bradera.ui.FizzLinkUpload"));
        assertTrue(host.runUntil(() -> host.front().getClass().getSimpleName().equals("FizzLinkUploadActivity"), 10000));
        Activity screen = host.front();
        host.run(1000);
        screen.findViewById(R.id.upload).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        assertTrue(host.runUntil(() -> dialogView(screen) != null, 5000));
        dialogView(screen).findViewById(R.id.positif_btn).performClick();

        NotificationManager nm = (NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue("notification", host.runUntil(() -> shadowOf(nm).getNotification(1) != null, 10000));
        screen.startActivity(shadowOf(shadowOf(nm).getNotification(1).contentIntent).getSavedIntent());
        assertTrue("listed", host.runUntil(() -> host.front().getClass().getSimpleName().equals("NotificationFrontActivity")
                && Host.visibleTexts(host.front()).contains("Uploading a file link"), 10000));
        return host.front();
    }

    private static View dialogView(Activity a) {
        Fragment f = a.getFragmentManager().findFragmentByTag("SEND_W_MSG_DIALOG");
        return f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null
                ? ((DialogFragment) f).getDialog().getWindow().getDecorView() : null;
    }
}
