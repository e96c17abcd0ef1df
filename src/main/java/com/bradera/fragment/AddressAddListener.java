/*
 * Opens the owner's add-entry dialog (id 31) for an address row, with the clicked view's Integer
 * tag as "pos", "Address" as "jenis" and the owner's name under "tag", and with the owner as the
 * dialog's callback.
 */
package com.bradera.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.bradera.dialog.DialogFactory;

final class AddressAddListener implements OnClickListener {
   final OurProfileFragment owner;
   AddressAddListener(OurProfileFragment of) {
      owner = of;
   }

   @Override
   public final void onClick(View v) {
      Bundle bundle = new Bundle();
      bundle.putInt("pos", ((Integer)v.getTag()).intValue());
      bundle.putString("jenis", "Address");
      bundle.putString("tag", "OurProfileFragment");
      DialogFactory.showDialog(31, bundle, owner.getActivity().getSupportFragmentManager(), owner, owner.context);
   }
}
