/*
 * Hosts a SendViaPoolFragment built from the intent extras and lets callers look it up through
 * createView. The fragment's tag is "ShareViaPoolActivity".
 */
package com.bradera.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

import com.bradera.callback.PageLifecycle;
import com.bradera.callback.ViewFactory;
import com.bradera.fragment.SendViaPoolFragment;
import com.dkm.imes.R;

public class SendViaPoolActivity extends FragmentActivity implements ViewFactory
{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // Runs only when there is no saved state; on recreation the fragment manager brings back
        // the existing fragment.
        if(savedInstanceState == null){
            SendViaPoolFragment mainLayout = SendViaPoolFragment.newInstance(getIntent().getExtras());
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.add(R.id.fr_sendviapool, mainLayout, "ShareViaPoolActivity");
            ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            ft.commit();
        }
		setContentView(R.layout.send_via_pool_main_layout);
	}

	@Override
	public final PageLifecycle createView(String title) {
		// The fragment added in onCreate is found only with the tag "ShareViaPoolActivity"; other
		// tags return null.
		return (SendViaPoolFragment)getSupportFragmentManager().findFragmentByTag(title);
	}
}
