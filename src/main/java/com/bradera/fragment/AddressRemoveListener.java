/*
 * Removes one address row from the owner's form when its remove button is clicked, and keeps the
 * owner's per-type counters, status list and total in step with the rows shown.
 */
package com.bradera.fragment;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;

import com.dkm.imes.R;

final class AddressRemoveListener implements OnClickListener {
   final OurProfileFragment owner;
   final LinearLayout addressParent;
   AddressRemoveListener(OurProfileFragment of, LinearLayout linearLayout) {
      owner = of;
      addressParent = linearLayout;
   }

   @Override
   public final void onClick(View removeButton) {
      int position = ((Integer)removeButton.getTag()).intValue();
      String type = (String)owner.addressButtonList.get(position).getText();
      addressParent.removeView((View) owner.addressRelativeLayoutList.get(position));
      // The row's type label decides which counter drops, so a label matching neither home nor
      // work changes no counter.
      if(type.equals(owner.getString(R.string.btn_tipe_profile_home))) {
    	  owner.homeAddressTypeCheck = owner.homeAddressTypeCheck - 1;
      } else if(type.equals(owner.getString(R.string.btn_tipe_profile_work))) {
    	  owner.workAddressTypeCheck = owner.workAddressTypeCheck - 1;
      }

      // The slot is zeroed rather than removed, so the list keeps its size and the Integer tags of
      // the remaining rows still index their own entries.
      owner.addressTypeStatus.set(position, Integer.valueOf(0));
      owner.addressCount = owner.addressCount - 1;
   }
}
