/*
 * Turns a single-row query result into navigation. It reads the owner's action code, dismisses the
 * owner's progress and opens the matching screen, filling intent extras from the cursor's first
 * row. Action 1 opens a pool discussion, 2 a status comment screen, 3 a chat and 5 a friend
 * profile. Action 4 only dismisses progress. PoolDownloadListener and ProfileDownloadListener pass
 * 1 and 5 to the controller's requestAction before asking the service for the data this handler
 * receives.
 */
package com.bradera.notificationfront;

import android.content.Intent;
import android.database.Cursor;

import com.bradera.navigation.IntentRouter;
import com.bradera.service.CatfishEmptyListener;
import com.bradera.service.CatfishService;

import java.util.Date;

final class ChatOpenCursorHandler extends CatfishEmptyListener {
	final StatusActionController owner;
	
	ChatOpenCursorHandler(StatusActionController owner) {
		super();
		this.owner = owner;
	}

	@Override
	public final void onCursor(String query, Cursor cursor, int token) {
		// A null cursor is ignored entirely, so progress is not dismissed on that path.
		if (cursor != null) {
			String sizeMessage = "on open fragment chat result size : " + cursor.getCount();
			// An empty result is closed and progress is dismissed without opening any screen.
			if (cursor.getCount() <= 0) {
				this.owner.dismissProgress();
				cursor.close();
			} else {
				// The action is read when the result arrives, not when the query was made. A later
				// requestAction before this callback changes which screen opens.
				int action = this.owner.action;
				switch (action) {
					// Chat: dismisses progress, builds the chat intent from the friend columns
					// and, when the owner holds a message, adds its sentTime as "sequence".
					case 3: {
						this.owner.dismissProgress();
						Intent intent = IntentRouter.createIntent(this.owner.context, "com.bradera.ui.CHAT");
						// Only the first row is used; moveToFirst is required because a new cursor
						// sits before row 0.
						cursor.moveToFirst();
						int nameIndex = cursor.getColumnIndex("friendname");
						int pinIndex = cursor.getColumnIndex("friendpin");
						int statusIndex = cursor.getColumnIndex("status");
						int aliasIndex = cursor.getColumnIndex("friendalias");
						int useAliasIndex = cursor.getColumnIndex("usealias");
						int likeStatusIndex = cursor.getColumnIndex("likestatus");
						int statusSeqIndex = cursor.getColumnIndex("statusseq");
						int meLikeThisIndex = cursor.getColumnIndex("melikethis");
						cursor.getColumnIndex("sequence");
						String friendPin = cursor.getString(pinIndex);
						// usealias, likestatus and melikethis are put as ints here, and statusseq
						// as a long.
						int useAlias = cursor.getInt(useAliasIndex);
						intent.putExtra("friendpin", friendPin);
						intent.putExtra("friendname", cursor.getString(nameIndex));
						intent.putExtra("friendalias", cursor.getString(aliasIndex));
						intent.putExtra("friendstatus", cursor.getString(statusIndex));
						intent.putExtra("usealias", useAlias);
						intent.putExtra("likestatus", cursor.getInt(likeStatusIndex));
						intent.putExtra("statusseq", cursor.getLong(statusSeqIndex));
						intent.putExtra("melikethis", cursor.getInt(meLikeThisIndex));
						if (this.owner.message != null) {
							intent.putExtra("sequence", this.owner.message.sentTime);
						}

						this.owner.context.startActivity(intent);
						// onChatOpened runs only on this branch, after the activity is started and
						// before the cursor is closed.
						this.owner.onChatOpened();
						cursor.close();
						return;
					}
					// Action 4 only dismisses progress and opens no screen.
					case 4:
						this.owner.dismissProgress();
						return;
					// Friend profile: the same friend columns as the chat case go into a
					// FRIENDPROFILE intent.
					case 5: {
						this.owner.dismissProgress();
						cursor.moveToFirst();
						int pinIndex = cursor.getColumnIndex("friendpin");
						int nameIndex = cursor.getColumnIndex("friendname");
						int aliasIndex = cursor.getColumnIndex("friendalias");
						int statusIndex = cursor.getColumnIndex("status");
						int useAliasIndex = cursor.getColumnIndex("usealias");
						int likeStatusIndex = cursor.getColumnIndex("likestatus");
						int statusSeqIndex = cursor.getColumnIndex("statusseq");
						int meLikeThisIndex = cursor.getColumnIndex("melikethis");
						Intent intent = IntentRouter.createIntent(this.owner.context, "com.bradera.ui.FRIENDPROFILE");
						intent.putExtra("friendpin", cursor.getString(pinIndex));
						intent.putExtra("friendname", cursor.getString(nameIndex));
						intent.putExtra("friendalias", cursor.getString(aliasIndex));
						intent.putExtra("friendstatus", cursor.getString(statusIndex));
						// Unlike the chat and status cases, every extra here is put as a String,
						// including usealias, likestatus, statusseq and melikethis. The receiving
						// screen must read them as strings.
						intent.putExtra("usealias", cursor.getString(useAliasIndex));
						intent.putExtra("likestatus", cursor.getString(likeStatusIndex));
						intent.putExtra("statusseq", cursor.getString(statusSeqIndex));
						intent.putExtra("melikethis", cursor.getString(meLikeThisIndex));
						this.owner.context.startActivity(intent);
						return;
					}
					// Pool discussion: the topic's title, text, people, counts, media paths and a
					// formatted date are copied into the intent.
					case 1: {
						this.owner.dismissProgress();
						Intent intent = IntentRouter.createIntent(this.owner.context, "com.bradera.PoolDiscussActivity");
						cursor.moveToFirst();
						String title = cursor.getString(cursor.getColumnIndex("title"));
						String message = cursor.getString(cursor.getColumnIndex("message"));
						String senderName = cursor.getString(cursor.getColumnIndex("sendername"));
						String invitorName = cursor.getString(cursor.getColumnIndex("invitorname"));
						int membersCount = cursor.getInt(cursor.getColumnIndex("memberscount"));
						int discussCount = cursor.getInt(cursor.getColumnIndex("discusscount"));
						String imagePath = cursor.getString(cursor.getColumnIndex("imagepath"));
						String imageThumb = cursor.getString(cursor.getColumnIndex("imagethumburi"));
						String attachPath = cursor.getString(cursor.getColumnIndex("datafilepath"));
						long sequence = cursor.getLong(cursor.getColumnIndex("sequence"));
						// The sequence column is taken as epoch milliseconds for the date shown.
						Date date = new Date(sequence);
						// day/month/year hour:minute
						String dateText = String.valueOf(date.getDate()) + "/" + String.valueOf(date.getMonth() + 1) + "/"
								+ String.valueOf(date.getYear() + 1900) + " " + String.valueOf(date.getHours())
								+ ":" + String.valueOf(date.getMinutes());
						// topic_key and sequence are added only when the owner holds the message
						// that started the request.
						if (this.owner.message != null) {
							intent.putExtra("topic_key", this.owner.message.rowKey);
							intent.putExtra("sequence", this.owner.message.sentTime);
						}

						intent.putExtra("senderpin", cursor.getString(cursor.getColumnIndex("senderpin")));
						// The current user's name comes from the preference store and is null if
						// it was never saved. The pin comes from the service's id.
						String userName = CatfishService.getPreferenceStore().getString("username", (String)null);
						String userPin = CatfishService.getCatfishId();
						intent.putExtra("userpin", userPin);
						intent.putExtra("username", userName);
						intent.putExtra("title", title);
						intent.putExtra("message", message);
						intent.putExtra("sender", senderName);
						intent.putExtra("date", dateText);
						intent.putExtra("member_count", membersCount);
						intent.putExtra("discuss_count", discussCount);
						intent.putExtra("image_path", imagePath);
						intent.putExtra("image_thumb", imageThumb);
						intent.putExtra("attach_path", attachPath);
						intent.putExtra("invitor", invitorName);
						this.owner.context.startActivity(intent);
						cursor.close();
						return;
					}
					// Status comment: the friend columns are sent under "user"-prefixed keys, with
					// statusseq read as a long.
					case 2: {
						this.owner.dismissProgress();
						cursor.moveToFirst();
						int pinIndex = cursor.getColumnIndex("friendpin");
						int nameIndex = cursor.getColumnIndex("friendname");
						int statusIndex = cursor.getColumnIndex("status");
						int aliasIndex = cursor.getColumnIndex("friendalias");
						int useAliasIndex = cursor.getColumnIndex("usealias");
						int statusSeqIndex = cursor.getColumnIndex("statusseq");
						int likeStatusIndex = cursor.getColumnIndex("likestatus");
						int meLikeThisIndex = cursor.getColumnIndex("melikethis");
						int useAlias = cursor.getInt(useAliasIndex);
						Intent intent = IntentRouter.createIntent(this.owner.context, "com.bradera.ui.STATUSCOMMENT");
						String userPin = cursor.getString(pinIndex);
						intent.putExtra("userpin", userPin);
						intent.putExtra("username", cursor.getString(nameIndex));
						intent.putExtra("useralias", cursor.getString(aliasIndex));
						intent.putExtra("userstatus", cursor.getString(statusIndex));
						intent.putExtra("userstatusseq", cursor.getLong(statusSeqIndex));
						intent.putExtra("usealias", useAlias);
						intent.putExtra("likestatus", cursor.getInt(likeStatusIndex));
						intent.putExtra("melikethis", cursor.getInt(meLikeThisIndex));
						if (this.owner.message != null) {
							intent.putExtra("sequence", this.owner.message.sentTime);
						}

						this.owner.context.startActivity(intent);
						cursor.close();
						return;
					}
					// An unknown action code dismisses progress and hands the cursor to the base
					// listener.
					default:
						this.owner.dismissProgress();
						super.onCursor(query, cursor, token);
						return;
				}
			}
		}
	}
}
