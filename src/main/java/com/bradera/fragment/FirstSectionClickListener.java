/*
 * Adds a new phone row to the fragment's phone container on each click.
 */
package com.bradera.fragment;

import android.view.View;

final class FirstSectionClickListener implements android.view.View.OnClickListener {

    FirstSectionClickListener(ProfileEditFragment fragment) {
        super();
        this.fragment = fragment;
    }

    public final void onClick(View view) {
        fragment.addPhoneRow(fragment.phoneContainer);
    }

    final ProfileEditFragment fragment;
}
