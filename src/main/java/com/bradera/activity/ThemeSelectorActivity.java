/*
 * Shows a ThemeSelectorFragment built from the intent extras and routes back-key presses to it
 * through handleBackKey.
 */
package com.bradera.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import com.bradera.fragment.ThemeSelectorFragment;
import com.dkm.imes.R;

public class ThemeSelectorActivity extends FragmentActivity
{
	/**
	 * Assigned only on first creation; after recreation it stays null, so back presses then skip
	 * the fragment.
	 */
	private ThemeSelectorFragment themeFragment = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // Skipped when saved state exists; replace clears whatever is already in the container.
        if(savedInstanceState == null){
            themeFragment = ThemeSelectorFragment.newInstance(getIntent().getExtras());
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.fr_themeselector, themeFragment);
            ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            ft.commit();
        }
		setContentView(R.layout.themeselectorview);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Called for every key; only back reaches the fragment, and the key is still passed on to super.
		if (keyCode == KeyEvent.KEYCODE_BACK && themeFragment != null)
			themeFragment.handleBackKey();
		return super.onKeyDown(keyCode, event);
	}
}
