/*
 * Click handler for a confirmation dialog. It adds the other party of the message to the blacklist
 * through the fragment's UI service and then dismisses the dialog.
 */
package com.bradera.fragment;

import android.view.View;

    final class ConfirmSendListener implements View.OnClickListener {
    	ConfirmSendListener(NicMessageChildFragment fragment, android.support.v4.app.DialogFragment dialog) {
    		this.fragment = fragment;
    		this.dialog   = dialog;
    	}
    	final NicMessageChildFragment fragment;
    	final android.support.v4.app.DialogFragment dialog;
		@Override
		public final void onClick(View v) {
			
			// Without a bound service nothing is blacklisted, but the dialog is still dismissed.
			if(fragment.serviceBound){
				// If the user is the sender, the other party is the recipient and an empty name is
				// passed. Otherwise it is the sender, passed with senderName.
				if (fragment.sender.compareTo(fragment.userPin) == 0) {
					fragment.uiService.addToBlacklist(null, fragment.recipient, "", fragment.sequence);
				} else {
					fragment.uiService.addToBlacklist(null, fragment.sender, fragment.senderName, fragment.sequence);
				}
			}
			dialog.dismiss();
		}
    }
