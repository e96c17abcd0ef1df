/*
 * Receives the chat service's callbacks for a status-comment screen and applies them to the
 * StatusCommentFragment it was built with, sharing that fragment's cursors, per-message maps,
 * cached lists and flags. Database results arrive in onCursor keyed by request name: the
 * conversation cursor feeds the adapter and per-row lists, and the friend-list cursor fills
 * selectedItems and can trigger a conversation reload. Service events mostly rebuild the key
 * "sc:<userPin>:<userStatusSeq>" and ask the service to reload. onReactionState reads the row at
 * fragment.position from both cursors, so those must already be loaded.
 */
package com.bradera.fragment;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bradera.chat.StatusCommentAdapter;
import com.bradera.dialog.DialogFactory;
import com.bradera.media.PhotoStorage;
import com.bradera.media.RingtoneHelper;
import com.bradera.navigation.IntentRouter;
import com.bradera.service.CatfishEmptyListener;
import com.bradera.service.CatfishService;
import com.bradera.service.MessageType;
import com.bradera.service.ServiceErrorCode;
import com.bradera.setting.CatfishPreferences;
import com.bradera.util.ProgressBarHelper;
import com.dkm.imes.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Extends CatfishEmptyListener so only the callbacks this screen needs are overridden; all others
 * keep the base class's behaviour.
 */
public final class StatusCommentCallbacks extends CatfishEmptyListener {

	/**
	 * Every callback reads and writes this fragment's fields and views directly, so on Android
	 * they must run on the UI thread.
	 */
	final StatusCommentFragment fragment;
	
	public StatusCommentCallbacks(StatusCommentFragment fragment_) {
		super();
		this.fragment = fragment_;
	}

	/**
	 * Tracks per-message transfer progress keyed by id: seqToLike holds the percentage and
	 * seqToStatus the fail flag. Above 100 drops the id from seqToLike; exactly 0 records the
	 * start and redraws the list; any other value is recorded and, unless it failed or
	 * seqToComment marks the id true, drawn straight onto that row's bar and label without a full
	 * redraw.
	 */
	@Override
	public final void onProgressUpdate(String id, int progress, boolean fail) {
		super.onProgressUpdate(id, progress, fail);
		
		// The map is created on the first progress event and passed to the adapter through
		// updateMaps together with the other per-message maps.
		if (fragment.seqToLike == null) {
			fragment.seqToLike = new HashMap<String, Integer>();
			if (fragment.commentAdapter != null) {
				((StatusCommentAdapter) fragment.commentAdapter).updateMaps(fragment.pinToAvatar, fragment.seqToLike, fragment.seqToStatus, fragment.pinToName, fragment.seqToComment);
			}
		}
		
		// Example: progress 101 for id "42" removes "42" from seqToLike but leaves its seqToStatus
		// entry. A null or empty id skips this and the next branch and is stored by the last one.
		if (progress > 100 && id != null && !id.equals("")) {
			fragment.seqToLike.remove(id);
			if (fragment.commentAdapter != null) {
				fragment.commentAdapter.notifyDataSetChanged();
			}
		} else if (progress == 0 && id != null && !id.equals("")) {
			fragment.seqToStatus.put(id, fail);
			fragment.seqToLike.put(id, progress);
			String logText = "progress bar id = " + id + " progress : " + progress + " fail :" + fail;
			if (fragment.commentAdapter != null) {
				fragment.commentAdapter.notifyDataSetChanged();
			}
		} else {
			String logText = "progress bar id = " + id + " progress : " + progress + " fail :" + fail;
			
			fragment.seqToStatus.put(id, fail);
			fragment.seqToLike.put(id, progress);
			// A missing seqToComment entry is treated as false instead of being unboxed from null.
			boolean isOwner = ((fragment.seqToComment.get(id) == null)?false:fragment.seqToComment.get(id));
			if (fail || isOwner) {
				logText = "progress : " + progress + "fail : " + fail;
				if (fragment.commentAdapter != null) {
					fragment.commentAdapter.notifyDataSetChanged();
				}
			} else {
				// The row's views are looked up by message id; if either is missing or the bar is
				// hidden, nothing is drawn and only the maps keep the value.
				ProgressBar bar = fragment.pinToAvatar.get(id);
				TextView text = fragment.pinToName.get(id);
				if (bar != null && text != null) {
					if (bar.getVisibility() == View.VISIBLE) {
						// One colour is passed for both colour arguments and the progress for both
						// progress arguments; the label then reads, for example, "37%".
						ProgressBarHelper.applyProgress(bar, -13390337, -13390337, progress, progress);
						text.setText(progress + "%");
					} else {
						logText = "progress bar is null & length : " + fragment.pinToAvatar.size();
					}
				} else {
					logText = "progress bar is null & length : " + fragment.pinToAvatar.size();
				}
			}
		}
	}

