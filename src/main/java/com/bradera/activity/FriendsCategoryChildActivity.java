/*
 * Hosts a FriendsCategoryChildFragment under a fixed tag and lets it handle Back and key presses
 * before the default behavior.
 */
package com.bradera.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import com.bradera.callback.PageLifecycle;
import com.bradera.callback.ViewFactory;
import com.bradera.fragment.FriendsCategoryChildFragment;
import com.dkm.imes.R;

public class FriendsCategoryChildActivity extends FragmentActivity implements ViewFactory {

    /**
     * Assigned only on a fresh start; the other methods look the fragment up by tag instead, so
     * they also work after a recreate.
     */
    private Fragment childFragment = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState == null) {
            childFragment = FriendsCategoryChildFragment.newInstance(getIntent().getExtras());
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.fr_friends_category_child, childFragment, "FriendsCategoryChildFragment");
            ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            ft.commit();
        }

        setContentView(R.layout.friends_category_child_main_layout);
    }
    
    @Override
    public void onBackPressed() {
        FriendsCategoryChildFragment f = (FriendsCategoryChildFragment) getSupportFragmentManager().findFragmentByTag("FriendsCategoryChildFragment");
        // Back first closes a visible search; the screen closes only when hideSearch returns
        // false.
        if(!f.hideSearch())
			super.onBackPressed();
	}
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	FriendsCategoryChildFragment f = (FriendsCategoryChildFragment) getSupportFragmentManager().findFragmentByTag("FriendsCategoryChildFragment");
        // handleKeyUp is called from the key-down path; a true result consumes the event and skips
        // default handling.
        return f.handleKeyUp(keyCode, event) ? true : super.onKeyDown(keyCode, event);
    }

    @Override
    public final PageLifecycle createView(String destination) {
        // Casts to FriendsCategoryChildFragment, so the tag must name that fragment; an unknown
        // tag gives null.
        Fragment page = (FriendsCategoryChildFragment) getSupportFragmentManager().findFragmentByTag(destination);
        return (FriendsCategoryChildFragment) page;
    }
}
