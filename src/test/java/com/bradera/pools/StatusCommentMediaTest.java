package com.bradera.pools;

import static com.bradera.service.Host.inDialog;
import static com.bradera.service.Host.inbox;
import static com.bradera.service.Host.photo;
import static com.bradera.service.Host.pickerReturns;
import static com.bradera.service.Host.visibleTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;

import com.bradera.activity.StatusCommentActivity;
import com.bradera.media.VoiceRecorder;
import com.bradera.navigation.IntentRouter;
import com.bradera.service.CatfishService;
import com.bradera.service.Host;
import com.bradera.service.MessageType;
import com.dkm.imes.R;

import java.io.File;
import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowCamcorderProfile;
import org.robolectric.shadows.ShadowCamera;

import server.StubClient;

/**
 * Two photos, a voice message, a video and a sticker under a friend's status reach that friend; a sent photo's row ends
 * its progress; the in-app video recorder comes back when the screen is re-created; a friend's voice comment is downloaded
 * by its row's button.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class StatusCommentMediaTest {

    private Host host;
    private StubClient ana;
    private final StringBuilder anasInbox = new StringBuilder();

    @After
    public void switchOff() {
        host.shutdown();
    }

    private Activity openAnasStatus(String me) throws Exception {
        host = Host.boot().signedIn(me, "secret14", "Me");
        Activity home = host.launch(20000);
        ana = StubClient.register(host.server, "ana." + me, "secret", "Ana");
        Intent open = IntentRouter.createIntent(home, "com.bradera.ui.STATUSCOMMENT");
        open.putExtra("userpin", ana.pin).putExtra("username", "Ana").putExtra("userstatusseq", 4321L);
        home.startActivity(open);
        assertTrue(host.runUntil(() -> host.front() instanceof StatusCommentActivity
                && host.front().findViewById(R.id.cf_cm_chat) != null, 10000));
        host.run(2000);
        return host.front();
    }

    private String anasInbox() {
        return anasInbox.append(inbox(ana)).toString();
    }

    @Test
    public void twoPickedPhotosReachTheFriendAndEndTheirRowsProgress() throws Exception {
        Activity screen = openAnasStatus("j14photo@example.org");
        for (String name : new String[] {"pier.png", "dune.png"}) {
            host.attach(screen, R.id.photo_share_menu);
            assertTrue("photo source dialog", host.runUntil(() -> inDialog(screen, R.id.galery_item) != null, 5000));
            inDialog(screen, R.id.galery_item).performClick();
            pickerReturns(screen, photo(name));
            assertTrue("send dialog", host.runUntil(() -> inDialog(screen, R.id.positif_btn) != null, 5000));
            inDialog(screen, R.id.positif_btn).performClick();
        }
        assertTrue("Ana got both", host.runUntil(() -> anasInbox().split("\"messagetype\":19", -1).length >= 3, 30000));
        assertTrue(anasInbox().contains("\\\"tipe\\\":\\\"image\\\""));
        boolean ended = host.runUntil(() -> visibleTexts(screen).stream()
                .noneMatch(t -> t.endsWith("%") || t.equals("Cancel download")), 5000);
        assertTrue("the sent rows end their progress: " + visibleTexts(screen), ended);
    }

    @Test
    public void aRecordedVoiceReachesTheFriend() throws Exception {
        Activity screen = openAnasStatus("j14voice@example.org");
        host.attach(screen, R.id.voice_share_menu);
        assertTrue("recording", host.runUntil(() -> inDialog(screen, R.id.sendvoice_button) != null, 5000));
        // The microphone: Robolectric's recorder writes nothing, so the sound lands in its file here.
        Field recorder = com.bradera.fragment.StatusCommentFragment.class.getDeclaredField("voiceRecorder");
        recorder.setAccessible(true);
        Object fragment = ((StatusCommentActivity) screen).getSupportFragmentManager().findFragmentByTag("StatusCommentFragment");
        File voice = new File(((VoiceRecorder) recorder.get(fragment)).getFilePath());
        java.nio.file.Files.write(voice.toPath(), new byte[20000]);
        inDialog(screen, R.id.sendvoice_button).performClick();
        assertTrue("Ana got it", host.runUntil(() -> anasInbox().contains("\"messagetype\":20"), 30000));
    }

    @Test
    public void aRecordedVideoReachesTheFriend() throws Exception {
        Activity screen = openAnasStatus("j14video@example.org");
        File clip = new File(Environment.getExternalStorageDirectory(), "DCIM/wave.3gp");
        clip.getParentFile().mkdirs();
        java.nio.file.Files.write(clip.toPath(), new byte[50000]);
        host.attach(screen, R.id.video_share_menu);
        assertTrue("recorder choice", host.runUntil(() -> inDialog(screen, R.id.kamera_item) != null, 5000));
        inDialog(screen, R.id.kamera_item).performClick();
        pickerReturns(screen, clip);
        assertTrue("Ana got it", host.runUntil(() -> anasInbox().contains("\"messagetype\":43"), 30000));
        assertTrue(anasInbox().contains("\\\"tipe\\\":\\\"video\\\""));
    }

    @Test
    public void theVideoRecorderComesBackWhenTheScreenIsRecreated() throws Exception {
        Activity screen = openAnasStatus("j14recorder@example.org");
        // The phone's back camera and its low-quality recording profile.
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        ShadowCamcorderProfile.addProfile(0, CamcorderProfile.QUALITY_LOW,
                ShadowCamcorderProfile.createProfile(30, 0, 1, 1, 64000, 15, 176, 144, 1, 12200, 8000, 1));
        host.attach(screen, R.id.video_share_menu);
        assertTrue("recorder choice", host.runUntil(() -> inDialog(screen, R.id.galery_item) != null, 5000));
        inDialog(screen, R.id.galery_item).performClick();
        assertTrue("recording", host.runUntil(() -> inDialog(screen, R.id.surfaceView1) != null, 5000));
        // The system re-creates the screen (a configuration change), the recorder with it.
        screen.recreate();
        assertTrue("recording again", host.runUntil(() -> host.front() != screen
                && inDialog(host.front(), R.id.surfaceView1) != null, 5000));
    }

    @Test
    public void aStickerReachesTheFriend() throws Exception {
        Activity screen = openAnasStatus("j14sticker@example.org");
        // What the sticker grid hands the screen when a sticker is tapped.
        ((StatusCommentActivity) screen).setText("{\"stickerPackageId\":\"piggon\",\"stickerId\":\"piggon_happy_single\","
                + "\"stickerHeight\":120,\"stickerWidth\":100}");
        assertTrue("send dialog", host.runUntil(() -> inDialog(screen, R.id.positif_btn) != null, 5000));
        inDialog(screen, R.id.positif_btn).performClick();
        assertTrue("Ana got it", host.runUntil(() -> anasInbox().contains("\"messagetype\":82"), 20000));
        assertTrue(anasInbox().contains("piggon_happy_single"));
    }

    @Test
    public void aFriendsVoiceCommentIsDownloadedOnce() throws Exception {
        host = Host.boot().signedIn("j14dl@example.org", "secret14", "Me");
        Activity home = host.launch(20000);
        ana = StubClient.register(host.server, "ana.j14dl@example.org", "secret", "Ana");
        host.befriend(ana);
        Activity screen = host.openStatusComments(home, ana, "Listen", "6543");
        // what Ana's phone sends when she records a voice comment under her status
        String slink = ana.shareFile("voice.3gp", new byte[20000]);
        String oq = ana.call("/getusrslinkinfo", "userpin", ana.pin, "slink", slink).replaceAll(".*\"objsequence\":(\\d+).*", "$1");
        ana.call("/friendlistbcast", "u", ana.pin, "un", "Ana", "mt", String.valueOf(MessageType.BCASTVOICESTATUS.ordinal()),
                "r", CatfishService.getCatfishId(), "m", "{\"message\":\"voice\",\"objsequence\":" + oq + ",\"tipe\":\"voice\","
                + "\"slink\":\"" + slink + "\"}", "mq", "77", "oq", "6543", "ow", ana.pin);
        ListView list = screen.findViewById(android.R.id.list);
        assertTrue("download offered", host.runUntil(() -> list.getChildCount() > 0
                && list.getChildAt(0).findViewById(R.id.download_button).getVisibility() == View.VISIBLE, 20000));

        list.getChildAt(0).findViewById(R.id.download_button).performClick();

        assertTrue("downloaded", host.runUntil(() -> announced() > 0, 20000));
        host.run(3000);
        assertEquals("announced once", 1, announced());
    }

    /** How often the service announced a downloaded status comment medium (to the gallery). */
    private long announced() {
        return shadowOf(host.app).getBroadcastIntents().stream()
                .filter(i -> "com.dkm.paytrenmessenger.intents.action.STATUS_MEDIA".equals(i.getAction())).count();
    }

}
