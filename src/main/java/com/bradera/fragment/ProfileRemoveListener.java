/*
 * Removes one address row from the profile edit layout when its remove button is tapped; the
 * button's Integer tag indexes the fragment's parallel address lists. The row's type button text
 * picks the home or work counter to lower. The active flag and the total count are then updated.
 */
package com.bradera.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.dkm.imes.R;

final class ProfileRemoveListener implements View.OnClickListener {
	final ProfileEditFragment fragment;
	final LinearLayout layout;
	
	ProfileRemoveListener(ProfileEditFragment fragment, LinearLayout layout) {
		this.fragment = fragment;
		this.layout = layout;
	}
	
	@Override
	public final void onClick(View view) {
		int i = (Integer) view.getTag();
		String addressType = (String) ((Button) fragment.addressTypeButtons.get(i))
				.getText();
		layout.removeView((View) fragment.addressRows.get(i));

		if (addressType.equals(fragment.getString(R.string.btn_tipe_profile_home)))
			fragment.homeAddressIndex--;
		else if (addressType.equals(fragment.getString(R.string.btn_tipe_profile_work)))
			fragment.workAddressIndex--;
		// The removal flag is set in place, so the flags of the rows after it keep their
		// positions.
		fragment.addressActive.set(i, Integer.valueOf(0));

		fragment.addressCount--;
	}
}