	/* (non-Javadoc)
	 * @see com.bradera.service.CatfishEmptyListener#onDbResponse(java.lang.String, android.database.Cursor, int)
	 */
	@Override
	public final void onCursor(String key, Cursor cursor, int position) {
		// Dispatches on the request key; unlisted keys go to the base class. Each branch that
		// stores a cursor closes the one it replaces first, so listCursor, detailCursor and
		// extraCursor each hold one open cursor at a time.
		int msgType = 0;
		String myPin = null;
		String log = "----Receive DB Response: " + key + "---";
		// Both conversation keys share this branch; the NIC_MESAGE branch below repeats the same
		// steps except the final mark-as-read call.
		if (key.compareTo("com.bradera.db.GET_STATCOMM_CONVERSATION_KEY") == 0 || key.compareTo("com.bradera.db.GET_CONVERSATION") == 0) {
			log = "----Receive DB Response: " + key + ":HANDLED---";
			if (fragment.listCursor != null) {
				fragment.listCursor.close();
			}
			fragment.listCursor = cursor;
			if (fragment.listCursor != null) {
				log = "----Receive DB Response: " + key + ":HAS " + String.valueOf(fragment.listCursor.getCount()) + " records---";
				if (fragment.commentAdapter != null) {
					if (cursor != null) {
						fragment.commentAdapter.changeCursor(cursor);
					}
				}
				myPin = CatfishService.getCatfishId();
				if (fragment.listCursor.getCount() > 0) {
					fragment.listCursor.moveToLast();
					// The list only jumps on first load, when the newest row was sent by this
					// user, or when the last visible position equals count minus 2 (position 8 of
					// 10 rows); otherwise the user's scroll position is left alone.
					if (fragment.firstLoad || fragment.listCursor.getString(
							fragment.listCursor.getColumnIndex("senderpin")).compareTo(myPin) == 0 || 
							fragment.listView.getLastVisiblePosition() == fragment.listCursor.getCount() - 2) {
						// A non-zero fragment.sequence selects the row with that sequence; the
						// loop does not stop, so with several matches the last one wins. Zero
						// selects the newest row.
						if (fragment.sequence != 0) {
							for (int i = 0; i < fragment.listCursor.getCount(); i++) {
								fragment.listCursor.moveToPosition(i);
								long sequence = fragment.listCursor.getLong(
										fragment.listCursor.getColumnIndex("sequence"));
								if (sequence == fragment.sequence) {
									/* Note : we use this method to preserve scroll position */
									fragment.listView.setSelection(i);
								}
							}
						} else {
							fragment.listView.setSelection(fragment.listCursor.getCount() - 1);
						}
						fragment.firstLoad = false;
					}
					// Builds per-row lists aligned with cursor positions: cachedItems gets each
					// message text, and friendPins and friendNames get null placeholders unless
					// the row is a PROMOTECONTACT message, which setContactAt handles. add(i, ...)
					// inserts at i, shifting any entries already there.
					for (int i = 0; i < fragment.listCursor.getCount(); i++) {

						fragment.listCursor.moveToPosition(i);
						/* Note : grab the message as text */
						fragment.cachedItems.add(i,
							fragment.listCursor.getString(fragment.listCursor.getColumnIndex("message")));
						/* Note : we are pre-processing the type string */
						msgType = fragment.listCursor.getInt(
								fragment.listCursor.getColumnIndex("messagetype"));
						if (msgType == MessageType.PROMOTECONTACT.ordinal()) {
							fragment.setContactAt(fragment.cachedItems.get(i), i);
						} else {
							fragment.friendPins.add(i, null);
							fragment.friendNames.add(i, null);
						}
					}
				}
			} else {
				log = "----Receive DB Response: " + key + ":CURSOR IS NULL---";
			}
			// Runs on every conversation response, including when the cursor is null.
			fragment.catfishService.markStatCommentAsRead(this, StatusCommentFragment.userPin);
		} else if (key.compareTo("com.bradera.pool.db.PROGRESS") == 0) {
			/* Note : progress responses are ignored here */
		} else if (key.compareTo("com.bradera.db.USER_LIKE_LIST") == 0) {
			// Only stores the like-list cursor in detailCursor; nothing is redrawn here.
			log = "----Receive DB Response: " + key + ":HANDLED---";
			if (fragment.detailCursor != null) {
				fragment.detailCursor.close();
			}
			fragment.detailCursor = cursor;
			if (fragment.detailCursor != null) {
				log = "----Receive DB Response: " + key + ":HAS " + String.valueOf(fragment.detailCursor.getCount());
			} else {
				log = "----Receive DB Response: " + key + ":CURSOR IS NULL---";
			}
		} else if (key.compareTo("com.bradera.db.FRIENDLIST") == 0) {
			log = "----Receive DB Response: " + key + ":HANDLED---";
			if (fragment.extraCursor != null) {
				fragment.extraCursor.close();
			}
			fragment.extraCursor = cursor;
			if (fragment.extraCursor != null) {
				log = "----Receive DB Response: " + key + ":HAS " + String.valueOf(fragment.extraCursor.getCount());
				// selectedItems is rebuilt as the friend pins in cursor order, so index i matches
				// extraCursor position i; onReactionState relies on this to find the sender's
				// friend row.
				if (fragment.selectedItems != null) {
					fragment.selectedItems.clear();
				}
				fragment.selectedItems = null;
				fragment.selectedItems = new ArrayList<String>();
				for (int i = 0; i < fragment.extraCursor.getCount(); i++) {
					fragment.extraCursor.moveToPosition(i);
					fragment.selectedItems.add(i,  fragment.extraCursor.getString(
							fragment.extraCursor.getColumnIndex("friendpin")));
				}
				if (fragment.commentAdapter != null) {
					/* Note : propagate friend data into adapter */
					if (cursor != null) {
						((StatusCommentAdapter) fragment.commentAdapter).setFriendData(fragment.extraCursor, fragment.selectedItems);
					}
				}
				// isRefreshing makes the friend list load first: once it arrives, the conversation
				// for a key such as "sc:P1:5" is requested and the flag cleared, so the reload
				// happens once per refresh.
				if (fragment.isRefreshing) {
					String convKey = "sc:" +
							StatusCommentFragment.userPin + ":" +
							String.valueOf(StatusCommentFragment.userStatusSeq);
					fragment.catfishService.loadConversation(fragment.statusCallback, convKey);
					fragment.isRefreshing = false;
				}
			} else {
				log = "----Receive DB Response: " + key + ":CURSOR IS NULL---";
			}
		} else if (key.compareTo("com.bradera.db.NIC_MESAGE") == 0) {
			log = "----Receive DB Response: " + key + ":HANDLED---";
			if (fragment.listCursor != null) {
				fragment.listCursor.close();
			}
			fragment.listCursor = cursor;
			if (fragment.listCursor != null) {
				log = "----Receive DB Response: " + key + ":HAS " + String.valueOf(fragment.listCursor.getCount()) + " records---";
				if (fragment.commentAdapter != null) {
					if (cursor != null) {
						fragment.commentAdapter.changeCursor(cursor);
					}
				}
				myPin = CatfishService.getCatfishId();
				if (fragment.listCursor.getCount() > 0) {
					fragment.listCursor.moveToLast();
					if (fragment.firstLoad || fragment.listCursor.getString(
							fragment.listCursor.getColumnIndex("senderpin")).compareTo(myPin) == 0 || 
							fragment.listView.getLastVisiblePosition() == fragment.listCursor.getCount() - 2) {
						if (fragment.sequence != 0) {
							for (int i = 0; i < fragment.listCursor.getCount(); i++) {
								fragment.listCursor.moveToPosition(i);
								long sequence = fragment.listCursor.getLong(
										fragment.listCursor.getColumnIndex("sequence"));
								if (sequence == fragment.sequence) {
									/* Note : we use this method to preserve scroll position */
									fragment.listView.setSelection(i);
								}
							}
						} else {
							fragment.listView.setSelection(fragment.listCursor.getCount() - 1);
						}
						fragment.firstLoad = false;
					}
					for (int i = 0; i < fragment.listCursor.getCount(); i++) {

						fragment.listCursor.moveToPosition(i);
						/* Note : grab the message as text */
						fragment.cachedItems.add(i,
							fragment.listCursor.getString(fragment.listCursor.getColumnIndex("message")));
						/* Note : we are pre-processing the type string */
						msgType = fragment.listCursor.getInt(
								fragment.listCursor.getColumnIndex("messagetype"));
						if (msgType == MessageType.PROMOTECONTACT.ordinal()) {
							fragment.setContactAt(fragment.cachedItems.get(i), i);
						} else {
							fragment.friendPins.add(i, null);
							fragment.friendNames.add(i, null);
						}
					}
				}
			} else {
				log = "----Receive DB Response: " + key + ":CURSOR IS NULL---";
			}
		} else if (key.compareTo("com.bradera.db.GET_FRIEND_PROFILEINFO_DB_KEY") == 0) {
        	// An empty or missing profile result goes to the base class without building any
        	// profile extras.
        	if (null == cursor || cursor.getCount() == 0) {
            	super.onCursor(key, cursor, position);
        		return;
        	}

        	cursor.moveToPosition(0);
            
            int pinColumn = cursor.getColumnIndex("friendpin");
            int nameColumn = cursor.getColumnIndex("friendname");
            int statusColumn = cursor.getColumnIndex("status");
            int friendaliasColumn = cursor.getColumnIndex("friendalias");
            int usealiasColumn = cursor.getColumnIndex("usealias");
            int likestatusColumn = cursor.getColumnIndex("likestatus");
            int statusSeqColumn = cursor.getColumnIndex("statusseq");
            int melikesColumn = cursor.getColumnIndex("melikethis");

            // The first row's columns are copied into FRIENDPROFILE extras; as in
            // ProfileClickListener, only the extras Bundle reaches restoreState and the intent is
            // not started.
            int alias = cursor.getInt(usealiasColumn);
            Intent intent = IntentRouter.createIntent(fragment.getActivity(), "com.bradera.ui.FRIENDPROFILE");
            intent.putExtra("friendpin", cursor.getString(pinColumn));
            intent.putExtra("friendname", cursor.getString(nameColumn));
            intent.putExtra("friendalias", cursor.getString(friendaliasColumn));
            intent.putExtra("friendstatus", cursor.getString(statusColumn));
            intent.putExtra("usealias", alias);
            intent.putExtra("likestatus", cursor.getInt(likestatusColumn));
            intent.putExtra("statusseq", cursor.getLong(statusSeqColumn));
            intent.putExtra("melikethis", cursor.getInt(melikesColumn));

            String title = fragment.getArguments().getString("intentstring");
			intent.putExtra("intentstring", title);
			
            fragment.actionListener.restoreState(intent.getExtras());
            super.onCursor(key, cursor, position);
		} else {
			super.onCursor(key, cursor, position);
		}
	}

