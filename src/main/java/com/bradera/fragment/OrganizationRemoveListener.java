/*
 * Removes one organization row from the owner's form on a remove click, and updates the owner's
 * work counter, status list and organization total.
 */
package com.bradera.fragment;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;

import com.dkm.imes.R;

final class OrganizationRemoveListener implements OnClickListener {
   final OurProfileFragment owner;
   final LinearLayout organizationParent;

   OrganizationRemoveListener(OurProfileFragment of, LinearLayout linearLayout) {
      owner = of;
      organizationParent = linearLayout;
   }

   @Override
   public final void onClick(View removeButton) {
      int position = ((Integer)removeButton.getTag()).intValue();
      String type = (String)owner.organizationButtonList.get(position).getText();
      organizationParent.removeView((View) owner.organizationRelativeLayoutList.get(position));
      // Only the work label is counted for organizations, so any other label leaves
      // workCompanyTypeCheck unchanged.
      if(type.equals(owner.getString(R.string.btn_tipe_profile_work))) {
    	  owner.workCompanyTypeCheck = owner.workCompanyTypeCheck - 1;
      }

      // Zeroing the slot instead of removing it keeps the list's indices, and so the other rows'
      // tags, valid.
      owner.organizationTypeStatus.set(position, Integer.valueOf(0));
      owner.organizationCount = owner.organizationCount - 1;
   }
}
