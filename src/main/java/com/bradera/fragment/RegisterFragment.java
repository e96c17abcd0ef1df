/*
 * Runs the registration screen. It shows a new-user form or a restore panel, chosen from the
 * stored username, the catfish id and the registration status, and wires the country, gender,
 * birthday, submit and cancel controls. onAttach creates the RegisterDeviceCallback presenter.
 * onCreateView registers a receiver for the network-problem broadcast, and onDestroy stops the
 * presenter and unregisters that receiver. onStart binds the UI service through the application
 * context; onResume adds the presenter as a device-registered listener when bound, and onDetach
 * removes it and unbinds. Through PageLifecycle, page 37 fills and wires a date picker from the
 * stored birth date.
 */
package com.bradera.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import com.bradera.callback.PageLifecycle;
import com.bradera.customview.CFLoadingView;
import com.bradera.navigation.IntentRouter;
import com.bradera.service.CatfishApi;
import com.bradera.service.CatfishService;
import com.bradera.service.RegisterMode;
import com.bradera.setting.CatfishPreferences;
import com.dkm.imes.R;

public class RegisterFragment extends Fragment implements PageLifecycle {
	boolean bound = false;
	CatfishApi service = null;
	RegisterDeviceCallback presenter = null;

	private int restoreStatus = 0;
	/**
	 * Reset to the current time in milliseconds on every onStart.
	 */
	private long startTime = 0l;
	CFLoadingView loadingView = null;
	LinearLayout restoreLayout = null;
	LinearLayout inputFormLayout = null;
	LinearLayout loadingLayout = null;
	EditText birthdayInput = null;
	Spinner countrySpinner = null;
	EditText countryInput = null;
	private Bitmap loadingBitmap = null;
	boolean restoreRequested = false;
	boolean registerDone = false;
	/**
	 * Order is male, then female.
	 */
	int[] genderIds = { R.id.radioMale, R.id.radioFemale };
	RadioGroup genderGroup = null;
	/**
	 * Zero means no birthday chosen yet; onPageShown sets the picker only when birthDay is
	 * non-zero, and DatePicker.init counts months from 0.
	 */
	int birthMonth = 0;
	int birthDay = 0;
	int birthYear = 0;

	Activity hostActivity = null;
	
	private LinearLayout networkProblemLayout = null;

	ServiceConnection serviceConnection = new RegisterServiceConnection(this);
	
    /**
     * Registered in onCreateView and unregistered in onDestroy.
     */
    BroadcastReceiver broadcastReceiver = new RegisterReceiver(this);

	@Override
	public void onDestroy() {
		// The presenter is created in onAttach, so it is non-null here once attached.
		presenter.stop();
		// Relies on onCreateView having registered the receiver; unregistering a receiver that is
		// not registered throws IllegalArgumentException.
		getActivity().unregisterReceiver(broadcastReceiver);
		super.onDestroy();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.register_fragment_layout,
				container, false);

		view.findViewById(R.id.et_register_username);

		loadingView = (CFLoadingView) view.findViewById(R.id.cflv_loading);

		restoreLayout = (LinearLayout) view
				.findViewById(R.id.ll_register_restore);

		inputFormLayout = (LinearLayout) view
				.findViewById(R.id.ll_register_input_form);
		loadingLayout = (LinearLayout) view.findViewById(R.id.ll_loading);

		countryInput = (EditText) view.findViewById(R.id.et_register_country);
		countryInput.setOnClickListener(new RegisterClickListener(this));
		countrySpinner = (Spinner) view.findViewById(R.id.sp_register_country);
		// Fills the spinner from R.array.country_arrays, using the country_item row layout.
		countrySpinner.setAdapter(new ArrayAdapter<String>(getActivity(), R.layout.country_item, getResources().getStringArray(R.array.country_arrays)));
		
		countrySpinner.setOnItemSelectedListener(new CountrySpinnerListener(this));
	
		genderGroup = (RadioGroup) view.findViewById(R.id.radioGender);

		CatfishPreferences preferences = CatfishService.getPreferenceStore();
		String username = null;
		// The preference store can be null; the username then stays null and the new-user branch
		// can still apply.
		if (preferences != null) {
			username = preferences.getString(
					"username", null);
		}
		
