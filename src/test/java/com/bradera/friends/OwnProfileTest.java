package com.bradera.friends;

import static com.bradera.service.Host.inDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;

import com.bradera.activity.OurProfileActivity;
import com.bradera.navigation.IntentRouter;
import com.bradera.service.CatfishService;
import com.bradera.service.FriendListStorage;
import com.bradera.service.Host;
import com.dkm.imes.R;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowToast;

import server.StubClient;

/** The own profile's details (name, birthday, country...) are saved and published to the server. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class OwnProfileTest {

    private Host host;

    @After
    public void switchOff() {
        host.shutdown();
    }

    private Activity ownProfile(String email) {
        host = Host.boot().signedIn(email, "secret13", "Me");
        host.launch(20000);
        shadowOf(host.app).setUnbindServiceCallsOnServiceDisconnected(false);
        Activity home = host.front();
        home.startActivity(IntentRouter.createIntent(home, "com.bradera.ui.OURPROFILE")
                .putExtra("userpin", CatfishService.getCatfishId()).putExtra("username", "Me")
                .putExtra("userstatus", "Hello"));
        host.runUntil(() -> host.front() instanceof OurProfileActivity, 10000);
        host.run(1000);
        return host.front();
    }

    @Test
    public void publishedDetailsReachTheServer() throws Exception {
        Activity profile = ownProfile("j13d@example.org");
        String me = CatfishService.getCatfishId();
        ((EditText) profile.findViewById(R.id.firstName)).setText("Marta");
        ((EditText) profile.findViewById(R.id.lastName)).setText("Sailor");
        profile.findViewById(R.id.birthday).performClick();
        assertTrue("date dialog", host.runUntil(() -> inDialog(profile, R.id.set_button) != null, 5000));
        ((DatePicker) inDialog(profile, R.id.dp_pickDate)).updateDate(1990, 4, 17);
        inDialog(profile, R.id.set_button).performClick();
        host.run(300);
        profile.findViewById(R.id.savenpublish).performClick();

        StubClient ana = StubClient.register(host.server, "j13dana@example.org", "secret", "Ana");
        assertTrue("details on the server " + tagOf(ana, me),
                host.runUntil(() -> tagOf(ana, me).contains("Marta") && tagOf(ana, me).contains("Sailor"), 20000));
    }

    @Test
    public void removedRowsAreNotPublished() throws Exception {
        Activity profile = ownProfile("j13r@example.org");
        String me = CatfishService.getCatfishId();
        ((EditText) profile.findViewById(R.id.firstName)).setText("Marta");
        ((EditText) profile.findViewById(R.id.lastName)).setText("Sailor");
        // Three phone, e-mail and address rows each; the second, then the first row of each is
        // removed, so only the third ones are left.
        View addresses = profile.findViewById(R.id.linearLayout_address_sub);
        String[] mails = { "first@example.org", "second@example.org", "third@example.org" };
        String[] streets = { "Harbour Lane", "Mill Street", "Quay Road" };
        profile.findViewById(R.id.tambahPhone).performClick();
        profile.findViewById(R.id.tambahPhone).performClick();
        profile.findViewById(R.id.tambahEmail).performClick();
        profile.findViewById(R.id.tambahEmail).performClick();
        for (int row = 0; row < 3; row++) {
            android.view.ViewGroup line = profile.findViewById(92 + row);
            for (int c = 0; c < line.getChildCount(); c++) {
                if (line.getChildAt(c) instanceof EditText) ((EditText) line.getChildAt(c)).setText("55500" + row);
            }
            ((EditText) ((android.view.ViewGroup) profile.findViewById(1400 + row)).getChildAt(1)).setText(mails[row]);
            profile.findViewById(R.id.tambahAddress).performClick();
            ((EditText) addresses.findViewById(400 + row)).setText(streets[row]);
        }
        for (int id : new int[] { 1501, 1500, 1201, 1200 }) profile.findViewById(id).performClick();
        addresses.findViewById(301).performClick();
        addresses.findViewById(300).performClick();
        profile.findViewById(R.id.birthday).performClick();
        assertTrue("date dialog", host.runUntil(() -> inDialog(profile, R.id.set_button) != null, 5000));
        inDialog(profile, R.id.set_button).performClick();
        host.run(300);
        profile.findViewById(R.id.savenpublish).performClick();

        StubClient ana = StubClient.register(host.server, "j13rana@example.org", "secret", "Ana");
        assertTrue("details on the server " + tagOf(ana, me),
                host.runUntil(() -> tagOf(ana, me).contains("Marta"), 20000));
        String tag = tagOf(ana, me);
        assertTrue(tag, tag.contains("555002") && !tag.contains("555001"));
        assertTrue(tag, tag.contains("third@example.org") && !tag.contains("second@example.org"));
        assertTrue(tag, tag.contains("Quay Road") && !tag.contains("Mill Street") && !tag.contains("Harbour Lane"));
    }

    @Test
    public void detailsWithoutBirthdayAreNotPublished() throws Exception {
        Activity profile = ownProfile("j13n@example.org");
        ((EditText) profile.findViewById(R.id.firstName)).setText("Marta");
        ((EditText) profile.findViewById(R.id.lastName)).setText("Sailor");
        profile.findViewById(R.id.savenpublish).performClick();

        assertEquals(profile.getString(R.string.fill_mandatory), ShadowToast.getTextOfLatestToast());
        assertTrue("still editing", host.front() == profile && !profile.isFinishing());
    }

    @Test
    public void pickedPhotoIsUploaded() throws Exception {
        Activity profile = ownProfile("j13p@example.org");
        String me = CatfishService.getCatfishId();
        File picture = new File(host.app.getCacheDir(), "beach.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        // Change photo, Gallery: the system's picker returns the picture...
        profile.findViewById(R.id.ib_changepic).performClick();
        assertTrue("source dialog", host.runUntil(() -> inDialog(profile, R.id.galery_item) != null, 5000));
        inDialog(profile, R.id.galery_item).performClick();
        Intent pick = systemRequest(Intent.ACTION_GET_CONTENT);
        shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // ...and the system's cropper writes the square it was asked for.
        Intent crop = systemRequest("com.android.camera.action.CROP");
        Uri output = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Files.copy(picture.toPath(), new File(output.getPath()).toPath(), StandardCopyOption.REPLACE_EXISTING);
        shadowOf(profile).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("output", output));

        StubClient ana = StubClient.register(host.server, "j13pana@example.org", "secret", "Ana");
        assertTrue("photo on the server " + profileOf(ana, me), host.runUntil(() ->
                profileOf(ana, me).contains("\"photo\":\"available\"") && !profileOf(ana, me).contains("\"size\":0"), 20000));
    }

    @Test
    public void localBackupIsRestored() throws Exception {
        Activity profile = ownProfile("j13b@example.org");
        new FriendListStorage(host.service());
        ContentValues friend = new ContentValues();
        friend.put("friendpin", "5A5A5A5A");
        friend.put("friendname", "Ana");
        FriendListStorage.openDatabase().insert("friendlist", null, friend);

        backupDialog(profile, R.id.local_backup_button);
        assertTrue("backup written", host.runUntil(() -> Environment.getExternalStorageDirectory()
                .list((dir, name) -> name.startsWith("imes-") && name.endsWith(".backup")).length > 0, 10000));
        host.run(1000);

        // The phone loses the friend list and the name; the backup brings them back.
        FriendListStorage.openDatabase().delete("friendlist", null, null);
        CatfishService.getPreferenceStore().edit().putString("username", "Lost").commit();
        backupDialog(profile, R.id.local_restore_button);
        assertTrue("friend restored", host.runUntil(() -> FriendListStorage.hasFriend("5A5A5A5A"), 10000));
        assertEquals("Me", CatfishService.getPreferenceStore().getString("username", null));
    }

    /** Menu, "Local backup", then a button of the backup dialog. */
    private void backupDialog(Activity profile, int button) {
        profile.findViewById(R.id.ib_menu).performClick();
        ListView menu = shadowOf(host.app).getLatestPopupWindow().getContentView().findViewById(R.id.listView1);
        assertTrue("menu shown", host.runUntil(() -> menu.getChildCount() > 2, 5000));
        menu.getChildAt(2).performClick();
        assertTrue("backup dialog", host.runUntil(() -> inDialog(profile, button) != null, 5000));
        inDialog(profile, button).performClick();
    }

    /** The request the app made of another app (picker, cropper), taken before the host would start it. */
    private Intent systemRequest(String action) {
        for (int i = 0; i < 100 && shadowOf(host.app).peekNextStartedActivityForResult() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        shadowOf(host.app).getNextStartedActivity();
        Intent request = shadowOf(host.app).getNextStartedActivityForResult().intent;
        assertEquals(action, request.getAction());
        return request;
    }

    private static String profileOf(StubClient c, String pin) {
        try {
            return c.call("/getprofileinfo", "userpin", c.pin, "friendpin", pin);
        } catch (java.io.IOException e) {
            return "";
        }
    }

    private static String tagOf(StubClient c, String pin) {
        try {
            return c.call("/getpfitag", "userpin", c.pin, "friendpin", pin);
        } catch (java.io.IOException e) {
            return "";
        }
    }
}
