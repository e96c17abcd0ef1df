/*
 * Hosts a LikeViewFragment built from the intent extras. createView finds it by tag, and on a
 * recreate the fragment manager restores it.
 */
package com.bradera.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

import com.bradera.callback.PageLifecycle;
import com.bradera.callback.ViewFactory;
import com.bradera.fragment.LikeViewFragment;
import com.dkm.imes.R;

public class LikeViewActivity extends FragmentActivity implements ViewFactory{

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState == null) {
            LikeViewFragment likeviewFragment = LikeViewFragment.newInstance(getIntent().getExtras());
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.add(R.id.fr_likeview, likeviewFragment, "LikeViewFragment");
            ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            ft.commit();
        }

        setContentView(R.layout.likeview_main_layout);
    }

    @Override
	public final PageLifecycle createView(String destination) {
		// The fragment is registered under "LikeViewFragment"; another tag returns null.
		return (LikeViewFragment) getSupportFragmentManager().findFragmentByTag(destination);
	}
}
