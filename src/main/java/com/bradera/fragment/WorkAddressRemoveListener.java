/*
 * Removes one organization row from the profile edit layout when its remove button is tapped,
 * using the button's Integer tag as the index into the fragment's parallel organization lists.
 */
package com.bradera.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.dkm.imes.R;

final class WorkAddressRemoveListener implements View.OnClickListener {
	final ProfileEditFragment fragment;
	final LinearLayout layout;
	
	WorkAddressRemoveListener(ProfileEditFragment fragment, LinearLayout layout) {
		this.fragment = fragment;
		this.layout = layout;
	}
	

	@Override
	public final void onClick(View view) {
		int i = ((Integer) view.getTag()).intValue();
		String organizationType = (String) ((Button) fragment.organizationTypeButtons.get(i))
				.getText();
		layout.removeView((View) fragment.organizationRows.get(i));

		// Only the work type has a counter here; any other type lowers just the total count.
		if (organizationType.equals(fragment.getString(R.string.btn_tipe_profile_work)))
			fragment.workOrganizationIndex--;

		// A 0 marks the row as removed; the flag at i is replaced, so later flags keep their positions.
		fragment.organizationActive.set(i, Integer.valueOf(0));

		fragment.organizationCount--;
	}
}
