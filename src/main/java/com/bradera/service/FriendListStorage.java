/*
 * Stores a friend list in SQLite: friend rows in friendlist, categories in group_contact with a
 * cached member count in groupfriendcount, category membership links in groupfriend_contact,
 * incoming and pending friend requests, and user profiles. Almost every method is static and first
 * calls openDatabase, which gets the writable database from one helper shared by all instances.
 * That helper exists only after the first constructor call, so an instance must be built before
 * any static method runs. Methods that add or remove links also adjust groupfriendcount by hand,
 * and rebuildCategories recomputes links, names and counts from friendlist when they drift apart.
 * Several methods raise, lower and decay activitycount, treating 300 as the level above which
 * decay leaves a row alone.
 */
package com.bradera.service;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

import com.bradera.pool.PoolDataStorage;
import com.dkm.imes.R;

import java.util.ArrayList;

/**
 * Instance methods use the stored Context for preferences, string resources, toasts and
 * broadcasts; the static methods share only the database helper.
 */
public final class FriendListStorage {
	/**
	 * Used by the instance methods to read preferences and strings, show toasts and send
	 * broadcasts.
	 */
	private Context context = null;
	/**
	 * Created anew on each updateFriendName call, so it carries no state between calls.
	 */
	private PoolDataStorage friendPool = null;
	/**
	 * Shared by every instance and static method; created from the first Context passed to the
	 * constructor and never replaced afterwards.
	 */
	private static FriendListDbHelper dbHelper = null;
	/**
	 * Holds the handle from the last helper call; openDatabase overwrites it every time it runs.
	 */
	private static SQLiteDatabase writableDb = null;
	
	/**
	 * Later instances reuse the existing helper even when they are given a different Context; only
	 * the context field differs per instance.
	 */
	public FriendListStorage(Context context) {
		if(dbHelper == null) {
			dbHelper = new FriendListDbHelper(context);
		}
		
		this.context = context;
	}
	
	/**
	 * Open the writable database. The process exits if the database cannot be opened.
	 * @return The writable database
	 */
	public static SQLiteDatabase openDatabase() {
		SQLiteDatabase db = null;
		
		// Every public operation calls this first, so the helper is asked for the writable
		// database again on each call. Any exception while opening logs the error and ends the
		// process with System.exit(0); callers still check the result for null.
		try {
			writableDb = dbHelper.getWritableDatabase();
		} catch (SQLiteException e) {
			e.printStackTrace();
			Log.e("FriendListDataStorage", "FATAL ERROR IN DB: " + e.toString());
			System.exit(0);
			return db;
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("FriendListDataStorage", "FATAL ERROR IN DB: " + e.toString());
			System.exit(0);
			return db;
		}
		
		db = writableDb;
		return db;
	}
	
	/**
	 * Insert a new friend record
	 * @param message The message record
	 * @return <code>true</code> if the record successfully inserted, <code>false</code> otherwise
	 */
	public static boolean insertFriend(MessageRecord message) {
		// Duplicate guard: if the recipient is already in friendlist, the method returns false and
		// touches no table.
		if(isFriend(message)) {
			return false;
		}
		
		boolean res = true;
		SQLiteDatabase db = openDatabase();
		
		if(db == null)
			return false;
		
		ContentValues cv = new ContentValues();
		
		// Category bookkeeping runs only once at least one category exists; until then,
		// createDefaultCategory or rebuildCategories build the links in bulk.
		if(!hasNoGroups()) {
			// Reads groupfriendcount from the first group_contact row returned and writes that
			// value plus one to category 1, which this class uses as the default category. The new
			// friend is then linked to category 1.
			Cursor group = db.query("group_contact", null, null, null, null, null, null);
			group.moveToFirst();
			
			int total = group.getInt(group.getColumnIndex("groupfriendcount"));
			group.close();
			
			cv.put("groupfriendcount", total+1);
			db.update("group_contact", cv, "_id = 1", null);
			cv.clear();
			
			cv.put("groupcontactid", 1);
			cv.put("friendpin", message.recipient);
			db.insert("groupfriend_contact", null, cv);
			
			cv.clear();
		}
		
		// The friend row is keyed on message.recipient, with queuedTime as its first activity
		// time. The result reflects only this insert, not the category writes above.
		cv.put("friendpin", message.recipient);
		cv.put("lastactivity", message.queuedTime);
		
		if(db.insert("friendlist", null, cv) == -1) {
			res = false;
		}
		
		return res;
	}
	
	/**
	 * Insert a new friend record for the owner of the message
	 * @param message The message record
	 * @return <code>true</code> if the record successfully inserted, <code>false</code> otherwise
	 */
	public static boolean insertFriendByRecipient(MessageRecord message) {
		// Same flow as insertFriend, but keyed on message.owner instead of message.recipient, and
		// it also copies name, status and sequence.
		if(isRecipientFriend(message)) {
			return false;
		}
		
		SQLiteDatabase db = openDatabase();
		
		if(db == null)
			return false;
		
		ContentValues cv = new ContentValues();
		
		// The link into category 1 also carries replyTo as its display name when one is given, so
		// the category list can show the friend before any rename.
		if(!hasNoGroups()) {
			Cursor group = db.query("group_contact", null, null, null, null, null, null);
			group.moveToFirst();
			
			int total = group.getInt(group.getColumnIndex("groupfriendcount"));
			group.close();
			
			cv.put("groupfriendcount", total+1);
			db.update("group_contact", cv, "_id = 1", null);
			cv.clear();
			
			cv.put("groupcontactid", 1);
			cv.put("friendpin", message.owner);
			
			String debug = "@@@@@@@@@@ username" + message.replyTo;
			
			if(message.replyTo != null) {
				cv.put("friendname", message.replyTo);
			}
			db.insert("groupfriend_contact", null, cv);
		}
		cv.clear();
		
		ContentValues friend = new ContentValues();
		friend.put("friendpin", message.owner);
		friend.put("lastactivity", message.queuedTime);
		friend.put("statusseq", message.timestamp);
		
		// New friends start with 300 activity points only while categories exist; otherwise the
		// column is left unset by this insert.
		if(!hasNoGroups()) {
			friend.put("activitycount", 300);
		}
		
		// replyTo fills both the real name and the alias, so the display name matches the real
		// name until updateFriendAlias changes it.
		if(message.replyTo != null) {
			friend.put("friendname", message.replyTo);
			friend.put("friendalias", message.replyTo);
		}
		
		// statusseq comes from message.timestamp; getLikeStatus and updateStatusLike later match
		// like counts against this sequence.
		if(message.subject != null) {
			friend.put("status", message.subject);
		}
		
		return db.insert("friendlist", null, friend) != -1;
	}
	
