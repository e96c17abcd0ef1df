/*
 * Accepts the dialog's date by copying the owner's dialog year, month and day into its birth
 * fields, showing them on the birthday button and closing the dialog.
 */
package com.bradera.fragment;

import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.View.OnClickListener;

final class DateConfirmListener implements OnClickListener {
   final OurProfileFragment owner;
   final DialogFragment dialog;
   DateConfirmListener(OurProfileFragment of, DialogFragment d) {
      owner = of;
      dialog = d;
   }

   @Override
   public final void onClick(View v) {
      owner.birthYear = owner.dialogYear;
      owner.birthMonth = owner.dialogMonth;
      owner.birthDay = owner.dialogDay;
      // The month is held zero-based, so 1 is added for display; month index 0 shows as 1, in
      // day-month-year order.
      owner.buttonBirthday.setText(owner.birthDay + "-" + (owner.birthMonth + 1) + "-" + owner.birthYear);
      dialog.dismiss();
   }
}
