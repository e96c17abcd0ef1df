/*
 * Copies a checkbox click into MainSetting.checked, using as the array index the row position that
 * OptimizeItemAdapter stores in the checkbox tag.
 */
package com.bradera.setting;

import android.view.View;
import android.widget.CheckBox;

final class ItemCheckListener implements View.OnClickListener {
	
	final OptimizeItemAdapter owner;
	ItemCheckListener(OptimizeItemAdapter a) {
		super();
		owner=a;
	}

	@Override
	public final void onClick(View v) {
		CheckBox cb=(CheckBox)v;
		int i=((Integer)cb.getTag()).intValue();
		if (cb.isChecked()) {
			owner.owner.checked[i]=true;
		} else {
			owner.owner.checked[i]=false;
		}
	}
}
