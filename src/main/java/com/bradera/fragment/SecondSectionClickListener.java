package com.bradera.fragment;

import android.view.View;

/**
 * Adds a new row to the email section.
 */
final class SecondSectionClickListener implements android.view.View.OnClickListener {

    SecondSectionClickListener(ProfileEditFragment fragment) {
        super();
        this.fragment = fragment;
    }

    public final void onClick(View view) {
        fragment.addEmailRow(fragment.emailContainer);
    }

    final ProfileEditFragment fragment;
}
