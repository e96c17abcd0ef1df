/*
 * Removes one email row from the profile edit layout when its remove button is tapped. The
 * button's Integer tag indexes the fragment's parallel email lists. The row's type button text
 * decides whether the home or work email counter drops, and the total email count always drops by
 * one.
 */
package com.bradera.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.dkm.imes.R;

final class ProfileAddressRemoveListener implements View.OnClickListener {
	final ProfileEditFragment fragment;
	final LinearLayout layout;
	
	ProfileAddressRemoveListener(ProfileEditFragment fragment, LinearLayout layout) {
		this.fragment = fragment;
		this.layout = layout;
	}


	@Override
	public final void onClick(View view) {
		int i = (Integer) view.getTag();
		String addressType = (String) ((Button) fragment.emailTypeButtons.get(i))
				.getText();

		layout.removeView((View) fragment.emailRows.get(i));

		// Types other than home and work change neither typed counter.
		if (addressType.equals(fragment.getString(R.string.btn_tipe_profile_home))) {
			fragment.homeEmailIndex--;
			String logLine = "homeEmail:" + fragment.homeEmailIndex;
		} else if (addressType.equals(fragment.getString(R.string.btn_tipe_profile_work)))
			fragment.workEmailIndex--;

		// A 0 marks the row as removed; the flag at i is replaced so later entries keep their
		// positions.
		fragment.emailActive.set(i, Integer.valueOf(0));

		fragment.emailCount--;
	}
}
