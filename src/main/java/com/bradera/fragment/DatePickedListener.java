/*
 * Copies each date the picker reports into the owner's dialog fields; DatePicker months are
 * zero-based, so January arrives as 0.
 */
package com.bradera.fragment;

import android.widget.DatePicker;

final class DatePickedListener implements DatePicker.OnDateChangedListener {
    final OurProfileFragment owner;

    DatePickedListener(OurProfileFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onDateChanged(DatePicker datePicker, int year, int month, int day) {
        owner.dialogYear = year;
        owner.dialogMonth = month;
        owner.dialogDay = day;
    }
}
