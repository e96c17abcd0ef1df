/*
 * Handles the register form's submit button. With a non-empty username and a bound service it
 * registers the device under the local id, sets the username and first status, calls
 * startRegistration and swaps the form for a loading view. It then builds a JSON profile from the
 * form fields and saves it through the same service. Every service call reports to the fragment's
 * presenter.
 */
package com.bradera.fragment;

import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.bradera.service.CatfishService;
import com.bradera.setting.CatfishPreferences;
import com.dkm.imes.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Submits registration, then sends the profile once registration has been started with a bound
 * service.
 */
final class SubmitClickListener implements View.OnClickListener {
	private View rootView;
	final RegisterFragment fragment;

	public SubmitClickListener(final RegisterFragment registerFragment,
			final View _rootView) {
		fragment = registerFragment;
		rootView = _rootView;
	}

	@Override
	public final void onClick(final View v) {
		boolean registered = false;
		try {
			String catfishId = CatfishService.getCatfishId();
			final EditText username = (EditText) rootView.findViewById(R.id.et_register_username);
			rootView.findViewById(R.id.et_register_status);
			// The lowercase filter is attached on each submit click and applies to later typing,
			// not to the text already read below.
			username.setFilters(new InputFilter[] { new LowercaseInputFilter(this) });

			final String uName = username.getText().toString();
			final String firstStatus = this.fragment.hostActivity.getString(R.string.first_status);
			// An empty username or an empty first-status string shows a toast and registers
			// nothing.
			if (uName.length() <= 0 || firstStatus.length() <= 0
					|| "*******".length() <= 0 || "*******".length() <= 0) {
				Toast.makeText(this.fragment.getActivity(), this.fragment.getString(R.string.account_alert2), Toast.LENGTH_SHORT).show();
			}
			else if ("*******".compareTo("*******") == 0 && "*******".length() >= 6) {
				// Without a bound service the click does nothing, and registered stays false.
				if (fragment.bound) {
					// The local id is passed as both arguments.
					this.fragment.service.registerPinDevice(CatfishService.getCatfishId(), CatfishService.getCatfishId());
					this.fragment.service.setUsername(fragment.presenter, catfishId, uName);
					this.fragment.service.setUserStatus(fragment.presenter, catfishId, firstStatus);
					this.fragment.startRegistration();
					// Set only after every call above returns; an exception thrown earlier leaves
					// it false and skips the profile save.
					registered = true;
					fragment.loadingLayout.setVisibility(View.VISIBLE);
					fragment.inputFormLayout.setVisibility(View.GONE);			
				}
			}
			else if ("*******".length() < 6){
				Toast.makeText(v.getContext(), this.fragment.getString(R.string.password_alert1), Toast.LENGTH_SHORT).show();
			}
			else {
				Toast.makeText(v.getContext(), this.fragment.getString(R.string.password_alert2), Toast.LENGTH_SHORT).show();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		if (!registered) {
			return;
		}
		final CatfishPreferences store = CatfishService.getPreferenceStore();
		final EditText userFirstName = (EditText) rootView.findViewById(R.id.et_register_firstname);
		final EditText userLastName = (EditText) rootView.findViewById(R.id.et_register_lastname);
		// Gender is 0 by default and 1 only when the second gender button is checked; with no
		// button checked the id is -1 and the value stays 0.
		int iUserGender = 0;
		if (fragment.genderGroup.getCheckedRadioButtonId() != fragment.genderIds[0]
			&&	fragment.genderGroup.getCheckedRadioButtonId() == fragment.genderIds[1]) {
			iUserGender = 1;
		}
		// The profile's customid comes from the preference store, or "" if it is absent, not from
		// getCatfishId.
		final String catfishIdInPreferences = store.getString("customid", "");

    	
    	final JSONObject userInfo = new JSONObject();
    	// If a put throws, the profile is still saved with the fields added before it.
    	try {
			userInfo.put("firstName", userFirstName.getText().toString());
			userInfo.put("lastName", userLastName.getText().toString());
			userInfo.put("gender", iUserGender);
			userInfo.put("customid", catfishIdInPreferences);
			// The birthday is the text DatePickClickListener wrote, in the form "5-3-1990".
			userInfo.put("birthday", fragment.birthdayInput.getText().toString());
			userInfo.put("country", fragment.countryInput.getText().toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
    	// Runs only after registration was started with a bound service.
    	fragment.service.saveProfile(fragment.presenter, CatfishService.getCatfishId(),
    			userInfo.toString());
	} 
}
