/*
 * Closes the given dialog on click and changes no state on the owner fragment.
 */
package com.bradera.fragment;

import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.View.OnClickListener;

final class DismissListener implements OnClickListener {
   final OurProfileFragment owner;
   final DialogFragment dialog;
   DismissListener(OurProfileFragment of, DialogFragment d) {
      owner = of;
      dialog = d;
   }

   @Override
   public final void onClick(View v) {
      dialog.dismiss();
   }
}
