/*
 * Copies the text of the picked country spinner item into the register form's country field, so
 * the field tracks the latest pick; clearing the selection changes nothing.
 */
package com.bradera.fragment;

import android.view.View;
import android.widget.AdapterView;

final class CountrySpinnerListener implements AdapterView.OnItemSelectedListener {
    final RegisterFragment fragment;

    CountrySpinnerListener(final RegisterFragment registerFragment) {
    	fragment = registerFragment;
    }

    @Override
    public final void onItemSelected(final AdapterView<?> parent, final View view, final int pos, final long id) {
        fragment.countryInput.setText(String.valueOf(fragment.countrySpinner.getAdapter().getItem(pos)));
    }

    @Override
    public final void onNothingSelected(final AdapterView<?> parent) {
    }
}
