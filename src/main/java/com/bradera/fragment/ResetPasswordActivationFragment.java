/*
 * Fragment for the second step of a password reset, where the user enters an id, the new password
 * twice and a secret code. It binds to the UI service in onStart through
 * ActivationServiceConnection and builds the form listeners and ActivationCallback in
 * onCreateView. It starts the callback in onResume, stops it in onStop, and unbinds and drops its
 * references in onDestroy. The listener, connection and callback classes read and write the
 * package-private fields directly.
 */
package com.bradera.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;

import com.bradera.navigation.IntentRouter;
import com.bradera.service.CatfishApi;
import com.bradera.service.CatfishService;
import com.bradera.setting.CatfishPreferences;
import com.dkm.imes.R;

public final class ResetPasswordActivationFragment extends Fragment {

    /**
     * Set by ActivationServiceConnection. It stays null until the binding connects, and the submit
     * listener calls it directly.
     */
    CatfishApi service = null;
    boolean bound = false;
    ActivationCallback activationCallback = null;
    /**
     * Saved in onAttach. The listeners and callback use it to build intents and toasts even when
     * getActivity() already returns null.
     */
    Activity activity = null;
    /**
     * Created per instance and cleared in onDestroy, so a destroyed fragment cannot bind again with it.
     */
    ServiceConnection serviceConnection = new ActivationServiceConnection(this);

	public ResetPasswordActivationFragment() {

	}

	/**
	 * The extras become the fragment's arguments; nothing in this class reads them.
	 */
	public static ResetPasswordActivationFragment newInstance(final Bundle extras) {

        final ResetPasswordActivationFragment instance = new ResetPasswordActivationFragment();
		instance.setArguments(extras);

		return instance;

	}

	@Override
	public final void onDestroy(){
		super.onDestroy();
		// The unbind goes through the application context, the same context onStart binds with, so
		// it matches that bind.
		if (bound){

            getActivity().getApplicationContext().unbindService(serviceConnection);

		}

		activationCallback = null;
		service = null;
		serviceConnection = null;
	}

	@Override
	public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

        final ScrollView v = (ScrollView) inflater.inflate(R.layout.reset_password_activation_fragment, container, false);
		final Button okButton = (Button) v.findViewById(R.id.btn_submit);
		final Button cencelButton = (Button) v.findViewById(R.id.btn_cancel);
		final EditText idEdit = (EditText) v.findViewById(R.id.id_edit);
		final EditText passEdit = (EditText) v.findViewById(R.id.pass_edit);
		final EditText repassEdit = (EditText) v.findViewById(R.id.repass_edit);
		final EditText secretCodeEdit = (EditText) v.findViewById(R.id.secret_code_edit);
		final CatfishPreferences prefs = CatfishService.getPreferenceStore();

		// Pre-fills the id field with the email stored by the first reset step, or leaves it empty
		// when none is stored.
		idEdit.setText(prefs.getString("email",""));
		{
			final String msg = "email >> "+prefs.getString("email","");

		}

		cencelButton.setOnClickListener(new ActivationCancelClickListener (this, prefs));

		okButton.setOnClickListener(new ActivationSubmitClickListener (this, idEdit, passEdit, repassEdit, secretCodeEdit));
		// The callback is created with the view, so onResume must not run before onCreateView or it
		// dereferences null.
		activationCallback = new ActivationCallback(this);

		return v;
	}

	@Override
	public final void onAttach(final Activity activity){
		super.onAttach(activity);
		this.activity = activity;
	}

	@Override
	public final void onStart() {
		super.onStart();
		// The bound flag only becomes true once onServiceConnected runs, so repeated onStart calls
		// before then bind again.
		if (!bound){
			bound = false;

			final Intent intent = IntentRouter.createIntent(getActivity(), "com.bradera.service.UISERVICE");
			getActivity().getApplicationContext().bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);

		}
	}

	@Override
	public final void onStop(){
		super.onStop();
		// Null check is needed because onDestroy clears the callback.
		if (activationCallback!=null){
			activationCallback.stop();
		}
		if (bound){
		}
	}

	@Override
	public final void onResume(){
		super.onResume();
		activationCallback.start();
	}

	@Override
	public final void onPause(){
		super.onPause();
	}

}
