/*
 * Inflates register_main_layout and, through ViewFactory, returns fragments found by tag as
 * RegisterFragment. onCreate runs no fragment transaction of its own.
 */
package com.bradera.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.bradera.callback.PageLifecycle;
import com.bradera.callback.ViewFactory;
import com.bradera.fragment.RegisterFragment;
import com.dkm.imes.R;

public class RegisterActivity extends FragmentActivity implements ViewFactory {
	@Override
	public PageLifecycle createView(String tag) {
		return (RegisterFragment) getSupportFragmentManager().findFragmentByTag(tag);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_main_layout);
	}
}
