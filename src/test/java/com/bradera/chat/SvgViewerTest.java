package com.bradera.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.bradera.activity.SVGViewerActivity;
import com.bradera.service.CatfishService;
import com.bradera.service.Host;
import com.dkm.imes.R;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.annotation.GraphicsMode;

import server.StubClient;

/**
 * An SVG file a friend sent opens, when its row in the chat is tapped, in the SVG viewer,
 * which draws it (androidsvg behind com.bradera.svg).
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SvgViewerTest {

    private static final String SVG = "<svg xmlns=\"http://www.w3.org/2000/svg\" width=\"120\" height=\"80\">"
            + "<rect width=\"120\" height=\"80\" fill=\"#FF0000\"/></svg>";

    private Host host;

    @After
    public void switchOff() {
        host.shutdown();
    }

    @Test
    public void aReceivedSvgOpensDrawnInTheViewer() throws Exception {
        host = Host.boot().signedIn("j9svg@example.org", "secret9", "Me");
        host.launch(20000);
        StubClient budi = StubClient.register(host.server, "budi.j9svg@example.org", "secret", "Budi");
        host.befriend(budi);
        host.openChat(budi.pin, "Budi");
        Activity chat = host.front();

        byte[] svg = SVG.getBytes("UTF-8");
        budi.sendFile(CatfishService.getCatfishId(), 40, "drawing.svg", svg, "Gambar");
        File landed = new File(Environment.getExternalStorageDirectory(), "download/drawing.svg");
        assertTrue("downloaded", host.runUntil(() -> landed.length() == svg.length, 20000));
        host.run(1000);

        ListView conversation = (ListView) chat.findViewById(android.R.id.list);
        int last = conversation.getCount() - 1;
        conversation.performItemClick(conversation.getChildAt(last), last, conversation.getItemIdAtPosition(last));
        assertTrue("viewer", host.runUntil(() -> host.front() instanceof SVGViewerActivity, 10000));
        host.run(500);

        View drawing = ((ViewGroup) host.front().findViewById(R.id.ll_svg)).getChildAt(0);
        Bitmap shot = Bitmap.createBitmap(drawing.getWidth(), drawing.getHeight(), Bitmap.Config.ARGB_8888);
        drawing.draw(new Canvas(shot));
        assertEquals(0xFFFF0000, shot.getPixel(shot.getWidth() / 2, shot.getHeight() / 2));
    }
}
