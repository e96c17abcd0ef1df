/*
 * On click, passes a new empty Intent, with no data or extras, to
 * OurProfileFragment.queueCropResult for the owner, then dismisses the dialog.
 */
package com.bradera.fragment;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.View.OnClickListener;

final class IntentDismissListener implements OnClickListener {
   final OurProfileFragment owner;
   final DialogFragment dialog;

   IntentDismissListener(OurProfileFragment f, DialogFragment d) {
      owner = f;
      dialog = d;
   }

   @Override
   public final void onClick(View view) {
      OurProfileFragment.queueCropResult(owner, new Intent());
      dialog.dismiss();
   }
}
