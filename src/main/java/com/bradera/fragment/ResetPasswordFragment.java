/*
 * Fragment for the first password-reset step, where the user enters an email address. It binds to
 * the UI service in onStart through ResetPasswordServiceConnection and wires
 * ResetPasswordClickListener and ResetPasswordCallback in onCreateView. It starts and stops the
 * callback in onResume and onStop, and unbinds and clears its references in onDestroy. The click
 * listener, callback and connection read and write the package-private fields directly.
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
import com.bradera.util.SafeTextView;
import com.dkm.imes.R;

public final class ResetPasswordFragment extends Fragment {

    /**
     * Shown by ResetPasswordCallback when the reset request returns a non-zero result.
     */
    SafeTextView errorText = null;
    EditText emailEdit = null;
    /**
     * Stays null until the connection delivers the binder, and is cleared in onDestroy.
     */
    CatfishApi service = null;
    /**
     * Set only by the service connection; onDestroy uses it to decide whether to unbind.
     */
    boolean bound = false;
    ResetPasswordCallback resetCallback = null;
    /**
     * Kept from onAttach so that ResetPasswordCallback can start the next activity through it.
     */
    Activity activity = null;
    ServiceConnection serviceConnection = new ResetPasswordServiceConnection(this);

	public ResetPasswordFragment() {

	}

	public static ResetPasswordFragment newInstance(final Bundle extras) {

        final ResetPasswordFragment instance = new ResetPasswordFragment();
		instance.setArguments(extras);

		return instance;

	}

	@Override
	public final void onDestroy(){
		super.onDestroy();
		if (bound){

            // Unbinds through the application context, the same context onStart uses for
            // bindService.
            getActivity().getApplicationContext().unbindService(serviceConnection);
			
		}
		
		resetCallback = null;
		service = null;
		serviceConnection = null;
	}
	
	@Override
	public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

        final ScrollView v = (ScrollView) inflater.inflate(R.layout.reset_password_fragment, container, false);
		final Button okButton = (Button) v.findViewById(R.id.btn_reset);
		emailEdit = (EditText) v.findViewById(R.id.email_edit);
		errorText = (SafeTextView) v.findViewById(R.id.tv_email_error);
		okButton.setOnClickListener(new ResetPasswordClickListener(this));
		// onResume calls resume on this, so the view must be created before the fragment resumes.
		resetCallback = new ResetPasswordCallback(this);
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
		// The flag stays false until the connection callback, so a second onStart before then binds
		// again.
		if (!bound){
			bound = false;

			// The service is addressed by an action string through IntentRouter, and
			// BIND_AUTO_CREATE creates it if it is not already running.
			final Intent intent = IntentRouter.createIntent(getActivity(), "com.bradera.service.UISERVICE");
			getActivity().getApplicationContext().bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
			
		}
	}

	@Override
	public final void onStop(){
		super.onStop();
		// Null check covers a stop after onDestroy has cleared the callback.
		if (resetCallback!=null){
			resetCallback.stop();
		}
		if (bound){
		}
	}

    @Override
    public final void onResume(){
        super.onResume();
        resetCallback.start();
    }

	@Override
	public final void onPause(){
		super.onPause();
	}
	
}
