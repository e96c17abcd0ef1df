package com.bradera.pools;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.app.DialogFragment;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import com.bradera.navigation.IntentRouter;
import com.bradera.service.CatfishService;
import com.bradera.service.Host;
import com.bradera.service.MessageType;
import com.dkm.imes.R;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowActivity;

import server.StubClient;

/**
 * A file I pick is uploaded and its link shows in my list (another account finds the file by
 * it); a link another account shares opens the download screen and the file lands; tapped in a
 * chat message, it opens the same screen.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class FileLinkTest {

    private Host host;

    @After
    public void switchOff() {
        host.shutdown();
    }

    @Test
    public void uploadedFileGetsLink() throws Exception {
        host = Host.boot().signedIn("j21link@example.org", "secret21", "Me");
        Activity home = host.launch(20000);
        File file = new File(home.getExternalFilesDir(null), "minutes.txt");
        Files.write(file.toPath(), "Minutes of the meeting".getBytes(StandardCharsets.UTF_8));
        home.startActivity(IntentRouter.createIntent(home, "com.bradera.ui.FizzLinkUpload"));
        assertTrue(host.runUntil(() -> host.front().getClass().getSimpleName().equals("FizzLinkUploadActivity"), 10000));
        Activity screen = host.front();
        host.run(1000);

        screen.findViewById(R.id.upload).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        assertTrue(Intent.ACTION_GET_CONTENT.equals(pick.intent.getAction()));
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        assertTrue("upload dialog", host.runUntil(() -> dialogView(screen) != null, 5000));
        ((EditText) dialogView(screen).findViewById(R.id.editText)).setText("Read before Monday");
        dialogView(screen).findViewById(R.id.positif_btn).performClick();

        assertTrue("link shows", host.runUntil(() -> Host.visibleTexts(screen).toString().matches(
                "(?s).*minutes\\.txt \\([a-z0-9]{6,}\\).*Read before Monday.*"), 30000));
        String slink = Host.visibleTexts(screen).toString().replaceAll("(?s).*minutes\\.txt \\(([a-z0-9]+)\\).*", "$1");
        StubClient bob = StubClient.register(host.server, "j21linkbob@example.org", "secret", "Bob");
        assertTrue("Bob finds it", bob.call("/getusrslinkinfo", "userpin", bob.pin, "slink", slink).contains("minutes.txt"));
        assertTrue("Bob gets it", bob.call("/getusrdataslink", "u", bob.pin, "zl", slink, "b", "0", "e", "99")
                .equals("Minutes of the meeting"));
    }

    @Test
    public void linkFromAnotherAccountDownloads() throws Exception {
        host = Host.boot().signedIn("j21down@example.org", "secret21", "Me");
        Activity home = host.launch(20000);
        StubClient ana = StubClient.register(host.server, "j21downana@example.org", "secret", "Ana");
        String slink = ana.shareFile("agenda.txt", "Agenda: boats, bait".getBytes(StandardCharsets.UTF_8));

        home.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("bradera://fl.messenger.example/" + slink)));
        assertTrue("file shown", host.runUntil(() -> host.front().getClass().getSimpleName()
                .equals("FizzlinkDownloadActivity") && Host.visibleTexts(host.front()).contains("agenda.txt"), 20000));
        host.front().findViewById(R.id.bt_download).performClick();

        assertTrue("file lands", host.runUntil(() -> landed("agenda.txt", "Agenda: boats, bait"), 20000));
    }

    @Test
    public void linkInChatOpensTheDownload() throws Exception {
        host = Host.boot().signedIn("j21chat@example.org", "secret21", "Me");
        Activity home = host.launch(20000);
        StubClient ana = StubClient.register(host.server, "j21chatana@example.org", "secret", "Ana");
        String slink = ana.shareFile("plan.txt", "Plan: north pier".getBytes(StandardCharsets.UTF_8));
        host.befriend(ana);
        host.openChat(ana.pin, "Ana");
        Activity chat = host.front();
        // a SHARE_SLINK message as the download screen's share button writes it
        String link = "bradera://fl.messenger.example/" + slink;
        ana.send(CatfishService.getCatfishId(), MessageType.SHARE_SLINK.ordinal(), "{\"slink\":\"" + link + "\",\"message\":\"\"}");
        host.tapLink(chat, link);
        assertTrue("download screen", host.runUntil(() -> host.front().getClass().getSimpleName()
                .equals("FizzlinkDownloadActivity") && Host.visibleTexts(host.front()).contains("plan.txt"), 20000));
    }

    /** In the app's download folder, fixed when its class loads (in the first test that opens the download screen). */
    private static boolean landed(String name, String content) {
        try (java.util.stream.Stream<java.nio.file.Path> files = Files.walk(
                java.nio.file.Paths.get(com.bradera.service.FileInfoDownloadExecutor.downloadDir))) {
            return files.anyMatch(f -> f.getFileName().toString().equals(name) && read(f).equals(content));
        } catch (java.io.IOException e) {
            return false;
        }
    }

    private static String read(java.nio.file.Path f) {
        try {
            return new String(Files.readAllBytes(f), StandardCharsets.UTF_8);
        } catch (java.io.IOException e) {
            return "";
        }
    }

    private static android.view.View dialogView(Activity a) {
        Fragment f = a.getFragmentManager().findFragmentByTag("SEND_W_MSG_DIALOG");
        return f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null
                ? ((DialogFragment) f).getDialog().getWindow().getDecorView() : null;
    }
}
