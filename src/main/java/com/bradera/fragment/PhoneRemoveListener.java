/*
 * Removes one phone row from the owner's form when its remove button is clicked, and keeps the
 * owner's per-type phone counters, status list and phone total in step.
 */
package com.bradera.fragment;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;

import com.dkm.imes.R;

final class PhoneRemoveListener implements OnClickListener {
   final OurProfileFragment owner;
   final LinearLayout phoneParent;

   PhoneRemoveListener(OurProfileFragment of, LinearLayout linearLayout) {
      owner = of;
      phoneParent = linearLayout;
   }

   @Override
   public final void onClick(View removeButton) {
      int position = ((Integer) removeButton.getTag()).intValue();
      String type = (String) owner.phoneButtonList.get(position).getText();
      phoneParent.removeView((View) owner.phoneRelativeLayoutList.get(position));
      // The label is tested against home, then mobile, then work, and only the first match is
      // decremented; any other label leaves all three counters as they are.
      if (type.equals(owner.getString(R.string.btn_tipe_profile_home))) {
         owner.homePhoneTypeCheck = owner.homePhoneTypeCheck - 1;
      } else {
         if (type.equals(owner.getString(R.string.btn_tipe_profile_mobile))) {
            owner.mobilePhoneTypeCheck = owner.mobilePhoneTypeCheck - 1;
         } else {
            if (type.equals(owner.getString(R.string.btn_tipe_profile_work))) {
               owner.workPhoneTypeCheck = owner.workPhoneTypeCheck - 1;
            }
         }
      }

      // The slot is zeroed rather than dropped, so the tags of the remaining rows still index
      // their own entries.
      owner.phoneTypeStatus.set(position, Integer.valueOf(0));
      owner.phoneCount = owner.phoneCount - 1;
   }
}
