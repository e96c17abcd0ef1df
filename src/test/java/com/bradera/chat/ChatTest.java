package com.bradera.chat;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.bradera.service.CatfishService;
import com.bradera.service.Host;
import com.dkm.imes.R;

import java.io.IOException;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

import server.StubClient;

/**
 * In the chat with a friend, a typed message reaches the friend's account on the server and
 * the friend's reply shows in the conversation.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class ChatTest {

    private Host host;
    private StubClient budi;

    @After
    public void switchOff() {
        host.shutdown();
    }

    /** Signed in, with Budi as a friend, the chat with Budi opened as the friend list opens it. */
    private Activity openChatWithBudi(String email) throws IOException {
        host = Host.boot().signedIn(email, "secret8", "Me");
        host.launch(20000);
        budi = StubClient.register(host.server, "budi." + email, "secret", "Budi");
        host.befriend(budi);
        host.openChat(budi.pin, "Budi");
        host.run(1000);
        return host.front();
    }

    private void send(Activity chat, String text) {
        ((EditText) chat.findViewById(R.id.et_chat_menu_messagebox_static)).setText(text);
        chat.findViewById(R.id.iv_chat_menu_send_static).performClick();
    }

    private String inbox(StubClient c) {
        try {
            return c.inbox();
        } catch (IOException e) {
            return "";
        }
    }

    @Test
    public void aMessageReachesTheFriendAndTheReplyShows() throws Exception {
        Activity chat = openChatWithBudi("j8@example.org");
        send(chat, "Halo Budi");
        assertTrue("Budi got it", host.runUntil(() -> inbox(budi).contains("Halo Budi"), 20000));

        budi.sendMessage(CatfishService.getCatfishId(), "Halo juga");
        assertTrue("reply shown", host.runUntil(
                () -> Host.visibleTexts(chat).contains("Halo juga"), 20000));
        assertTrue("mine shown too", Host.visibleTexts(chat).contains("Halo Budi"));
    }

    @Test
    public void anEmptyMessageIsNotSent() throws Exception {
        Activity chat = openChatWithBudi("j8empty@example.org");
        send(chat, "");
        host.run(3000);
        assertFalse(inbox(budi).contains(CatfishService.getCatfishId()));
    }
}
