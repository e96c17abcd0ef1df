package com.bradera.friends;

import static com.bradera.service.Host.inbox;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.bradera.activity.NicQRCodeViewerActivity;
import com.bradera.activity.QRCodeFileScannerActivity;
import com.bradera.mainapp.CatfishMainApp;
import com.bradera.service.CatfishService;
import com.bradera.service.Host;
import com.dkm.imes.R;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowToast;

import server.StubClient;

/**
 * A friend's NIC QR code on screen (action com.bradera.ui.SHOWQRCODE) and reading one from a shared picture or
 * from a picture picked on the friends screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class QrCodeShowAndFileTest {

    private Host host;

    @After
    public void switchOff() {
        if (host != null) {
            host.shutdown();
        }
    }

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
    @Config(application = CatfishMainApp.class)
    @ConscryptMode(ConscryptMode.Mode.OFF)
    public void sharedPicturesOfFriendsCodesMakeThemFriendsAndOthersAreRejected() throws Exception {
        host = Host.boot().signedIn("j12share@example.org", "secret12", "Me");
        host.launch(20000);
        host.sharePicture("http://example.org/");
        assertTrue("told", host.runUntil(() -> host.app.getString(R.string.qr_code_not_nic)
                .equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertTrue("scanner closed", host.runUntil(() -> !host.running(QRCodeFileScannerActivity.class), 5000));

        // pictures of Ana's and then Bea's own QR codes, as their apps draw them, shared into the app
        String me = CatfishService.getCatfishId();
        for (String name : new String[] {"Ana", "Bea"}) {
            StubClient friend = StubClient.register(host.server, "j12share" + name + "@example.org", "secret", name);
            host.sharePicture("D8A3:" + Host.customId(friend));
            assertTrue("request in " + name + "'s inbox", host.runUntil(() -> inbox(friend)
                    .contains("\"messagetype\":5,\"sender\":\"" + me + "\""), 20000));
            host.acceptedBy(friend);
        }
        Activity friends = host.openFriends();
        assertTrue("both in my friend list " + Host.visibleTexts(friends),
                host.runUntil(() -> Host.visibleTexts(friends).contains("( 2 ) "), 10000));
    }

    @Test
    @Config(application = CatfishMainApp.class)
    @ConscryptMode(ConscryptMode.Mode.OFF)
    public void aPictureOfAFriendsCodeMakesHerAFriend() throws Exception {
        host = Host.boot().signedIn("j12file@example.org", "secret12", "Me");
        host.launch(20000);
        StubClient ana = StubClient.register(host.server, "j12fileana@example.org", "secret", "Ana");
        String anasCustomId = Host.customId(ana);
        // a picture holding Ana's own QR code, as her app draws it
        Host.pickerReturns(host.addFriendBy(R.id.bt_by_qr_code_file), host.qrPicture("D8A3:" + anasCustomId));
        String me = CatfishService.getCatfishId();
        assertTrue("request in Ana's inbox", host.runUntil(() -> inbox(ana).contains("\"messagetype\":5,\"sender\":\"" + me + "\""), 20000));

        host.acceptedBy(ana);
    }
}
