/*
 * Hosts a SendViaFragment built from the intent extras under the tag "SendViaFragment", and
 * exposes it to callers through createView by tag lookup.
 */
package com.bradera.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

import com.bradera.callback.PageLifecycle;
import com.bradera.callback.ViewFactory;
import com.bradera.fragment.SendViaFragment;
import com.dkm.imes.R;

public class SendViaActivity extends FragmentActivity implements ViewFactory
{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // Added only on a fresh start, so the fragment restored after recreation is not
        // duplicated.
        if(savedInstanceState == null){
            SendViaFragment mainLayout = SendViaFragment.newInstance(getIntent().getExtras());
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.add(R.id.fr_sendvia, mainLayout, "SendViaFragment");
            ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            ft.commit();
        }
		setContentView(R.layout.send_via_main_layout);
	}

	@Override
	public final PageLifecycle createView(String title) {

		// Looking up "SendViaFragment" returns the hosted fragment; any other tag yields null.
		return (SendViaFragment)getSupportFragmentManager().findFragmentByTag(title);
	}
}
