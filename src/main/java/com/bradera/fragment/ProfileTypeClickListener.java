/*
 * Adds one back to the counter for the label saved under "type" and then dismisses the dialog,
 * leaving every button label unchanged. This undoes the one-step drop ProfileTypeItemClickListener
 * makes to the old label's counter when it passes that label on, the same restore
 * CustomTypeClickListener does for empty text.
 */
package com.bradera.fragment;

import android.os.Bundle;
import android.view.View;

import com.dkm.imes.R;

final class ProfileTypeClickListener implements android.view.View.OnClickListener {

    ProfileTypeClickListener(ProfileEditFragment fragment, Bundle bundle, android.support.v4.app.DialogFragment listener) {
        super();
        this.fragment = fragment;
        args = bundle;
        dialog = listener;
    }

    public final void onClick(View view) {
        String jenis = args.getString("jenis");
        String type = args.getString("type");
        // Labels without a counter, such as Fax, other or custom text, match no branch and go
        // straight to the dismiss.
        if (type.equals(fragment.context.getString(R.string.btn_tipe_profile_home))) {
            if (jenis.compareTo("Phone") == 0)
                fragment.adjustHomePhoneIndex(1);
            else if (jenis.compareTo("Email") == 0)
                fragment.adjustHomeEmailIndex(1);
            else if (jenis.compareTo("Address") == 0)
                fragment.adjustHomeAddressIndex(1);
        } else if (type.equals(fragment.context.getString(R.string.btn_tipe_profile_mobile))) {
            // Of the sections, only phone keeps a mobile count.
            if (jenis.compareTo("Phone") == 0)
                fragment.adjustMobilePhoneIndex(1);
        } else if (type.equals(fragment.context.getString(R.string.btn_tipe_profile_work))) {
            // The organization count is only kept for work, and is changed through
            // setWorkOrganizationIndex instead of an adjust method.
            if (jenis.compareTo("Organization") == 0)
                fragment.setWorkOrganizationIndex(1);
            else if (jenis.compareTo("Phone") == 0)
                fragment.adjustWorkPhoneIndex(1);
            else if (jenis.compareTo("Email") == 0)
                fragment.adjustWorkEmailIndex(1);
            else if (jenis.compareTo("Address") == 0)
                fragment.adjustWorkAddressIndex(1);
        }
        dialog.dismiss();
    }

    final ProfileEditFragment fragment;
    final Bundle args;
    final android.support.v4.app.DialogFragment dialog;
}
