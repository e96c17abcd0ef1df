package com.bradera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ScrollView;

import com.bradera.activity.EmailRegisterActivity;
import com.bradera.activity.FriendListActivity;
import com.bradera.activity.RegisterActivity;
import com.bradera.activity.ResetPasswordActivity;
import com.bradera.helpview.FriendlistHelpActivity;
import com.bradera.service.Host;
import com.dkm.imes.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.annotation.GraphicsMode;

import server.StubClient;

/**
 * A new user's way in on a phone of 360 by 740 dp, by touch from the start: sign-up, sign-in, the help overlay, home,
 * each section of the home menu, the Friends screen's tabs and its add-friend dialog. On every screen and dialog on the
 * way each control is sized, on the screen and the first thing a touch at its centre reaches.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
public class ScreenWalkTest {

    private Host host;

    @After
    public void switchOff() {
        host.shutdown();
    }

    @Test
    public void eachControlOnTheWayInIsShownAndTouched() throws Exception {
        host = Host.boot();
        StubClient.register(host.server, "walk@bradera.example", "secret1", "Jo Walk");
        Activity signUp = host.launch(20000);
        assertEquals(EmailRegisterActivity.class, signUp.getClass());
        controlsUsable(signUp);

        touch(signUp, signUp.findViewById(R.id.btn_login));
        host.runUntil(() -> signUp.findViewById(R.id.tv_forget) != null, 5000);
        controlsUsable(signUp);
        touch(signUp, signUp.findViewById(R.id.tv_forget));
        assertTrue(host.runUntil(() -> host.front() instanceof ResetPasswordActivity, 10000));
        controlsUsable(host.front());
        // Back from there goes through the splash to a new sign-up screen.
        host.front().onBackPressed();
        assertTrue(host.runUntil(() -> host.front() instanceof EmailRegisterActivity, 10000));
        Activity signIn = host.front();
        touch(signIn, signIn.findViewById(R.id.btn_login));
        host.runUntil(() -> signIn.findViewById(R.id.ed_email) != null, 5000);
        ((EditText) signIn.findViewById(R.id.ed_email)).setText("walk@bradera.example");
        ((EditText) signIn.findViewById(R.id.pass_edit)).setText("secret1");
        touch(signIn, signIn.findViewById(R.id.btn_submit));
        host.runUntil(() -> host.front() instanceof RegisterActivity || host.front() instanceof FriendlistHelpActivity,
                20000);
        if (host.front() instanceof RegisterActivity) {
            controlsUsable(host.front());
            touch(host.front(), host.front().findViewById(R.id.bt_register_ok));
            host.runUntil(() -> host.front() instanceof FriendlistHelpActivity, 20000);
        }
        Activity help = host.front();
        controlsUsable(help);
        touch(help, Host.withText(help.getWindow().getDecorView(), "Close"));
        assertTrue(host.runUntil(() -> host.front() instanceof FriendListActivity, 5000));

        Activity home = host.front();
        controlsUsable(home);
        View menuPanel = home.findViewById(R.id.ll_dynamic_bottom_friend_list);
        int[] menu = {R.id.friends_menu, R.id.pool_menu, R.id.broadcast_menu, R.id.gallery_menu,
            R.id.catfish_profile, R.id.catfish_app_setting};
        for (int item : menu) {
            host.run(500);
            View button = home.getWindow().getDecorView().findViewWithTag(item);
            if (!button.isShown()) {
                // The rest of the menu opens over the list from the bottom bar's menu button.
                touch(home, home.findViewById(R.id.iv_bottom_friend_list_navigator_static));
            }
            check(home, home.getWindow().getDecorView(), menuPanel);
            touch(home, button);
            assertTrue(home.getResources().getResourceEntryName(item),
                    host.runUntil(() -> host.front() != home, 10000));
            host.run(1000);
            controlsUsable(host.front());
            if (item == R.id.friends_menu) {
                for (int tab : new int[] {R.id.rl_friends_tab_button_new_friend, R.id.rl_friends_tab_button_pending,
                    R.id.rl_friends_tab_button_category}) {
                    touch(host.front(), host.front().findViewById(tab));
                    controlsUsable(host.front());
                }
                Activity friends = host.front();
                touch(friends, friends.findViewById(R.id.ib_friends_add_friend));
                assertTrue("add-friend dialog",
                        host.runUntil(() -> Host.inDialog(friends, R.id.bt_by_nic) != null, 5000));
                View dialog = Host.inDialog(friends, R.id.bt_by_nic).getRootView();
                check(friends, dialog, dialog);
                dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                assertTrue(host.runUntil(() -> Host.inDialog(friends, R.id.bt_by_nic) == null, 5000));
            }
            host.front().onBackPressed();
            assertTrue(host.runUntil(() -> host.front() == home, 5000));
        }
    }

    /** Each shown control (a view with an id that takes touches) outside a list or scroller is usable. */
    private static void controlsUsable(Activity screen) {
        View root = screen.getWindow().getDecorView();
        check(screen, root, root);
    }

    private static void check(Activity screen, View root, View v) {
        if (v.getVisibility() != View.VISIBLE || v instanceof AbsListView || v instanceof ScrollView) {
            return;
        }
        if (v.getId() != View.NO_ID && v.isClickable()) {
            usable(screen, root, v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                check(screen, root, ((ViewGroup) v).getChildAt(i));
            }
        }
    }

    private static void usable(Activity screen, View root, View v) {
        String name = screen.getClass().getSimpleName() + " "
                + (v.getId() == View.NO_ID ? v.toString() : v.getResources().getResourceEntryName(v.getId()));
        int[] at = new int[2];
        v.getLocationInWindow(at);
        assertTrue(name + " is 0 px", v.getWidth() > 0 && v.getHeight() > 0);
        assertTrue(name + " is off the screen", at[0] >= 0 && at[1] >= 0 && at[0] + v.getWidth() <= root.getWidth()
                && at[1] + v.getHeight() <= root.getHeight());
        View reached = reached(root, at[0] + v.getWidth() / 2, at[1] + v.getHeight() / 2);
        boolean inside = false;
        for (View p = reached; p != null && !inside; p = p.getParent() instanceof View ? (View) p.getParent() : null) {
            inside = p == v;
        }
        assertTrue(name + " is covered by " + reached, inside);
    }

    /** The view a touch at that point of the window goes to first: the topmost shown one that takes touches. */
    private static View reached(View v, int x, int y) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        if (v.getVisibility() != View.VISIBLE || x < at[0] || y < at[1] || x >= at[0] + v.getWidth()
                || y >= at[1] + v.getHeight()) {
            return null;
        }
        if (v instanceof ViewGroup) {
            for (int i = ((ViewGroup) v).getChildCount() - 1; i >= 0; i--) {
                View found = reached(((ViewGroup) v).getChildAt(i), x, y);
                if (found != null) {
                    return found;
                }
            }
        }
        return v.isClickable() ? v : null;
    }

    /** A finger down and up at the centre of the control. */
    private void touch(Activity screen, View control) {
        usable(screen, screen.getWindow().getDecorView(), control);
        int[] at = new int[2];
        control.getLocationInWindow(at);
        float x = at[0] + control.getWidth() / 2f;
        float y = at[1] + control.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        screen.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        screen.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        host.run(300);
    }
}
