/*
 * Shows the shortcut manager by placing a ShortcutManagerFragment, built from the intent extras,
 * into the fr_shortcut container.
 */
package com.bradera.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

import com.bradera.fragment.ShortcutManagerFragment;
import com.dkm.imes.R;

public class ShortcutManagerActivity extends FragmentActivity {
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
        // The fragment is placed only on first creation; replace swaps out anything in the
        // container, and no tag is given, so lookups need the container id.
        if(savedInstanceState == null){
            ShortcutManagerFragment mainLayout = ShortcutManagerFragment.newInstance(getIntent().getExtras());
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.fr_shortcut, mainLayout);
            ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            ft.commit();
        }
		setContentView(R.layout.shortcutactivity);
	}
	
}
