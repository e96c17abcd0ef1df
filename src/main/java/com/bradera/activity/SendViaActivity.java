package com.bradera.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.aa;

import com.bradera.callback.PageLifecycle;
import com.bradera.callback.ViewFactory;
import com.bradera.fragment.SendViaFragment;
import com.dkm.imes.R;

public class SendViaActivity extends FragmentActivity implements ViewFactory
{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // Skipped on recreation, when the restored fragment is already attached.
        if(savedInstanceState == null){
            SendViaFragment mainLayout = SendViaFragment.newInstance(getIntent().getExtras());
            aa ft = d().a();
            // The tag "SendViaFragment" is what createView callers must pass to get this fragment
            // back.
            ft.a(R.id.fr_sendvia, mainLayout, "SendViaFragment");
            ft.a();
            ft.c();
        }
		setContentView(R.layout.send_via_main_layout);
	}

	@Override
	public final PageLifecycle createView(String title) {

		return (SendViaFragment)d().a(title);
	}
}
