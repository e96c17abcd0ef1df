package com.bradera.friends;

import static com.bradera.service.Host.inbox;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.hardware.Camera;

import com.bradera.activity.AddNewFriendQRCodeActivity;
import com.bradera.service.CatfishService;
import com.bradera.service.Host;
import com.dkm.imes.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import server.StubClient;

/**
 * Scanning a friend's QR code with the camera (friends screen, add, "by QR code": action
 * com.bradera.ui.ADDNEWFRIENDQRCODE) sends that friend a request; once she accepts she is a friend
 * and a message to her reaches her.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class QrCodeScanTest {

    private Host host;

    /** A camera frame (NV21) showing the QR code of text. */
    private static byte[] frameOf(Camera camera, String text) throws Exception {
        Camera.Size size = camera.getParameters().getPreviewSize();
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        Arrays.fill(frame, (byte) 0xFF);
        int side = Math.min(size.width, size.height) * 3 / 4;
        BitMatrix code = new MultiFormatWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
        for (int y = 0; y < side; y++) {
            for (int x = 0; x < side; x++) {
                if (code.get(x, y)) {
                    frame[(y + (size.height - side) / 2) * size.width + x + (size.width - side) / 2] = 0;
                }
            }
        }
        return frame;
    }

    private static Activity scan(String text) throws Exception {
        Activity a = Robolectric.buildActivity(AddNewFriendQRCodeActivity.class,
                new Intent("com.bradera.ui.ADDNEWFRIENDQRCODE")).setup().get();
        Camera camera = ReflectionHelpers.getField(a, "camera");
        Shadows.shadowOf(camera).invokePreviewCallback(frameOf(camera, text));
        return a;
    }

    @After
    public void switchOff() {
        if (host != null) {
            host.shutdown();
        }
    }

    @Test
    public void aFriendsCodeSendsThemARequest() throws Exception {
        host = Host.boot().signedIn("j12@example.org", "secret12", "Me");
        host.launch(20000);
        StubClient ana = StubClient.register(host.server, "j12ana@example.org", "secret", "Ana");
        // Ana's own QR code, as her app draws it: "D8A3:" and her custom id
        String anasCustomId = Host.customId(ana);

        host.addFriendBy(R.id.bt_by_qr_code);
        assertTrue("scanner", host.runUntil(() -> host.front() instanceof AddNewFriendQRCodeActivity, 5000));
        Activity a = host.front();
        Camera camera = ReflectionHelpers.getField(a, "camera");
        Shadows.shadowOf(camera).invokePreviewCallback(frameOf(camera, "D8A3:" + anasCustomId));

        String me = CatfishService.getCatfishId();
        StringBuilder seen = new StringBuilder();
        assertTrue("request in Ana's inbox", host.runUntil(() -> seen.append(inbox(ana))
                .indexOf("\"messagetype\":5,\"sender\":\"" + me + "\"") >= 0, 20000));

        host.acceptedBy(ana);
    }

    @Test
    @Config(application = Application.class)
    public void anotherCodeIsRejected() throws Exception {
        Activity a = scan("http://example.org/");
        ShadowActivity sa = Shadows.shadowOf(a);
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, sa.getResultCode());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.qr_code_not_nic), ShadowToast.getTextOfLatestToast());
    }
}
