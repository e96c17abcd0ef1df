/*
 * Handles the confirm button of the custom-type dialog for one field row of the profile form. The
 * "jenis" argument names the field family (Phone, Email, Organization or Address), and "pos" picks
 * that family's type button. Non-empty text typed into editcustom becomes the button's label. With
 * empty text, the label stays and the counter for the old type named in "type" is raised by one.
 * The dialog then closes.
 */
package com.bradera.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.dkm.imes.R;

final class CustomTypeListener implements View.OnClickListener {
	final OurProfileFragment profile;
	final Bundle args;
	final View view;
	final android.support.v4.app.DialogFragment dialog;

	CustomTypeListener(OurProfileFragment profileFragment, Bundle args, View view, android.support.v4.app.DialogFragment dialog) {
		this.profile = profileFragment;
		this.args = args;
		this.view = view;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		String kind = args.getString("jenis");
		// Interned so that the == tests below match the literals by content.
		if (kind != null) kind = kind.intern();
		Object obj = null;
		if (kind == "Phone") {
			obj = profile.phoneButtonList.get(args.getInt("pos"));
		} else if (kind == "Email") {
			obj = profile.emailButtonList.get(args.getInt("pos"));
		} else if (kind == "Organization") {
			obj = profile.organizationButtonList.get(args.getInt("pos"));
		} else if (kind == "Address") {
			obj = profile.addressButtonList.get(args.getInt("pos"));
		}

		String defaultText = args.getString("type");
		String newText = ((EditText) view.findViewById(R.id.editcustom)).getText().toString();

		// A non-empty entry replaces the label and touches no counter; obj is null when "jenis" is
		// none of the four families.
		if (!newText.equals("")) {
			((Button) obj).setText(newText);
		} else if (defaultText.equals(profile.context.getString(R.string.btn_tipe_profile_home))) {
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
			// Organization uses setWorkOrgCount, in the same way TypeSelectListener does for
			// organizations.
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
