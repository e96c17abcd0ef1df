/*
 * Receives the UI service's replies for one profile fragment and applies them to that fragment's
 * views. Cursor events are handled directly: GET_NIC_PROFILE fills name, status with its age,
 * photo and a chat button from a friend row, and GET_NIC_CACHE fills name, status and a stored
 * photo. Other cursor events go to the base listener. Profile, failure and activity notifications
 * are instead posted as runnables to the shared main Handler.
 */
package com.bradera.dialog;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;

import com.bradera.app.EmojiSpanner;
import com.bradera.media.PhotoStorage;
import com.bradera.service.CatfishEmptyListener;
import com.bradera.service.MessageRecord;
import com.bradera.util.TextViewUtils;
import com.dkm.imes.R;

public final class NicServiceCallback extends CatfishEmptyListener {
	final NicProfileFragment owner;

	public NicServiceCallback(final NicProfileFragment owner) {
		super();
		this.owner = owner;
	}

	@Override
	public final void onProfileReceived(final MessageRecord info) {
		// Posted rather than applied here, so that the views are changed on mainHandler's thread.
		NicProfileFragment.mainHandler.post(new UpdateProfileRunnable(this,
				info));
	}

	@Override
	public final void onCursor(final String event, final Cursor result, final int size) {
		if (event.compareTo("com.bradera.db.GET_NIC_PROFILE") == 0) {
			// The old cursor is closed before the new one is stored, so the fragment holds at most
			// one open cursor.
			if (owner.cursor != null)
				owner.cursor.close();
			owner.cursor = result;
			// An empty result leaves the spinner running and the views unchanged.
			if (owner.cursor.moveToFirst()) {
				int friendNameColumn = owner.cursor
						.getColumnIndex("friendname");
				int friendAliasColumn = owner.cursor
						.getColumnIndex("friendalias");
				int friendPinColumn = owner.cursor
						.getColumnIndex("friendpin");
				int friendStatusColumn = owner.cursor
						.getColumnIndex("status");
				int friendUseAliasColumn = owner.cursor
						.getColumnIndex("usealias");
				int friendLikeStatusColumn = owner.cursor
						.getColumnIndex("likestatus");
				int friendStatusSeqColumn = owner.cursor
						.getColumnIndex("statusseq");
				int friendMeLikeColumn = owner.cursor
						.getColumnIndex("melikethis");
				owner.statusSeq = owner.cursor.getLong(friendStatusSeqColumn);
				// The name view shows the alias column; friendname is only passed on to the chat
				// screen.
				owner.nameText
						.setText(EmojiSpanner.applyEmoji(owner.getActivity(), owner.cursor
								.getString(friendAliasColumn)));
				try {
					// Age of the status, shown as "<n> <unit> ago" below the status text
					long current = System.currentTimeMillis();
					long duration = current - owner.statusSeq;
					// The units are coarse: a month is 4 weeks (28 days) and a year is 12 such
					// months (336 days). For example, 100 days gives day 100, week 14, month 3 and
					// year 0, so the text reads 3 months ago.
					int day = (int) (duration / (24 * 60 * 60 * 1000));
					int week = day / 7;
					int month = week / 4;
					int year = month / 12;

					// Hours and minutes are the remainder within the current day and are used only
					// when day is 0. For example, 90 minutes gives r_hours 1 and r_minutes 30, so
					// the singular hour string is used with tmp 1.
					int r_hours = (int) ((duration % (24 * 60 * 60 * 1000)) / (60 * 60 * 1000));
					int r_minutes = (int) ((duration
							% (24 * 60 * 60 * 1000) % (60 * 60 * 1000)) / (60 * 1000));

					String gap_text = "";
					int tmp = 0;
					// The largest nonzero unit wins; a value of 1 picks the singular string and
					// more picks the plural.
					if (year > 0) {
						tmp = year;
						if (year > 1) {
							gap_text = owner.getString(R.string.years);
						} else {
							gap_text = owner.getString(R.string.year);
						}
					} else if (month > 0) {
						tmp = month;
						if (month > 1) {
							gap_text = owner.getString(R.string.months);
						} else {
							gap_text = owner.getString(R.string.month);
						}
					} else if (week > 0) {
						tmp = week;
						if (week > 1) {
							gap_text = owner.getString(R.string.weeks);
						} else {
							gap_text = owner.getString(R.string.week);
						}
					} else if (day > 0) {
						tmp = day;
						if (day > 1) {
							gap_text = owner.getString(R.string.days);
						} else {
							gap_text = owner.getString(R.string.day);
						}
					} else if (r_hours > 0) {
						tmp = r_hours;
						if (r_hours > 1) {
							gap_text = owner.getString(R.string.hours);
						} else {
							gap_text = owner.getString(R.string.hour);
						}
					} else if (r_minutes > 0) {
						tmp = r_minutes;
						if (r_minutes > 1) {
							gap_text = owner.getString(R.string.minutes);
						} else {
							gap_text = owner.getString(R.string.minute);
						}
					}
					String result_text = "";
					// Less than a minute, or a status time in the future, leaves tmp at 0 and no
					// age text.
					if (tmp > 0) {
						result_text = String.valueOf(tmp) + " " + gap_text
								+ " " + owner.getString(R.string.ago);
					}

					// Two HTML line breaks put the bold age below the status; Html.fromHtml turns
					// the markup into spans that are concatenated after the emoji-spanned status.
					StringBuffer statusText = new StringBuffer();
					statusText.append("<br />");
					statusText.append("<br />");
					statusText.append(" <b>" + result_text + "</b>");
					owner.statusEdit.setText(TextUtils.concat(EmojiSpanner
							.applyEmoji(
									owner.getActivity(),
									owner.cursor.getString(friendStatusColumn)),
							Html.fromHtml(statusText.toString())));
					TextViewUtils.addLinks(owner.statusEdit, 7);
				} catch (Exception e) {
					owner.statusEdit.setText("");
				}
				// The photo is requested by the friendpin value, whereas the cache branch reads
				// the stored photo by nic.
				if (owner.photoLoader != null) {
					owner.photoLoader.setPaused(false);
					owner.photoLoader.loadImage(
							owner.cursor.getString(friendPinColumn),
							owner.photoView);
				}
				// For a profile row the add button is hidden, and the private-message button is
				// shown and wired to the chat screen.
				owner.addFriendButton.setVisibility(View.GONE);
				owner.privateMessageButton.setVisibility(View.VISIBLE);
				owner.privateMessageButton
						.setOnClickListener(new ChatClickListener(this,
								friendPinColumn, friendNameColumn,
								friendAliasColumn, friendStatusColumn,
								friendUseAliasColumn, friendLikeStatusColumn,
								friendStatusSeqColumn, friendMeLikeColumn));
				owner.profileLayout.setVisibility(View.VISIBLE);
				owner.loadingLayout.setVisibility(View.GONE);
				owner.loadingView.stop();
			}
		} else if (event.compareTo("com.bradera.db.GET_NIC_CACHE") == 0) {
			if (owner.cursor != null)
				owner.cursor.close();
			owner.cursor = result;
			if (owner.cursor.moveToFirst()) {
				owner.nameText
						.setText(EmojiSpanner.applyEmoji(owner.getActivity(), owner.cursor
								.getString(owner.cursor
										.getColumnIndex("name"))));
				try {
					owner.statusEdit
							.setText(EmojiSpanner.applyEmoji(owner.getActivity(),
									owner.cursor.getString(owner.cursor
											.getColumnIndex("status"))));
					TextViewUtils.addLinks(owner.statusEdit, 7);
				} catch (Exception e) {
					owner.statusEdit.setText("");
				}

				// The cache branch uses the locally stored photo for the nic instead of the
				// loader.
				final Bitmap photo = PhotoStorage.getPhoto(owner.getActivity(),
						owner.nic);
				owner.photoView.setImageBitmap(photo);

				owner.profileLayout.setVisibility(View.VISIBLE);
				owner.loadingLayout.setVisibility(View.GONE);
				owner.loadingView.stop();
			}
		} else {
			super.onCursor(event, result, size);
		}
	}

	@Override
	public final void onProfileDownloadFailed() {
		super.onProfileDownloadFailed();
		// Failure shows a not-found toast and closes the dialog through NotFoundRunnable.
		NicProfileFragment.mainHandler.post(new NotFoundRunnable(this));
	}

	@Override
	public final void onUserActivityUpdate() {
		super.onUserActivityUpdate();
		// Each activity update reloads the stored photo for the nic on the handler's thread.
		NicProfileFragment.mainHandler.post(new PhotoUpdateRunnable(this));
	}
}
