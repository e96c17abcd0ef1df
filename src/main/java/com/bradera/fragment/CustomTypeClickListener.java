/*
 * Applies the result of the custom-type dialog to one type button of the profile editor. The
 * "jenis" and "pos" arguments pick the button from the fragment's list for that section. Non-empty
 * typed text becomes the button's label. With empty text the label stays as it is, and the counter
 * for the label held under "type" goes back up by one, matching the drop
 * ProfileTypeItemClickListener makes when it hands an old label on under "type". The dialog is
 * dismissed either way.
 */
package com.bradera.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.dkm.imes.R;

final class CustomTypeClickListener implements android.view.View.OnClickListener {

    CustomTypeClickListener(ProfileEditFragment fragment, Bundle bundle, View view, android.support.v4.app.DialogFragment hh) {
        super();
        this.fragment = fragment;
        args = bundle;
        dialogView = view;
        dialog = hh;
    }

    public final void onClick(View view) {
        String s = args.getString("jenis");
        // Interned so the == tests below compare by content; a null "jenis" matches none of them
        // and leaves obj null.
        if (s != null) s = s.intern();
        Object obj = null;
        if (s == "Phone")
            obj = (Button) fragment.phoneTypeButtons.get(args.getInt("pos"));
        else if (s == "Email")
            obj = (Button) fragment.emailTypeButtons.get(args.getInt("pos"));
        else if (s == "Organization")
            obj = (Button) fragment.organizationTypeButtons.get(args.getInt("pos"));
        else if (s == "Address")
            obj = (Button) fragment.addressTypeButtons.get(args.getInt("pos"));
        String s1 = args.getString("type");
        // The text comes from the R.id.editcustom field inside the dialog's own view.
        String s2 = ((EditText) dialogView.findViewById(R.id.editcustom)).getText().toString();
        // Only an exactly empty string reaches the counter restore; any other text, even spaces,
        // becomes the label and no counter moves.
        if (!s2.equals("")) {
            ((Button) (obj)).setText(s2);
        } else if (s1.equals(fragment.context.getString(R.string.btn_tipe_profile_home))) {
            // Home counters exist for phone, email and address only, so an organization entry
            // whose old label was home changes nothing.
            if (s.compareTo("Phone") == 0)
                fragment.adjustHomePhoneIndex(1);
            else if (s.compareTo("Email") == 0)
                fragment.adjustHomeEmailIndex(1);
            else if (s.compareTo("Address") == 0)
                fragment.adjustHomeAddressIndex(1);
        } else if (s1.equals(fragment.context.getString(R.string.btn_tipe_profile_mobile))) {
            if (s.compareTo("Phone") == 0)
                fragment.adjustMobilePhoneIndex(1);
        } else if (s1.equals(fragment.context.getString(R.string.btn_tipe_profile_work))) {
            if (s.compareTo("Organization") == 0)
                fragment.setWorkOrganizationIndex(1);
            else if (s.compareTo("Phone") == 0)
                fragment.adjustWorkPhoneIndex(1);
            else if (s.compareTo("Email") == 0)
                fragment.adjustWorkEmailIndex(1);
            else if (s.compareTo("Address") == 0)
                fragment.adjustWorkAddressIndex(1);
        }
        dialog.dismiss();
    }

    final ProfileEditFragment fragment;
    final Bundle args;
    final View dialogView;
    final android.support.v4.app.DialogFragment dialog;
}
