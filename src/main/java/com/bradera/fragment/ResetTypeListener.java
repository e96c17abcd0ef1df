/*
 * Restores a type counter after the custom-type dialog. The type button keeps its label, and the
 * family's counter for the old type in "type" is raised by one. This undoes the decrease
 * TypeSelectListener made when it opened the dialog, and then the dialog closes.
 */
package com.bradera.fragment;

import android.os.Bundle;
import android.view.View;

import com.dkm.imes.R;

final class ResetTypeListener implements View.OnClickListener {
	final OurProfileFragment profile;
	final Bundle args;
	final android.support.v4.app.DialogFragment dialog;

	ResetTypeListener(OurProfileFragment profileFragment, Bundle args, android.support.v4.app.DialogFragment dialog) {
		this.profile = profileFragment;
		this.args = args;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		// Both arguments are dereferenced directly, so they must be present. The family is matched
		// with compareTo, so unlike CustomTypeListener no interning is needed.
		String kind = args.getString("jenis");
		String defaultText = args.getString("type");
		
		if (defaultText.equals(profile.context.getString(R.string.btn_tipe_profile_home))) {
			if (kind.compareTo("Phone") == 0) {
				profile.adjustHomePhoneCount(1);
			} else if (kind.compareTo("Email") == 0) {
				profile.adjustHomeEmailCount(1);
			} else if (kind.compareTo("Address") == 0) {
				profile.adjustHomeAddressCount(1);
			}
		} else if (defaultText.equals(profile.context.getString(R.string.btn_tipe_profile_mobile))) {
			if (kind.compareTo("Phone") == 0) {
				profile.adjustMobilePhoneCount(1);
			}
		} else if (defaultText.equals(profile.context.getString(R.string.btn_tipe_profile_work))) {
			if (kind.compareTo("Organization") == 0) {
				profile.setWorkOrgCount(1);
			} else if (kind.compareTo("Phone") == 0) {
				profile.adjustWorkPhoneCount(1);
			} else if (kind.compareTo("Email") == 0) {
				profile.adjustWorkEmailCount(1);
			} else if (kind.compareTo("Address") == 0) {
				profile.adjustWorkAddressCount(1);
			}
		}

		dialog.dismiss();
	}
}
