/*
 * Shows the email activation screen. It binds to the UI service so resend requests can reach it,
 * fills the tagline with the stored email, and wires the resend, cancel and submit buttons to
 * listener classes that act on this fragment's package-visible fields. Binding happens in onCreate
 * and onStart while the bound flag is unset, and UiServiceConnection sets that flag. onDestroy
 * unbinds and drops the callback, service and connection. The activation callback is started again
 * in onResume and onStop.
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
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bradera.navigation.IntentRouter;
import com.bradera.service.CatfishApi;
import com.bradera.service.CatfishService;
import com.bradera.setting.CatfishPreferences;
import com.dkm.imes.R;

/**
 * UI Verify
 * 
 */
public final class VerifyFragment extends Fragment {

	/**
	 * Creates a new instance of VerifyFragment.
	 * 
	 * @param args
	 *            fragment arguments
	 * @return VerifyFragment
	 */
	public static VerifyFragment newInstance(Bundle args) {

		VerifyFragment f = new VerifyFragment();
		// Arguments go through setArguments so the framework can restore them when it recreates
		// the fragment.
		f.setArguments(args);
		return f;
	}

	/** The activity for this fragment */
	Context activity = null;

	/** ProgressBar Widget */
	ProgressBar progressBar = null;

	/** comes from outside */
	boolean fromOutside = false;

	/** Code input */
	EditText codeInput = null;
	private TextView tagline = null;

	/** Activation Listener */
	EmailActivationCallback callback = null;

	/** The Service Interface */
	CatfishApi service = null;

	/** The binding indicator */
	boolean bound = false;

	/** Defines callbacks for service binding */
	ServiceConnection connection = new UiServiceConnection(this);

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		this.activity = activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The callback is created before binding, because resend clicks pass it to the service.
		callback = new EmailActivationCallback(this);

		// bound stays false until UiServiceConnection reports a connection, so a later bind is
		// skipped only after the first connection has arrived.
		if (!bound) {
			bound = false;
			Intent intent = IntentRouter.createIntent(getActivity(), "com.bradera.service.UISERVICE");
			// The binding is made on the application context, so it needs the matching unbind on
			// that same context in onDestroy.
			getActivity().getApplicationContext().bindService(intent, connection, Context.BIND_AUTO_CREATE);
		}
	}

	@Override
	public void onStart() {
		super.onStart();

		if (!bound) {
			bound = false;
			Intent intent = IntentRouter.createIntent(getActivity(), "com.bradera.service.UISERVICE");
			getActivity().getApplicationContext().bindService(intent, connection, Context.BIND_AUTO_CREATE);
		}
	}

	@Override
	public void onStop() {
		super.onStop();

		callback.start();

		if (bound) {

		}
	}

	@Override
	public void onResume() {
		super.onResume();
		callback.start();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		if (bound) {
			getActivity().getApplicationContext().unbindService(connection);
		}

		callback = null;
		service = null;
		connection = null;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// Inflates the layout without attaching it, because the fragment manager adds the returned
		// view itself.
		ScrollView layout = (ScrollView) inflater.inflate(R.layout.verify_fragment, container, false);

		codeInput = (EditText) layout.findViewById(R.id.code_edit);
		progressBar = (ProgressBar) layout.findViewById(R.id.pb_center);
		progressBar.setVisibility(View.GONE);

		CatfishPreferences preferences = CatfishService.getPreferenceStore();

		// Either value is null if it was never stored, and string concatenation then puts "null"
		// inside the brackets of the tagline.
		final String email = preferences.getString("email", null);
		final String key = preferences.getString("userkey", null);

		tagline = (TextView) layout.findViewById(R.id.tv_tagline);
		// Appends the email in brackets; for example, a tagline of "Code sent" with email "user"
		// becomes "Code sent (user).".
		tagline.setText(tagline.getText().toString() + " (" + email + ").");

		// this fragment can also be opened from an outside activity
		fromOutside = getActivity().getIntent().getBooleanExtra("is_from_outside", false);

		// resend code click listener
		Button btnResend = (Button) layout.findViewById(R.id.btn_resend);
		// The email and key are captured now, so preference changes made later do not reach the
		// resend button.
		btnResend.setOnClickListener(new ResendClickListener(this, email, key));

		// cancel click listener
		Button btnCancel = (Button) layout.findViewById(R.id.cancel);
		btnCancel.setOnClickListener(new VerifyCancelClickListener(this));

		// code activation
		Button btnSubmit = (Button) layout.findViewById(R.id.btn_submit);
		btnSubmit.setOnClickListener(new VerifySubmitClickListener(this));

		return layout;
	}
}
