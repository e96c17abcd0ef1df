/*
 * Hosts a LikeViewPoolFragment built from the intent extras. It is added only on a fresh start,
 * and createView finds it by tag.
 */
package com.bradera.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

import com.bradera.callback.PageLifecycle;
import com.bradera.callback.ViewFactory;
import com.bradera.fragment.LikeViewPoolFragment;
import com.dkm.imes.R;

public class LikeViewPoolActivity extends FragmentActivity implements ViewFactory{

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState == null) {
            LikeViewPoolFragment likeviewFragment = LikeViewPoolFragment.newInstance(getIntent().getExtras());
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.add(R.id.fr_likeviewpool, likeviewFragment, "LikeViewPoolFragment");
            ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            ft.commit();
        }
        setContentView(R.layout.likeviewpool_main_layout);
    }

    @Override
	public final PageLifecycle createView(String destination) {
		// The fragment is registered under "LikeViewPoolFragment"; another tag returns null.
		return (LikeViewPoolFragment) getSupportFragmentManager().findFragmentByTag(destination);
	}
}
