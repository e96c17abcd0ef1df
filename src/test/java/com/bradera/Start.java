package com.bradera;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.bradera.activity.SplashScreenActivity;
import com.bradera.service.CatfishService;
import com.bradera.service.Host;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: the app run the way its host runs it. The server stand-in starts on loopback, the
 * launcher opens SplashScreenActivity in CatfishMainApp (the manifest's Application), CatfishService
 * starts and reaches the stand-in, and the screen the app settles on is printed (its visible texts)
 * and drawn into BUILD_DIR/start.png; the text also goes to BUILD_DIR/start.txt.
 * Run: mvn -o -q -B test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    private Host host;

    @After
    public void switchOff() {
        // Host stays null when boot throws, and then there is nothing to shut down.
        if (host != null) {
            host.shutdown();
        }
    }

    @Test
    public void start() throws IOException {
        host = Host.boot();
        // Waits up to 20 s for the launch to settle on a screen.
        Activity screen = host.launch(20000);
        // ServerAuthTask replaces the service's host lists with the one the stand-in serves.
        boolean reached = host.runUntil(() -> CatfishService.pushHostNames.length == 1, 10000);

        // The texts are taken before the screenshot, so the report and the image show the same
        // screen.
        List<String> texts = Host.visibleTexts(screen);
        File dir = buildDir();
        Host.savePng(screen, new File(dir, "start.png"));
        StringBuilder b = new StringBuilder();
        b.append("Reached ").append(screen.getClass().getSimpleName()).append('\n');
        for (String t : texts) {
            b.append("  ").append(t).append('\n');
        }
        b.append("Screenshot ").append(new File(dir, "start.png")).append('\n');
        // The report is built and written before the asserts, so start.txt and the console show
        // the outcome even when a check fails.
        b.append("CatfishService running: ").append(CatfishService.getInstance() != null)
                .append(", host list from the stand-in: ").append(reached ? CatfishService.pushHostNames[0]
                + " (push port " + CatfishService.pushPorts[0] + ")" : "not reached").append('\n');
        if (!host.server.log().isEmpty()) {
            b.append("Server stand-in log:\n").append(host.server.log());
        }
        Files.write(new File(dir, "start.txt").toPath(), b.toString().getBytes(StandardCharsets.UTF_8));
        System.out.print(b);

        assertNotNull(CatfishService.getInstance());
        assertTrue(reached);
        assertFalse(screen instanceof SplashScreenActivity);
        assertTrue(texts.size() > 0);
    }

    /** The build directory (the parent of test-classes), e.g. target/. */
    private static File buildDir() {
        String url = Start.class.getClassLoader().getResource("com/bradera/Start.class").getPath();
        // The class file sits at <build>/test-classes/com/bradera/Start.class. The four parents
        // are bradera, com, test-classes and then the build directory, e.g. target.
        return new File(url).getParentFile().getParentFile().getParentFile().getParentFile();
    }
}
