package com.bradera.pools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.preference.PreferenceActivity;
import android.widget.GridView;

import com.bradera.activity.FriendListActivity;
import com.bradera.activity.ThemeSelectorActivity;
import com.bradera.app.ActivateTheme;
import com.bradera.app.RepoDownloadListView;
import com.bradera.app.RepoDownloadView;
import com.bradera.navigation.IntentRouter;
import com.bradera.service.CatfishService;
import com.bradera.service.Host;
import com.bradera.service.RepoUpdateDownloader;
import com.dkm.imes.R;

import java.io.ByteArrayOutputStream;
import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

/**
 * The theme screen's download list comes from the server's theme repository; a theme
 * downloaded from it is installed by the system, then chosen under Settings > Theme; home opens in it.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class ThemeTest {

    private static final String THEME_LIST = "69bf6d7506f5b1418abdbaf6b27919c186649045";
    private static final String OCEAN = "com.bradera.theme.ocean";

    private Host host;

    @After
    public void switchOff() {
        host.shutdown();
    }

    private static byte[] png() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    private static void tap(Activity screen, int gridId, int position) {
        GridView grid = (GridView) screen.findViewById(gridId);
        grid.performItemClick(grid.getChildAt(position), position, 0);
    }

    @Test
    public void aThemeFromTheRepositoryIsDownloadedThenChosen() {
        host = Host.boot().signedIn("j23@example.org", "secret23", "Me");
        host.server.putRepoList(THEME_LIST, "[{\"name\":\"Ocean\",\"preview\":\"pv-ocean\",\"package\":\"rp-ocean\","
                + "\"packagename\":\"" + OCEAN + "\",\"ver\":\"1\"}]");
        host.server.putRepoFile("pv-ocean", "ocean.png", "image/png", png());
        host.server.putRepoFile("rp-ocean", "Theme_ocean.apk", "application/vnd.android.package-archive", new byte[40000]);
        Activity home = host.launch(20000);

        // The theme screen, as the theme notification opens it; its Download button lists the repository.
        home.startActivity(IntentRouter.createIntent(home, "com.bradera.ui.ActivateTheme"));
        assertTrue("theme screen", host.runUntil(() -> host.front() instanceof ActivateTheme, 10000));
        host.front().findViewById(R.id.download).performClick();
        assertTrue("the repository's themes", host.runUntil(() -> host.front() instanceof RepoDownloadListView
                && Host.visibleTexts(host.front()).contains("Ocean")
                && new File(RepoUpdateDownloader.storageDir + "/theme/rp-ocean.png").exists(), 15000));
        host.run(500);
        tap(host.front(), R.id.svglist_gridview, 0);
        assertTrue("theme page", host.runUntil(() -> host.front() instanceof RepoDownloadView, 5000));
        host.run(500);
        host.front().findViewById(R.id.button1).performClick();
        File apk = new File(RepoUpdateDownloader.storageDir + "/update/Theme_Ocean_rp-ocean.apk");
        assertTrue("downloaded", host.runUntil(() -> apk.length() == 40000, 20000));

        // The user lets the system install it.
        PackageInfo theme = new PackageInfo();
        theme.packageName = OCEAN;
        theme.applicationInfo = new ApplicationInfo();
        theme.applicationInfo.packageName = OCEAN;
        theme.applicationInfo.nonLocalizedLabel = "Ocean";
        shadowOf(host.app.getPackageManager()).installPackage(theme);

        // Settings > Theme lists it; choosing it makes it the app's theme.
        host.front().startActivity(IntentRouter.createIntent(host.front(), "com.bradera.ui.MAINSETTING"));
        assertTrue("settings", host.runUntil(() -> host.front() instanceof PreferenceActivity, 5000));
        host.front().startActivity(((PreferenceActivity) host.front()).findPreference("theme_selector").getIntent());
        assertTrue("theme selector", host.runUntil(() -> host.front() instanceof ThemeSelectorActivity
                && Host.visibleTexts(host.front()).contains("Ocean"), 10000));
        tap(host.front(), R.id.theme_gridview, 1);
        assertTrue("home", host.runUntil(() -> host.front() instanceof FriendListActivity, 10000));
        assertEquals(OCEAN, CatfishService.getPreferenceStore().getString("theme", null));
    }
}