		//jangan show restore panel dlu jika status cuma sudah register
		if (username == null
				&& CatfishService.getCatfishId() != null
				&& CatfishService.getStatus() != RegisterMode.RESTORE_REGISTER) {
			// if normal register
			loadingLayout.setVisibility(View.GONE);
			// The form is shown when no username is stored, an id exists and the status is not
			// RESTORE_REGISTER.
			inputFormLayout.setVisibility(View.VISIBLE);

			// A null store gives an empty id, so the field shows the id label and a space;
			// customid "12345" shows that label followed by "12345".
			String nicValue = preferences != null ? preferences.getString(
					"customid", "") : "";
			EditText nicInput = (EditText) view
					.findViewById(R.id.et_register_nic);
			nicInput.setText(getString(R.string.id) + " " + nicValue);

		} else if ((username != null && CatfishService.getCatfishId() != null)
				|| restoreRequested) {
			// The restore panel shows when both a username and an id exist, or when
			// restoreRequested is set; if neither branch matches, the loading layout stays
			// visible.
			restoreLayout.setVisibility(View.VISIBLE);
			loadingLayout.setVisibility(View.GONE);
			Button okButton = (Button) view.findViewById(R.id.bt_register_ok);
			okButton.setOnClickListener(new SplashRedirectListener(this));
		}

		// Decoded again on every view creation.
		loadingBitmap = BitmapFactory
				.decodeResource(getResources(), R.drawable.ic_loading);

		Button submitButton = (Button) view
				.findViewById(R.id.bt_register_submit_newuserdata);
		submitButton.setOnClickListener(new SubmitClickListener(this, view));
		RelativeLayout birthdayRow = (RelativeLayout) view.findViewById(R.id.rl_register_birthday);
		// The birthday row and the birthday input get different listeners,
		// RequestNumberClickListener and ResendNumberClickListener.
		birthdayRow.setOnClickListener(new RequestNumberClickListener(this));
		birthdayInput = (EditText) view.findViewById(R.id.et_register_birthday);
		birthdayInput.setOnClickListener(new ResendNumberClickListener(this));
		
		// Paired with the unregister in onDestroy(); it must stay registered only while the view exists.
		IntentFilter intentFilter = new IntentFilter("com.bradera.ui.ACTION_UI_REGISTER_NETWORKPROBLEM");
		getActivity().registerReceiver(broadcastReceiver, intentFilter);
		
		networkProblemLayout = (LinearLayout) view.findViewById(R.id.ll_register_network_problem);
		
		Button cancelButton = (Button) view.findViewById(R.id.bt_register_cancel);
		cancelButton.setOnClickListener(new ExitClickListener(this));
		return view;
	}

	@Override
	public void onPageRemoved(int pageId) {
	}

	@Override
	public void onPageHidden(int pageIndex, android.support.v4.app.DialogFragment fragmentRef,
			View pageView, Bundle savedState) {
	}

	@Override
	public void onPageShown(int pageIndex, android.support.v4.app.DialogFragment fragmentRef,
			View pageView, Bundle savedState) {
		switch (pageIndex) {
		// Page 37 is the one whose view holds dp_pickDate and the set and cancel buttons.
		case 37: {
			final DatePicker dateValue = (DatePicker) pageView.findViewById(R.id.dp_pickDate);

			// Without a stored day, the picker keeps its own default date.
			if (birthDay != 0)
				dateValue.init(birthYear, birthMonth, birthDay, null);
			((Button) pageView.findViewById(R.id.set_button))
					.setOnClickListener(new DatePickClickListener(this, dateValue, fragmentRef));

			((Button) pageView.findViewById(R.id.cancel_button))
					.setOnClickListener(new RegisterDateCancelClickListener(this, fragmentRef));
			break;
		}
		}

	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		hostActivity = activity;
		// The callback is created on attach, so it exists before onStart() binds the service.
		presenter = new RegisterDeviceCallback(this);
	}

	@Override
	public void onDetach() {
		// Unbinds through the application context, the same context onStart bound with; service is
		// expected to be non-null whenever bound is true.
		if (bound) {
			service.removeDeviceRegisteredListener(presenter);
			getActivity().getApplicationContext().unbindService(
					serviceConnection);
		}
		super.onDetach();
	}

	@Override
	public void onStart() {
		super.onStart();
		// onStart records a new start time and redraws the loading view.
		startTime = System.currentTimeMillis();
		loadingView.postRedraw();
		Intent intent = IntentRouter.createIntent(getActivity(),
				"com.bradera.service.UISERVICE");
		// Binding through the application context ties it to the process instead of this activity;
		// each onStart calls bindService again with the same connection.
		getActivity().getApplicationContext().bindService(intent,
				serviceConnection, Context.BIND_AUTO_CREATE);
	}

	void startRegistration() {
		// Marks registration as done before the loading view is redrawn.
		registerDone = true;
		loadingView.postRedraw();
	}

	@Override
	public void onResume() {
		super.onResume();
		// The listener is added only when the service is already bound and non-null; onDetach
		// removes it.
		if (bound && service != null)
			service.addDeviceRegisteredListener(presenter);

	}

}
