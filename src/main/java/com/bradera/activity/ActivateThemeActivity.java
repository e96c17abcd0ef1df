/*
 * Hosts a single theme fragment, built from the intent extras and added under the tag
 * "ActivateTheme". createView hands that fragment back when asked for it by tag.
 */
package com.bradera.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

import com.bradera.callback.PageLifecycle;
import com.bradera.callback.ViewFactory;
import com.bradera.fragment.ThemeFragment;
import com.dkm.imes.R;

public class ActivateThemeActivity extends FragmentActivity implements ViewFactory {
	
	private ThemeFragment themeFragment;
	
	@Override
	public final PageLifecycle createView(String tag) {
		// Only the tag "ActivateTheme" finds the fragment; any other tag returns null, and a
		// fragment of another type under that tag would fail the cast.
		ThemeFragment fragment = (ThemeFragment) getSupportFragmentManager().findFragmentByTag(tag);
		String msga = "tag fragment:"+ tag;
		return fragment;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// Skipped on recreation, when the fragment manager restores the fragment itself; adding it
		// again would stack a second copy.
		if (savedInstanceState == null)
		{
			themeFragment=  themeFragment.newInstance(getIntent().getExtras());
			
			FragmentTransaction tx = getSupportFragmentManager().beginTransaction();
			tx.replace(R.id.fr_activate_theme, themeFragment, "ActivateTheme");
			tx.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);		
			tx.commit();
		}
		
		setContentView(R.layout.activate_theme_activity);
	}
	
}
