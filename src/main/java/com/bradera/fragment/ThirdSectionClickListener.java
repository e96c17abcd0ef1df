package com.bradera.fragment;

import android.view.View;

/**
 * Adds a new row to the address section.
 */
final class ThirdSectionClickListener implements android.view.View.OnClickListener {

    ThirdSectionClickListener(ProfileEditFragment fragment) {
        super();
        this.fragment = fragment;
    }

    public final void onClick(View view) {
        fragment.addAddressRow(fragment.addressContainer);
    }

    final ProfileEditFragment fragment;
}
