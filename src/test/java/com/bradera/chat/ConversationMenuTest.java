package com.bradera.chat;

import static com.bradera.service.Host.saved;
import static com.bradera.service.Host.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ListActivity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.bradera.service.CatfishService;
import com.bradera.service.ChatDataStorage;
import com.bradera.service.Host;
import com.bradera.service.MessageRecord;
import com.dkm.imes.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowActivity;

import server.StubClient;

/**
 * The chat menu saves the conversation as a text file in a folder the user picks, clears it
 * from the screen and the store, and sets and removes the chat background.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class ConversationMenuTest {

    private Host host;
    private StubClient budi;

    @After
    public void switchOff() {
        host.shutdown();
    }

    /** The chat with Budi, holding one message each way. */
    private Activity chatWithBudi(String email) throws IOException {
        host = Host.boot().signedIn(email, "secret8", "Me");
        host.launch(20000);
        budi = StubClient.register(host.server, "budi." + email, "secret", "Budi");
        host.befriend(budi);
        host.openChat(budi.pin, "Budi");
        host.run(1000);
        Activity chat = host.front();
        ((EditText) chat.findViewById(R.id.et_chat_menu_messagebox_static)).setText("Halo Budi");
        chat.findViewById(R.id.iv_chat_menu_send_static).performClick();
        assertTrue("Budi got it", host.runUntil(() -> inbox().contains("Halo Budi"), 20000));
        budi.sendMessage(CatfishService.getCatfishId(), "Halo juga");
        assertTrue("reply shown", host.runUntil(() -> Host.visibleTexts(chat).contains("Halo juga"), 20000));
        return chat;
    }

    private String inbox() {
        try {
            return budi.inbox();
        } catch (IOException e) {
            return "";
        }
    }

    /** Taps the chat menu's item at that row (chat_menu.xml order). */
    private void menu(Activity chat, int row) {
        chat.findViewById(R.id.ib_menu).performClick();
        PopupWindow popup = shadowOf(host.app).getLatestPopupWindow();
        ListView items = (ListView) popup.getContentView().findViewById(R.id.listView1);
        assertTrue("menu shown", host.runUntil(() -> items.getChildCount() > row, 5000));
        items.getChildAt(row).performClick();
    }

    @Test
    public void theConversationIsSavedInThePickedFolder() throws Exception {
        Activity chat = chatWithBudi("j8save@example.org");
        File folder = new File(Environment.getExternalStorageDirectory(), "Chats");
        folder.mkdirs();

        menu(chat, 1);
        assertTrue("folder picker", host.runUntil(() -> host.front() instanceof ListActivity, 5000));
        ListView dirs = ((ListActivity) host.front()).getListView();
        host.run(300);
        tap(dirs, "Chats");
        host.run(300);
        tap(dirs, "Use this folder");

        assertTrue("saved", host.runUntil(() -> saved(folder).contains("Halo juga"), 10000));
        assertTrue(saved(folder), saved(folder).contains("Halo Budi"));
    }

    @Test
    public void clearingTheConversationEmptiesScreenAndStore() throws Exception {
        Activity chat = chatWithBudi("j8clear@example.org");
        menu(chat, 0);
        assertTrue("gone from the screen", host.runUntil(() -> !Host.visibleTexts(chat).contains("Halo juga"), 10000));
        MessageRecord conv = new MessageRecord();
        conv.sendKey = CatfishService.getCatfishId() + ":" + budi.pin;
        Cursor rows = ChatDataStorage.queryConvMessages(conv);
        assertFalse("gone from the store", rows.moveToFirst());
        rows.close();
    }

    @Test
    public void aPickedPictureBecomesTheBackgroundUntilRemoved() throws Exception {
        Activity chat = chatWithBudi("j8bg@example.org");
        ImageView background = (ImageView) chat.findViewById(R.id.chatBG);

        menu(chat, 3);
        // The phone's gallery crops the picked picture into the file the chat asks for.
        ShadowActivity.IntentForResult pick = shadowOf(host.app).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        File out = new File(((Uri) pick.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        try (FileOutputStream png = new FileOutputStream(out)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        shadowOf(chat).receiveResult(pick.intent, Activity.RESULT_OK, new Intent());
        assertTrue("shown", host.runUntil(() -> width(background.getDrawable()) == 40, 10000));

        menu(chat, 4);
        host.run(500);
        assertEquals(R.drawable.none, shadowOf(background.getDrawable()).getCreatedFromResId());
    }

    private static int width(Drawable d) {
        return d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap() != null
                ? ((BitmapDrawable) d).getBitmap().getWidth() : -1;
    }
}
