package com.bradera.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.bradera.navigation.IntentRouter;
import com.bradera.service.CatfishService;

/**
 * Opens the chat screen for the tapped friend, with details taken from the full friend list.
 */
final class CategoryChildItemClickListener implements AdapterView.OnItemClickListener {

	final FriendsCategoryChildFragment fragment;

	CategoryChildItemClickListener(FriendsCategoryChildFragment f) {
		this.fragment = f;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int posisi, long id) {

		Intent intent = IntentRouter.createIntent(
				this.fragment.getActivity(), "com.bradera.ui.CHAT");

		// Rows come from groupCursor, but the chat extras come from friendCursor, so the friend is
		// matched by PIN.
		this.fragment.groupCursor.moveToPosition(posisi);

		String friendPin = this.fragment.groupCursor.getString(this.fragment.groupCursor
				.getColumnIndex("friendpin"));

		String message = "ListView Item onClick: " + "PIN from GroupCursor="
				+ friendPin;

		// search for the friend in friendCursor
		int loc = 0;
		boolean found = false;
		// Linear scan over all friends; if no PIN matches, the tap does nothing.
		for (loc = 0; loc < this.fragment.friendCursor.getCount(); loc++) {
			this.fragment.friendCursor.moveToPosition(loc);
			String pin = this.fragment.friendCursor.getString(this.fragment.friendCursor
					.getColumnIndex("friendpin"));
			if (pin.compareTo(friendPin) == 0) {
				found = true;
				break;
			}
		}

		if (!found) {
			String notFoundMessage = "ListView Item onClick: " + "PIN from GroupCursor="
					+ friendPin + ": NOT FOUND IN FriendCursor";
		} else {
			// move cursor to the found friend in friendCursor
			this.fragment.friendCursor.moveToPosition(loc);

			// get the required data from friendCursor
			int friendNameDataIndex = this.fragment.friendCursor
					.getColumnIndex("friendname");
			int friendPinDataIndex = this.fragment.friendCursor
					.getColumnIndex("friendpin");
			int friendStatusDataIndex = this.fragment.friendCursor
					.getColumnIndex("status");
			int haveUnreadDataIndex = this.fragment.friendCursor
					.getColumnIndex("haveunread");
			int friendAliasDataIndex = this.fragment.friendCursor
					.getColumnIndex("friendalias");
			int useAliasDataIndex = this.fragment.friendCursor
					.getColumnIndex("usealias");
			int likeStatusDataIndex = this.fragment.friendCursor
					.getColumnIndex("likestatus");
			int statusseqDataIndex = this.fragment.friendCursor
					.getColumnIndex("statusseq");
			int meLikeThisDataIndex = this.fragment.friendCursor
					.getColumnIndex("melikethis");

			String pin = this.fragment.friendCursor.getString(friendPinDataIndex);
			int usealias = this.fragment.friendCursor.getInt(useAliasDataIndex);

			// put info into intent
			intent.putExtra("friendpin", pin);
			intent.putExtra("friendname",
					this.fragment.friendCursor.getString(friendNameDataIndex));
			intent.putExtra("friendalias",
					this.fragment.friendCursor.getString(friendAliasDataIndex));
			intent.putExtra("friendstatus",
					this.fragment.friendCursor.getString(friendStatusDataIndex));
			intent.putExtra("usealias", usealias);
			intent.putExtra("likestatus",
					this.fragment.friendCursor.getInt(likeStatusDataIndex));
			intent.putExtra("statusseq",
					this.fragment.friendCursor.getLong(statusseqDataIndex));
			intent.putExtra("melikethis",
					this.fragment.friendCursor.getInt(meLikeThisDataIndex));

			// Unread messages are marked read only while the service is bound; otherwise the flag
			// stays.
			if (this.fragment.bound && this.fragment.friendCursor.getInt(haveUnreadDataIndex) != 0) {
				this.fragment.friendService.markMessagesAsRead(this.fragment.presenter, CatfishService.getCatfishId(), pin);
			}

			// pass the caller's intent string on to the chat screen
			Bundle b = this.fragment.getActivity().getIntent().getExtras();
			if (b != null && b.containsKey("intentstring")
					&& b.getString("intentstring") != null) {
				intent.putExtra("intentstring",
						b.getString("intentstring"));
			}

			// start intent to launch the chat screen
			this.fragment.startActivity(intent);
		}
	}

}
