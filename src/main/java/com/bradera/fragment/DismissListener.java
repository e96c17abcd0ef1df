package com.bradera.fragment;

import android.support.v4.app.h;
import android.view.View;
import android.view.View.OnClickListener;

final class DismissListener implements OnClickListener {
   final OurProfileFragment owner;
   final h dialog;
   DismissListener(OurProfileFragment of, h d) {
      owner = of;
      dialog = d;
   }

   @Override
   public final void onClick(View v) {
      // This only closes the dialog; the fragment reference is not used here.
      dialog.b();
   }
}
