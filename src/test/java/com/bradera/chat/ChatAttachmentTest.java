package com.bradera.chat;

import static com.bradera.service.Host.inDialog;
import static com.bradera.service.Host.inbox;
import static com.bradera.service.Host.photo;
import static com.bradera.service.Host.pickerReturns;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.ServiceConnection;
import android.graphics.drawable.TransitionDrawable;
import android.media.MediaRecorder;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bradera.activity.ChatActivity;
import com.bradera.fragment.ChatFragment;
import com.bradera.media.VoiceRecorder;
import com.bradera.service.CatfishService;
import com.bradera.service.Host;
import com.dkm.imes.R;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowMediaRecorder;

import server.StubClient;

/**
 * Beyond plain text, in the chat with a friend (Sari, a second account on the server stand-in):
 * a photo picked through the attach menu, a recorded video and a voice message go up to the file
 * store in chunks and reach Sari as file messages; Sari's file shows here and downloads, and her
 * photo shows even when it is damaged; an emoticon from the panel, a sticker and a long message
 * (through the relay) reach her; the sent message's mark goes to delivered and read as she reports;
 * a message the server refused is resent.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class ChatAttachmentTest {

    private Host host;
    private StubClient sari;

    @After
    public void switchOff() {
        host.shutdown();
    }

    /** Signed in, with Sari as a friend, the chat with Sari opened as the friend list opens it. */
    private Activity openChatWithSari(String email) throws IOException {
        host = Host.boot().signedIn(email, "secret8", "Me");
        host.launch(20000);
        sari = StubClient.register(host.server, "sari." + email, "secret", "Sari");
        host.befriend(sari);
        return openChat();
    }

    private Activity openChat() {
        host.openChat(sari.pin, "Sari");
        host.run(1000);
        return host.front();
    }

    private final StringBuilder sarisInbox = new StringBuilder();

    /** Everything Sari's phone fetched so far. */
    private String sarisInbox() {
        return sarisInbox.append(inbox(sari)).toString();
    }

    @Test
    public void aPickedPhotoIsUploadedAndReachesTheFriend() throws Exception {
        Activity chat = openChatWithSari("j8photo@example.org");
        host.attach(chat, R.id.photo_share_menu);
        assertTrue("photo source dialog", host.runUntil(() -> inDialog(chat, R.id.galery_item) != null, 5000));
        inDialog(chat, R.id.galery_item).performClick();
        pickerReturns(chat, photo("beach.png"));
        assertTrue("send dialog", host.runUntil(() -> inDialog(chat, R.id.positif_btn) != null, 5000));
        inDialog(chat, R.id.positif_btn).performClick();
        assertTrue("Sari got it", host.runUntil(() -> sarisInbox().contains("\"messagetype\":39"), 30000));
        assertTrue(sarisInbox().contains("beach.png"));
    }

    @Test
    public void aFileFromTheFriendShowsAndDownloads() throws Exception {
        Activity chat = openChatWithSari("j8file@example.org");
        byte[] notes = new byte[40000];
        for (int i = 0; i < notes.length; i++) {
            notes[i] = (byte) (i * 7);
        }
        sari.sendFile(CatfishService.getCatfishId(), 40, "notes.bin", notes, "Catatan rapat");
        File landed = new File(Environment.getExternalStorageDirectory(), "download/notes.bin");
        assertTrue("shown", host.runUntil(() -> Host.visibleTexts(chat).toString().contains("Catatan rapat"), 20000));
        assertTrue("downloaded", host.runUntil(() -> landed.length() == notes.length, 20000));
        assertArrayEquals(notes, java.nio.file.Files.readAllBytes(landed.toPath()));
    }

    @Test
    public void aDamagedPhotoFromTheFriendStillShows() throws Exception {
        Activity chat = openChatWithSari("j8damaged@example.org");
        // cut short, so no thumbnail can be made of it
        sari.sendFile(CatfishService.getCatfishId(), 39, "scan.png", java.util.Arrays.copyOf(Host.png(), 30), "Hasil scan");
        assertTrue("shown", host.runUntil(() -> Host.visibleTexts(chat).toString().contains("Hasil scan"), 20000));
    }

    @Test
    public void aVideoUploadIsCancelledFromItsRow() throws Exception {
        Activity chat = openChatWithSari("j8cancel@example.org");
        // Thirteen chunks: after the first few the rest wait for the task alarm.
        File clip = new File(Environment.getExternalStorageDirectory(), "DCIM/long.mp4");
        clip.getParentFile().mkdirs();
        java.nio.file.Files.write(clip.toPath(), new byte[400000]);
        host.attach(chat, R.id.video_share_menu);
        pickerReturns(chat, clip);
        assertTrue("percentage and cancel shown", host.runUntil(() -> ((ListView) chat.findViewById(android.R.id.list)).getCount() > 0
                && lastRow(chat).findViewById(R.id.cancel_download_button).getVisibility() == View.VISIBLE
                && ((TextView) lastRow(chat).findViewById(R.id.chattext)).getText().toString().endsWith("%"), 20000));
        lastRow(chat).findViewById(R.id.cancel_download_button).performClick();
        // The upload goes on at its next turn (the service's task alarm).
        AlarmManager am = (AlarmManager) chat.getSystemService(Context.ALARM_SERVICE);
        for (ShadowAlarmManager.ScheduledAlarm a : shadowOf(am).getScheduledAlarms()) {
            if (a.operation != null && "com.bradera.alarm.CATFISH_SCHEDULED_SVCRUNNABLE".equals(
                    shadowOf(a.operation).getSavedIntent().getAction())) {
                shadowOf(am).fireAlarm(a);
            }
        }
        assertTrue("failed", host.runUntil(() -> lastMark(chat) == R.drawable.ic_x, 20000));
        assertFalse(sarisInbox().contains("\"messagetype\":40"));
    }

    /** The newest row as the list draws it now. */
    private static View lastRow(Activity chat) {
        ListView list = chat.findViewById(android.R.id.list);
        return list.getAdapter().getView(list.getCount() - 1, null, list);
    }

    @Test
    public void anEmoticonFromThePanelReachesTheFriend() throws Exception {
        Activity chat = openChatWithSari("j8emoticon@example.org");
        chat.findViewById(R.id.iv_chat_menu_emoticon_static).performClick();
        assertTrue("panel", host.runUntil(() -> chat.findViewById(R.id.gv_emoticon) != null
                && ((GridView) chat.findViewById(R.id.gv_emoticon)).getAdapter() != null, 5000));
        GridView emoticons = chat.findViewById(R.id.gv_emoticon);
        // The heart, ninth in the grid, stands in the second row beside the eighth.
        assertTrue("laid out", host.runUntil(() -> emoticons.getChildCount() > 8, 5000));
        View heart = emoticons.getChildAt(8);
        assertTrue("side by side", heart.getTop() == emoticons.getChildAt(7).getTop() && heart.getLeft() > emoticons.getChildAt(7).getLeft());
        heart.performClick();
        chat.findViewById(R.id.iv_chat_menu_send_static).performClick();
        assertTrue("Sari got the heart", host.runUntil(() -> sarisInbox().contains("\"message\":\"<3"), 20000));
    }

    @Test
    public void anEmoticonReplacesOnlyTheSelectedText() throws Exception {
        Activity chat = openChatWithSari("j8emoticonsel@example.org");
        EditText box = chat.findViewById(R.id.et_chat_menu_messagebox_static);
        box.setText("ab ab");
        box.setSelection(0, 2);
        chat.findViewById(R.id.iv_chat_menu_emoticon_static).performClick();
        assertTrue("panel", host.runUntil(() -> chat.findViewById(R.id.gv_emoticon) != null
                && ((GridView) chat.findViewById(R.id.gv_emoticon)).getAdapter() != null, 5000));
        GridView emoticons = chat.findViewById(R.id.gv_emoticon);
        assertTrue("laid out", host.runUntil(() -> emoticons.getChildCount() > 8, 5000));
        emoticons.getChildAt(8).performClick();
        assertEquals("<3  ab", box.getText().toString());
        // The last "ab" selected backwards, as Shift and the left arrow select it: the start is
        // where the selection began, after the end.
        box.setSelection(6, 4);
        emoticons.getChildAt(8).performClick();
        assertEquals("<3  <3 ", box.getText().toString());
    }

    /** The emoticon button, the sticker tab, then the second sticker the grid shows, beside the first, once it is drawn. */
    private ImageView secondSticker(Activity chat) {
        chat.findViewById(R.id.iv_chat_menu_emoticon_static).performClick();
        host.run(500);
        chat.findViewById(R.id.tabStiker).performClick();
        assertTrue("built-in package", host.runUntil(() -> chat.findViewById(R.id.gv_emoticon) != null
                && ((GridView) chat.findViewById(R.id.gv_emoticon)).getAdapter() instanceof StickerAdapter
                && ((GridView) chat.findViewById(R.id.gv_emoticon)).getAdapter().getCount() == 2, 10000));
        GridView stickers = chat.findViewById(R.id.gv_emoticon);
        // On the phone's own screen the panel shows the grid with room for its stickers.
        assertTrue("shown", host.runUntil(() -> stickers.isShown() && stickers.getHeight() > 0 && stickers.getChildCount() > 1, 5000));
        View first = stickers.getChildAt(0);
        View second = stickers.getChildAt(1);
        assertTrue("side by side", second.getTop() == first.getTop() && second.getLeft() > first.getLeft());
        ImageView image = second.findViewById(R.id.imageView1);
        assertTrue("drawn", host.runUntil(() -> image.getDrawable() instanceof TransitionDrawable, 10000));
        return image;
    }

    @Test
    public void aStickerReachesTheFriend() throws Exception {
        Activity first = openChatWithSari("j8sticker@example.org");
        // The panel opened the first time installs the built-in package; the next chat offers it.
        secondSticker(first);
        first.finish();
        Activity chat = openChat();
        secondSticker(chat).performClick();
        assertTrue("send dialog", host.runUntil(() -> inDialog(chat, R.id.positif_btn) != null, 5000));
        inDialog(chat, R.id.positif_btn).performClick();
        assertTrue("Sari got it", host.runUntil(() -> sarisInbox().contains("\"messagetype\":81"), 20000));
        assertTrue(sarisInbox().contains("piggon_shocked"));
        assertFalse(sarisInbox().contains("piggon_happy_single"));
    }

    /** The delivery mark of the newest row (the message just sent). */
    private static int lastMark(Activity chat) {
        ListView list = chat.findViewById(android.R.id.list);
        if (list.getCount() == 0) {
            return 0;
        }
        View row = list.getAdapter().getView(list.getCount() - 1, null, list);
        ImageView mark = row.findViewById(R.id.delivery_status);
        return mark.getVisibility() == View.VISIBLE ? shadowOf(mark.getDrawable()).getCreatedFromResId() : 0;
    }

    @Test
    public void aSentMessageShowsDeliveredThenRead() throws Exception {
        Activity chat = openChatWithSari("j8marks@example.org");
        ((EditText) chat.findViewById(R.id.et_chat_menu_messagebox_static)).setText("Sudah baca?");
        chat.findViewById(R.id.iv_chat_menu_send_static).performClick();
        assertTrue("Sari got it", host.runUntil(() -> sarisInbox().contains("Sudah baca?"), 20000));
        assertTrue("sent", host.runUntil(() -> lastMark(chat) == R.drawable.ic_s, 10000));
        String seq = sarisInbox().replaceAll("(?s).*\"sequence\":(\\d+).*", "$1");
        String me = CatfishService.getCatfishId();
        sari.call("/notify", "u", sari.pin, "r", me, "mt", "2", "sq", seq);
        assertTrue("delivered", host.runUntil(() -> lastMark(chat) == R.drawable.ic_d, 20000));
        sari.call("/notify", "u", sari.pin, "r", me, "mt", "3", "sq", "0");
        assertTrue("read", host.runUntil(() -> lastMark(chat) == R.drawable.ic_r, 20000));
    }

    @Test
    public void aMessageTheServerRefusedIsResent() throws Exception {
        Activity chat = openChatWithSari("j8resend@example.org");
        host.server.refuse("sendmessage");
        try {
            ((EditText) chat.findViewById(R.id.et_chat_menu_messagebox_static)).setText("Coba lagi");
            chat.findViewById(R.id.iv_chat_menu_send_static).performClick();
            assertTrue("failed", host.runUntil(() -> lastMark(chat) == R.drawable.ic_x, 20000));
        } finally {
            host.server.refuse("");
        }
        ListView list = chat.findViewById(android.R.id.list);
        list.getOnItemLongClickListener().onItemLongClick(list, null, list.getCount() - 1, 0);
        assertTrue("message dialog", host.runUntil(() -> inDialog(chat, R.id.resend_text_dialog_item) != null, 5000));
        inDialog(chat, R.id.resend_text_dialog_item).performClick();
        assertTrue("Sari got it", host.runUntil(() -> sarisInbox().contains("Coba lagi"), 20000));
    }

    @Test
    public void aLongMessageGoesThroughTheRelay() throws Exception {
        Activity chat = openChatWithSari("j8long@example.org");
        StringBuilder text = new StringBuilder("Cerita panjang:");
        while (text.length() < 1500) {
            text.append(" bagian ").append(text.length());
        }
        ((EditText) chat.findViewById(R.id.et_chat_menu_messagebox_static)).setText(text);
        chat.findViewById(R.id.iv_chat_menu_send_static).performClick();
        assertTrue("relayed to the end", host.runUntil(() -> sarisInbox().contains("\"messagetype\":16"), 20000));
        String channel = sarisInbox().replaceAll("(?s).*\"messagetype\":16,.*?\"channelid\":(\\d+).*", "$1");
        String got = sari.call("/p2pget", "userpin", sari.pin, "senderpin", CatfishService.getCatfishId(),
                "channelid", channel, "bytestart", "0", "byteend", "65535");
        assertTrue(got, got.contains(text.toString()));
    }

    @Test
    public void aRecordedVideoReachesTheFriend() throws Exception {
        Activity chat = openChatWithSari("j8video@example.org");
        File clip = new File(Environment.getExternalStorageDirectory(), "DCIM/clip.mp4");
        clip.getParentFile().mkdirs();
        java.nio.file.Files.write(clip.toPath(), new byte[50000]);
        host.attach(chat, R.id.video_share_menu);
        pickerReturns(chat, clip);
        assertTrue("Sari got it", host.runUntil(() -> sarisInbox().contains("\"messagetype\":40"), 20000));
        assertTrue(sarisInbox().contains("clip.mp4"));
    }

    @Test
    public void aRecordedVoiceMessageReachesTheFriend() throws Exception {
        Activity chat = openChatWithSari("j8voice@example.org");
        host.attach(chat, R.id.voice_share_menu);
        assertTrue("recording", host.runUntil(() -> inDialog(chat, R.id.sendvoice_button) != null, 5000));
        // The microphone: Robolectric's recorder writes nothing, so the sound lands in its file here.
        Field recorder = ChatFragment.class.getDeclaredField("voiceRecorder");
        recorder.setAccessible(true);
        Object chatFragment = ((ChatActivity) chat).getSupportFragmentManager().findFragmentByTag("ChatFragment");
        File voice = new File(((VoiceRecorder) recorder.get(chatFragment)).getFilePath());
        java.nio.file.Files.write(voice.toPath(), new byte[20000]);
        inDialog(chat, R.id.sendvoice_button).performClick();
        assertTrue("Sari got it", host.runUntil(() -> sarisInbox().contains("\"messagetype\":40"), 20000));
        assertTrue(sarisInbox().contains("voice"));
    }

    @Test
    public void stopTappedWhileTheServiceIsAwayStillStopsTheRecorder() throws Exception {
        Activity chat = openChatWithSari("j8voiceaway@example.org");
        host.attach(chat, R.id.voice_share_menu);
        assertTrue("recording", host.runUntil(() -> inDialog(chat, R.id.sendvoice_button) != null, 5000));
        Field field = ChatFragment.class.getDeclaredField("voiceRecorder");
        field.setAccessible(true);
        VoiceRecorder voice = (VoiceRecorder) field.get(((ChatActivity) chat).getSupportFragmentManager().findFragmentByTag("ChatFragment"));
        // the service goes away while the user records
        for (ServiceConnection c : shadowOf(host.app).getBoundServiceConnections()) {
            if (c.getClass().getSimpleName().equals("ChatServiceConnection")) {
                c.onServiceDisconnected(null);
            }
        }
        inDialog(chat, R.id.sendvoice_button).performClick();
        Field recorder = VoiceRecorder.class.getDeclaredField("recorder");
        recorder.setAccessible(true);
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf((MediaRecorder) recorder.get(voice)).getState());
    }

    @Test
    public void aContactCardReachesTheFriend() throws Exception {
        Activity chat = openChatWithSari("j8contact@example.org");
        StubClient tono = StubClient.register(host.server, "tono.j8contact@example.org", "secret", "Tono");
        host.befriend(tono);
        host.attach(chat, R.id.promote_menu);
        assertTrue("contact picker", host.runUntil(() -> host.front() != chat
                && host.front().findViewById(R.id.bt_done) != null, 10000));
        Activity picker = host.front();
        host.run(1000);
        // The picker's list is the broadcast recipient screen's: Tono is ticked there.
        CatfishService.activeConversations.add(tono.pin);
        picker.findViewById(R.id.bt_done).performClick();
        assertTrue("Sari got Tono's card", host.runUntil(() -> sarisInbox().contains("\"messagetype\":25"), 20000));
        assertTrue(sarisInbox().contains(tono.pin));
    }
}