	/* (non-Javadoc)
	 * @see com.bradera.service.CatfishEmptyListener#onFriendStatusResult(java.lang.String, com.bradera.service.ServiceErrorCode)
	 */
	@Override
	public final void onError(String friendPin, ServiceErrorCode statusCode) {
	    // Only ALLREADY_A_FRIEND is acted on, by opening dialog 23 with the friend pin; every
	    // other code is ignored.
	    switch (statusCode) {
	        case ALLREADY_A_FRIEND: {
	            Bundle arguments = new Bundle();
	            arguments.putString("friendpin", friendPin);
	            arguments.putString("tag", "StatusCommentFragment");
	            DialogFactory.showDialog(
	                    23,
	                    arguments,
	                    fragment.getActivity().getSupportFragmentManager(),
	                    fragment,
	                    fragment.context);
	            break;
	        }
			default: {
				break;
			}
	    }
	}

	/* (non-Javadoc)
	 * @see com.bradera.service.CatfishEmptyListener#onFriendProfileUpdate(java.lang.String, java.lang.String, java.lang.String, boolean)
	 */
	@Override
	public final void onFriendProfileUpdate(String pin, String name,
			String status, boolean hasnewphoto) {
		String log = "FRIEND PROFILE UPDATE: userpin=" + StatusCommentFragment.userPin + ", friendpin=" + pin;
		// Ignores updates for anyone but the user whose status is shown; a null userPin also
		// returns early.
		if (StatusCommentFragment.userPin == null || StatusCommentFragment.userPin.compareTo(pin) != 0) return;
		if (name != null) {
			/* Change name */
			((TextView)fragment.rootView.findViewById(R.id.tv_name)).setText(name);
		}
		// A new status also reloads the conversation, but only while the service is bound.
		if (status != null) {
			((TextView)fragment.rootView.findViewById(R.id.tv_status)).setText(status);
			String convKey = "sc:" +
					StatusCommentFragment.userPin + ":" +
					String.valueOf(StatusCommentFragment.userStatusSeq);
			if (fragment.isBound) {
				fragment.catfishService.loadConversation(fragment.statusCallback, convKey);
			}
		}
		if (hasnewphoto) {
			// The cached avatar is removed first so the new photo is read from storage instead of
			// the cache.
			if (fragment.avatarLoader != null) {
				fragment.avatarLoader.getImageCache().remove(pin);
			}
			ImageView avatar = (ImageView) fragment.rootView.findViewById(R.id.iv_pic);
	        Bitmap bitmap = null;
	        // On the owner's own screen the photo comes from getDefaultPhoto; otherwise the photo
	        // stored for the pin is loaded.
	        if (StatusCommentFragment.isOwner) {
	            bitmap = PhotoStorage.getDefaultPhoto(fragment.context.getApplicationContext());
           } else {
	            bitmap = PhotoStorage.getPhoto(fragment.context.getApplicationContext(), pin);
	        }
	        avatar.setImageBitmap(bitmap);
		}
	}
	
