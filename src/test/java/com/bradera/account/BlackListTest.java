package com.bradera.account;

import static com.bradera.service.Host.inDialog;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.database.Cursor;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.bradera.activity.BlackListActivity;
import com.bradera.navigation.IntentRouter;
import com.bradera.service.ChatDataStorage;
import com.bradera.service.Host;
import com.dkm.imes.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

/**
 * From settings' Blacklist entry the user adds a NIC (menu, "Add to blacklist", NIC, Block);
 * it shows in the list and lands in the store; a long press and Yes take it out again.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class BlackListTest {

    private static final String NIC = "7B1C2D3E";

    private Host host;

    @After
    public void switchOff() {
        host.shutdown();
    }

    private static boolean stored(String pin) {
        Cursor c = ChatDataStorage.queryIgnoredNics();
        try {
            while (c != null && c.moveToNext()) {
                if (pin.equals(c.getString(c.getColumnIndex("userpin")))) {
                    return true;
                }
            }
            return false;
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    @Test
    public void aNicIsAddedAndRemoved() throws Exception {
        host = Host.boot().signedIn("j25@example.org", "secret25", "Me");
        host.launch(20000);
        Activity home = host.front();
        home.startActivity(IntentRouter.createIntent(home, "com.bradera.ui.BlackListNic"));
        assertTrue("blacklist screen", host.runUntil(() -> host.front() instanceof BlackListActivity, 10000));
        Activity screen = host.front();
        host.run(1000);

        screen.findViewById(R.id.ib_menu).performClick();
        PopupWindow popup = shadowOf(host.app).getLatestPopupWindow();
        ListView menu = (ListView) popup.getContentView().findViewById(R.id.listView1);
        assertTrue("menu shown", host.runUntil(() -> menu.getChildCount() > 0, 5000));
        menu.getChildAt(0).performClick();
        assertTrue("add dialog", host.runUntil(() -> inDialog(screen, R.id.positif_btn) != null, 5000));
        ((EditText) inDialog(screen, R.id.editText)).setText(NIC.toLowerCase());
        inDialog(screen, R.id.positif_btn).performClick();
        assertTrue("shown", host.runUntil(() -> Screens.visibleTexts(screen).contains(NIC), 10000));
        assertTrue("stored", stored(NIC));

        ListView list = (ListView) screen.findViewById(android.R.id.list);
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
        assertTrue("remove dialog", host.runUntil(() -> inDialog(screen, R.id.yes_button) != null, 5000));
        inDialog(screen, R.id.yes_button).performClick();
        assertTrue("gone", host.runUntil(() -> !Screens.visibleTexts(screen).contains(NIC), 10000));
        assertFalse("unstored", stored(NIC));
    }
}
