/*
 * Listens for check changes on the owner's profile checkboxes, whose tags must hold an Integer; a
 * tag of any other type makes the cast throw ClassCastException.
 */
package com.bradera.fragment;

import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;

final class SharedToggleListener implements OnCheckedChangeListener {
   final OurProfileFragment owner;

   SharedToggleListener(OurProfileFragment of) {
      owner = of;
   }

   @Override
   public final void onCheckedChanged(CompoundButton checkBox, boolean isChecked) {
      int checkBoxTag = ((Integer)checkBox.getTag()).intValue();
      String imgShareConf;
      // The label joins the state and the tag; for example, tag 2 gives "shared2" when checked and
      // "unshared2" when unchecked.
      if(isChecked) {
         imgShareConf = "shared" + Integer.toString(checkBoxTag);
      } else {
         imgShareConf = "unshared" + Integer.toString(checkBoxTag);
      }

   }
}
