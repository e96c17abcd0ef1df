/*
 * The OK button of the optimize dialog: builds one "-name" line for each checked item and, when at
 * least one is checked, shows a warning alert with Yes and No buttons. With nothing checked, the
 * click does nothing.
 */
package com.bradera.setting;

import android.app.AlertDialog;
import android.view.View;

import com.dkm.imes.R;

final class OptimizeOkListener implements View.OnClickListener {
	
	final MainSetting owner;
	OptimizeOkListener(MainSetting o) {
		super();
		owner=o;
	}

	@Override
	public final void onClick(View v) {
		AlertDialog alert=new AlertDialog.Builder(owner).create();
		String message="";
		for (int i=0;i<owner.checked.length;i++) {
			if (owner.checked[i]==true) {
				// Example: with items 0 and 2 checked, message is "-" + itemNames[0] + "\n-" +
				// itemNames[2] + "\n", and optimize_alert1 is then put in front.
				message+="-"+owner.itemNames[i]+"\n";
			}
		}
		if (message.length()!=0) {
			alert.setTitle(owner.getString(R.string.warning));
			message=owner.getString(R.string.optimize_alert1)+message;
			alert.setMessage(message);
			alert.setButton(owner.getString(R.string.yes), new OptimizeConfirmListener(this));
			alert.setButton2(owner.getString(R.string.no), new OptimizeCancelListener(this));
			alert.show();
		}
	}
}
