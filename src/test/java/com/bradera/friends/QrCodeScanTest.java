package com.bradera.friends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.hardware.Camera;

import com.bradera.activity.AddNewFriendQRCodeActivity;
import com.dkm.imes.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** J12: scanning a friend's QR code with the camera (action com.bradera.ui.ADDNEWFRIENDQRCODE). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class QrCodeScanTest {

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

    @Test
    public void aNicCodeReturnsTheFriendPin() throws Exception {
        Activity a = scan("d8a3:ab12");
        ShadowActivity sa = Shadows.shadowOf(a);
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, sa.getResultCode());
        assertEquals("AB12", sa.getResultIntent().getStringExtra("friendpin"));
    }

    @Test
    public void anotherCodeIsRejected() throws Exception {
        Activity a = scan("http://example.org/");
        ShadowActivity sa = Shadows.shadowOf(a);
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, sa.getResultCode());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.qr_code_not_nic), ShadowToast.getTextOfLatestToast());
    }
}
