/*
 * Handles a pick in the activity-status list by treating the chosen row index as the new status.
 * The index is stored as a string under "activity_status" in the shared preference store, shown as
 * a coloured icon on the owner's activity button, and sent to the profile service with the owner's
 * callback and pin. All of this runs only while the owner reports its profile service bound, and
 * the dialog is dismissed in every case.
 */
package com.bradera.fragment;

import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.bradera.service.CatfishService;
import com.dkm.imes.R;

final class ActivityStatusListener implements OnItemClickListener {
   final OurProfileFragment owner;
   final DialogFragment dialog;
   ActivityStatusListener(OurProfileFragment f, DialogFragment d) {
      owner = f;
      dialog = d;
   }

   @Override
   public final void onItemClick(AdapterView<?> list, View view, int position, long id) {
         if (owner.isProfileServiceBinded) {
            CatfishService.getPreferenceStore().edit().putString("activity_status", String.valueOf(position)).commit();
            // Rows 0, 1 and 2 map to the green, yellow and red icons; row 3 and any other index,
            // such as 7, fall back to white.
            switch (position) {
               case 0:
                  owner.btn_activityButton.setImageResource(R.drawable.ic_activitygreen);
                  break;
               case 1:
                  owner.btn_activityButton.setImageResource(R.drawable.ic_activityyellow);
                  break;
               case 2:
                  owner.btn_activityButton.setImageResource(R.drawable.ic_activityred);
                  break;
               case 3:
                  owner.btn_activityButton.setImageResource(R.drawable.ic_activitywhite);
                  break;
               default:
                  owner.btn_activityButton.setImageResource(R.drawable.ic_activitywhite);
                  break;
            }
            if (owner.isProfileServiceBinded) {
               owner.profileService.saveUserActivity(owner.profileCallback, owner.userPin, String.valueOf(position), "activity_status");
            }
         }
         dialog.dismiss();
   }
}
