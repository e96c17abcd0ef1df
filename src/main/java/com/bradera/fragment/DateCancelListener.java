/*
 * Dismisses the dialog it was built with and changes nothing on the owner, unlike the confirm
 * path, which copies the dialog's values first.
 */
package com.bradera.fragment;

import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.View.OnClickListener;

final class DateCancelListener implements OnClickListener {
   final OurProfileFragment owner;
   final DialogFragment dialog;
   DateCancelListener(OurProfileFragment of, DialogFragment d) {
      owner = of;
      dialog = d;
   }

   @Override
   public final void onClick(View v) {
      dialog.dismiss();
   }
}
