/*
 * Shows a TransferAccountFragment built from the intent extras. It also offers openFriendList for
 * moving to the friend list, and keeps a fragment reference that key presses consult.
 */
package com.bradera.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import com.bradera.fragment.TransferAccountFragment;
import com.dkm.imes.R;

public class TransferAccountActivity extends FragmentActivity 
{
	/**
	 * Assigned only in onCreate on a fresh start; it remains null after recreation.
	 */
	private TransferAccountFragment transferFragment = null;
	
	/**
	 * Targets FriendListActivity by class name in this package; CLEAR_TOP brings an existing
	 * instance forward and removes the activities above it.
	 */
	public final void openFriendList() {
		Intent i = new Intent();
		i.setClassName(TransferAccountActivity.this,
				"com.bradera.activity.FriendListActivity");
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        if(savedInstanceState == null){
            transferFragment = TransferAccountFragment.newInstance(getIntent().getExtras());
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.fr_transferaccount, transferFragment);
            ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            ft.commit();
        }
        setContentView(R.layout.transferaccount_view);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The static noOp runs only while a fragment reference is held; the key always continues
		// to super.
		if (transferFragment != null)
			TransferAccountFragment.noOp();
		return super.onKeyDown(keyCode, event);
	}
}
