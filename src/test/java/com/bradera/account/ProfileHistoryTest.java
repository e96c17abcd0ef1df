package com.bradera.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.widget.ListView;

import com.bradera.activity.ProfileHistoryActivity;
import com.bradera.service.Host;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

/** J27: profile history (settings entry "Profile history") lists the friends' recent profile changes from the store. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class ProfileHistoryTest {

    private Host host;

    @After
    public void switchOff() {
        host.shutdown();
    }

    @Test
    public void aNewUserHasAnEmptyHistory() {
        host = Host.boot().signedIn("j27@bradera.example", "secret1", "Jo");
        host.launch(20000);
        ProfileHistoryActivity history = Robolectric.buildActivity(ProfileHistoryActivity.class,
                new Intent("com.bradera.ui.ProfileHistoryActivity")).setup().get();
        host.run(2000);

        ListView list = (ListView) history.findViewById(android.R.id.list);
        assertNotNull(list);
        assertEquals(0, list.getAdapter().getCount());
        history.finish();
    }
}
