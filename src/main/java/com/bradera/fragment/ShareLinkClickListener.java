/*
 * Starts sharing toward a contact chosen in a dialog. The contact's pin, name, alias and usealias
 * are copied from the bundle into a new pendingIntent on the fragment, and that intent is stored
 * in a retained fragment. Dialog type 2 is then shown with the same bundle, and the current dialog
 * is dismissed last.
 */
package com.bradera.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.bradera.dialog.DialogFactory;

public final class ShareLinkClickListener implements View.OnClickListener {
	Bundle bundle;
	final StatusCommentFragment fragment;
	android.support.v4.app.DialogFragment dialog;
	public ShareLinkClickListener(final StatusCommentFragment af, Bundle bundle, android.support.v4.app.DialogFragment dialog) {
		this.fragment = af;
		this.bundle = null;
		this.dialog = null;
		this.bundle = bundle;
		this.dialog = dialog;
	}
	@Override
	public final void onClick(View view) {
		String fpin = bundle.getString("friendpin");
		String fname = bundle.getString("friendname");
		String falias = bundle.getString("friendalias");
		String useAlias = bundle.getString("usealias");
		fragment.pendingIntent = new Intent();
		fragment.pendingIntent.putExtra("friendname", fname);
		fragment.pendingIntent.putExtra("friendalias", falias);
		fragment.pendingIntent.putExtra("friendpin", fpin);
		fragment.pendingIntent.putExtra("usealias", useAlias);
		// The tag names this fragment as the owner of the dialog shown below.
		bundle.putString("tag", "StatusCommentFragment");
		// keep the target contact across configuration changes
		fragment.chatHelper = RetainFragment.findOrCreate(fragment.getActivity().getSupportFragmentManager(), "RetainStatusCommentFragment");
		fragment.chatHelper.setIntent(fragment.pendingIntent);
		DialogFactory.showDialog(2, bundle, 
				fragment.getActivity().getSupportFragmentManager(), fragment, fragment.context);
		
		
		// The next dialog has already been requested by the time this one closes.
		dialog.dismiss();
	}
}