	/**
	 * Remove a friend record from the database
	 * @param message The message record
	 * @return <code>true</code> if the record successfully removed, <code>false</code> otherwise
	 */
	public static boolean deleteFriend(MessageRecord message) {
		// Returns false only when the recipient is not a friend or no database is returned. After
		// that it returns true even if a delete removes nothing; such misses are only logged.
		if (!isFriend(message))
			return false;
		
		SQLiteDatabase db = openDatabase();
		
		if(db == null)
			return false;
		
		int status = 0;
		
		// All count changes, the link deletes, the friend row delete and the profile delete run in
		// one transaction. An exception skips setTransactionSuccessful, so endTransaction rolls
		// every step back, yet the method still returns true.
		db.beginTransaction();
		try {
			Cursor friendcursor = db.query("groupfriend_contact", null, "friendpin = '"+ message.recipient + "'", null, null, null, null);
			
			int jFmlh = friendcursor.getCount();
			// Each link row of this friend lowers its category's groupfriendcount by one. A friend
			// in categories 2 and 5 decrements both before the links are removed.
			for (int j = 0; j < jFmlh; j++) {
				friendcursor.moveToPosition(j);
				int idParent = friendcursor.getInt(friendcursor.getColumnIndex("groupcontactid"));
				Cursor groupcursor = db.query("group_contact", null, "_id = " + idParent , null, null, null, null);
				groupcursor.moveToFirst();
				ContentValues cv = new ContentValues();
				int count = groupcursor.getInt(groupcursor.getColumnIndex("groupfriendcount"));
				String debug = "countnya :" + count;
				cv.put("groupfriendcount", count - 1);
				db.update("group_contact", cv, "_id = " + idParent , null);
				cv.clear();
				groupcursor.close();
			}
			friendcursor.close();
			
			// Links are deleted only after the counts are adjusted, because the loop above needs
			// them to find the categories.
			db.delete("groupfriend_contact", "friendpin ='" + message.recipient + "'", null);
			status = db.delete("friendlist", "FRIENDPIN = \"" + message.recipient + "\"", null);
			if(status > 0) {
			} else {
				Log.e("FriendListDataStorage", "---DATASTORAGE: FAIL TO DELETE " + message.recipient);
			}
			
			// The profile row is removed in the same transaction, so a deleted friend leaves no
			// profile behind.
			status = db.delete("user_profile", "userpin = ?", new String[] { message.recipient });
			if(status > 0) {
			} else {
				Log.e("FriendListDataStorage", "---DATASTORAGE: FAIL TO DELETE " + message.recipient + " USER PROFILE");
			}
			
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
		
		return true;
	}
	
	public static boolean removeFriendByRecipient(MessageRecord message) {
		// Mirror of deleteFriend keyed on message.owner. It returns false only when that owner is
		// not a friend or no database is returned.
		if (!isRecipientFriend(message)) {
			String debug = "DELETE -RECIPIENT " + message.owner + " NOT FRIEND";
			
			return false;
		}
		
		SQLiteDatabase db = openDatabase();
		
		if(db == null)
			return false;
		
		int status = 0;
		
		db.beginTransaction();
		try {
			Cursor friendcursor = db.query("groupfriend_contact", null, "friendpin = '"+ message.owner + "'", null, null, null, null);
			
			int jFmlh = friendcursor.getCount();
			for (int j = 0; j < jFmlh; j++) {
				friendcursor.moveToPosition(j);
				int idParent = friendcursor.getInt(friendcursor.getColumnIndex("groupcontactid"));
				Cursor groupcursor = db.query("group_contact", null, "_id = " + idParent , null, null, null, null);
				groupcursor.moveToFirst();
				ContentValues cv = new ContentValues();
				
				// Unlike deleteFriend, a link whose category row is gone, or lacks the count
				// column, is skipped instead of raising an exception that would roll back the
				// transaction.
				if(groupcursor.getCount() > 0) {
					if(groupcursor.getColumnIndex("groupfriendcount") >= 0) {
						int count = groupcursor.getInt(groupcursor.getColumnIndex("groupfriendcount"));
						String debug = "countnya :" + count;
						cv.put("groupfriendcount", count - 1);
						db.update("group_contact", cv, "_id = " + idParent , null);
					}
				}
				
				cv.clear();
				groupcursor.close();
			}
			friendcursor.close();
			
			db.delete("groupfriend_contact", "friendpin ='" + message.owner + "'", null);
			status = db.delete("friendlist", "FRIENDPIN = \"" + message.owner + "\"", null);
			if(status > 0) {
			} else {
				Log.e("FriendListDataStorage", "---DATASTORAGE: FAIL TO DELETE " + message.owner);
			}
			
			status = db.delete("user_profile", "userpin = '" + message.owner + "'", null);
			if(status > 0) {
			} else {
				Log.e("FriendListDataStorage", "---DATASTORAGE: FAIL TO DELETE " + message.owner + " USER PROFILE");
			}
			
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
		
		return true;
	}
	
	/**
	 * Update the name of a friend<br>
	 * If the friend does not exist on friendlist, this method does nothing and returns false
	 * @param message The message record
	 * @return <code>true</code> if the user exists and the name update succeed. Returns <code>false</code> otherwise
	 */
	public final boolean updateFriendName(MessageRecord message) {
		// Only existing friends are renamed. The query below relies on the row found by this
		// check, because moveToFirst is not checked.
		if(!isFriend(message)) {
			return false;
		}
		
		SQLiteDatabase db = openDatabase();
		if(db == null)
			return false;
		
		Cursor boolFriend = db.query("friendlist", null, "friendpin='" + message.recipient + "'", null, null, null, null);
		boolFriend.moveToFirst();
		
		// A usealias value above 0 means the user picked a custom alias, which an incoming name
		// change must not overwrite; otherwise the alias follows the name.
		int is_friend = boolFriend.getInt(boolFriend.getColumnIndex("usealias"));
		boolFriend.close();
		
		ContentValues cv = new ContentValues();
		
		cv.put("friendname", message.text);
		if(is_friend <= 0) {
			cv.put("friendalias", message.text);
		}
		
		int status = db.update("friendlist", cv, "friendpin='" + message.recipient + "'", null);

		// The new name is also pushed into the pool storage so that stored messages show the
		// updated sender name.
		friendPool = new PoolDataStorage(this.context);
		friendPool.updateSenderName(message);
		
		// update group friend too
		if(is_friend <= 0) {
			// Category entries show the alias, so they are renamed only when no custom alias is in
			// use.
			cv.clear();
			
			cv.put("friendname", message.text);
			db.update("groupfriend_contact", cv, "friendpin='" + message.recipient + "'", null);
		}

		// The result reflects only the friendlist update, not the pool or category writes.
		return status > 0;
	}
	
	public static boolean updateHaveUnread(String sender, int unread, long timestamp) {
		boolean res = false;
		
		SQLiteDatabase db = openDatabase();
		if (db == null)
			return false;
		
		ContentValues cv = new ContentValues();
		
		// A timestamp of 0 leaves lastactivity unchanged, so updateHaveUnread(pin, 0, 0) clears
		// the flag without moving the friend in a list sorted by activity.
		cv.put("haveunread", unread);
	
		if(timestamp != 0) {
			cv.put("lastactivity", timestamp);
		}
		
		String selections = "friendpin='" + sender + "'";
		
		
		int updated = db.update("friendlist", cv, selections, null);
		if(updated > 0) {
			res = true;
		}
		
		return res;
	}
	
	public static boolean updateLastActivity(String sender, long timestamp) {
		boolean res = false;
		
		SQLiteDatabase db = openDatabase();
		if (db == null)
			return false;
		
		ContentValues cv = new ContentValues();
		
		// A timestamp of 0 writes nothing and returns false.
		if(timestamp != 0) {
			cv.put("lastactivity", timestamp);
			
			if(db.update("friendlist", cv, "friendpin='" + sender + "'", null) > 0) {
				res = true;
			}
		}
		
		return res;
	}
	
	public static boolean updateLastChatActivity(String sender, long timestamp) {
		boolean res = false;
		
		SQLiteDatabase db = openDatabase();
		if (db == null)
			return false;
		
		ContentValues cv = new ContentValues();
	
		// Unlike updateLastActivity, a timestamp of 0 is written as given.
		cv.put("lastchatactivity", timestamp);
		
		String selections = "friendpin='" + sender + "'";
		
		
		int updated = db.update("friendlist", cv, selections, null);
		if(updated > 0) {
			res = true;
		}
		
		return res;
	}
	
	/**
	 * Records a status-update time only for friends with no chat activity yet. If lastchatactivity
	 * is 0, the timestamp is written; any other value, such as 1500, returns false without
	 * writing. A timestamp of 0 also returns false.
	 */
	public static boolean updateLastStatusUpdate(String sender, long timestamp) {

		SQLiteDatabase db = openDatabase();
		if (db == null)
			return false;
		
		ContentValues cv = new ContentValues();
		if(timestamp != 0) {
			long last_chat = 0;
			SQLiteDatabase db2 = openDatabase();
			if(db2 == null)
				last_chat = 0;
			else {
				Cursor boolFriend = db2.query("friendlist", null, "friendpin='" + sender + "'", null, null, null, null);

				// A pin missing from friendlist counts as having no chat activity; the update
				// below then matches no row, and the method returns false.
				if(boolFriend.getCount() > 0) {
					boolFriend.moveToFirst();
					last_chat = boolFriend.getLong(boolFriend.getColumnIndex("lastchatactivity"));
				} else {
					last_chat = 0;
				}
				boolFriend.close();
			}
			
			if (last_chat == 0) {
				cv.put("laststatusupdate", timestamp);

				boolean res = false;
				
				if(db.update("friendlist", cv, "friendpin='" + sender + "'", null) > 0) {
					res = true;
				}
	
				return res;
			}
		}
		
		return false;
	}
	
	/**
	 * Set the unread status comment flag of a friend and lower his activity point
	 * @param sender The friend's Fizz ID
	 * @param unread The unread flag
	 * @param timestamp The last activity time, ignored when 0
	 * @return <code>true</code> on success
	 */
	public static boolean updateUnreadStatComm(String sender, int unread, long timestamp) {
		SQLiteDatabase db = openDatabase();
		if (db == null)
			return false;
		
		ContentValues cv = new ContentValues();
		
		cv.put("hvunreadstatcomm", unread);
	
		if(timestamp != 0) {
			cv.put("lastactivity", timestamp);
		}
		
		String selections = "friendpin='" + sender + "'";
		
		
		// The return value depends only on this update; the activity reduction below does not
		// affect it.
		int updated = db.update("friendlist", cv, selections, null);
		
		db = openDatabase();
		
		if(db != null) {
			Cursor friendCursor = db.query("friendlist", null, "friendpin = '" + sender + "'", null, null, null, null);
			friendCursor.moveToFirst();
			if(friendCursor.getCount() > 0) {
				int activity_point = friendCursor.getInt(friendCursor.getColumnIndex("activitycount"));
				String pesan = "reduce ACTIVITY Count:" + activity_point;
				// Friends under 300 points lose 50 per call, so 280 becomes 230; at 300 or more
				// the count is left as it is.
				if (activity_point < 300) {
					int reduce_point = 50;
					
					activity_point -= reduce_point;
					
					ContentValues values = new ContentValues();
										
					pesan = "reduced ACTIVITY Count:" + activity_point;
					
					values.put("activitycount", activity_point);
						
					db.update("friendlist", values, "friendpin='" + sender + "'", null);
				}
			}
			friendCursor.close();
		}
		
		boolean res = false;
		if(updated > 0) {
			res = true;
		}
		
		return res;
	}
	
	/**
	 * Clear all unread comm status flags
	 * @return <code>true</code> on success
	 */
	public static boolean resetUnreadStatComm() {
		boolean res = false;
		SQLiteDatabase db = openDatabase();
		
		if (db == null) {
			res = false;
		} else {		
			ContentValues cv = new ContentValues();		
			cv.put("hvunreadstatcomm", 0);
			
			// Clears the flag on every friend row. Returning true means only that the database was
			// available, not that any row changed.
			db.update("friendlist", cv, null, null);
			res = true;
		}
		
		return res;
	}
	
	/**
	 * Clear all status comment unread flag for the specified Fizz ID
	 * @param pin The Fizz ID
	 * @return <code>true</code> if success
	 */
	public static boolean clearUnreadStatComm(String pin) {
		boolean res = false;
		
		SQLiteDatabase db = openDatabase();
		
		if (db != null) {
			ContentValues cv = new ContentValues();
			cv.put("hvunreadstatcomm", 0);

			db.update("friendlist", cv, "friendpin ='" + pin + "'", null);
			// Returning true means only that the database was available, even when the pin matched
			// no row.
			res = true;
		}
		
		return res;
	}
	
	/**
	 * Update the display name of a friend
	 * @param pin The friend's Fizz ID
	 * @param alias The alias
	 * @param value set 1 to use alias and 0 for not
	 * @return <code>true</code> on success
	 */
	public static boolean updateFriendAlias(String pin, String alias, int value) {
		boolean res = false;
		
		SQLiteDatabase db = openDatabase();
		
		if (db == null) {
		} else {
			ContentValues cv = new ContentValues();
			
			// A positive value stores the alias and shows it in the categories; zero or less
			// switches the friend back to the real name.
			if(value > 0) {
				cv.put("friendalias", alias);
			}
			
			cv.put("usealias", value);
			
			// Only this first update decides the return value; the category and revert writes
			// below do not affect it.
			int updated = db.update("friendlist", cv, "friendpin='" + pin + "'", null);
			cv.clear();
			
			if(value > 0) {
				cv.put("friendname", alias);
				
				db.update("groupfriend_contact", cv, "friendpin='" + pin + "'", null);
			} else {
				// Switching back to the real name copies friendname into the category entries and
				// into friendalias. It also forces usealias to 0, whatever non-positive value was
				// passed.
				SQLiteDatabase db2 = openDatabase();
				
				if(db2 == null) {
					
				} else {
					Cursor boolFriend = db2.query("friendlist", null, "friendpin = '" + pin + "'", null, null, null, null);
					int displayNameCol = boolFriend.getColumnIndex("friendname");
					boolFriend.moveToFirst();
					ContentValues cValues = new ContentValues();
					cValues.put("friendname", boolFriend.getString(displayNameCol));
					
					db2.update("groupfriend_contact", cValues, "friendpin='" + pin + "'", null);
					cValues.clear();
					
					cValues.put("friendalias", boolFriend.getString(displayNameCol));
					cValues.put("usealias", 0);
					
					db2.update("friendlist", cValues, "friendpin='" + pin + "'", null);
					boolFriend.close();
				}
			}
			
			if(updated > 0) {
				res = true;
			}
		}
		
		return res;
	}
	
	/**
	 * Check if we have unread messages from a friend
	 * @param pin The friend's Fizz ID
	 * @return <code>true</code> if the friend has unread messages, <code>false</code> otherwise
	 */
	public static boolean hasUnreadMessages(String pin) {
		boolean res = false;
		Cursor friendCursor = null;
		
		SQLiteDatabase db = openDatabase();
		
		if (db == null) {
		} else {			
			
			// Any nonzero haveunread counts as unread, including negative values. SQLite column
			// names are not case sensitive, so HAVEUNREAD matches haveunread.
			friendCursor = db.rawQuery("SELECT friendpin FROM friendlist WHERE friendpin = '" + pin + "' AND HAVEUNREAD != 0;", null);
					
			if (friendCursor.getCount() > 0)
				res = true;
			
			friendCursor.close();
		}
		
		return res;
	}
	
	/**
	 * The caller owns the returned cursor and must close it; it is null if no database is
	 * returned. Both values of the list_friendlist preference give lastactivity DESC order.
	 */
	public static Cursor getRecentFriends() {
		Cursor friendCursor = null;
		SQLiteDatabase db = openDatabase();
		if (db != null) {
			int sort = CatfishService.getPreferenceStore().getInt("list_friendlist", 0);
			if(sort == 0)
				friendCursor = db.query("friendlist", null, null, null, null, null, "lastactivity DESC");
			else
				friendCursor = db.query("friendlist", null, null, null, null, null, "lastactivity DESC");
		}
		return friendCursor;
	}
	
	/**
	 * When category is true, all category rows are returned. Otherwise the members of category
	 * idGroup are returned, sorted by friendname ignoring case. idGroup is put into the selection
	 * unquoted, so it must be a numeric id.
	 */
	public static Cursor getGroupFriends(boolean category, String idGroup) {
		Cursor friendCursor = null;
		SQLiteDatabase db = openDatabase();

		if (db != null) {
			if(category) {
				friendCursor = db.query("group_contact", null, null, null , null, null, null);
			} else {
				String test = "idnya:" + idGroup;
				friendCursor = db.query("groupfriend_contact", null, "groupcontactid = " + idGroup,  null, null, null,  "friendname COLLATE NOCASE ASC " );
				
			}
		}
		return friendCursor;
	}
	
	public static Cursor searchGroupFriends(String idGroup, String name) {
		Cursor friendCursor = null;
		SQLiteDatabase db = openDatabase();

		if (db != null) {
			String test = "idnya:" + idGroup + " and like:" + name + "@";
			// The name is a bound argument wrapped in % on both sides, so "an" matches "Dana" and
			// "Anton". idGroup is inserted unquoted and must be numeric.
			friendCursor  = db.query("groupfriend_contact", null, "groupcontactid = " + idGroup + " AND friendname LIKE ?", new String[] { "%" + name + "%" }, null, null, "friendname COLLATE NOCASE ASC " );
			String countText = "jumlah count di cursor" + friendCursor.getCount();
		}
		
		return friendCursor;
	}
	
	public static Cursor getFriendsByPins(String[] pins) {
		Cursor friendCursor = null;
		String selections = "";
		
		SQLiteDatabase db = openDatabase();
		
		if (db != null) {
			String[] GET_COLUMN = { "friendpin", "friendname" };
		
			int ctr = 0;
			
			// Builds one OR term per pin: {"a","b"} gives (friendpin = 'a') OR (friendpin = 'b').
			// An empty array leaves the selection empty, which Android treats as no WHERE clause,
			// so every friend is returned.
			for (String pin : pins) {
				if(ctr == 0) {
					selections += "(friendpin = '" + pin + "')";
				} else {
					selections += " OR (friendpin = '" + pin + "')";
				}
					
				ctr++;
			}
			
			String test = "SELECTIONS = " + selections;
			
			// Only the pin and name columns are returned, not the full friend row.
			friendCursor = db.query("friendlist", GET_COLUMN, selections, null, null, null, null);
		}
		
		return friendCursor;
	}
	
	/**
	 * When newGroup is true, a category named name is inserted and a positive row id means
	 * success. Otherwise category id is renamed and success means a row changed. The member count
	 * is never touched here.
	 */
	public static boolean saveGroup(String name, boolean newGroup, String id) {
		SQLiteDatabase db = openDatabase();
		long res = 0;
		
		if(db == null) 
			return false;
		else {
			ContentValues cValues = new ContentValues();
			cValues.put("groupcontactname", name);
			
			if(newGroup) {
				res = db.insert("group_contact", null, cValues);
			} else {
				res = db.update("group_contact", cValues, "_id ='" + id + "'", null);
			}
			cValues.clear();
		}
		
		return res > 0;
	}
	
	public static boolean addGroupFriend(int idGroup, String pin, String name) {
		SQLiteDatabase db = openDatabase();
		
		boolean res = false;
		
		// If this pin is already linked to idGroup, the method returns false and changes nothing.
		// Only the pin and category pair is checked, so a friend may also sit in other categories.
		Cursor friendCursor  = db.query("groupfriend_contact", null, "friendpin ='" + pin + "' AND groupcontactid ='" + idGroup + "'", null, null, null, null);
		
		if(friendCursor.getCount() != 0) {
			friendCursor.close();
		} else {
			ContentValues cv = new ContentValues();
			cv.put("groupcontactid", idGroup);
			cv.put("friendpin", pin);
			cv.put("friendname", name);
			
			db.insert("groupfriend_contact", null, cv);		
			cv.clear();
			
			// After the link insert, the category's cached count is read back and incremented, so
			// a category at 4 ends at 5.
			Cursor totalFriend = db.query("group_contact", null, "_id = '"+ idGroup + "'", null, null, null, null);
			totalFriend.moveToFirst();
			cv.put("groupfriendcount", totalFriend.getInt(totalFriend.getColumnIndex("groupfriendcount")) + 1);
			db.update("group_contact", cv, "_id ='" + idGroup + "'", null);		

			friendCursor.close();
			totalFriend.close();
			
			res = true;
		}
		
		return res;
	}
	

	/**
	 * Move a friend to another group
	 * @param moveTo The target group ID
	 * @param pin The friend's Fizz ID
	 * @return The previous group ID, or -99 if the friend is already in the target group
	 */
	public static int moveFriendToGroup(int moveTo, String pin) {
		SQLiteDatabase db = openDatabase();
		int idOld = 0;
		
		// The friend's first link row decides which category counts as the old one; for a friend
		// in several categories, this depends on the order the rows are returned.
		Cursor cursor = db.query("groupfriend_contact", null, "friendpin = '" + pin + "' ", null, null, null, null);
		cursor.moveToFirst();
		
		idOld = cursor.getInt(cursor.getColumnIndex("groupcontactid"));
		
		Cursor cursorPin = db.query("groupfriend_contact", null, "friendpin ='" + pin + "' AND groupcontactid ='" + moveTo + "'", null, null, null, null);
		
		// -99 signals that the friend is already in the target category; nothing is changed in
		// that case.
		if(cursorPin.getCount() != 0) {
			idOld = -99;
		} else {
			ContentValues cv = new ContentValues();
			// The old category's count is recomputed from its actual links instead of decremented:
			// four links before the move store 3.
			Cursor cekDulu = db.rawQuery("SELECT COUNT(*) num FROM groupfriend_contact WHERE groupcontactid ='" + idOld + "'", null);
			cekDulu.moveToFirst();
			int count =		cekDulu.getInt(cekDulu.getColumnIndex("num"));
			String text = "Jumlah child pada id:" + idOld + " sebelum dikurangi =" + count + " SELECT COUNT(*) FROM groupfriend_contact WHERE groupcontactid ='" + idOld + "'";
			
			cv.put("groupfriendcount", count-1);
			db.update("group_contact", cv, "_id ='" + idOld + "'", null);		
			cv.clear();
			cv.put("groupcontactid", moveTo);
			
			// Only the link to the old category is re-pointed, so the friend's other memberships
			// stay as they are.
			db.update("groupfriend_contact", cv, "friendpin = '" + pin + "' AND groupcontactid ='" + idOld + "'", null);
			
			cv.clear();
			cekDulu.close();
			
			// The target's count is also taken from a fresh COUNT(*) after the move, so a target
			// that now has 5 links stores 5, whatever its cached value was.
			Cursor cekApakahSudahPindah = db.rawQuery("SELECT COUNT(*) num FROM groupfriend_contact WHERE groupcontactid ='" + moveTo + "'", null);
			cekApakahSudahPindah.moveToFirst();
			
			count =		cekApakahSudahPindah.getInt(cekApakahSudahPindah.getColumnIndex("num"));
			text = "Jumlah child pada id:" + moveTo + " setelah move =" + count;
	
			cv.put("groupfriendcount", count);
			db.update("group_contact", cv, "_id ='" + moveTo + "'", null);		
			
			cv.clear();
			
			cekApakahSudahPindah.close();
			cursor.close();
		}
		cursorPin.close();
		
		return idOld;
	}
	
	/**
	 * Remove a friend entry from its group
	 * @param _id The row ID of the group friend entry
	 * @return The ID of the group the entry belonged to
	 */
	public static int removeGroupFriendById(int _id) {
		SQLiteDatabase db = openDatabase();
		String test = "id tabel" + _id;
		// The link row must exist. Its category id is read before the delete because the row is
		// gone afterwards.
		Cursor cursor = db.query("groupfriend_contact", null, "_id ='" + _id + "'", null, null, null, null);
		cursor.moveToFirst();
		int groupParentId = cursor.getInt(cursor.getColumnIndex("groupcontactid"));
		String pin =  cursor.getString(cursor.getColumnIndex("friendpin"));
		int status = db.delete("groupfriend_contact", "_id ='" + _id + "'", null);
		ContentValues cv = new ContentValues();
		Cursor totalFriend = db.query("group_contact", null, "_id = '"+ groupParentId + "'", null, null, null, null);
		totalFriend.moveToFirst();
		// The parent's cached count drops by one instead of being recounted from the links.
		int count = totalFriend.getInt(totalFriend.getColumnIndex("groupfriendcount"));
		cv.put("groupfriendcount", count -1);
		db.update("group_contact", cv, "_id ='" + groupParentId + "'", null);		
		cv.clear();
		totalFriend.close();
		cursor.close();
		
		return groupParentId;
	}
	
	/**
	 * Delete a group category with its content by the group ID<br>
	 * Friends that are only in this group will be moved to the default category
	 * @param idGroup The Group ID
	 * @return <code>true</code> on success. <code>false</code> otherwise.
	 */
	public static boolean deleteGroup(int idGroup) {
		int res = 0;
		SQLiteDatabase db = openDatabase();
		// All steps share one transaction. If an exception happens before the category delete, res
		// stays 0 and false is returned, and endTransaction rolls back the earlier steps.
		db.beginTransaction();
		
		try {
			Cursor cursor = db.query("groupfriend_contact", null, "groupcontactid ='" + idGroup + "'", null, null, null, null);
			int jmlData = cursor.getCount();
			if(jmlData > 0) {
				for(int i = 0; i < jmlData; i++) {
					cursor.moveToPosition(i);
					
					String pin = cursor.getString(cursor.getColumnIndex("friendpin"));
					
					Cursor cekDulu = db.query("groupfriend_contact", null, "friendpin ='" + pin + "'", null, null, null, null);
					
					// A friend whose only link is this category is moved to category 1 instead of
					// dropped, so every friend stays in some category. The update can match on pin
					// alone because that single link is the friend's only row. A friend also in
					// category 5 just loses the link to this one.
					if(cekDulu.getCount() <= 1) {
						String test = "pin single:" + pin;
						
						ContentValues cv = new ContentValues();
						
						cv.put("groupcontactid", 1);					
						db.update("groupfriend_contact", cv, "friendpin = '" + pin + "'", null);
	
						cv = new ContentValues();
						// Category 1's cached count rises by one for each friend moved into it.
						Cursor fizz = db.query("group_contact", null, "_id = '1'", null, null, null, null);
						fizz.moveToFirst();
						
						int jum = fizz.getInt(fizz.getColumnIndex("groupfriendcount"));
						cv.put("groupfriendcount", jum + 1);
						db.update("group_contact", cv, "_id ='1'", null);
						
						fizz.close();
					} else {
						String test = "pin double:" + pin;
						
						db.delete("groupfriend_contact", "groupcontactid = ? AND friendpin = ?", new String[] { String.valueOf(idGroup), pin });
						
					}
					cekDulu.close();
				}
			}
			// The category row is deleted last, after all its members have been handled.
			res = db.delete("group_contact", "_id ='" + idGroup + "'", null);
			cursor.close();
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}

		return res > 0;
	}
	
	/**
	 * Get a friend cursor by the Fizz ID<br>
	 * If the <b>pin</b> parameter is set to <b>empty</b>, this method will <b>NOT</b> fail
	 * and it will <b>return a valid cursor</b>
	 * @param pin
	 * @return The friend cursor. Can contain no entry if not found.
	 */
	public static Cursor getFriendCursor(String pin) {
		SQLiteDatabase db = openDatabase();
		Cursor friendCursor = null;
		
		if (db == null) {
		} else {
			// The caller must close the cursor; the result is null only when no database is
			// returned.
			friendCursor = db.query("friendlist", null, "friendpin ='" + pin + "'", null, null, null, null);
		}
		
		return friendCursor;
	}
		
	
	/**
	 * Get all of the friends in the database
	 * @return The entire friend list as a cursor. Can contain no entry if the database has no friend.
	 */
	public static Cursor getAllFriends() {
		Cursor cursor = null;
		SQLiteDatabase db = openDatabase();
		
		if(db != null) {
			// The caller must close the cursor; it is null when no database is returned.
			cursor = db.query("friendlist", null, null, null, null, null, null);
		}
		
		return cursor;
	}
	
	/**
	 * Count the friends in the database
	 * @return The number of friends
	 */
	public static int getFriendCount() {
		SQLiteDatabase db = openDatabase();
		
		if(db == null)
			return 0;
		
		// The count is taken by loading every friend row into a cursor and closing it right after.
		Cursor cursor = db.query("friendlist", null, null, null, null, null, null);
		int count = cursor.getCount();
		cursor.close();
		
		return count;
	}
	
	/**
	 * Update the status sequence of a friend
	 * @param recipient The recipient
	 * @param sequence The status sequence
	 * @return <code>true</code> when the update succeed. Returns <code>false</code> otherwise.
	 */
	public static boolean updateStatusSeq(String recipient, long sequence) {
		boolean res = false;
		
		// hasFriend rejects null or empty recipients, and unknown pins, before any update is
		// tried.
		if(hasFriend(recipient)) {
			SQLiteDatabase db = openDatabase();
			if(db == null)
				return false;
			
			ContentValues cv = new ContentValues();
			
			cv.put("statusseq", sequence);
			
			if(db.update("friendlist", cv, "friendpin='" + recipient + "'", null) > 0) {
				res = true;
			}
		}
		
		return res;
	}
	
	/**
	 * Set the status and photo update marks of all friends
	 */
	public static void resetUpdateMarks() {
		SQLiteDatabase db = openDatabase();
		if(db != null) {
			ContentValues cv = new ContentValues();
			// Setting both marks to 1 flags every friend as needing a refresh;
			// getStatusUpdateFriends and getPhotoUpdateFriends then hand them out in batches of up
			// to ten.
			cv.put("statusupdatemark", 1);
			cv.put("photoupdatemark", 1);
			db.update("friendlist", cv, null, null);
		}
	}
	
	/**
	 * Set the status update mark of a friend
	 * @param pin The friend's Fizz ID
	 * @param flag The mark value
	 */
	public static void updateStatusUpdateMark(String pin, int flag) {
		SQLiteDatabase db = openDatabase();
		if(db != null) {
			ContentValues cv = new ContentValues();
			cv.put("statusupdatemark", flag);
			db.update("friendlist", cv, "friendpin = '" + pin + "'", null);
		}
	}
	
	/**
	 * Get a list of people who's need status update (Either ID or nickname has been updated)
	 * @return A list of people in database format. Can contain no entry if there is no one who's need status update
	 */
	public static Cursor getStatusUpdateFriends() {
		SQLiteDatabase db = openDatabase();
		if(db != null) {
			// Returns at most 10 rows. A row drops out of later batches only after
			// updateStatusUpdateMark changes its mark away from 1.
			return db.query("friendlist", null, "statusupdatemark = 1", null, null, null, null, "10");
		}
		
		return null;
	}
	
	/**
	 * Get a list of people who's need profile pic update
	 * @return A list of people in database format. Can contain no entry if there is no one who's need to update his profile pic
	 */
	public static Cursor getPhotoUpdateFriends() {
		SQLiteDatabase db = openDatabase();
		// Batches work the same way as for status: at most 10 rows until updatePhotoUpdateMark
		// changes their mark away from 1.
		if(db != null)
			return db.query("friendlist", null, "photoupdatemark = 1", null, null, null, null, "10");
		else 
			return null;
	}
	
	/**
	 * Set the photo update mark of a friend
	 * @param pin The friend's Fizz ID
	 * @param flag The mark value
	 */
	public static void updatePhotoUpdateMark(String pin,int flag) {
		SQLiteDatabase db = openDatabase();
		if(db != null) {
			ContentValues cv = new ContentValues();
			cv.put("photoupdatemark", flag);
			db.update("friendlist", cv, "friendpin = '" + pin + "'", null);
		}
	}
	
	/**
	 * Reset the unread status comment marks and like status of all friends
	 * @return <code>true</code> on success
	 */
	public static boolean resetStatusFlags(){
		SQLiteDatabase db = openDatabase();
		if(db != null) {
					
			ContentValues cv = new ContentValues();
			cv.put("hvunreadstatcomm", 0); // clear unread stat comment mark
			cv.put("likestatus", 0); // clear like status
			db.update("friendlist", cv, null, null);
			return true;			
		} 
		
		return false;
	}
	/**
	 * Insert a new request
	 * @param message The message record
	 * @return <code>true</code> when the request has added successfully
	 */
	
	public static boolean insertRequest(MessageRecord message) {
		
		// Only one request per sender is kept: a second request from the same message.recipient is
		// refused.
		if(hasRequest(message)) return false;
		
		SQLiteDatabase db = openDatabase();
		
		if(db == null)
			return false;
		
		ContentValues cv = new ContentValues();
		
		// messagetype stores the enum ordinal, so reordering the MessageType constants changes the
		// meaning of rows already saved. queuedTime becomes timestamp and sentTime becomes
		// sequence.
		cv.put("senderpin", message.recipient);
		cv.put("messagetype", message.messageType.ordinal());
		cv.put("timestamp", message.queuedTime);
		cv.put("sequence", message.sentTime);
		cv.put("message", message.text);
		
		if(db.insert("requestfriend", null, cv)==-1)
			return false;
		
		return true;
	}
	
	/**
	 * Check if the specified message is exists on the request database
	 * @param message The message record
	 * @return <code>true</code> if the message is exists on the database
	 */
	public static boolean hasRequest(MessageRecord message){
		
		SQLiteDatabase db = openDatabase();
		
		if(db == null)
			return false;
		
		// Matches on message.recipient, the same field that insertRequest stores as senderpin.
		Cursor requestCursor = db.rawQuery("SELECT senderpin FROM requestfriend WHERE senderpin = '" + message.recipient + "';", null);
		
		int requestCount = requestCursor.getCount();
		requestCursor.close();
		if(requestCount > 0)
			return true;
		
		return false;
		
	}
	
	/**
	 * Get all of the requests
	 * @return The request as a cursor. Can contain no entry if there is no request
	 */
	public static Cursor getRequests() {
		
		SQLiteDatabase db = openDatabase();
		if(db == null) {
			return null;
		} 
		// The caller must close the returned cursor; it is null when no database is returned.
		return db.query("requestfriend", null, null, null, null, null, null);
	}
	
	/**
	 * Delete a request by the sender pin
	 * @param message The message record
	 * @return The number of affected rows
	 */
	public static int deleteRequestBySender(MessageRecord message) {
		
		SQLiteDatabase db = openDatabase();
		
		if(db == null)
			return 0;
		
		// Matches senderpin against message.recipient, as insertRequest stored it.
		return db.delete("requestfriend", "senderpin='" + message.recipient + "'", null);
		
	}
	
	/**
	 * Delete a request by the recipient pin
	 * @param message The message record
	 * @return The number of affected rows
	 */
	public static int deleteRequestByRecipient(MessageRecord message) {
		
		SQLiteDatabase db = openDatabase();
		
		if(db == null)
			return 0;
		
		// Matches senderpin against message.owner, for records where the other party is carried in
		// owner.
		return db.delete("requestfriend", "senderpin='" + message.owner + "'", null);
		
	}
	
	/**
	 * Delete all requests from the database
	 * @return The number of affected rows
	 */
	public static int deleteAllRequests() {
		
		SQLiteDatabase db = openDatabase();
		
		if(db == null)
			return 0;
		
		return db.delete("requestfriend", null, null);
		
	}
	
	/**
	 * A messageType of 0 keeps the stored type and sets only the sender name. The method returns
	 * the number of rows changed.
	 */
	public static int updateRequestSender(String pin, String senderName, int messageType) {
		
		SQLiteDatabase db = openDatabase();
		
		if(db == null)
			return 0;
		
		ContentValues cv = new ContentValues();
		cv.put("sendername", senderName);
		
		if(messageType != 0) {
			cv.put("messagetype", messageType);
		}
		
		int res = db.update("requestfriend", cv, "senderpin='" + pin + "'", null);
		
		return res;
	}
	
	/**
	 * Add a pending request
	 * @param message The message record
	 * @return <code>true</code> on success, <code>false</code> if it already exists or the insert failed
	 */
	public static boolean insertPendingRequest(MessageRecord message) {
		boolean found = false;
		SQLiteDatabase db = openDatabase();
		
		if(db == null)
			found = false;
		else {
			// Pending requests are keyed on message.owner; an existing row for that owner makes
			// the method return false.
			Cursor cursor = db.rawQuery("SELECT recipient FROM pendingreq WHERE recipient = '" + message.owner + "';", null);
			
			int friendCount = cursor.getCount();
			cursor.close();
	
			if(friendCount > 0)
				found = true;
		}
		
		if(!found) {
			SQLiteDatabase dbNew = openDatabase();
			if(dbNew == null)
				return false;
			
			ContentValues cv = new ContentValues();
			
			cv.put("recipient", message.owner);
			cv.put("messagetype", message.messageType.ordinal());
			// The timestamp is the local clock at insert time, not a time taken from the message.
			cv.put("timestamp", System.currentTimeMillis());
			cv.put("message", message.text);
			
			long res = dbNew.insert("pendingreq", null, cv);
			cv.clear();
			
			if(res != -1) {
				return true;
			} else {
				return false;
			}
		}
		return false;
	}
	
	/**
	 * Check if we have pending request for the specified recipient
	 * @param message
	 * @return <code>true</code> if there is a pending request
	 */
	public static boolean hasPendingRequest(MessageRecord message) {
		SQLiteDatabase db = openDatabase();
		
		if(db == null)
			return false;
		
		// Looks up message.recipient. deletePendingBySender uses the same field, while the insert,
		// name update, invalidation and deletePendingByRecipient use message.owner.
		Cursor cursor = db.rawQuery("SELECT recipient FROM pendingreq WHERE recipient = '" + message.recipient + "';", null);
		
		int friendCount = cursor.getCount();
		cursor.close();
		
		if(friendCount > 0) {
			return true;
		} else {
			return false;
		}
		
	}
	
	/**
	 * Get a list of pending requests
	 * @return A database cursor containing the list. Can contain no entry if we have no pending request
	 */
	public static Cursor getPendingRequests() {
		
		SQLiteDatabase db = openDatabase();
		if(db == null) {
			return null;
		} else {
			return db.query("pendingreq", null, null, null, null, null, null);
		}
	}
	
	/**
	 * Set the recipient name of a pending request
	 * @param message The message record
	 * @return <code>true</code> if the request has been updated
	 */
	public static boolean updatePendingRecipientName(MessageRecord message) {
		boolean res = false;
		SQLiteDatabase db = openDatabase();
		
		if(db != null) {
			ContentValues cv = new ContentValues();
			// ownerName is stored as the display name of the pending request keyed on
			// message.owner.
			cv.put("recipientname", message.ownerName);
			
			if(db.update("pendingreq", cv, "recipient='" + message.owner + "'", null) > 0) {
				res = true;
			}
		}
		
		return res;
	}
	
	/**
	 * Delete a pending request by the recipient pin
	 * @param message The message record
	 * @return The number of affected rows
	 */
	public static int deletePendingByRecipient(MessageRecord message) {
		SQLiteDatabase db = openDatabase();
		
		if(db == null)
			return 0;
		
		return db.delete("pendingreq", "recipient='" + message.owner + "'", null);
	}
	
	/**
	 * Delete a pending request by the sender pin
	 * @param message The message record
	 * @return The number of affected rows
	 */
	public static int deletePendingBySender(MessageRecord message) {
		SQLiteDatabase db = openDatabase();
		
		if(db == null)
			return 0;
		
		return db.delete("pendingreq", "recipient='" + message.recipient + "'", null);
	}
	
	
	/**
	 * Mark the specified pending request as invalid
	 * @param message The message record
	 * @return <code>true</code> if has been marked
	 */
	public static boolean markRequestInvalid(MessageRecord message) {
		boolean res = false;
		SQLiteDatabase db = openDatabase();
		
		if(db == null) {
		} else {
			ContentValues cv = new ContentValues();
			// The INVALID_REQUEST ordinal replaces the stored type, so this mark also depends on
			// the declaration order of MessageType.
			cv.put("messagetype", MessageType.INVALID_REQUEST.ordinal());
			int status = db.update("pendingreq", cv, "recipient='" + message.owner + "'", null);
			
			if(status > 0) {
				res = true;
			}
		}
		
		return res;
	}
	
	/**
	 * Rebuild the category links, names and counts from the friend list
	 * @return <code>true</code> when the database is available
	 */
	public final boolean rebuildCategories() {
		
		SQLiteDatabase db = openDatabase();
		
		if (db == null)
			return false;
		
		boolean res = false;
		
		db.beginTransaction();
	
		try {
			
			// Step one removes links whose pin is no longer in friendlist. It must run first: the
			// later NOT IN subquery gives NULL for such links, and NOT IN over a list containing
			// NULL selects nothing, which would skip step two.
			db.delete("groupfriend_contact", "friendpin not in (select friendlist.friendpin from friendlist LEFT OUTER JOIN groupfriend_contact on groupfriend_contact.friendpin = friendlist.friendpin)", null); 
			
			ContentValues cv = new ContentValues();           			
   			
   			// Step two selects friends that no link refers to and links each one to category 1;
   			// the leading constant column is never read.
   			Cursor cursorFriendlist = db.rawQuery("select 1,friendpin,friendalias from friendlist where friendpin not in (select friendlist.friendpin from groupfriend_contact LEFT OUTER JOIN friendlist on groupfriend_contact.friendpin=friendlist.friendpin)", null);
   			
   			int pinIndexColomn = cursorFriendlist.getColumnIndex("friendpin");
   			int aliasIndexCursor = cursorFriendlist.getColumnIndex("friendalias");
   			
   			String pesanlog = "insert new record sejumlah:" + cursorFriendlist.getCount() + " karena ada di friendlist tp tidak ada di groupcontactchild";
   			int dataSelisih = cursorFriendlist.getCount();
   			for(int i=0;i<dataSelisih;i++) {
   				cursorFriendlist.moveToPosition(i);
   				cv.put("groupcontactid", 1);
   				cv.put("friendpin", cursorFriendlist.getString(pinIndexColomn));
   				db.insert("groupfriend_contact", null, cv);
   				cv.clear();
   			}
   			cursorFriendlist.close();
	   		// copy the display names into the category entries
	   		Cursor grupCursor = db.query("friendlist", null, null, null, null, null, null);	
	   		int pinIndex = grupCursor.getColumnIndex("friendpin");
	   		int displayNameIndex = grupCursor.getColumnIndex("friendalias");
	   		
	   		int jumlahDataIni = grupCursor.getCount();
	   		for(int i=0;i<jumlahDataIni;i++) {
	   			grupCursor.moveToPosition(i);
				// Every link of a friend, across all categories, takes friendalias as its
				// friendname.
				cv.put("friendname", grupCursor.getString(displayNameIndex));
				db.update("groupfriend_contact", cv, "friendpin = '" + grupCursor.getString(pinIndex) + "'", null);
	   			cv.clear();
	   		}
	   		grupCursor.close();
	   		
	   		// Step four recounts members per category with GROUP BY. A category with no links
	   		// gives no row, so its stored count is left as it was.
	   		Cursor groupcontactchild = db.rawQuery("SELECT groupcontactid, count(friendpin) jumlah FROM groupfriend_contact group by groupcontactid", null);
			   			
   			int countIndex = groupcontactchild.getColumnIndex("jumlah");
   			int group_idIndex = groupcontactchild.getColumnIndex("groupcontactid");
   			
   			dataSelisih = groupcontactchild.getCount();
   			for(int i=0;i<dataSelisih;i++) {
   				groupcontactchild.moveToPosition(i);
   				cv.put("groupfriendcount", groupcontactchild.getInt(countIndex));
   				db.update("group_contact", cv, " _id = " + groupcontactchild.getInt(group_idIndex), null);
   				cv.clear();
   			}
			groupcontactchild.close();        
			db.setTransactionSuccessful();
			res = true;
		} catch(Exception e) {
			e.printStackTrace();
			res = false;
		} finally {
			db.endTransaction();
		}
		
		if(res) {
			// Only a committed rebuild clears the rebuild_category preference and shows the finish
			// toast; a rolled-back rebuild leaves the preference set.
			context
        			.getSharedPreferences("com.bradera.preference", 
        			Context.MODE_PRIVATE)
        			.edit()
        			.remove("rebuild_category")
        			.commit();
			Toast.makeText(context, R.string.rebuild_alert_finish, Toast.LENGTH_LONG).show();
		}
				
		return true;
	}
	
	/**
	 * Check if a user profile exists
	 * @param message The message record
	 * @return <code>true</code> if the profile exists
	 */
	public static boolean hasUserProfile(MessageRecord message) {
		boolean res = false;
		
		SQLiteDatabase db = openDatabase();
		
		if(db != null) {
			// Profile methods key on message.pin, unlike the friend methods, which use recipient
			// or owner.
			Cursor cursor = db.query("user_profile", null, "userpin = '" + message.pin + "'", null, null, null, null);
			res = cursor.getCount() > 0;
			cursor.close();
		}
		
		return res;
	}
	
	/**
	 * Get user profile
	 * @param message The message record
	 * @return Cursor of the user profile
	 */
	public static Cursor getUserProfile(MessageRecord message) {
		
		SQLiteDatabase db = openDatabase();
		
		if(db != null) {
			
			return db.query("user_profile", null, "userpin = '" + message.pin + "'", null, null, null, null);
			
		} 
		
		return null;
	}
	
	/**
	 * Update user profile
	 * @param message The message record
	 * @return <code>true</code> on success
	 */
	public static boolean updateUserProfile(MessageRecord message) {
		
		boolean res = false;
		
		SQLiteDatabase db = openDatabase();
		
		if(db != null) {
			
			ContentValues cv = new ContentValues();
			
			// Writes the userprofile column from extraData. The row must already exist;
			// insertUserProfile creates it.
			cv.put("userprofile", message.extraData);
			
			int status = db.update("user_profile", cv, "userpin='" + message.pin + "'", null);
			
			if(status > 0) {
				res = true;
			}
		}
		
		return res;
	}
	
	/**
	 * Insert a new user profile
	 * @param message The message record
	 * @return <code>true</code> on success
	 */
	public static boolean insertUserProfile(MessageRecord message) {
		
		boolean res = false;
		
		SQLiteDatabase db = openDatabase();
		
		if(db != null) {
			ContentValues cv = new ContentValues();
		
			long status = -1;
			
			cv.put("userpin", message.pin);
			cv.put("userprofile", message.extraData);
			
			// insert returns -1 on failure. That case, and a row id of 0, is logged and reported
			// as false.
			status = db.insert("user_profile", null, cv);
			
			if(status <= 0) {
				Log.e("FriendListDataStorage", "stored profile: " + message.extraData);
			}
			
			if(status > 0) {
				res = true;
			} 
		}
		
		return res;
		
	}
	
	/**
	 * Insert a new friend profile
	 * @param message The message record
	 * @return <code>true</code> on success
	 */
	public static boolean insertFriendProfile(MessageRecord message) {
		
		boolean res = false;
		
		SQLiteDatabase db = openDatabase();
		
		if(db != null) {
			ContentValues cv = new ContentValues();
		
			long status = -1;
			
			cv.put("userpin", message.pin);
			// Uses the same row layout as insertUserProfile but fills usersetfriendprofile,
			// creating a new user_profile row for message.pin.
			cv.put("usersetfriendprofile", message.extraData);
			
			status = db.insert("user_profile", null, cv);
			
			if(status <= 0) {
				Log.e("FriendListDataStorage", "stored profile: " + message.extraData);
			}
			
			if(status > 0) {
				res = true;
			} 
		}
		
		return res;
		
	}
	
	/**
	 * Update friend profile
	 * @param message The message record
	 * @return <code>true</code> on success
	 */
	public static boolean updateFriendProfile(MessageRecord message) {
		boolean res = false;
		
		SQLiteDatabase db = openDatabase();
		
		if(db != null) {
			ContentValues cv = new ContentValues();
			
			// Changes only usersetfriendprofile, leaving the userprofile column of the same row
			// untouched.
			cv.put("usersetfriendprofile", message.extraData);
			
			int status = db.update("user_profile", cv, "userpin='" + message.pin + "'", null);
			
			if(status > 0) {
				res = true;
			}
		}
		
		return res;
	}
	
	public final boolean saveProfile(MessageRecord message) {
		FriendListStorage fl = new FriendListStorage(context);
		
		// Profiles are saved only for friends, or for the local user's own id from
		// CatfishService.getCatfishId().
		if(!isFriend(message) && CatfishService.getCatfishId().compareTo(message.recipient) != 0 ) {
			return false;
		}
		
		boolean res = false;
		
		SQLiteDatabase db = openDatabase();
		long rowId = 0;
		
		if(db == null) {
			rowId = 0;
		} else {
			Cursor profileCursor = db.query(
					"user_profile", // table 
					null, // all column
					"userpin='" + message.recipient + "'", // column name and selection value
					null, // selection arguments
					null, // do not group
					null, // do not filter by rows
					null); // sort
			
			ContentValues cv = new ContentValues();
			
			cv.put("userprofile", message.text);
			
			// Works as an upsert: if no row exists, one is inserted with the pin; otherwise
			// userprofile is overwritten. Here message.text, not extraData, supplies the profile.
			if(profileCursor.getCount() <= 0 ) {
				cv.put("userpin", message.recipient);
				rowId = db.insert("user_profile", null, cv);
				
			} else {
				rowId = db.update("user_profile", cv, "userpin='" + message.recipient + "'", null);
			}
			
			profileCursor.close();
		}

		// rowId holds the new row id after an insert, or the count of changed rows after an
		// update; both are positive on success.
		if(rowId > 0) {
			res = true;
		}
		
		return res;
	}
	
	public static int getLikeStatus(MessageRecord message) {
		int res = 0;
		SQLiteDatabase db = openDatabase();
		
		if(db == null)
			return res;
		
		// A like count belongs to one status. It is read only while the friend's statusseq still
		// equals message.timestamp, so once a newer status arrives the method returns 0.
		Cursor boolLike = db.rawQuery("SELECT likestatus FROM friendlist WHERE friendpin ='" + message.owner + "' AND statusseq ='" + message.timestamp +"'",null);
		 	
		int countLike = boolLike.getCount();
		if(countLike > 0) {
			boolLike.moveToFirst();
			res = boolLike.getInt(boolLike.getColumnIndex("likestatus"));
		}
		
		boolLike.close();
		
		return res;
	}
	
	public static boolean updateFriendStatus(MessageRecord message) {
		boolean res = false;
		
		if(isFriend(message)) {
			SQLiteDatabase db = openDatabase();
			if(db != null) {
				ContentValues cv = new ContentValues();
				
				// A new status resets likestatus and melikethis to 0, because like counts are tied
				// to the statusseq being replaced.
				cv.put("status", message.text);
				cv.put("statusseq", message.timestamp);
				cv.put("melikethis", 0);
				cv.put("likestatus", 0);
				
				if(db.update("friendlist", cv, "friendpin='" + message.recipient + "'", null) > 0) {
					res = true;
				}	
			}
		}
		
		return res;
	}
	
	public final Cursor loadFriendList() {
		SQLiteDatabase db = openDatabase();
		if(db == null)
			return null;
		
		String querySortString;
		
		// Preference value 0 puts friends with unread messages first, then the latest chat, then
		// the latest status update; any other value sorts by lastactivity alone.
		int sort = CatfishService.getPreferenceStore().getInt("list_friendlist", 0);
		if(sort == 0) {

			querySortString = "haveunread DESC, lastchatactivity DESC, laststatusupdate DESC";
		} else {
			querySortString = "lastactivity DESC";
		}

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		// The LIMIT is appended to the ORDER BY text, which works because the query puts the order
		// clause last. "1" caps the list at 50 rows, "2" at 100 and "3" at 150; the default "4",
		// or any other value, leaves it uncapped.
		String limitFriendList = prefs.getString("limitFriendList", "4");

		if (limitFriendList.equals("1")) {
			querySortString = querySortString + " LIMIT 50";
		} else if (limitFriendList.equals("2")) {
			querySortString = querySortString + " LIMIT 100";
		} else if (limitFriendList.equals("3")) {
			querySortString = querySortString + " LIMIT 150";
		}
		
		return db.query("friendlist", null, null, null, null, null, querySortString);
	}
	
	public final boolean createDefaultCategory() {
		
		SQLiteDatabase db = openDatabase();
		if(db == null)
			return false;
		
		Cursor friendCursor = db.query("friendlist", null, null, null, null, null, null);
		
		ContentValues cv = new ContentValues();
		// The category is named from the R.string.fizz resource and seeded with the total friend
		// count. This insert happens outside the transaction below.
		cv.put("groupcontactname", context.getString(R.string.fizz));
		cv.put("groupfriendcount", friendCursor.getCount());
		
		db.insert("group_contact", null, cv);
		cv.clear();
		
		// All existing links are wiped so that every friend ends up in exactly this category.
		db.delete("groupfriend_contact", null, null);
		
		// Pins already linked are skipped, so a pin that appears twice in friendlist is linked
		// once. A pin whose insert failed is not recorded and is tried again if it comes up again.
		ArrayList<String> duplicate = new ArrayList<String>();
		
		boolean gagal = false;
		
		db.beginTransaction();
		
		try {        			
    		for(int i=0; i<friendCursor.getCount();i++) {
    			friendCursor.moveToPosition(i);

    			int friendAliasColomnIndex = friendCursor.getColumnIndex("friendalias");
    			int pinIndexColomn = friendCursor.getColumnIndex("friendpin");
    			
    			cv = new ContentValues();
				// Links point at category 1, the default category id used across this class, and
				// carry friendalias as the display name.
				cv.put("groupcontactid", 1);
				cv.put("friendpin", friendCursor.getString(pinIndexColomn));
				cv.put("friendname", friendCursor.getString(friendAliasColomnIndex));
				
				String pesaner = "-- name: " + friendCursor.getString(friendAliasColomnIndex);
				
				long res = 0;
				
				if(!duplicate.contains(friendCursor.getString(pinIndexColomn))) {
   					res = db.insert("groupfriend_contact", null, cv);
				}
   				   					
				if(res <= 0) {
					String debug = "Failed to add friend " + friendCursor.getString(pinIndexColomn) + " to category";
				} else {
					duplicate.add(friendCursor.getString(pinIndexColomn));
				}
			}
			
			db.setTransactionSuccessful();
		} catch (Exception er) {
			er.printStackTrace();
			gagal = true;
		} finally {
			db.endTransaction();
		}
			
		// A rollback cannot undo the category insert made before the transaction, so on failure
		// every category row is deleted and the user is asked to retry. The method returns true
		// either way.
		if(gagal) {
			db.delete("group_contact", null, null);
			Toast.makeText(context, "Fail to create Contact Category, Try Againt", Toast.LENGTH_SHORT).show();
		} 
		
		cv.clear();
		friendCursor.close();
		duplicate.clear();
		
		return true;
	}
	
	/**
	 * Reset activity point and unread of a friend
	 * @param pin The friend Fizz ID
	 * @return <code>true</code> on success
	 */
	public static boolean resetActivity(String pin) {
		boolean res = false;
		SQLiteDatabase db = openDatabase();

		if (db != null) {
			ContentValues cVal = new ContentValues();
			// Sets the count to 100 and clears the unread flag. Returning true means the database
			// was available, not that the pin exists.
			cVal.put("activitycount", 100);
			cVal.put("haveunread", 0);
			db.update("friendlist", cVal, "friendpin ='" + pin + "'", null);
			res = true;
		}

		return res;
	}
	
	/**
	 * Reduce point of a friend who's does not have unread messages
	 */
	public static boolean decayActivityCounts() {
		boolean res = false;
		
		SQLiteDatabase db = openDatabase();
		
		if (db == null) {
		} else {
			// Only friends with no unread messages and positive points are decayed.
			Cursor friendCursor = db.query("friendlist", null, "haveunread <= 0 AND activitycount > 0", null, null, null, null);
			
			int jFmlh = friendCursor.getCount();
			
			// All row updates run in one transaction. Returning true means the database was
			// available, even if nothing changed.
			db.beginTransaction();
			
			try {
				for (int j = 0; j < jFmlh; j++) {
					friendCursor.moveToPosition(j);
					
					int activity_point = friendCursor.getInt(friendCursor.getColumnIndex("activitycount"));
					String pin = friendCursor.getString(friendCursor.getColumnIndex("friendpin"));
					
					// Each pass takes 25 points from friends at or below 300: 120 becomes 95, and
					// 10 becomes -15, which the activitycount > 0 filter then leaves out of later
					// passes. Rows above 300 keep their points.
					if (activity_point <= 300) {				
						int reduce_point = 25;
						
						activity_point -= reduce_point;
						
						ContentValues values = new ContentValues();
						values.put("activitycount", activity_point);
						
						db.update("friendlist", values, "friendpin ='" + pin + "'", null);
					}
				}
				
				db.setTransactionSuccessful();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				db.endTransaction();
			}
			
			friendCursor.close();
			res = true;
		}
		
		return res;
	}
	
	/**
	 * Reduce point of friends whose last activity is at least one day older than the given time
	 * @param lastCVersion The reference time in milliseconds
	 * @return <code>true</code> if the last update changed a row
	 */
	public static boolean decayStaleActivity(long lastCVersion) {
		int status = 0;
		
		SQLiteDatabase db = openDatabase();
		
		if (db == null) {
		} else {
			// 86,400,000 ms is 24 hours, so friends whose last activity is at least a day before
			// lastCVersion are selected.
			long aDayBefore = lastCVersion - 86400000L;
			
			Cursor friendCursor = db.query("friendlist", null, "lastactivity <= '" + aDayBefore + "'", null, null, null, null);
			
			ContentValues values = new ContentValues();
			
			int jFmlh = friendCursor.getCount();
			
			db.beginTransaction();
			
			try {
				for (int j = 0; j < jFmlh; j++) {
					friendCursor.moveToPosition(j);
					
					int activity_point = friendCursor.getInt(friendCursor.getColumnIndex("activitycount"));
					
					if (activity_point <= 300) {
						// Counts at or below 300 lose a quarter, rounded down. For example, 150
						// loses 37 and keeps 113, while 3 loses 0, so this decay never brings a
						// count to zero.
						int reduce_point = (int)((double)activity_point / (double)4);
						
						activity_point -= reduce_point;
						
						String pin = friendCursor.getString(friendCursor.getColumnIndex("friendpin"));
						
						values.put("activitycount", activity_point);
						
						// status is overwritten for each row, so only the last update's outcome
						// decides the result.
						status = db.update("friendlist", values, "friendpin='" + pin + "'", null);
						values.clear();
					}
				}
				
				db.setTransactionSuccessful();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				db.endTransaction();
			}
			
			friendCursor.close();
		}
		
		if(status > 0) {
			return true;
		} else {
			return false;
		}
	}
	
	public static boolean updateFriendInfo(MessageRecord message) {
		boolean res = false;
		
		if(isFriend(message)) {
			SQLiteDatabase db = openDatabase();
			
			if(db == null)
				return res;
			
			ContentValues cv = new ContentValues();
			
			cv.put("friendname", message.replyTo);
		
			String pin = message.recipient;
			
			// usealias is read to decide whether the incoming replyTo may also replace the alias;
			// any positive value is normalised to 1.
			SQLiteDatabase dbCek = openDatabase();
			int usenick = 0;

			if(dbCek != null) {
				Cursor boolCek = dbCek.query("friendlist", null, "friendpin='" + pin + "'", null, null, null, null);
			
				if(boolCek.getCount() > 0) {
					boolCek.moveToFirst();
					usenick = boolCek.getInt(boolCek.getColumnIndex("usealias"));
				}
				
				boolCek.close();
				
				if(usenick > 0) {
					usenick = 1;
				} else {
					usenick  = 0;
				}
			
			}
			
			// Without a custom alias, the alias and the category entries follow the new name; with
			// one, only friendname changes.
			if(usenick == 0) {
				cv.put("friendalias", message.replyTo);
				cv.put("usealias", false);
				
				ContentValues values = new ContentValues();
				
				values.put("friendname", message.replyTo);
				
				db.update("groupfriend_contact", values, "friendpin='" + message.recipient + "'", null);
				values.clear();
			}
			Cursor friendCursor = db.query("friendlist", null, "friendpin = '" + message.recipient + "'", null, null, null, null);
			friendCursor.moveToFirst();
			
			// Activity is raised to at least 150: a friend at 90 goes to 150, one at 220 stays at
			// 220, and 150 is also used when no row is found.
			int activity_point = 150;
				
			if(friendCursor.getCount() > 0) {
				activity_point = friendCursor.getInt(friendCursor.getColumnIndex("activitycount"));
				if(activity_point <= 150) {
					int reduce_point = 150;
					
					activity_point = reduce_point;
				}
			}
			
			String pesan = "count point:" + activity_point;
			
			friendCursor.close();
			
			cv.put("status", message.subject);
			cv.put("statusseq", message.timestamp);
			
			// Points are written only while categories exist, as in insertFriendByRecipient.
			if(!hasNoGroups()) {
				cv.put("activitycount", activity_point);
			}
			
			int status = db.update("friendlist", cv, "friendpin='" + message.recipient + "'", null);
			
			if(status > 0) {
				res = true;
			}
		}
		
		return res;
	}
	
	/**
	 * Set the activity point for the specific friend
	 * @param pin The friend's Fizz ID
	 * @param score Activity point to set
	 * @return <code>true</code> on success
	 */
	public static boolean setActivityCount(String pin, int score) {
		int status = 0;
		SQLiteDatabase db = openDatabase();
		
		if (db == null) {
		} else {
			String pesan = "friendpin:" + pin + " point:" + score;
			
			int scoreBaru = score;
			
			// A score of 99 is special and always stores 50. Other scores below 300 never lower a
			// friend already above 300: a score of 200 against a stored 350 keeps 350, and against
			// 120 stores 200. Scores of 300 or more are stored as given.
			if(scoreBaru == 99) {
				scoreBaru = 50;
			} else if(scoreBaru < 300) {
				Cursor friendCursor = db.query("friendlist", null, "friendpin = '" + pin + "'", null, null, null, null);
				friendCursor.moveToFirst();
				
				if(friendCursor.getCount() > 0) {
					int count = friendCursor.getInt(friendCursor.getColumnIndex("activitycount"));
					pesan = "count :" + count;
					
					if(count > 300) {
						scoreBaru = count;
					}
					
				}
				
				pesan = "count point:" + scoreBaru;
				
				friendCursor.close();
			}
			
			ContentValues cv = new ContentValues();
			cv.put("activitycount", scoreBaru);
			status = db.update("friendlist", cv, "friendpin='" + pin + "'", null);

		}
		return status > 0;
	}
	
	public static boolean isFriend(MessageRecord message) {
		boolean res = false;
		
		SQLiteDatabase db = openDatabase();
		if(db == null)
			res = false;
		else {
			// Matches on message.recipient with a bound argument; isRecipientFriend makes the same
			// check for message.owner.
			Cursor cursor = db.rawQuery("SELECT friendpin FROM friendlist WHERE friendpin = ?;", new String[] { message.recipient });
			
			int friendCount = cursor.getCount();
			cursor.close();
	
			if(friendCount > 0)
				res = true;
		}
		
		return res;
	}
	
	public static boolean isRecipientFriend(MessageRecord message) {
		boolean res = false;
		
		SQLiteDatabase db = openDatabase();
		if(db == null)
			res = false;
		else {
			Cursor cursor = db.rawQuery("SELECT friendpin FROM friendlist WHERE friendpin = '" + message.owner + "';", null);
			
			int friendCount = cursor.getCount();
			cursor.close();
	
			if(friendCount > 0)
				res = true;
		}
		
		return res;
	}
	
	public static boolean hasFriend(String recipient) {
		boolean res = false;
		
		SQLiteDatabase db = openDatabase();
		// Null or empty recipients return false without running a query.
		if(db == null || recipient==null || recipient.equals(""))
			res = false;
		else {
			Cursor cursor = db.rawQuery("SELECT friendpin FROM friendlist WHERE friendpin = '" + recipient + "';", null);
			
			int friendCount = cursor.getCount();
			cursor.close();
	
			if(friendCount > 0)
				res = true;
		}
		
		return res;
	}
	
	/**
	 * Check if any categories exists on database
	 * @return <code>true</code> if the database has 0 categories
	 */
	public static boolean hasNoGroups() {
		boolean res = false;
		SQLiteDatabase db = openDatabase();
		if(db == null)
			res = false;
		else {
			// If no database is returned, the method reports false, so callers take the path for
			// when categories exist.
			Cursor cursor = db.query("group_contact", null, null, null, null, null, null);
			if(cursor.getCount() <= 0) {
				cursor.close();
				res = true;
			} else {
				cursor.close();
				res = false;
			}
		}
		
		return res;
	}
	
	/**
	 * Checks if a user profile is missing
	 * @param pin The Fizz ID to check
	 * @return <code>true</code> if the profile information is not exists
	 */
	public static boolean isUserProfileMissing(String pin) {

		boolean res = false;
		SQLiteDatabase db = openDatabase();
		if (db == null)
			res = false;
		else {
			// If no database is returned, the method also reports false, so a missing database
			// never reads as a missing profile.
			Cursor cursor = db.query("user_profile", null, "userpin ='" + pin + "'", null, null, null, null);

			if (cursor.getCount() > 0) {
				cursor.close();

				res = false;
			} else {
				cursor.close();
				res = true;
			}
		}

		return res;
	}
	
	public static Cursor getAllFriendPins() {
		Cursor res = null;
		
		SQLiteDatabase db = openDatabase();
		
		if(db != null) {
			// The caller must close the returned cursor, which holds only the friendpin column.
			res = db.rawQuery("SELECT friendpin FROM friendlist;", null);
		}
		
		return res;
	}
	
	public static long getStatusSeq(String friend_pin) {
		long res = 0;

		SQLiteDatabase db = openDatabase();
		
		if(db == null)
			res = 0;
		else {
			// 0 stands for an unknown sequence: no database or no such friend.
			Cursor cursor = db.rawQuery("SELECT statusseq FROM friendlist WHERE friendpin = '" + friend_pin + "';", null);
			
			if(cursor.getCount() <= 0) {
				res = 0;
				cursor.close();
			} else {
				cursor.moveToFirst();
				res = cursor.getLong(cursor.getColumnIndex("statusseq"));
				cursor.close();
			}
		}
		
		return res;
		
	}	
	
	public static String getFriendName(String friend_pin) {
		String res = null;
		
		SQLiteDatabase db = openDatabase();
		
		if(db == null)
			res = null;
		else {
			// Returns the real name, ignoring any alias; null when there is no database or no such
			// friend.
			Cursor cursor = db.rawQuery("SELECT friendname FROM friendlist WHERE friendpin = '" + friend_pin + "';", null);
			
			if(cursor.getCount() <= 0) {
				res = null;
				cursor.close();
			} else {
				cursor.moveToFirst();
				res = cursor.getString(cursor.getColumnIndex("friendname"));
				cursor.close();
			}
		}
		
		return res;
	}
	
	public static String getFriendAlias(String friend_pin) {
		String res = null;
		
		SQLiteDatabase db = openDatabase();
		
		if(db == null)
			res = null;
		else {
			// Returns the stored alias; null when there is no database or no matching friend row.
			Cursor cursor = db.rawQuery("SELECT friendalias FROM friendlist WHERE friendpin = '" + friend_pin + "';", null);
			
			if(cursor.getCount() <= 0) {
				cursor.close();
				
				cursor = db.rawQuery("SELECT friendname FROM friendlist WHERE friendpin = '" + friend_pin + "';", null);
				
				if(cursor.getCount() <= 0) {
					cursor.close();
				} else {
					cursor.moveToFirst();
					res = cursor.getString(cursor.getColumnIndex("friendname"));
					cursor.close();
				}
			} else {
				cursor.moveToFirst();
				res = cursor.getString(cursor.getColumnIndex("friendalias"));
				cursor.close();
			}
		}
		
		return res;
	}
	
	public static String getFriendStatus(String friend_pin) {
		String res = null;
		
		SQLiteDatabase db = openDatabase();
		
		if(db == null) {
			res = null;
		}
		else {
			// Returns the friend's last stored status text, as written by updateFriendStatus or
			// updateFriendInfo; null when nothing matches.
			Cursor cursor = db.rawQuery("SELECT status FROM friendlist WHERE friendpin = '" + friend_pin + "';", null);
			
			if(cursor.getCount() <= 0) {
				res = null;
				cursor.close();
			} else {
				cursor.moveToFirst();
				res = cursor.getString(cursor.getColumnIndex("status"));
				cursor.close();
			}
		}
		
		return res;
	}
	
	public static Cursor getFriendByPin(String pin) {
		
		SQLiteDatabase db = openDatabase();
		
		if(db != null) {
			return db.query("friendlist", null, "friendpin='" + pin + "'", null, null, null, null);
		}
		
		return null;
	}
	
	public static Cursor getFriendsSortedByAlias() {
		SQLiteDatabase db = openDatabase();
		if(db != null) {
			// Sorting on UPPER(friendalias) orders names without regard to case.
			return db.query("friendlist", null, null, null, null, null, "UPPER(friendalias)");
		}
		
		return null;
	}
	
	public static Cursor searchFriendsByAlias(String alias) {
		SQLiteDatabase db = openDatabase();
		if (db != null) {
			// Single quotes in alias are doubled so the value stays one SQL string literal. The %
			// on both sides matches substrings, so "ann" finds "Joanne".
			return db.query("friendlist", null, "friendalias LIKE '%" + alias.replace("'", "''") + "%'", null, null, null, "UPPER(friendalias)");
		}

		return null;
	}
	
	public static Cursor getActiveFriends() {
		SQLiteDatabase db = openDatabase();
		
		if(db != null) {
			// A friend counts as active with more than 200 points, any unread message or an unread
			// status comment flag.
			return db.query("friendlist", null, "activitycount > 200 OR haveunread > 0 OR hvunreadstatcomm > 0 ", null, null, null, null);
		}
		
		return null;
	}
	
	public static boolean saveUserActivity(MessageRecord message) {
		if(!isFriend(message)) {
			return false;
		}
		
		SQLiteDatabase db = openDatabase();
		if(db == null)
			return false;
		
		String sql = "friendpin='" + message.recipient + "'";
		
		Cursor cursor = db.query("friendlist", null, sql, null, null, null, null);

		long rowId = -1;
		
		ContentValues activity = new ContentValues();
		
		activity.put("useractivity", message.text);
		int counter = cursor.getCount();
		
		if(counter <= 0) {
			// The insert branch runs only if the friend row disappeared after the isFriend check.
			activity.put("useractivity_timestamp", System.currentTimeMillis());
			rowId = db.insert("friendlist", null, activity);
		} else {
			cursor.moveToFirst();
			
			// do not put old records
			long lastTimestamp = cursor.getLong(cursor.getColumnIndex("useractivity_timestamp"));
			long keyTime = System.currentTimeMillis();

			// Timestamps only move forward: with a stored 5000 and a clock reading 4000, 5001 is
			// written, so each save sorts after the previous one even if the clock goes back.
			if(lastTimestamp < keyTime) {
				activity.put("useractivity_timestamp", keyTime);
			} else {
				activity.put("useractivity_timestamp", lastTimestamp+1);
			}
			
			rowId = db.update("friendlist", activity, "friendpin='" + message.recipient + "'", null);
		}
		
		cursor.close();

		if(rowId > 0) {
			return true;
		}
		
		return false;
	}
	
	public static boolean followFriend(String pin) {
		boolean res = false;
		
		SQLiteDatabase db = openDatabase();
		if(db == null)
			return false;
		
		ContentValues cv = new ContentValues();
		
		// follow is stored as the string "1"; unfollowFriend stores "0". Either call returns false
		// when the pin matches no friend row.
		cv.put("follow", "1");

		if(db.update("friendlist", cv, "friendpin='" + pin + "'", null) > 0) {
			res = true;
		}
		
		return res;
	}
	
	public static boolean unfollowFriend(String pin) {
		boolean res = false;
		
		SQLiteDatabase db = openDatabase();
		if(db == null)
			return false;
		
		ContentValues cv = new ContentValues();
		
		cv.put("follow", "0");

		if(db.update("friendlist", cv, "friendpin='" + pin + "'", null) > 0) {
			res = true;
		}
		
		return res;
	}
	
	/**
	 * Update the like count of a friend's status and broadcast the result
	 * @param message The message record
	 * @param flag <code>true</code> to toggle our own like
	 * @return <code>true</code> on success
	 */
	public final boolean updateStatusLike(MessageRecord message, boolean flag) {
		boolean res = false;
		SQLiteDatabase db = openDatabase();
		
		if(db != null) {
			ChatDataStorage cds = new ChatDataStorage(context);
			
			// message.detail carries the friend's pin and message.timestamp the status sequence.
			// Nothing is written or broadcast unless that friend's current statusseq matches.
			Cursor boolLike = db.rawQuery("SELECT likestatus,melikethis FROM friendlist WHERE friendpin ='" + message.detail + "' AND statusseq ='" + message.timestamp +"'",null);
	 	
			int countLike = boolLike.getCount();
			int keluar = 0;
			
			if(countLike > 0) {
				boolLike.moveToFirst();
				int countLikeUpdate = boolLike.getInt(boolLike.getColumnIndex("likestatus"));
				int cek = boolLike.getInt(boolLike.getColumnIndex("melikethis"));
				
				String pesan = "UPDATESTATUSLIKE: COUNT=" + String.valueOf(countLikeUpdate);
    			
				// The new count is the number of rows ChatDataStorage.queryConvPrefix returns for
				// the prefix sl:<pin>:<seq>, plus the integer in message.text, so 3 rows and text
				// "1" give 4. Text that is not a number throws NumberFormatException.
				Cursor cursor = ChatDataStorage.queryConvPrefix("sl:" + message.detail + ":" + message.timestamp);
				int strafter = cursor.getCount() + Integer.parseInt(message.text);
				cursor.close();
				
				pesan = "UPDATESTATUSLIKE: COUNT=" + String.valueOf(strafter) + ": UPDATE";
    			
				// When flag is true, our own like toggles: melikethis 0 becomes 1 and any nonzero
				// value becomes 0. When flag is false, the stored value is written back unchanged.
				if(flag) {
					if(cek == 0) {
						cek = 1;
					} else { 
						cek = 0;
					}
				}
				
				ContentValues cv = new ContentValues();
				cv.put("likestatus", strafter);
				cv.put("melikethis", cek);
				
				keluar = db.update("friendlist", cv, "friendpin ='" + message.detail + "' AND statusseq ='" + message.timestamp +"'", null);
							
				// Listeners on com.bradera.ui.STATUSLIKERESULT receive the new count, our like
				// flag and the pin. The broadcast is sent whether or not the update changed a row.
				Intent t = new Intent("com.bradera.ui.STATUSLIKERESULT");
				t.putExtra("likestatus", strafter);
				t.putExtra("melikethis", cek);
								
				t.putExtra("cek", "notme");
				t.putExtra("pin", message.detail);
				context.sendBroadcast(t);
				
			}
			
			boolLike.close();
			
			if(keluar > 0) {
				res = true;
			} 
		}
		
		return res;
	}
}
