/*
 * Fragment for the key-migration screen: onCreate binds a service through the activity,
 * KeyServiceConnection fills in keyService and bound, and GenerateKeyClickListener on the generate
 * button reads both. onDestroy unbinds only while bound is still true. The cursor callback exists
 * only after onCreateView has run, so it stays null between onCreate and view creation.
 */
package com.bradera.fragment;

import android.content.Context;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bradera.navigation.IntentRouter;
import com.bradera.service.CatfishApi;
import com.dkm.imes.R;

public final class MigrateKeyFragment extends Fragment
{
	private LinearLayout rootLayout = null;
		
	private TextView generateText = null;
		
	public static MigrateKeyFragment newInstance (Bundle args)
	{
		MigrateKeyFragment fragment = new MigrateKeyFragment();
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Package-private so the connection and the click listener can read and write it directly.
	 */
	boolean bound = false;
	NullCursorCallback cursorCallback = null;
	CatfishApi keyService = null;
	ServiceConnection serviceConnection = new KeyServiceConnection(this);

	@Override
	public final void onCreate (Bundle savedState)
	{
		super.onCreate(savedState);

		// Binds through the activity, which onDestroy unbinds from once the connection has reported in.
		this.getActivity().bindService(IntentRouter.createIntent(this.getActivity(), "com.bradera.service.UISERVICE"), this.serviceConnection, Context.BIND_AUTO_CREATE);
	}

	@Override
	public final void onDestroy ()
	{
		super.onDestroy();

		if (this.bound)
		{
			this.getActivity().unbindService(this.serviceConnection);
		}
		// Cleared even when no unbind happened, so any later check sees the fragment as unbound.
		this.bound = false;
	}
		
	@Override
	public final View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedState)
	{
		// Inflated without attaching to the container, since the fragment manager adds the
		// returned view itself.
		this.rootLayout = (LinearLayout)inflater.inflate(R.layout.migratekeyaccountfragment, container, false);
		this.generateText = (TextView)this.rootLayout.findViewById(R.id.tv_generate);
				
		this.cursorCallback = new NullCursorCallback(this);
				
		Button generateButton = (Button)this.rootLayout.findViewById(R.id.bt_generate_key);
		generateButton.setOnClickListener(new GenerateKeyClickListener(this));
		return this.rootLayout;
	}
}
