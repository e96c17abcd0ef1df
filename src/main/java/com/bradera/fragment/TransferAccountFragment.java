/*
 * Hosts the transfer-account screen inside a TransferAccountActivity and keeps a binding to the UI
 * service for it. Binding is requested in onCreate and onStart until TransferServiceConnection
 * stores the CatfishApi and sets bound. onDestroy unbinds only if that has happened.
 * TransferAccountHandler is created in onCreate and stopped in onStop. The back row goes to
 * TransferAccountBackClickListener and the done button to TransferAccountNoOpClickListener, while
 * the dialog page callbacks do nothing.
 */
package com.bradera.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bradera.activity.TransferAccountActivity;
import com.bradera.callback.PageLifecycle;
import com.bradera.navigation.IntentRouter;
import com.bradera.service.CatfishApi;
import com.dkm.imes.R;

public final class TransferAccountFragment extends Fragment implements
		PageLifecycle {
	private RelativeLayout rootLayout;
	private Context context = null;
	/**
	 * Set only by TransferServiceConnection; null before the connection arrives and after
	 * onDestroy.
	 */
	CatfishApi service = null;
	private TransferAccountHandler callback = null;
	/**
	 * Set true on connect and false on disconnect by TransferServiceConnection, and it gates
	 * unbinding in onDestroy.
	 */
	boolean bound = false;
	private Resources resources = null;
	private String themeName = null;
	private boolean initialized = false;
	TransferAccountActivity activity;
	/**
	 * The same instance must go to bindService and unbindService, and onDestroy drops it only
	 * after unbinding.
	 */
	ServiceConnection serviceConnection = new TransferServiceConnection(this);

	public static void noOp() {
		;
	}

	public static TransferAccountFragment newInstance(Bundle bundle) {
		TransferAccountFragment fragment = new TransferAccountFragment();
		// Arguments are attached to the fresh instance before the fragment is added.
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public final void onCreate(Bundle b) {
		super.onCreate(b);

		// onStop() calls deactivate on this handler, so it must be created before onStop() can run.
		callback = new TransferAccountHandler(this);

		if (bound) {
			;
		} else {
			// bound only turns true in TransferServiceConnection. Binding is therefore attempted
			// here and again in onStart() while no connection has arrived.
			bound = false;
			Intent intent = IntentRouter.createIntent(
					getActivity(), "com.bradera.service.UISERVICE");
			// Binding goes through the application context so that onDestroy can unbind through
			// that same context.
			getActivity().getApplicationContext().bindService(intent,
					serviceConnection, Context.BIND_AUTO_CREATE);
		}
	}

	@Override
	public final void onAttach(Activity activity) {
		super.onAttach(activity);
		context = activity;
		// This cast throws unless the host is a TransferAccountActivity. TransferAccountBackClickListener
		// depends on this field.
		this.activity = (TransferAccountActivity) activity;
	}

	@Override
	public final void onPageRemoved(int page) {
		;
	}

	@Override
	public final void onPageHidden(int page, android.support.v4.app.DialogFragment dialog, View dialogView,
			Bundle data) {
	}

	@Override
	public final void onPageShown(int page, android.support.v4.app.DialogFragment dialog, View dialogView,
			Bundle data) {
	}

	@Override
	public final View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		rootLayout = (RelativeLayout) inflater.inflate(
				R.layout.transferaccount_fragment_layout, container, false);
		LinearLayout home = ((LinearLayout) rootLayout.findViewById(R.id.ll_home));
		home.setOnClickListener(new TransferAccountBackClickListener(this));

		rootLayout.findViewById(R.id.et_input_key);

		((Button) rootLayout.findViewById(R.id.btn_done))
				.setOnClickListener(new TransferAccountNoOpClickListener(this));

		return rootLayout;
	}

	/**
	 * Only deactivates the handler. The service stays bound until onDestroy().
	 */
	@Override
	public final void onStop() {
		super.onStop();
		// onStop always runs before onDestroy nulls callback, so the handler is still set here.
		callback.stop();

		if (bound) {
			;
		} else {
			bound = false;
		}
	}

	@Override
	public final void onResume() {
		super.onResume();
	}

	@Override
	public final void onStart() {
		super.onStart();

		if (bound) {
			;
		} else {
			bound = false;
			Intent intent = IntentRouter.createIntent(
					getActivity(), "com.bradera.service.UISERVICE");
			// Every request passes the same serviceConnection, so the first connection to arrive
			// sets bound and stops further requests.
			getActivity().getApplicationContext().bindService(intent,
					serviceConnection, Context.BIND_AUTO_CREATE);
		}
	}

	@Override
	public final void onPause() {
		super.onPause();
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
		// Unbinds through the application context used for binding, and only after a connection
		// has set bound.
		if (bound) {
			getActivity().getApplicationContext().unbindService(
					serviceConnection);
		}
		// Dropping the handler, binder and connection lets them be released along with the
		// fragment.
		callback = null;
		service = null;
		serviceConnection = null;
	}
}
