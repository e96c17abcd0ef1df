/*
 * Opens the chat screen for the friend shown in the profile, copying eight columns of the
 * fragment's current cursor into intent extras and then closing the profile dialog.
 * NicServiceCallback builds it after a GET_NIC_PROFILE cursor has been moved to its first row and
 * hands over the column indexes it looked up. The values themselves are read from the shared
 * cursor when the button is clicked, not when the listener is built.
 */
package com.bradera.dialog;

import android.content.Intent;
import android.view.View;

import com.bradera.navigation.IntentRouter;

final class ChatClickListener implements View.OnClickListener {
	final NicServiceCallback owner;
	final int pinColumn;
	final int nameColumn;
	final int aliasColumn;
	final int statusColumn;
	final int useAliasColumn;
	final int likeStatusColumn;
	final int statusSeqColumn;
	final int meLikeColumn;

	/**
	 * Each index comes from Cursor.getColumnIndex, so it is -1 when the cursor lacks that column.
	 */
	ChatClickListener(final NicServiceCallback owner, final int pinColumn,
			final int nameColumn, final int aliasColumn,
			final int statusColumn, final int useAliasColumn,
			final int likeStatusColumn, final int statusSeqColumn,
			final int meLikeColumn) {
		this.owner = owner;
		this.pinColumn = pinColumn;
		this.nameColumn = nameColumn;
		this.aliasColumn = aliasColumn;
		this.statusColumn = statusColumn;
		this.useAliasColumn = useAliasColumn;
		this.likeStatusColumn = likeStatusColumn;
		this.statusSeqColumn = statusSeqColumn;
		this.meLikeColumn = meLikeColumn;
	}

	@Override
	public void onClick(final View view) {
		final Intent intent = IntentRouter.createIntent(owner.owner.getActivity(), "com.bradera.ui.CHAT");

		intent.putExtra("friendpin",
				owner.owner.cursor.getString(pinColumn));
		intent.putExtra("friendname",
				owner.owner.cursor.getString(nameColumn));
		intent.putExtra("friendalias",
				owner.owner.cursor.getString(aliasColumn));
		intent.putExtra("friendstatus",
				owner.owner.cursor.getString(statusColumn));
		intent.putExtra("usealias",
				owner.owner.cursor.getString(useAliasColumn));
		intent.putExtra("likestatus",
				owner.owner.cursor.getString(likeStatusColumn));
		intent.putExtra("statusseq",
				owner.owner.cursor.getString(statusSeqColumn));
		intent.putExtra("melikethis",
				owner.owner.cursor.getString(meLikeColumn));

		// The activity is started before dismissing, while the fragment is still attached to its
		// activity.
		owner.owner.startActivity(intent);
		owner.owner.dismiss();
	}
}
