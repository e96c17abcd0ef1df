/*
 * Removes one email row from the owner's form when its remove button is clicked, and lowers the
 * matching home or work counter and the email total.
 */
package com.bradera.fragment;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;

import com.dkm.imes.R;

final class EmailRemoveListener implements OnClickListener {
   final OurProfileFragment owner;
   final LinearLayout emailParent;

   EmailRemoveListener(OurProfileFragment o, LinearLayout l) {
      owner = o;
      emailParent = l;
   }

   @Override
   public final void onClick(View removeButton) {
      int position = ((Integer)removeButton.getTag()).intValue();
      String type = (String)owner.emailButtonList.get(position).getText();
      emailParent.removeView((View) owner.emailRelativeLayoutList.get(position));
      // The row's label is matched against the home and work strings; a label matching neither
      // changes no per-type counter.
      if(type.equals(owner.getString(R.string.btn_tipe_profile_home))) {
    	  owner.homeEmailTypeCheck = owner.homeEmailTypeCheck - 1;
         String homeEmailState = "homeEmail:" + String.valueOf(owner.homeEmailTypeCheck);
      } else if(type.equals(owner.getString(R.string.btn_tipe_profile_work))) {
         owner.workEmailTypeCheck = owner.workEmailTypeCheck - 1;
      }

      // The slot is zeroed instead of removed, so the list size stays fixed and the Integer tags
      // of the other rows still point at their own entries.
      owner.emailTypeStatus.set(position, Integer.valueOf(0));
      owner.emailCount = owner.emailCount - 1;
   }
}
