package com.bradera.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.bradera.activity.ShortcutManagerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The home-screen shortcut that the chat menu installs starts ShortcutManagerActivity with the
 * friend's pin; it opens that friend's chat and closes itself.
 */
@RunWith(RobolectricTestRunner.class)
public class ShortcutTest {

    @Test
    public void theShortcutOpensTheChatWithItsFriend() {
        Intent shortcut = new Intent("com.bradera.ui.ShortcutManager").putExtra("friendpin", "2B7F1C");
        ShortcutManagerActivity activity =
                Robolectric.buildActivity(ShortcutManagerActivity.class, shortcut).setup().get();
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.bradera.ui.CHAT", chat.getAction());
        assertEquals("2B7F1C", chat.getStringExtra("friendpin"));
        assertTrue(activity.isFinishing());
    }
}
