package com.bradera.pools;

import static com.bradera.service.Host.saved;
import static com.bradera.service.Host.tap;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ListActivity;
import android.os.Environment;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.bradera.navigation.IntentRouter;
import com.bradera.service.CatfishService;
import com.bradera.service.Host;
import com.dkm.imes.R;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

import server.StubClient;

/**
 * The pool discussion's menu saves the discussion as a text file in a folder the user picks.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class PoolSaveTest {

    private Host host;

    @After
    public void switchOff() {
        host.shutdown();
    }

    @Test
    public void theDiscussionIsSavedInThePickedFolder() throws Exception {
        host = Host.boot().signedIn("poolsave@example.org", "secret18", "Me");
        Activity home = host.launch(20000);
        StubClient ana = StubClient.register(host.server, "poolsaveana@example.org", "secret", "Ana");
        // Ana's pool, objsequence 7, with me as recipient.
        ana.call("/cfrc_create_nojoin", "userpin", ana.pin, "username", "Ana", "recipients",
                CatfishService.getCatfishId(), "title", "Book club", "objsequence", "7", "message", "Monthly");
        home.startActivity(IntentRouter.createIntent(home, "com.bradera.ui.POOLLIST"));
        assertTrue(host.runUntil(() -> host.front().getClass().getSimpleName().equals("PoolListActivity")
                && Host.visibleTexts(host.front()).contains("Book club"), 30000));
        ListView pools = (ListView) host.front().findViewById(android.R.id.list);
        pools.performItemClick(pools.getChildAt(0), 0, pools.getAdapter().getItemId(0));
        assertTrue(host.runUntil(() -> host.front().getClass().getSimpleName().equals("PoolDiscussActivity"), 10000));
        Activity discuss = host.front();
        // Ana's post, sequence 101, sent after the discussion is open.
        ana.call("/cfrc_sendmessage", "userpin", ana.pin, "username", "Ana", "publisherpin", ana.pin,
                "objsequence", "7", "messagetype", "1", "message", "Chapter three next", "msgsequence", "101");
        assertTrue("shows", host.runUntil(() -> Host.visibleTexts(discuss).contains("Chapter three next"), 30000));
        // The Pools folder is made in advance so the picker can list it.
        File folder = new File(Environment.getExternalStorageDirectory(), "Pools");
        folder.mkdirs();

        discuss.findViewById(R.id.ib_menu).performClick();
        // The menu opens as a popup window, found as the app's latest one.
        PopupWindow popup = shadowOf(host.app).getLatestPopupWindow();
        ListView items = (ListView) popup.getContentView().findViewById(R.id.listView1);
        assertTrue("menu shown", host.runUntil(() -> items.getChildCount() > 0, 5000));
        // The first menu item is the one that saves.
        items.getChildAt(0).performClick();
        // The folder picker is a ListActivity.
        assertTrue("folder picker", host.runUntil(() -> host.front() instanceof ListActivity, 5000));
        ListView dirs = ((ListActivity) host.front()).getListView();
        // The pauses let the list load before each tap: first into Pools, then choosing it.
        host.run(300);
        tap(dirs, "Pools");
        host.run(300);
        tap(dirs, "Use this folder");

        // Polls until a file saved in Pools contains Ana's post.
        assertTrue("saved", host.runUntil(() -> saved(folder).contains("Chapter three next"), 10000));
    }
}
