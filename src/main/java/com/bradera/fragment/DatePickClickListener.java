/*
 * Applies the date set in a dialog's DatePicker to the register form. It stores year, month and
 * day on the fragment, shows them in the birthday field and closes the dialog.
 */
package com.bradera.fragment;

import android.view.View;
import android.widget.DatePicker;

final class DatePickClickListener implements View.OnClickListener {
    final android.support.v4.app.DialogFragment dialog;
    final DatePicker pickedDate;
    final RegisterFragment fragment;

    DatePickClickListener(final RegisterFragment registerFragment,
    		final DatePicker datePicker,
            final android.support.v4.app.DialogFragment dialog) {
    	fragment = registerFragment;
        this.pickedDate = datePicker;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(final View v) {
        fragment.birthYear = this.pickedDate.getYear();
        // DatePicker months run from 0 to 11, so birthMonth keeps the zero-based value and only
        // the displayed text adds one.
        fragment.birthMonth = this.pickedDate.getMonth();
        fragment.birthDay = this.pickedDate.getDayOfMonth();
        // The text is day-month-year without padding; for example day 5 with picker month 2 and
        // year 1990 reads "5-3-1990".
        fragment.birthdayInput.setText(new StringBuilder()
                .append(this.pickedDate.getDayOfMonth())
                .append("-")
                .append(this.pickedDate.getMonth() + 1)
                .append("-")
                .append(this.pickedDate.getYear()));
        this.dialog.dismiss();
    }
}