	/**
	 * The service's maps replace the fragment's maps only when both are non-null, and are then
	 * passed to the adapter so onProgressUpdate writes into the maps the adapter was given.
	 */
	@Override
	public final void setMessageMaps(Map<String, Integer> seqToLike, Map<String, Boolean> seqToStatus) {
		super.setMessageMaps(seqToLike, seqToStatus);
		
		if(seqToLike != null && seqToStatus != null) {
			fragment.seqToLike = seqToLike;
			fragment.seqToStatus = seqToStatus;
			if (fragment.commentAdapter != null) {
				((StatusCommentAdapter) fragment.commentAdapter).updateMaps(fragment.pinToAvatar, fragment.seqToLike, fragment.seqToStatus, fragment.pinToName, fragment.seqToComment);
			}
		}
	}

	/**
	 * Stores the four flags on the fragment, then builds the item dialog's arguments from the
	 * conversation row at fragment.position and opens dialog 1. It needs listCursor, extraCursor
	 * and selectedItems from onCursor, and position must be a valid row.
	 */
	@Override
	public final void onReactionState(boolean userLiked, boolean canLike,
			boolean resultFlag, boolean isDeleting) {
		fragment.isLiked = userLiked;
		fragment.isBusy = canLike;
		fragment.isLoaded = resultFlag;
		fragment.isHidden = isDeleting;
		String log = "status like kita adalah:" + fragment.isLiked;
		String dataPath = null;						/* Note : fizzing data (file) */
		int dataPathColumn = 0;
		String imagePath = null;					/* Note : fizzing data (general) */
		int imagePathColumn = 0;
		String sLinkType = null;					/* Note : fizzing type */
		int sLinkColumn = 0;
		
		String message = null;
		String imageThumbUri = null;
		int imageThumbUriColumn = 0;
		int messageColumn = 0;
		
		String objectOwner = null;
		int objectOwnerColumn = 0;
		long objectSequence = 0;
		int objectSequenceColumn = 0;
		String senderName = null;
		int senderNamecolumn = 0;
	
		String friendpin = null;
		String sequence = null;
		int pinColumn = 0;
		int sequenceColumn = 0;
		
		String alias;
		
		String useAlias = null;
		int friendNameColumn = 0;
		int useAliasColumn = 0;
		int friendAliasColumn = 0;
		int index = 0;
		int msgType = 0;
		int msgTypeColumn = 0; 
		
		fragment.listCursor.moveToPosition(fragment.position);
		

		dataPathColumn = fragment.listCursor.getColumnIndex("datafilepath");
		imagePathColumn = fragment.listCursor.getColumnIndex("imagepath");
		sLinkColumn = fragment.listCursor.getColumnIndex("slink");
		sequenceColumn = fragment.listCursor.getColumnIndex("sequence");
		pinColumn = fragment.listCursor.getColumnIndex("senderpin");
		objectSequenceColumn = fragment.listCursor.getColumnIndex("objectsequence");

		imageThumbUriColumn = fragment.listCursor.getColumnIndex("imagethumburi");
		messageColumn = fragment.listCursor.getColumnIndex("message");
		// The object owner is read from the sender pin column, so objowner is always the row's
		// sender.
		objectOwnerColumn = pinColumn;
		senderNamecolumn = fragment.listCursor.getColumnIndex("sendername");
		msgTypeColumn = fragment.listCursor.getColumnIndex("messagetype");
		
		friendNameColumn = fragment.extraCursor.getColumnIndex("friendname");
		friendAliasColumn = fragment.extraCursor.getColumnIndex("friendalias");
		useAliasColumn = fragment.extraCursor.getColumnIndex("usealias");
		         
		dataPath = fragment.listCursor.getString(dataPathColumn);
		imagePath = fragment.listCursor.getString(imagePathColumn);
		sLinkType = fragment.listCursor.getString(sLinkColumn);
		friendpin = fragment.listCursor.getString(pinColumn);
		sequence = fragment.listCursor.getString(sequenceColumn);

		imageThumbUri = fragment.listCursor.getString(imageThumbUriColumn);
		message = fragment.listCursor.getString(messageColumn);
		objectOwner = fragment.listCursor.getString(objectOwnerColumn);
		senderName = fragment.listCursor.getString(senderNamecolumn);
		objectSequence = fragment.listCursor.getLong(objectSequenceColumn);
		msgType = fragment.listCursor.getInt(msgTypeColumn);

		// index is the sender's position in selectedItems, which matches its extraCursor row; it
		// is -1 for a non-friend, and then the friend name and alias extras are left out.
		index = fragment.selectedItems.indexOf(friendpin);

		Bundle arguments = new Bundle();
		// objectmsg is true only for a non-empty owner, a positive object sequence and at least
		// one path, for example owner "P1", sequence 3 and an image path.
		boolean canSent = (objectOwner != null &&
				objectOwner.compareTo("") != 0 &&
				objectSequence > 0 &&
				(dataPath != null ||
						 imagePath != null));
		
		arguments.putInt("cf_position", fragment.position);
		arguments.putBoolean("friend", fragment.selectedItems.contains(friendpin));
		// ourself compares the sender with the signed-in id from CatfishService, while ourpin uses
		// the fragment's static myPin.
		arguments.putBoolean("ourself", (friendpin.compareTo(CatfishService.getCatfishId()) == 0));
		arguments.putBoolean("ourlike", fragment.isLiked);
		arguments.putBoolean("objectmsg", canSent);
		arguments.putString("ourpin", StatusCommentFragment.myPin);
    	
		arguments.putString("dataPath", dataPath);
		arguments.putString("imagePath", imagePath);
		arguments.putString("sLink", sLinkType);
		arguments.putString("friendpin", friendpin);
		arguments.putString("sequence", sequence);

		arguments.putString("imageThumbPath", imageThumbUri);
		arguments.putString("msg", message);
		arguments.putString("objowner", objectOwner);
		arguments.putLong("objsequence", objectSequence);
        
        arguments.putString("sendername", senderName);
        arguments.putInt("msgtype", msgType);
		arguments.putString("tag", "StatusCommentFragment");
        if (index < fragment.extraCursor.getCount() && index >= 0) {
        	fragment.extraCursor.moveToPosition(index);
            senderName = fragment.extraCursor.getString(
            		friendNameColumn);
            alias = fragment.extraCursor.getString(
            		friendAliasColumn);
            useAlias = fragment.extraCursor.getString(
            		useAliasColumn);

            arguments.putString("friendname", senderName);
            arguments.putString("friendalias", alias);
            arguments.putString("usealias", useAlias);
        }
        arguments.putString("friendrequest_btntitle", fragment.getResources().getString(R.string.friendrequest_button_title));
        arguments.putString("privatechat_btntitle", fragment.getResources().getString(R.string.private_chat_button_title));
		// Reads the messagetype column again rather than reusing msgType; both come from the same
		// row.
		arguments.putBoolean(
				"sticker_message",
				fragment.listCursor.getInt(
						fragment.listCursor.getColumnIndex("messagetype")) ==
								MessageType.STIKER_MESSAGE_STATUS.ordinal());
		
		/* Note : runs dialog command by factory */
		DialogFactory.showDialog(
				1,
				arguments,
				fragment.getActivity().getSupportFragmentManager(),
				fragment,
				fragment.context);
	}
	
