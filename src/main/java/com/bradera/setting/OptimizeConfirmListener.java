/*
 * The Yes button of the confirmation alert: makes one service call for each checked optimize item,
 * then closes the alert and dialog 0. Items 0 and 2 delete status and chat comments, passing the
 * current time; item 1 clears conferences and item 3 deletes recent updates. Checks run in the
 * order 0, 1, 3, 2.
 */
package com.bradera.setting;

import android.content.DialogInterface;

import com.bradera.service.CatfishApi;
import com.bradera.service.CatfishService;

final class OptimizeConfirmListener implements DialogInterface.OnClickListener {
	
	final OptimizeOkListener owner;
	OptimizeConfirmListener(OptimizeOkListener o) {
		super();
		owner=o;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (owner.owner.checked[0]) {
			
			owner.owner.service.deleteAllChatOrStatusComments(System.currentTimeMillis(),"status");
		}
		if (owner.owner.checked[1]) {
			CatfishApi api=owner.owner.service;
			CatfishService.getCatfishId();
			api.clearAllConferences(null);
		}
		if (owner.owner.checked[3]) {
			owner.owner.service.deleteAllRecentUpdates(null);
		}
		if (owner.owner.checked[2]) {
			owner.owner.service.deleteAllChatOrStatusComments(System.currentTimeMillis(),"chat");
		}
		dialog.dismiss();
		owner.owner.dismissDialog(0);
	}
}
