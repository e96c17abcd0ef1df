/*
 * Opens the register form's country spinner by calling performClick on it, so tapping this view
 * works like tapping the spinner.
 */
package com.bradera.fragment;

import android.view.View;

final class RegisterClickListener implements View.OnClickListener {
    final RegisterFragment fragment;

    RegisterClickListener(final RegisterFragment registerFragment) {
    	fragment = registerFragment;
    }

    @Override
    public final void onClick(final View v) {
        fragment.countrySpinner.performClick();
    }
}
