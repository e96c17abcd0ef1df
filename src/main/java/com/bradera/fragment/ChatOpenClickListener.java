/*
 * Opens the chat screen for the friend in the fragment's friendCheckCursor. It copies that row's
 * name, pin, alias, status and like fields into the intent as extras. When the fragment is bound
 * and the row has unread messages, it marks them read through the service. Then it starts the
 * activity.
 */
package com.bradera.fragment;

import android.content.Intent;
import android.view.View;

import com.bradera.navigation.IntentRouter;
import com.bradera.service.CatfishService;

final class ChatOpenClickListener implements View.OnClickListener
{
	final LikeViewFragment fragment;

	ChatOpenClickListener(LikeViewFragment fragment)
	{
		this.fragment = fragment;
	}

	/**
	 * The byte argument is ignored; this overload just delegates to the one-argument constructor.
	 */
	ChatOpenClickListener(LikeViewFragment fragment, byte marker)
	{
		this(fragment);
	}

	public final void onClick(View v)
	{
		Intent intent = IntentRouter.createIntent(fragment.getActivity(), "com.bradera.ui.CHAT");
		// Only the cursor's first row is read, whichever view was tapped.
		fragment.friendCheckCursor.moveToFirst();
		int nameId = fragment.friendCheckCursor.getColumnIndex("friendname");
		int pinId = fragment.friendCheckCursor.getColumnIndex("friendpin");
		int statusId = fragment.friendCheckCursor.getColumnIndex("status");
		int unreadId = fragment.friendCheckCursor.getColumnIndex("haveunread");
		int aliasId = fragment.friendCheckCursor.getColumnIndex("friendalias");
		int useAliasId = fragment.friendCheckCursor.getColumnIndex("usealias");
		int likeStatusId = fragment.friendCheckCursor.getColumnIndex("likestatus");
		int statusSeqId = fragment.friendCheckCursor.getColumnIndex("statusseq");
		int likeThisId = fragment.friendCheckCursor.getColumnIndex("melikethis");

		String pin = fragment.friendCheckCursor.getString(pinId);
		int useAlias = fragment.friendCheckCursor.getInt(useAliasId);

		intent.putExtra("friendpin", pin);
		intent.putExtra("friendname", fragment.friendCheckCursor.getString(nameId));
		intent.putExtra("friendalias", fragment.friendCheckCursor.getString(aliasId));
		intent.putExtra("friendstatus", fragment.friendCheckCursor.getString(statusId));
		intent.putExtra("usealias", useAlias);
		intent.putExtra("likestatus", fragment.friendCheckCursor.getInt(likeStatusId));
		intent.putExtra("statusseq", fragment.friendCheckCursor.getLong(statusSeqId));
		intent.putExtra("melikethis", fragment.friendCheckCursor.getInt(likeThisId));

		// Marking messages read needs the bound service. When unbound, the chat still opens but
		// the unread state is left as it was.
		if(fragment.bound)
		{
			int unread = fragment.friendCheckCursor.getInt(unreadId);
			if(unread!=0)
			{
				fragment.service.markMessagesAsRead(fragment.dbListener, CatfishService.getCatfishId(), pin);
			}
		}
		fragment.startActivity(intent);
	}
}
