/*
 * Hosts a FriendsFragment and passes results, key presses and page lookups to it. createView
 * ignores the tag it receives and returns the fragment's current page. The two start overrides
 * build a text from the intent action and then delegate to the superclass unchanged.
 */
package com.bradera.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import com.bradera.callback.PageLifecycle;
import com.bradera.callback.ViewFactory;
import com.bradera.fragment.FriendsFragment;
import com.dkm.imes.R;

public class FriendsActivity extends FragmentActivity implements ViewFactory {

    /**
     * Set on a fresh start; after a recreate it is looked up again by its tag.
     */
    private FriendsFragment friendsFragment = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState == null) {
            friendsFragment = FriendsFragment.newInstance(getIntent().getExtras());
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.add(R.id.fr_friends, friendsFragment, "FriendsFragment");
            ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            ft.commit();
        } else {
            friendsFragment = (FriendsFragment) getSupportFragmentManager().findFragmentByTag("FriendsFragment");
        }

        setContentView(R.layout.friends_main_layout);
    }

    @Override
    public void startActivity(Intent intent) {
        String action = intent.getAction();
        String msg = "startActivity " + action;
        super.startActivity(intent);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        String action = intent.getAction();
        String msg = "startActivityForResult " + action;
        super.startActivityForResult(intent, requestCode);
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The fragment sees every result, whatever its code or outcome, before the normal dispatch
        // in super.
        if(friendsFragment != null)
            friendsFragment.onActivityResult(requestCode, resultCode, data);

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        FriendsFragment f = (FriendsFragment) getSupportFragmentManager().findFragmentByTag("FriendsFragment");
        // The fragment's menu-key handler runs first; a true result consumes the event.
        return f.handleMenuKey(keyCode, event) ? true : super.onKeyDown(keyCode, event);
    }

    @Override
    public final PageLifecycle createView(String destination) {
        // Relies on friendsFragment, which onCreate sets on a fresh start and looks up again after
        // a recreate.
        return friendsFragment.getCurrentPage();
    }
}
