package com.bradera.friends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;

import com.bradera.activity.NicQRCodeViewerActivity;
import com.bradera.activity.QRCodeFileScannerActivity;
import com.bradera.qrlib.encode.QrCodeEncoder;
import com.dkm.imes.R;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** J12: a friend's NIC QR code on screen (action com.bradera.ui.SHOWQRCODE) and reading one from a shared picture. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class QrCodeShowAndFileTest {

    @Test
    public void showsTheFriendsNicCode() throws Exception {
        Intent show = new Intent("com.bradera.ui.SHOWQRCODE").putExtra("userpin", "7Q2X9K").putExtra("customid", "C9");
        Activity a = Robolectric.buildActivity(NicQRCodeViewerActivity.class, show).setup().get();

        Bitmap code = ((BitmapDrawable) ((ImageView) a.findViewById(R.id.iv_qr_code)).getDrawable()).getBitmap();
        int[] pixels = new int[code.getWidth() * code.getHeight()];
        code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels);
        assertEquals("D8A3:C9", new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText());
    }

    @Test
    public void aSharedPictureWithoutNicCodeIsRejected() throws Exception {
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "shared.png");
        FileOutputStream out = new FileOutputStream(picture);
        new QrCodeEncoder("http://example.org/", "TEXT_TYPE", "QR_CODE", 300).encodeAsBitmap().compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        Intent share = new Intent(Intent.ACTION_SEND).setType("image/png").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(picture));

        Activity a = Robolectric.buildActivity(QRCodeFileScannerActivity.class, share).setup().get();
        ShadowLooper.idleMainLooper();

        assertTrue(a.isFinishing());
        assertEquals(a.getString(R.string.qr_code_not_nic), ShadowToast.getTextOfLatestToast());
    }
}
