/*
 * Forwards each click to the static OurProfileFragment.openProfilePhotoView with the owner
 * fragment; the clicked view itself is not used.
 */
package com.bradera.fragment;

import android.view.View;
import android.view.View.OnClickListener;

final class ProfileRefreshListener implements OnClickListener {
   final OurProfileFragment owner;

   ProfileRefreshListener(OurProfileFragment f) {
      owner = f;
   }

   @Override
   public final void onClick(View view) {
      OurProfileFragment.openProfilePhotoView(owner);
   }
}
