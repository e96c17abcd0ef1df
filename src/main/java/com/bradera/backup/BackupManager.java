/*
 * Builds local backups of the messaging data: the user's own profile with the friend list, the
 * friend categories with their members, and the pool topics. Each backup method queries whole
 * tables, reads column indexes once, turns rows into a JSON document, and encrypts that text with
 * AesHelper. The key comes from hmacSha1 of the telephony device ID, and the result is
 * GZIP-compressed into a file in the external storage root. File names follow one pattern, a
 * prefix plus the device ID plus ".backup", which deleteBackupFiles rebuilds to remove them. The
 * schedule methods never run a backup themselves; they post task objects to the service's database
 * handler, and four of them post nothing while PinManager.running is set.
 */
package com.bradera.backup;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.bradera.crypto.AesHelper;
import com.bradera.pool.PoolDataStorage;
import com.bradera.service.CatfishService;
import com.bradera.service.FriendListStorage;
import com.bradera.service.PinManager;
import com.bradera.setting.CatfishPreferences;
import com.dkm.imes.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.zip.GZIPOutputStream;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class BackupManager
{	
	/**
	 * Closes whichever of the two cursors is non-null, so a null first cursor doesn't stop the
	 * second from being closed; backupCategories calls it on each of its exit paths.
	 */
	static void closeCursors(Cursor c1, Cursor c2)
	{
		if (c1 != null)
		{
			c1.close();
		}
		
		if (c2 != null)
		{
			c2.close();
		}
	}

	/**
	 * Writes the user profile and the friend list to the encrypted
	 * "imes-" backup file on external storage.
	 */
	static void backupFriendList(final BackupManager manager, final Context context, final boolean notify)
	{
		final FriendListStorage fls = new FriendListStorage(context);
		final SQLiteDatabase db = FriendListStorage.openDatabase();

		// A query with every argument null returns all columns of every row of friendlist, with no
		// ordering imposed.
		final Cursor friend = db.query(
			"friendlist",
			null,
			null,
			null,
			null,
			null,
			null);
		
		// The row count bounds the loop below. Column indexes are resolved once and reused for
		// every row; unlike the optional topic columns in backupPool, every column here is read
		// without checking for the -1 that getColumnIndex returns when a column is absent.
		final int numRows = friend.getCount();
		friend.moveToFirst();
		
		//Friend list table index
		final int friendFriendPinIndex = friend.getColumnIndex(
			"friendpin");
		final int friendFriendNameIndex	= friend.getColumnIndex(
			"friendname");
		final int friendFriendAliasIndex	= friend.getColumnIndex(
			"friendalias");
		final int friendUseAliasIndex = friend.getColumnIndex(
			"usealias");
		final int friendStatusIndex = friend.getColumnIndex(
			"status");		
		final int photoAvalIndex = friend.getColumnIndex(
			"photoavailable");		
		final int photoFileNameIndex = friend.getColumnIndex(
			"photofilename");		
		final int lastActivityIndex = friend.getColumnIndex(
			"lastactivity");		
		final int haveUnreadIndex = friend.getColumnIndex(
			"haveunread");
		final int unreadStatusIndex = friend.getColumnIndex(
			"hvunreadstatcomm");
		final int statusSeqIdx = friend.getColumnIndex(
			"statusseq");
		
		// For a device ID D, the file is imes-D.backup in the external storage root;
		// deleteBackupFiles rebuilds exactly this name.
		final String filename ="imes-"+
			manager.getDeviceId(context) + ".backup";
		final File fTmp = new File(
			Environment.getExternalStorageDirectory().getAbsolutePath(),
			filename);
		// Any earlier backup at this name is removed first, so a failure while opening the streams
		// leaves no file behind.
		if (fTmp.exists())
		{
			fTmp.delete();
		}

		FileOutputStream fout;
		GZIPOutputStream gzipout;
		try
		{
			// Creating the GZIPOutputStream writes the GZIP header at once. If opening fails, the
			// new file is deleted and the cursor closed before returning, and no success toast is
			// shown.
			fout = new FileOutputStream(fTmp);
			gzipout = new GZIPOutputStream(fout);
		}
		catch (final IOException e)
		{
			Log.e("LocalBackup", "Error: " + e.toString());
			fTmp.delete();
			CatfishService.sendToast(context.getString(R.string.localBackupFailed));
			friend.close();

			return;
		}
		
		// dataString receives the whole JSON text before anything is encrypted; failed only
		// decides whether the success toast appears at the end.
		final StringBuilder dataString = new StringBuilder();
		JSONObject profileString = new JSONObject();
		JSONArray friendlist = new JSONArray();
		boolean failed = false;
		
		JSONObject ownDetail = new JSONObject();
		
		// The own profile comes from the preference store, not the database. With Android's
		// org.json, putting a null value removes the key, so a preference that was never set is
		// left out of userprofile rather than stored as null.
		CatfishPreferences csp = CatfishService.getPreferenceStore();

		try
		{
			ownDetail.put("pin", csp.getString("userpin", null));
			ownDetail.put("name", csp.getString("username", null));
			ownDetail.put("status", csp.getString("userstatus", null));
			ownDetail.put("statusseq", csp.getLong("userstatus_seq", 0));
			ownDetail.put("cfid", csp.getString("catfish_id", null));
			ownDetail.put("cfidsec", csp.getBoolean("ios_aux_gchar", false));
			ownDetail.put("flisttimestamp", csp.getLong("flist_timestamp", 0));
			ownDetail.put("hasstatuscomment", csp.getBoolean("has_statuscomment", false));
			ownDetail.put("longpin", csp.getString("catfish_longpin", null));
			ownDetail.put("userkey", csp.getString("user_key", null));
			// The document shape is {"userprofile": {...}, "friendlist": [...]}, and the friend
			// list is attached after the loop.
			profileString.put("userprofile", ownDetail);
		}
		catch (final JSONException e)
		{
			// A failure here returns before any friend row is read, after closing the cursor and
			// showing the failure toast.
			Log.e("LocalBackup", "Error: " + e.toString());
			CatfishService.sendToast(context.getString(R.string.localBackupFailed));
			friend.close();

			return;
		}
		
		// Each pass moves to an absolute position, so one row's handling never depends on where
		// the previous pass left the cursor.
		for (int i = 0; i < numRows; i++)
       	 {
			friend.moveToPosition(i);
           	 try
           	 {
	       		// rows without a friend pin are skipped
               	if (null == friend.getString(friendFriendPinIndex))
               	{
               		continue;
               	}
               	else
               	{
	            	// Several JSON keys differ from the column names: photoavailable becomes
	            	// photoavail, photofilename becomes photoname, lastactivity becomes lastact,
	            	// haveunread becomes unread, and hvunreadstatcomm becomes unreadsc. Anything
	            	// reading the backup has to use these keys.
	            	JSONObject row = new JSONObject();	               		
               		
               		row.put("pin",
               			friend.getString(friendFriendPinIndex));
               		row.put("name",
               			friend.getString(friendFriendNameIndex));
               		row.put("alias",
               			friend.getString(friendFriendAliasIndex));
               		row.put("usealias",
               			friend.getInt(friendUseAliasIndex));
               		row.put("status",
               			friend.getString(friendStatusIndex));
               		row.put("photoavail",
               			friend.getInt(photoAvalIndex));
               		row.put("photoname",
               			friend.getString(photoFileNameIndex));
               		row.put("lastact",
               			friend.getInt(lastActivityIndex));
               		row.put("unread",
               			friend.getInt(haveUnreadIndex));
               		row.put("unreadsc",
               			friend.getInt(unreadStatusIndex));
               		row.put("statusseq",
               			friend.getLong(statusSeqIdx));
               		
               		friendlist.put(row);
               	}               					
           	 }
           	 catch (final JSONException e)
           	 {
           		Log.e("LocalBackup", "Error: " + e.toString());
           		// The first JSON error ends the loop; rows collected before it are still written,
           		// and failed stays false.
           		break;
           	 }
         }
        	
      	  	try
        	{
        	  profileString.put("friendlist", friendlist);
        	  // toString(1) indents each nesting level by one space, so the stored text spans many
        	  // lines rather than one.
        	  dataString.append(profileString.toString(1));
        	}
        	catch (final JSONException e)
        	{
        		// On this path dataString stays empty and the encrypt-and-write step below still
        		// runs; failed only keeps the success toast from showing.
        		Log.e("LocalBackup", "Error: " + e.toString());
        		failed = true;
        		CatfishService.sendToast(context.getString(R.string.localBackupFailed));
        	}
        	
        	try
        	{
				// The key is hmacSha1 of the device ID, which is always 40 lowercase hex
				// characters. getBytes() then encodes the encrypted string with the platform
				// default charset.
				String encryptedString = AesHelper.encrypt(manager.hmacSha1(manager.getDeviceId(context)),dataString.toString());
			        	    				
        	    gzipout.write(encryptedString.getBytes());
        	    // close() writes the GZIP trailer and closes the underlying file stream; a file
        	    // that is never closed lacks its trailer.
        	    gzipout.close();
       	}
        	catch (final IOException e)
        	{
        		Log.e("LocalBackup", "Error: " + e.toString());
        		fTmp.delete();
        		failed = true;
        		CatfishService.sendToast(context.getString(R.string.localBackupFailed));
        	}
        	catch(Exception e)
        	{
        		// This generic catch also receives the InvalidKeyException or
        		// NoSuchAlgorithmException declared by hmacSha1, and a NullPointerException there
        		// if the device ID is null.
        		Log.e("LocalBackup", "Error: " + e.toString());
        		fTmp.delete();
        		failed = true;
        		CatfishService.sendToast(context.getString(R.string.localBackupFailed));
        	}
        	finally
        	{
        		// The finally block closes the cursor on every path out of the write step,
        		// including the failure paths.
        		friend.close();
        	}

			// The success toast needs both the caller's notify flag and no failure; a row loop
			// that stopped early does not count as a failure.
			if (notify && !failed)
			{
				CatfishService.sendToast(context.getString(R.string.localBackupSuccess));		
			}
	}
	
	/**
	 * Behaves exactly like closeCursors; backupPool uses this one.
	 */
	private static void closeCursorsSafely(Cursor c1, Cursor c2)
	{
		if (c1 != null)
		{
			c1.close();
		}
		
		if (c2 != null)
		{
			c2.close();
		}
	}

	/**
	 * Writes the friend categories and their members to the encrypted
	 * "imescategory-" backup file on external storage.
	 */
	static void backupCategories(final BackupManager manager, final Context context, final boolean notify)
	{
		final FriendListStorage fls = new FriendListStorage(context);
		final SQLiteDatabase db = FriendListStorage.openDatabase();

		// Two full-table queries, one for the categories and one for the membership rows, both
		// held open until the method ends.
		final Cursor category = db.query(
			"group_contact",
			null,
			null,
			null,
			null,
			null,
			null);
		final Cursor categoryfriend = db.query(
			"groupfriend_contact",
			null,
			null,
			null,
			null,
			null,
			null);
		
		// Only categories are counted here; membership rows get their own count before the second
		// loop.
		final int numRows = category.getCount();
		category.moveToFirst();
		
		final int contactIndex = category.getColumnIndex(
			"groupcontactname");
		final int groupfriendIndex = category.getColumnIndex(
			"groupfriendcount");
		
		//Group friend table index
		categoryfriend.moveToFirst();
		final int groupContactIdIndex = categoryfriend.getColumnIndex(	
			"groupcontactid");
		final int groupfriendPinIndex = categoryfriend.getColumnIndex(
			"friendpin");
		final int groupfriendNameIndex = categoryfriend.getColumnIndex(
			"friendname");
		
		// For a device ID D, this gives imescategory-D.backup, the name deleteBackupFiles removes.
		final String filename = "imescategory-" + 
			manager.getDeviceId(context) + ".backup";
		final File fTmp = new File(
			Environment.getExternalStorageDirectory().getAbsolutePath(),
			filename);
		if (fTmp.exists())
		{
			fTmp.delete();
		}

		FileOutputStream fout;
		GZIPOutputStream gzipout;
		try
		{
			fout = new FileOutputStream(fTmp);
			gzipout = new GZIPOutputStream(fout);
		}
		catch (final IOException e)
		{
			Log.e("LocalBackup", "Error: " + e.toString());
			fTmp.delete();
			CatfishService.sendToast(
				context.getString(R.string.categorylocalBackupFailed));
			closeCursors(category,categoryfriend);

			return;
		}
		
		final StringBuilder dataString = new StringBuilder();
		JSONObject profileString = new JSONObject();

		JSONArray categoryfriend_arr = new JSONArray();
		
		JSONArray categoryName = new JSONArray();			
		 // Each category becomes an object with groupcontactname and groupfriendcount, taken from
		 // the matching columns.
		 for (int i = 0; i < numRows; i++)
       	 {
				category.moveToPosition(i);
           	 try
           	 {
           		JSONObject rowcategoryName = new JSONObject();        	
               	rowcategoryName.put("groupcontactname", category.getString(contactIndex));
               	rowcategoryName.put("groupfriendcount", category.getInt(groupfriendIndex));                                   		                   
           		categoryName.put(rowcategoryName);            			
              	 
           	 }
           	 catch (final JSONException e)
           	 {
           		// The first failing row ends the category loop after its error is logged.
           		Log.e("LocalBackup", "Error: " + e.toString());
           		closeCursors(category,categoryfriend);
                
                break;

           	 }
           		
         }	 
         try
         {
           	  // The key is spelled "contaactname" and a reader must use it exactly as written; the
           	  // finished shape is {"contaactname": [...], "memberlist": [...]}.
           	  profileString.put("contaactname", categoryName);
         }
         catch (final JSONException e)
         {
        	 Log.e("LocalBackup", "Error: " + e.toString());
           	 CatfishService.sendToast(context.getString(R.string.categorylocalBackupFailed));
             closeCursors(category,categoryfriend);

         } 
		
		// member list is stored separately
		final int memberCount = categoryfriend.getCount();
		for (int x = 0; x < memberCount; x++)
       	 {
				// Each membership row links a groupcontactid to a friend pin and name. getString
				// returns the stored value as text, so a numeric id becomes a JSON string.
				categoryfriend.moveToPosition(x);
         	 try
         	 {
            		 
         		JSONObject rowcategoryfriend = new JSONObject();
            	
            		//groupcontactid
            		rowcategoryfriend.put("groupcontactid", categoryfriend.getString(groupContactIdIndex));
	            	
                	//friendpin
               		rowcategoryfriend.put("friendpin", categoryfriend.getString(groupfriendPinIndex));
               		
	            	//friendname
                   	rowcategoryfriend.put("friendname", categoryfriend.getString(groupfriendNameIndex));
               		categoryfriend_arr.put(rowcategoryfriend);            			
              	 
            			
         	 }
         	 catch (final JSONException e)
         	 {
         		Log.e("LocalBackup", "Error: " + e.toString());
         		closeCursors(category,categoryfriend);
                break;

         	 }
         		
       }	 
       try
       {
         	  profileString.put("memberlist", categoryfriend_arr);
         	  // The whole document is serialized once, after both arrays are attached, with
         	  // one-space indentation.
         	  dataString.append(profileString.toString(1));
       }
       catch (final JSONException e)
       {
      	 Log.e("LocalBackup", "Error: " + e.toString());
         CatfishService.sendToast(context.getString(R.string.categorylocalBackupFailed));
           closeCursors(category,categoryfriend);

       } 

		try
		{
			// The key derivation matches the friend backup, so for one device both files are
			// encrypted under the same key.
			String encryptedString = AesHelper.encrypt(manager.hmacSha1(manager.getDeviceId(context)),dataString.toString());
			
			gzipout.write(encryptedString.getBytes());
			gzipout.close();
		}
		catch (final IOException e)
		{
			Log.e("LocalBackup", "Error: " + e.toString());
			fTmp.delete();
			CatfishService.sendToast(context.getString(R.string.categorylocalBackupFailed));
			// Java runs the finally block before this return completes, so the cursors are still
			// closed; returning here also skips the success toast.
			return;
		}
		catch(Exception e)
		{
			Log.e("LocalBackup", "Error: " + e.toString());
			fTmp.delete();
			CatfishService.sendToast(context.getString(R.string.categorylocalBackupFailed));
			return;
		}
		finally
		{
			closeCursors(category,categoryfriend);
		}
		// No failed flag exists in this method; only the early returns in the write step keep this
		// toast from showing.
		if (notify)
		{
			CatfishService.sendToast(context.getString(R.string.categorylocalBackupSuccess));		
		}
	}

	/**
	 * Deletes the local backup files.
	 *
	 * @param	context	Context of which the {@link TelephonyManager} will be
	 * 					instantiated for device ID retrieval.
	 * 			
	 * @return	True if all three files were successfully deleted, false otherwise.
	 */
	public static boolean deleteBackupFiles(final Context context)
	{
		boolean success;
	
		// gets the device ID
		final TelephonyManager tm = (TelephonyManager)context.getSystemService(
			Context.TELEPHONY_SERVICE);
		// The method is static, so it asks TelephonyManager directly instead of calling the
		// instance method getDeviceId. The result must match the ID used when the files were
		// written.
		final String deviceId 		= tm.getDeviceId();
		
		// retrieves the filename
		final String friendFilename = "imes-" + deviceId + ".backup";
		final String poolFilename	= "imespool-" + deviceId + ".backup";
		final String catFilename	= "imescategory-" + deviceId + ".backup";

		final File friendFileToDelete = new File(
			Environment.getExternalStorageDirectory().getAbsolutePath(),
			friendFilename);
		final File poolFileToDelete = new File(
			Environment.getExternalStorageDirectory().getAbsolutePath(),
			poolFilename);
		final File catFileToDelete = new File(
			Environment.getExternalStorageDirectory().getAbsolutePath(),
			catFilename);
		
		// delete() is called before && on each line, so short-circuiting never skips a file. For
		// example, if the friend file is missing, the pool and category files are still deleted
		// and the result is false.
		success = friendFileToDelete.delete();
		success = poolFileToDelete.delete() && success;
		success = catFileToDelete.delete() && success;
        
        return success;
	}
	
	/**
	 * Synchronized on the manager instance. If the platform returns a null ID, string
	 * concatenation in the callers produces names such as imes-null.backup.
	 */
	final synchronized String getDeviceId(final Context context)
	{
		final TelephonyManager tm = (TelephonyManager)context.getSystemService(
			Context.TELEPHONY_SERVICE);
		
		final String deviceId = tm.getDeviceId();
		
		return deviceId;
	}
	
	final boolean backupPool(final Context context)
	{		
		// Stays true unless a step fails; the early exits below return false directly instead of
		// going through it.
		boolean success = true;
    	
		final PoolDataStorage pds = new PoolDataStorage(context);
		final SQLiteDatabase db = PoolDataStorage.getWritableDb();
		
		Cursor topicCursor	= null;
		Cursor friendCursor	= null;

		// Reads come from the pool database; topic_list supplies the rows that are written out.
		topicCursor = db.query(
			"topic_list",
			null,
			null,
			null,
			null,
			null,
			null);
		friendCursor = db.query(
			"friend_list",
			null,
			null,
			null,
			null,
			null,
			null);
		
		final int numRows = topicCursor.getCount();
		topicCursor.moveToFirst();

		// For a device ID D, this gives imespool-D.backup, the third name deleteBackupFiles
		// removes.
		final String filename = "imespool-" + getDeviceId(context) +".backup";
		final File fTmp = new File(
			Environment.getExternalStorageDirectory().getAbsolutePath(),
			filename);
		if (fTmp.exists())
		{
			fTmp.delete();
		}
		
		final int senderPinIndex = topicCursor.getColumnIndex(
			"senderpin");
		final int senderNameIndex = topicCursor.getColumnIndex(
			"sendername");
		final int msgIndex = topicCursor.getColumnIndex("message");
		final int timestampIndex = topicCursor.getColumnIndex("timestamp");
		final int seqIndex 		= topicCursor.getColumnIndex("sequence");
		final int shareTypeIndex = topicCursor.getColumnIndex(
			"sharetype");
		final int topicKeyIndex 	= topicCursor.getColumnIndex(
			"topic_key");
		final int imageThumbUriIndex = topicCursor.getColumnIndex(
			"imagethumburi");
		final int titleIndex 	= topicCursor.getColumnIndex(
			"title");
		final int deliveryStatusIndex 	= topicCursor.getColumnIndex(
			"deliverystatus");
		final int imagePathIndex 	= topicCursor.getColumnIndex(
			"imagepath");
		final int rdCounterIndex 	= topicCursor.getColumnIndex(
			"rdcounter");
		final int voiceFilePathIndex = topicCursor.getColumnIndex(
			"voicefilepath");
		final int hvUnreadItemIndex 	= topicCursor.getColumnIndex(
			"hvunreaditem");
		final int likeCountIndex = topicCursor.getColumnIndex(
			"likecount");
		final int areYouLikeIndex = topicCursor.getColumnIndex(
			"areulike");
		final int discussCountIndex = topicCursor.getColumnIndex(
				"discusscount");
		final int membersCountIndex = topicCursor.getColumnIndex(
				"memberscount");
		final int lastActIndex = topicCursor.getColumnIndex(
				"lastactivity");
		final int inviterIndex = topicCursor.getColumnIndex(
				"invitorpin");
		final int invitorNameIndex = topicCursor.getColumnIndex(
				"invitorname");
		final int dataFilePathIndex = topicCursor.getColumnIndex(
				"datafilepath");

		//Friend list table index
		friendCursor.moveToFirst();
		final int friendFriendPinIndex		= friendCursor.getColumnIndex("friendpin");
		final int friendFriendNameIndex		= friendCursor.getColumnIndex("friendname");
		final int friendTopicKeyIndex		= friendCursor.getColumnIndex("topic_key");
		final int friendFriendAliasIndex	= friendCursor.getColumnIndex("friendalias");
		final int friendUseAliasIndex		= friendCursor.getColumnIndex("usealias");
		final int friendStatusIndex 		= friendCursor.getColumnIndex("status");
		final int friendStatuSeqIndex 		= friendCursor.getColumnIndex("statusseq");
		final int friendPhotoAvalIndex 		= friendCursor.getColumnIndex("photoavailable");
		final int friendLastActivityIndex 	= friendCursor.getColumnIndex("lastactivity");
		final int friendPhotoFilenameIndex 	= friendCursor.getColumnIndex("photofilename");
				
		FileOutputStream fout;
		GZIPOutputStream gzipout;
		try
		{		
			fout = new FileOutputStream(fTmp);
			gzipout = new GZIPOutputStream(fout);
		}
		catch (final IOException e)
		{
			Log.e("LocalBackup", "Error: " + e.toString());
			fTmp.delete();
			CatfishService.sendToast(context.getString(R.string.poollocalBackupFailed));
			closeCursorsSafely(topicCursor, friendCursor);
			return false;
		}
		catch(Exception e)
		{
			closeCursorsSafely(topicCursor, friendCursor);
			return false;
		}
		
		final StringBuilder dataString = new StringBuilder();
		JSONObject profileString = new JSONObject();
		JSONArray messagelist = new JSONArray();
		
		// Each topic row becomes an object keyed by its column names; timestamp and sequence are
		// read as longs, and the flags and counters as ints.
		for (int i = 0; i < numRows; i++)
		{
			topicCursor.moveToPosition(i);
			
			try
			{					
				JSONObject row = new JSONObject();
				
				row.put("senderpin", 	topicCursor.getString(senderPinIndex));
				row.put("hvunreaditem", topicCursor.getInt(hvUnreadItemIndex));
				row.put("sendername", 	topicCursor.getString(senderNameIndex));
				row.put("timestamp",		topicCursor.getLong(timestampIndex));
				row.put("topic_key",		topicCursor.getString(topicKeyIndex));
				row.put("sharetype",		topicCursor.getInt(shareTypeIndex));
				row.put("message",		topicCursor.getString(msgIndex));
				row.put("deliverystatus",topicCursor.getInt(deliveryStatusIndex));
				row.put("sequence",		topicCursor.getLong(seqIndex));
				row.put("imagethumburi", topicCursor.getString(imageThumbUriIndex));
				row.put("imagepath", topicCursor.getString(imagePathIndex));
				row.put("rdcounter", 	topicCursor.getInt(rdCounterIndex));
				row.put("voicefilepath", topicCursor.getString(voiceFilePathIndex));
				row.put("datafilepath", topicCursor.getString(dataFilePathIndex));
				row.put("title", 			topicCursor.getString(titleIndex));
				// These columns are optional. A table without likecount gives likeCountIndex -1,
				// so the row simply has no "likecount" key instead of failing the read.
				if (discussCountIndex >= 0)
				{
					row.put("discusscount", topicCursor.getInt(discussCountIndex));
				}
				if (membersCountIndex >= 0)
				{
					row.put("memberscount", topicCursor.getInt(membersCountIndex));
				}
				if (lastActIndex >= 0)
				{
					row.put("lastactivity", topicCursor.getLong(lastActIndex));
				}
				if (inviterIndex >= 0)
				{
					row.put("invitorpin", topicCursor.getString(inviterIndex));
				}
				if (invitorNameIndex >= 0)
				{
					row.put("invitorname", topicCursor.getString(invitorNameIndex));
				}
				if (likeCountIndex >= 0)
				{
					row.put("likecount", topicCursor.getInt(likeCountIndex));
				}
				if (areYouLikeIndex >= 0)
				{
					row.put("areulike", topicCursor.getInt(areYouLikeIndex));
				}									
				messagelist.put(row);
			}
			catch (final JSONException e)
			{
				Log.e("LocalBackup", "Error: " + e.toString());
				
				closeCursorsSafely(topicCursor, friendCursor);
				// The first JSON error ends the loop after the cursors are closed.
				break;
			}
			catch(Exception e)
			{
				closeCursorsSafely(topicCursor, friendCursor);
			}
		}
		
		try{
			// The pool document shape is {"topiclist": [...]}.
			profileString.put("topiclist", messagelist);
						}
		catch (final JSONException e)
		{
			Log.e("LocalBackup", "Error: " + e.toString());												
			
			CatfishService.sendToast(context.getString(R.string.poollocalBackupFailed));

			closeCursorsSafely(topicCursor, friendCursor);
			return false;
		}
		catch(Exception e){
			closeCursorsSafely(topicCursor, friendCursor);
			return false;
		}
		
		try
		{
			dataString.append(profileString.toString(1));
		}
		catch (final JSONException e)
		{
			e.printStackTrace();

			closeCursorsSafely(topicCursor, friendCursor);
		}
		catch (final OutOfMemoryError e)
		{
			return false;
		}
		
		try
		{
			// The key is derived the same way as in the static backups, here through this
			// instance's own methods.
			String encryptedString = AesHelper.encrypt(hmacSha1(getDeviceId(context)),dataString.toString());
			
			gzipout.write(encryptedString.getBytes());
			gzipout.close();
		}
		catch (final IOException e)
		{
			Log.e("LocalBackup", "Error: " + e.toString());
			
			// success is still true when this catch runs, so the partial file is deleted and false
			// is returned after the finally block closes the cursors.
			if (success == true)
			{
				success = false;
				fTmp.delete();
			}
			CatfishService.sendToast(context.getString(R.string.poollocalBackupFailed));
			
		}
		
		catch (final OutOfMemoryError e)
		{
			// An OutOfMemoryError during encryption or writing only turns the result false, with
			// no toast.
			success = false;
		}
		
		catch(Exception e)
		{
			Log.e("LocalBackup", "Error: " + e.toString());
			
			if (success == true)
			{
				success = false;
				fTmp.delete();
			}
			CatfishService.sendToast(context.getString(R.string.poollocalBackupFailed));
			
		}

		finally
		{
			closeCursorsSafely(topicCursor, friendCursor);
		}
		
		// The result reports only the write step: a topic loop that stopped early still returns
		// true.
		return success;
	}

	/**
	 * Returns the hex-encoded HmacSHA1 of the given value, used as the key
	 * for encrypting the backup files.
	 *
	 * @exception NoSuchAlgorithmException, if no Provider supports a { @code MacSpi } implementation for the specified algorithm
	 * @exception InvalidKeyException, if the given Key could not be initialized.
	 */
	public final synchronized String hmacSha1(String value) throws InvalidKeyException, NoSuchAlgorithmException
	{
		String secretName = "YOUR_HMAC_KEY";
		// The MAC key is the bytes of this fixed string in the platform default charset, so every
		// backup on every device uses the same MAC key and only the device ID varies.
		SecretKeySpec secret = new SecretKeySpec(secretName.getBytes(), "HmacSHA1");
		Mac mac = Mac.getInstance("HmacSHA1");
		mac.init(secret);
		// value.getBytes() uses the default charset and throws NullPointerException when value is
		// null. A SHA-1 digest is always 20 bytes.
		byte[] digest = mac.doFinal(value.getBytes());
		StringBuffer sb = new StringBuffer();
		
		for (int i = 0; i < digest.length; i++){
			// Masking with 0xFF turns a signed byte into 0..255; for example, -1 becomes 255 and
			// gives "ff".
			int b =  digest[i] & 0xFF;
			// Values up to 0xF get a leading zero so each byte takes two characters; 0x0A gives
			// "0a" rather than "a", which keeps the output at 40 characters.
			if (b <= 0xF) sb.append("0");
			sb.append(Integer.toHexString(b));
		}
     
		return sb.toString();
	}
	
	public final void schedulePoolBackup(final Context context)
	{
		// While PinManager.running is set, the request is dropped without a message; otherwise a
		// PoolBackupTask holding this manager and the context is queued on the service's database
		// handler.
		if (!PinManager.running)
		{
			CatfishService.getInstance().postToDbHandler(
				new PoolBackupTask(this, context));
		}
	}
	
	public final void scheduleFullBackup(final Context context)
	{
		// Same gating as schedulePoolBackup, but it queues a FullBackupTask.
		if (!PinManager.running)
		{
			CatfishService.getInstance().postToDbHandler(
				new FullBackupTask(this, context));
		}
	}
	
	public final void scheduleBackup(final Context context)
	{
		// Unlike the other schedule methods, this one queues a LocalBackupRestorer without
		// checking PinManager.running.
		CatfishService.getInstance(). postToDbHandler(
			new LocalBackupRestorer(this, context));
	}
	
	public final void scheduleBackupSilent(final Context context)
	{
		// Differs from scheduleBackup only in passing (byte)0 to the LocalBackupRestorer
		// constructor.
		CatfishService.getInstance(). postToDbHandler(
			new LocalBackupRestorer(this, context, (byte)0));
	}
	
	public final void scheduleFriendBackup(final Context context)
	{
		// Same gating as schedulePoolBackup; queues a FriendBackupTask.
		if (!PinManager.running)
		{
			CatfishService.getInstance().postToDbHandler(
				new FriendBackupTask(this, context));
		}
	}
	
	public final void scheduleCategoryBackup(final Context context)
	{
		// Same gating as schedulePoolBackup; queues a CategoryBackupTask.
		if (!PinManager.running)
		{
			CatfishService.getInstance().postToDbHandler(
				new CategoryBackupTask(this, context));
		}
	}
}
