/*
 * Removes one phone row from the given container and updates the fragment's phone bookkeeping. The
 * row's type label decides which of the home, mobile or work counts drops by one; other labels
 * leave the counts alone.
 */
package com.bradera.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.dkm.imes.R;

final class RemoveEntryClickListener implements android.view.View.OnClickListener {

    RemoveEntryClickListener(ProfileEditFragment fragment, LinearLayout linearlayout) {
        super();
        this.fragment = fragment;
        container = linearlayout;
    }

    public final void onClick(View view) {
        int i = ((Integer) view.getTag()).intValue();
        // The label is read before the row is removed, from the button at the same index as the
        // row.
        String s = (String) ((Button) fragment.phoneTypeButtons.get(i)).getText();
        container.removeView((View) fragment.phoneRows.get(i));
        if (s.equals(fragment.getString(R.string.btn_tipe_profile_home)))
            fragment.homePhoneIndex--;
        else if (s.equals(fragment.getString(R.string.btn_tipe_profile_mobile)))
            fragment.mobilePhoneIndex--;
        else if (s.equals(fragment.getString(R.string.btn_tipe_profile_work)))
            fragment.workPhoneIndex--;
        // Mark slot i inactive in place, so later entries keep their indices.
        fragment.phoneActive.set(i, Integer.valueOf(0));
        // Worked example: removing slot 1 of three leaves slots 0 and 2 where they were, sets slot
        // 1 to 0 and lowers phoneCount from 3 to 2.
        fragment.phoneCount--;
    }

    final ProfileEditFragment fragment;
    final LinearLayout container;
}