	/**
	 * Acts only while bound and only for the status-related types listed: it reloads the
	 * conversation and the user's profile, plays a ringtone and returns true. msgType indexes
	 * MessageType.values(), so it must be a valid ordinal.
	 */
	@Override
	public final boolean onNewMessage(String senderPin,
			int msgType, String broadcaster) {
		boolean handled = false;
		String convKey = null;
		if (fragment.isBound == false) return (handled);
		String log = "HAS NEW MESSAGE: senderpin=" + senderPin + ", userpin=" + StatusCommentFragment.userPin;
        switch (MessageType.values()[msgType]) {
	    	case BCASTIMAGESTATUS: 
	    	case STATUSLIKE:
	    	case BCASTVOICESTATUS:
	    	case STATUSCOMMENT:
	    	case DELETE_STATUSCOMENT_BYOWNER:
	    	{
	    		handled = true;
	    		convKey = "sc:" +
						StatusCommentFragment.userPin + ":" +
						String.valueOf(StatusCommentFragment.userStatusSeq);
				if (fragment.isBound) {
					fragment.catfishService.loadConversation(fragment.statusCallback, convKey);
					fragment.catfishService.fetchProfileByPin(fragment.statusCallback, StatusCommentFragment.userPin);
				}
				// The chat ringtone plays when the broadcaster is the user whose status is open;
				// any other broadcaster gets the friend-status ringtone.
				if (broadcaster.compareTo(StatusCommentFragment.userPin) == 0) {
					RingtoneHelper.playChatRingtone(fragment.context.getApplicationContext());
	            } else {
	            	RingtoneHelper.playFriendStatusRingtone(fragment.context.getApplicationContext());
	            }
	    		break;
	    	}
			default: {
				break;
			}
        }
		return (handled);
	}

