package com.bradera.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bradera.customview.CFInterceptLink;
import com.bradera.service.CatfishService;
import com.bradera.service.Host;
import com.dkm.imes.R;
import com.google.ads.AdView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

import server.StubClient;

/**
 * Web links in a chat message: a NIC-host link opens that NIC's profile, another web link
 * shows the chat's link bar with its ad banner (the ad stand-in has no fill), which Cancel closes.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class WebLinkTest {

    private Host host;
    private StubClient ana;

    @After
    public void switchOff() {
        host.shutdown();
    }

    /** The chat with Ana open, her message with that link shown; taps the link. */
    private Activity tapLinkFromAna(String email, String text, String link) throws Exception {
        host = Host.boot().signedIn(email, "secret", "Me");
        host.launch(20000);
        ana = StubClient.register(host.server, "ana." + email, "secret", "Ana");
        host.befriend(ana);
        Activity chat = host.openChat(ana.pin, "Ana");
        String url = link.replace("PIN", ana.pin);
        ana.sendMessage(CatfishService.getCatfishId(), text.replace("LINK", url));
        host.tapLink(chat, url);
        host.run(500);
        return chat;
    }

    @Test
    public void aNicLinkOpensThatNicsProfile() throws Exception {
        Activity chat = tapLinkFromAna("j16web@example.org", "My card LINK", "http://nic.messenger.example/PIN");

        assertTrue("NIC profile of Ana", host.runUntil(() -> Host.inDialog(chat, R.id.tv_nic) != null
                && ("NIC : " + ana.pin).contentEquals(((TextView) Host.inDialog(chat, R.id.tv_nic)).getText())
                && "Ana".contentEquals(((TextView) Host.inDialog(chat, R.id.tv_name)).getText()), 20000));
    }

    @Test
    public void anotherWebLinkShowsTheLinkBarWithTheAdUntilCancel() throws Exception {
        Activity chat = tapLinkFromAna("j33web@example.org", "Read LINK today", "http://news.example.org/boats");

        CFInterceptLink bar = chat.findViewById(R.id.cf_intercept_link);
        assertTrue("link bar shown", bar.isShowing());
        assertEquals("http://news.example.org/boats", ((TextView) bar.findViewById(R.id.tv_url)).getText().toString());
        ViewGroup ads = bar.findViewById(R.id.ll_admob_container);
        assertTrue("ad view shown", ads.getChildAt(0) instanceof AdView && ads.getChildAt(0).isShown());

        bar.findViewById(R.id.bt_cancel).performClick();
        assertTrue("link bar closed on Cancel", host.runUntil(() -> !bar.isShowing()
                && !bar.findViewById(R.id.tv_url).isShown(), 5000));
    }
}
