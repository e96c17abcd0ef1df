/*
 * Adds a new organization row to the fragment's organization container on each click.
 */
package com.bradera.fragment;

import android.view.View;

final class FourthSectionClickListener implements android.view.View.OnClickListener {

    FourthSectionClickListener(ProfileEditFragment fragment) {
        super();
        this.fragment = fragment;
    }

    public final void onClick(View view) {
        fragment.addOrganizationRow(fragment.organizationContainer);
    }

    final ProfileEditFragment fragment;
}