	/**
	 * Always plays the group ringtone and returns true. On the signed-in user's own status it
	 * reloads the conversation if bound and clears has_statuscomment; on anyone else's status it
	 * sets that flag instead.
	 */
	@Override
	public final boolean onStatusComment() {
	    boolean has = true;
	    RingtoneHelper.playGroupRingtone(fragment.context.getApplicationContext());
	    CatfishPreferences prefs = CatfishService.getPreferenceStore();
	    if (StatusCommentFragment.userPin.compareTo(CatfishService.getCatfishId()) == 0) {
	    	String convKey = "sc:" +
					StatusCommentFragment.userPin + ":" +
					String.valueOf(StatusCommentFragment.userStatusSeq);
			if (fragment.isBound) {
				fragment.catfishService.loadConversation(fragment.statusCallback, convKey);
			}
	    	if (prefs != null) {
	    		prefs.edit().putBoolean("has_statuscomment", false).commit();
	    	}
	    } else {
        	if (prefs != null) {
        		prefs.edit().putBoolean("has_statuscomment", true).commit();
        	}
	    }
		return (has);
	}
	
	/**
	 * Reloads both the conversation and the profile without checking isBound, so catfishService
	 * must already be set.
	 */
	@Override
	public final boolean onNeutralResponseOnComment() {
		String convKey = "sc:" +
				StatusCommentFragment.userPin + ":" +
				String.valueOf(StatusCommentFragment.userStatusSeq);
		String log = "MASUK signal netralc convkey:" + convKey;
		fragment.catfishService.loadConversation(fragment.statusCallback, convKey);
		fragment.catfishService.fetchProfileByPin(fragment.statusCallback, StatusCommentFragment.userPin);
		return (true);
	}
	
	/**
	 * Same as onNeutralResponseOnComment but reloads only the conversation, not the profile.
	 */
	@Override
	public final boolean onResponseOnComment() {
		String convKey = "sc:" +
				StatusCommentFragment.userPin + ":" +
				String.valueOf(StatusCommentFragment.userStatusSeq);
		String log = "MASUK signal netralc convkey:" + convKey;
		fragment.catfishService.loadConversation(fragment.statusCallback, convKey);
		return (true);
	}
}
