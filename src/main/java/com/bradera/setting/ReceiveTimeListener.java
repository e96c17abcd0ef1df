/*
 * Passes a new status_receive_time value to CatfishService.setFetchTime and accepts the change.
 */
package com.bradera.setting;

import android.preference.Preference;

import com.bradera.service.CatfishService;

final class ReceiveTimeListener implements Preference.OnPreferenceChangeListener {
	
	final MainSetting owner;
	ReceiveTimeListener(MainSetting o) {
		super();
		owner=o;
	}

	@Override
	public final boolean onPreferenceChange(Preference preference, Object newValue) {
		String log7="CLICK PREFERENCE="+newValue.toString();
		// Long.decode also accepts hex and octal forms; a non-numeric value throws
		// NumberFormatException.
		CatfishService.setFetchTime(Long.decode(newValue.toString()));
		return true;
	}
}
