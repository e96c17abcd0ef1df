/*
 * Reports one row's check-box click to the fragment. The row position comes from the tag getView
 * stores on the box, and the box's new checked state goes with it.
 */
package com.bradera.notificationfront;

import android.view.View;
import android.widget.CheckBox;

final class ItemCheckListener implements View.OnClickListener {
	 final NotificationAdapter adapter;
	 
	 ItemCheckListener(NotificationAdapter adapter) {
		 super();
		 this.adapter = adapter;
	 }
	
     @Override
     public final void onClick(View v) {
    	 CheckBox cb = (CheckBox) v;
    	 // getView sets the Integer tag on every bind before the box can be clicked. A box without
    	 // that tag would fail here.
    	 int txt = ((Integer) v.getTag()).intValue();
    	 String message = "---position : " + txt;
    	 NotificationFrontFragment.removeItemAt(this.adapter.fragment, txt, cb.isChecked());
     }
}
