/*
 * Restores a user's app state from up to three gzip-compressed, encrypted JSON backup files at the
 * root of external storage. Each file name is built from the device id, and the same id feeds the
 * decryption key. run() either restores only topics and group contacts (pool mode), or first
 * restores the user profile into preferences and the friend list into SQLite, then does the same
 * two steps. Each file is read whole into a string, decrypted, parsed and written into tables.
 * Friend, topic and topic-member rows that already exist are skipped, while the two group-contact
 * tables are emptied and refilled.
 */
package com.bradera.backup;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import com.bradera.crypto.AesHelper;
import com.bradera.pool.PoolDataStorage;
import com.bradera.service.CatfishService;
import com.bradera.service.FriendListStorage;
import com.bradera.service.PhotoDownloader;
import com.bradera.service.PinManager;
import com.bradera.setting.CatfishPreferences;
import com.dkm.imes.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Does all of its work on whichever thread calls run(), reading files, writing preferences and
 * writing databases there. The constructor that is used decides whether run() takes the full path
 * or the pool-only path.
 */
final class LocalBackupRestorer implements Runnable {
  /**
   * When true, run() leaves the "imes-" profile file alone and goes straight to topics and group
   * contacts.
   */
  boolean poolMode = false;
  final BackupManager config;
  private Context context;
  /**
   * Filled in during the friend-list step of run() and left holding that FriendListStorage
   * afterwards.
   */
  private FriendListStorage contactStore;
  
  public LocalBackupRestorer(BackupManager config, Context context) {
    this.config = config;
    poolMode = false;
    this.context = context;
  }
  
  /**
   * The value of the byte argument is never read; calling this overload at all is what leaves
   * poolMode set to true.
   */
  public LocalBackupRestorer(BackupManager config, Context context, byte poolMode) {
    this.config = config;
    this.poolMode = false;
    this.context = context;
    this.poolMode = true;
  }
  
  /**
   * Full path order: profile preferences, then friend list, then clearing the pending flags, then
   * topics, then group contacts, then clearing PinManager.running. An exception in the profile or
   * friend-list part returns early, so none of the later steps run.
   */
  public void run() {
    CatfishService.getPreferenceStore();
    
  
    // Topics are restored before group contacts. The profile-restored flag is then set to false
    // and PinManager.running is cleared without touching the main profile file.
    if (this.poolMode){
        //Restore the Pool and Conversations
       	this.restoreTopics(this.context);
       	this.restoreGroupContacts(this.context);
    	PinManager.running = false;
    	CatfishService.setProfileRestored(false);
       	return;

    }
    
    // A device id of "abc123" gives the file "imes-abc123.backup". The other two methods build
    // their names the same way with different prefixes.
    String filename = new BackupManager().getDeviceId(this.context);
    filename = "imes-" + filename + ".backup";
    File fetchedFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), filename);
    
    // When the profile file is absent the method returns at once, so topics and group contacts are
    // not restored on this path and PinManager.running keeps its value.
    if (!fetchedFile.exists()){
    	//No need to process this 
    	return;    
    }
    
    // Holds the whole decompressed file as text, because decryption below takes a single string.
    StringBuilder sb_buffer = new StringBuilder();
    
    /* Retrieve data from file */
    byte buffer[] = new byte[32*1024];
    
    try {
    	FileInputStream fIn = new FileInputStream(fetchedFile);
    	GZIPInputStream gZIn = new GZIPInputStream(fIn);
    	while (true){
    		// The stream returns -1 at end of data, which ends the loop. Each pass reads at most
    		// 32 KiB.
    		int readBytes = gZIn.read(buffer, 0, 32*1024);
    		if (readBytes<=0){
    			//All bytes have been read, exit the loop
    			break;
    		}
    		
    		// Each chunk is decoded with the platform default charset and appended to the buffer.
    		sb_buffer.append(new String(buffer, 0, readBytes));
    	}
    	
    	// Closing the gzip stream also closes the FileInputStream wrapped inside it.
    	gZIn.close();
    } catch (IOException e) {
    	// A missing gzip header, corrupt data or a read error lands here. Nothing is restored, and
    	// topics and group contacts are skipped as well.
    	Log.e("LocalBackup","Error: " + e.toString());
    	return;
    }
    
    try {
    	
        CatfishPreferences prefs = CatfishService.getPreferenceStore();
        // The key is the hmacSha1 result over the device id. restoreTopics and
        // restoreGroupContacts derive their keys the same way.
        String key = new BackupManager().hmacSha1(new BackupManager().getDeviceId(this.context));

        String decrypted = AesHelper.decrypt(key, sb_buffer.toString());
        
        // A null result only shows the failure toast here. Execution still goes on to the JSON
        // parse on the next line.
        if (decrypted==null){
        	//Decryption failed
        	Toast.makeText(this.context, this.context.getString(R.string.restore_failed), Toast.LENGTH_LONG).show();
        }
        
        JSONObject decryptedValue = new JSONObject(decrypted);
        // The running service instance is used to reload the id and to queue the photo downloads
        // below.
        CatfishService serviceInst = CatfishService.getInstance();
        
        JSONObject userProfileObject;
        // Stays null unless the profile holds "cfid". With null, no friend photo downloads are
        // queued later.
        String currentCatfishID=null;
        {
        	//Store into preferences
        	Intent profileUpdateBroadcast = new Intent("com.dkm.paytrenmessenger.intents.action.RESTORE_USERPROFILE");
        	// getJSONObject throws if "userprofile" is missing, which sends control to the outer
        	// catch and aborts the rest of run().
        	userProfileObject = decryptedValue.getJSONObject("userprofile");
        	
        	// Every profile key is optional. Each one that is present is written and committed on
        	// its own, so a type mismatch partway through keeps the earlier values.
        	if (userProfileObject.has("pin")){
        		prefs.edit().putString("userpin",userProfileObject.getString("pin")).commit();
        	}
        	
        	if (userProfileObject.has("cfidsec")){
        		prefs.edit().putBoolean("ios_aux_gchar",userProfileObject.getBoolean("cfidsec")).commit();
        	}
        	
        	// After catfish_id is stored, reloadCatfishId makes the service take up the new value.
        	// The id is then read back from the service rather than from the JSON.
        	if (userProfileObject.has("cfid")){
        		prefs.edit().putString("catfish_id",userProfileObject.getString("cfid")).commit();
        		
        		serviceInst.reloadCatfishId();
        		
        		currentCatfishID = CatfishService.getCatfishId();
        	}
        	
        	// Name and status are the only values that are also copied as extras onto the
        	// broadcast.
        	if (userProfileObject.has("name")){
        		prefs.edit().putString("username",userProfileObject.getString("name")).commit();        		
        		profileUpdateBroadcast.putExtra("username", userProfileObject.getString("name"));        	
        	}
        	
        	if (userProfileObject.has("status")){
        		prefs.edit().putString("userstatus",userProfileObject.getString("status")).commit();
        		profileUpdateBroadcast.putExtra("userstatus", userProfileObject.getString("status"));
        	}
        	
        	if (userProfileObject.has("statusseq")){
        		prefs.edit().putLong("userstatus_seq",userProfileObject.getLong("statusseq")).commit();
        	}
        	
        	if (userProfileObject.has("flisttimestamp")){
        		prefs.edit().putLong("flist_timestamp",userProfileObject.getLong("flisttimestamp")).commit();
        	}
        	
        	if (userProfileObject.has("hasstatuscomment")){
        		prefs.edit().putBoolean("has_statuscomment",userProfileObject.getBoolean("hasstatuscomment")).commit();
        	}
        	
        	if (userProfileObject.has("longpin")){
        		prefs.edit().putString("catfish_longpin",userProfileObject.getString("longpin")).commit();
        	}
        	
        	if (userProfileObject.has("userkey")){
        		prefs.edit().putString("user_key",userProfileObject.getString("userkey")).commit();
        	}
        	
        	// Sent after every present key has been committed, so the stored preferences already
        	// hold the restored values when receivers get the intent.
        	this.context.sendBroadcast(profileUpdateBroadcast);
        	
        	
        	// Queues a download of the user's own photo, passing the current id in both id
        	// arguments. It is queued even when that id is null.
        	PhotoDownloader  photoTask = new PhotoDownloader(serviceInst,CatfishService.nextServerHost(),currentCatfishID,currentCatfishID);
        	
        	serviceInst.submitTask(photoTask,2);

        }
        
        
        /* FriendList Restore */
        {    	
        	//Get SQLDB to update friend data
            this.contactStore = new FriendListStorage(this.context);
            FriendListStorage daoTheFriendList = this.contactStore; 
            // Writes are not wrapped in a transaction, so every friend row inserted before a
            // failure stays in the table.
            SQLiteDatabase sqliteFlistDB = FriendListStorage.openDatabase();

        	// "friendlist" is required. If it is missing, the exception skips clearing the pending
        	// flags and the topic and group restores.
        	JSONArray friendListArray = decryptedValue.getJSONArray("friendlist");
        	int friendListCount = friendListArray.length();
        	
        	for (int i=0;i<friendListCount;i++){
        		JSONObject friendListEntry = friendListArray.getJSONObject(i);
        		
        		// Rows without both pin and name are skipped rather than failing the whole
        		// restore.
        		if (!friendListEntry.has("pin") || !friendListEntry.has("name")){
        			//One of the mandatory parts is missing, skip this row
        			continue;
        		}
        		
        		String PIN = friendListEntry.getString("pin");
        		String NAME = friendListEntry.getString("name");
        		
        		// A friend already stored under this PIN is left exactly as it is. Only new PINs
        		// are inserted.
        		if (!daoTheFriendList.hasFriend(PIN)){
	        		ContentValues sqlRecord = new ContentValues();
	        		sqlRecord.put("friendpin", PIN);
	        		sqlRecord.put("friendname", NAME);
	        		
	        		if (friendListEntry.has("alias")){
	        			sqlRecord.put("friendalias", friendListEntry.getString("alias"));
	        		}  		
	        		
	        		if (friendListEntry.has("usealias")){
	        			sqlRecord.put("usealias", friendListEntry.getInt("usealias"));
	        		}  		

	        		if (friendListEntry.has("status")){
	        			sqlRecord.put("status", friendListEntry.getString("status"));
	        		}  		
	        		
	        		if (friendListEntry.has("statusseq")){
	        			sqlRecord.put("statusseq", friendListEntry.getLong("statusseq"));
	        		}  		
	        		
	        		// Several JSON keys map to differently named columns, for example "photoavail"
	        		// to photoavailable, "unread" to haveunread and "lastact" to lastactivity.
	        		if (friendListEntry.has("photoavail")){
	        			sqlRecord.put("photoavailable", friendListEntry.getInt("photoavail"));
	        		}   		
	        		
	        		if (friendListEntry.has("photoname")){
	        			sqlRecord.put("photofilename", friendListEntry.getString("photoname"));
	        		}   		
	        		
	        		if (friendListEntry.has("unread")){
	        			sqlRecord.put("haveunread", friendListEntry.getInt("unread"));
	        		}   	
	        		
	        		if (friendListEntry.has("unreadsc")){
	        			sqlRecord.put("hvunreadstatcomm", friendListEntry.getInt("unreadsc"));
	        		}   			
	        		
	        		if (friendListEntry.has("lastact")){
	        			sqlRecord.put("lastactivity", friendListEntry.getInt("lastact"));
	        		}   		
	        		
	        		// SQLiteDatabase.insert reports errors by returning -1 rather than throwing,
	        		// so a rejected row does not stop the loop.
	        		sqliteFlistDB.insert("friendlist", null, sqlRecord);
	        		
	        		// A photo download is queued only for friends inserted in this run, and only
	        		// when the own id is known.
	        		if (currentCatfishID!=null){
	                	PhotoDownloader  photoTask = new PhotoDownloader(serviceInst,CatfishService.nextServerHost(),currentCatfishID,PIN);
	                	serviceInst.submitTask(photoTask,2);

	        		}
        		}
        	}
        	
        }
                
        // These flags are cleared only after both the profile and the friend list have been
        // restored without an exception.
        if (prefs.contains("is_newuserpending")){
        	prefs.edit().remove("is_newuserpending").commit();
        }
        
        if (prefs.contains("is_restorepending")){
        	prefs.edit().remove("is_restorepending").commit();
        }
        
    } catch (Exception e){
    	Log.e("LocalBackup","Error: " + e.toString());
    	return;
    }
    
    // Reached only when the profile and friend-list part finished, so these run in the same order
    // as in pool mode.
    restoreTopics(this.context);
    restoreGroupContacts(this.context);
	
    PinManager.running = false;
    
    CatfishService.getPreferenceStore();
  }
  
  /**
   * Merges topics and their members from the "imespool-" file into the pool database. The file is
   * read and decrypted the same way as the profile file.
   */
  private void restoreTopics(Context context){
      String filename = new BackupManager().getDeviceId(context);
      filename = "imespool-" + filename + ".backup";
      File fetchedFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), filename);
      
      if (!fetchedFile.exists()){
      	//No need to process this 
      	return;    
      }
      
      /* Pool and Conversation Part */
      StringBuilder sb_buffer = new StringBuilder();
      
      /* Retrieve data from file */
      byte buffer[] = new byte[32*1024];
      
      try {
      	FileInputStream fIn = new FileInputStream(fetchedFile);
      	GZIPInputStream gZIn = new GZIPInputStream(fIn);
      	while (true){
      		int readBytes = gZIn.read(buffer, 0, 32*1024);
      		if (readBytes<=0){
      			//All bytes have been read, exit the loop
      			break;
      		}
      		
      		sb_buffer.append(new String(buffer, 0, readBytes));
      	}
      	
      	gZIn.close();
      } catch (IOException e) {
      	Log.e("LocalBackup","Error: " + e.toString());
      	return;
      }
      
      try {
      	
          String key = new BackupManager().hmacSha1(new BackupManager().getDeviceId(context));

          String decrypted = AesHelper.decrypt(key, sb_buffer.toString());
          
          if (decrypted==null){
          	//Decryption failed
          	Toast.makeText(context, context.getString(R.string.restore_failed), Toast.LENGTH_LONG).show();
          }
          
          JSONObject decryptedValue = new JSONObject(decrypted);
          
          /* Topic List */
          {
          	PoolDataStorage daoThePool = new PoolDataStorage(context);
          	// The existence checks go through daoThePool, while the inserts go through this
          	// database handle.
          	SQLiteDatabase sqliteTopicDB = PoolDataStorage.getWritableDb();
          	
          	// "topiclist" is required. If it is missing, the exception is thrown before the
          	// transaction begins and goes to the outer catch.
          	JSONArray poolTopicArray = decryptedValue.getJSONArray("topiclist");
          	int poolTopicCount = poolTopicArray.length();
          	
      		// Topic and member inserts commit together. Any exception inside is printed, and the
      		// transaction then ends without being marked successful, so no row from this file is
      		// kept.
      		sqliteTopicDB.beginTransaction();
          	try {

	          	for (int i=0;i<poolTopicCount;i++){
	          		JSONObject topicListEntry = poolTopicArray.getJSONObject(i);
	          		
	          		// A topic entry without "topic_key" throws, which rolls back every insert made
	          		// from this file.
	          		String topicKey = topicListEntry.getString("topic_key");
	          		
	          		// A topic key that is already stored keeps its existing row. No fields are
	          		// updated.
	          		if (!daoThePool.hasTopic(topicKey)){
	          		
		          		ContentValues sqlRecord = new ContentValues();
		          		
		          		if (topicListEntry.has("senderpin")){
		          			sqlRecord.put("senderpin", topicListEntry.getString("senderpin"));
		          		}
		          		
		          		// hvunreaditem, rdcounter and areulike are read and stored as strings,
		          		// while the counts and timestamps are read as numbers.
		          		if (topicListEntry.has("hvunreaditem")){
		          			sqlRecord.put("hvunreaditem", topicListEntry.getString("hvunreaditem"));
		          		}
		          		
		          		if (topicListEntry.has("sendername")){
		          			sqlRecord.put("sendername", topicListEntry.getString("sendername"));
		          		}
		          		
		          		if (topicListEntry.has("timestamp")){
		          			sqlRecord.put("timestamp", topicListEntry.getLong("timestamp"));
		          		}
		          		
		          		if (topicListEntry.has("topic_key")){
		          			sqlRecord.put("topic_key", topicListEntry.getString("topic_key"));
		          		}
		          		
		          		if (topicListEntry.has("sharetype")){
		          			sqlRecord.put("sharetype", topicListEntry.getString("sharetype"));
		          		}  	
		          		
		          		if (topicListEntry.has("message")){
		          			sqlRecord.put("message", topicListEntry.getString("message"));
		          		}
		          		
		          		if (topicListEntry.has("deliverystatus")){
		          			sqlRecord.put("deliverystatus", topicListEntry.getString("deliverystatus"));
		          		}
		          		
		          		if (topicListEntry.has("sequence")){
		          			sqlRecord.put("sequence", topicListEntry.getLong("sequence"));
		          		}
		          		
		          		if (topicListEntry.has("imagethumburi")){
		          			sqlRecord.put("imagethumburi", topicListEntry.getString("imagethumburi"));
		          		}
		          		
		          		if (topicListEntry.has("imagepath")){
		          			sqlRecord.put("imagepath", topicListEntry.getString("imagepath"));
		          		}
		          		
		          		if (topicListEntry.has("rdcounter")){
		          			sqlRecord.put("rdcounter", topicListEntry.getString("rdcounter"));
		          		}
		          		
		          		if (topicListEntry.has("voicefilepath")){
		          			sqlRecord.put("voicefilepath", topicListEntry.getString("voicefilepath"));
		          		}
		          		
		          		if (topicListEntry.has("datafilepath")){
		          			sqlRecord.put("datafilepath", topicListEntry.getString("datafilepath"));
		          		}
	
		          		if (topicListEntry.has("title")){
		          			sqlRecord.put("title", topicListEntry.getString("title"));
		          		}
		          		
		          		if (topicListEntry.has("discusscount")){
		          			sqlRecord.put("discusscount", topicListEntry.getInt("discusscount"));
		          		}
		          		
		          		if (topicListEntry.has("memberscount")){
		          			sqlRecord.put("memberscount", topicListEntry.getInt("memberscount"));
		          		}  
		          		
		          		if (topicListEntry.has("lastactivity")){
		          			sqlRecord.put("lastactivity", topicListEntry.getLong("lastactivity"));
		          		}  
		          		
		          		if (topicListEntry.has("invitorpin")){
		          			sqlRecord.put("invitorpin", topicListEntry.getString("invitorpin"));
		          		}  
		          		
		          		if (topicListEntry.has("invitorname")){
		          			sqlRecord.put("invitorname", topicListEntry.getString("invitorname"));
		          		}  
		          		
		          		if (topicListEntry.has("likecount")){
		          			sqlRecord.put("likecount", topicListEntry.getInt("likecount"));
		          		}   
		          		
		          		if (topicListEntry.has("areulike")){
		          			sqlRecord.put("areulike", topicListEntry.getString("areulike"));
		          		}   

	
		          		sqliteTopicDB.insert("topic_list", null, sqlRecord);
	          		}
	          	}
	          	
	          	// The member list is optional here, unlike in the group-contact file.
	          	if (decryptedValue.has("memberlist")){
	          		//There are member list...
	          		
	          		JSONArray poolMemberArray = decryptedValue.getJSONArray("memberlist");
	          		int poolMemberCount = poolMemberArray.length();
	          		
	          		for (int i=0;i<poolMemberCount;i++){
	          			JSONObject memberListEntry = poolMemberArray.getJSONObject(i);
	          			
	          			// Both "topic_key" and "friendpin" are required per member. A missing one
	          			// throws and rolls back the whole file.
	          			String mLTopicKey = memberListEntry.getString("topic_key");
	          			String mLFriendPIN = memberListEntry.getString("friendpin");
	          			
	          			// A member is skipped when the same friend PIN is already linked to the
	          			// same topic, so a repeated restore does not duplicate membership.
	          			if (!daoThePool.isFriendInTopic(mLTopicKey, mLFriendPIN)){
	          				ContentValues mLValue = new ContentValues();
	          				
	          				if (memberListEntry.has("friendpin")){
	          					mLValue.put("friendpin",mLFriendPIN);
	          				}
	          				
	          				if (memberListEntry.has("friendname")){
	          					mLValue.put("friendname", memberListEntry.getString("friendname"));
	          				}
	          				
	          				if (memberListEntry.has("topic_key")){
	          					mLValue.put("topic_key",mLTopicKey);
	          				}
	          				
	          				if (memberListEntry.has("friendalias")){
	          					mLValue.put("friendalias", memberListEntry.getString("friendalias"));
	          				}
	          				
	          				if (memberListEntry.has("usealias")){
	          					mLValue.put("usealias",memberListEntry.getString("usealias"));
	          				}
	          				
	          				if (memberListEntry.has("status")){
	          					mLValue.put("status",memberListEntry.getString("status"));
	          				}
	          				
	          				if (memberListEntry.has("statusseq")){
	          					mLValue.put("statusseq",memberListEntry.getLong("statusseq"));
	          				}
	          				
	          				if (memberListEntry.has("photoavailable")){
	          					mLValue.put("photoavailable",memberListEntry.getString("photoavailable"));
	          				}
	          				
	          				if (memberListEntry.has("lastactivity")){
	          					mLValue.put("lastactivity",memberListEntry.getString("lastactivity"));
	          				}
	          				
	          				if (memberListEntry.has("photofilename")){
	          					mLValue.put("photofilename",memberListEntry.getString("photofilename"));
	          				}
	          				
	          				sqliteTopicDB.insert("friend_list", null, mLValue);
	          				
	          				// Refreshes the topic's member count after each member inserted in
	          				// this run.
	          				daoThePool.updateMemberCount(mLTopicKey);
	          			}
	          		}
	          	}
	          	
	          	// Marked successful only after both loops complete. Reaching this line is what
	          	// makes endTransaction commit instead of roll back.
	          	sqliteTopicDB.setTransactionSuccessful();
	          } catch (Exception e){
	        	  e.printStackTrace();
	          }
	          finally 
	          {
	        	  sqliteTopicDB.endTransaction();
	          }
          }
          
      } catch (Exception e){
      	Log.e("LocalBackup","Error: " + e.toString());
      	return;
      }
  }
  
  /**
   * Replaces the group-contact tables with the contents of the "imescategory-" file. Existing rows
   * are deleted first instead of being merged.
   */
  private void restoreGroupContacts(Context context){
	  String filename = new BackupManager().getDeviceId(context);
	  filename = "imescategory-" + filename + ".backup";
	  File fetchedFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), filename);
	  
	  if (!fetchedFile.exists()){
	  	//No need to process this 
	  	return;    
	  }
	  
	  /* Group contacts part */
	  StringBuilder sb_buffer = new StringBuilder();
	  
	  /* Retrieve data from file */
	  byte buffer[] = new byte[32*1024];
	  
	  try {
	  	FileInputStream fIn = new FileInputStream(fetchedFile);
	  	GZIPInputStream gZIn = new GZIPInputStream(fIn);
	  	while (true){
	  		int readBytes = gZIn.read(buffer, 0, 32*1024);
	  		if (readBytes<=0){
	  			//All bytes have been read, exit the loop
	  			break;
	  		}
	  		
	  		sb_buffer.append(new String(buffer, 0, readBytes));
	  	}
	  	
	  	gZIn.close();
	  } catch (IOException e) {
	  	Log.e("LocalBackup","Error: " + e.toString());
	  	return;
	  }
	  
	  try {
	  	
	      String key = new BackupManager().hmacSha1(new BackupManager().getDeviceId(context));

	      String decrypted = AesHelper.decrypt(key, sb_buffer.toString());
	      
	      if (decrypted==null){
	      	//Decryption failed
	      	Toast.makeText(context, context.getString(R.string.restore_failed), Toast.LENGTH_LONG).show();
	      }
	      
	      JSONObject decryptedValue = new JSONObject(decrypted);
	      
	      
		  FriendListStorage daoTheFriendList = new FriendListStorage(context);
		  // Both group tables are written through the friend-list database.
		  SQLiteDatabase catDatabase = FriendListStorage.openDatabase();
		  
		  /* Group contact list */
		  	JSONArray friendArray = decryptedValue.getJSONArray("contaactname");
		  	int friendCount = friendArray.length();
		  	
			// The deletes and inserts for both tables share one transaction. For example, if
			// "memberlist" is missing, group_contact has already been emptied and refilled when
			// getJSONArray throws, the rollback restores the old rows, and nothing changes.
			catDatabase.beginTransaction();
			try {
				
				// With a null where clause, every row is deleted, so the backup fully replaces the
				// current groups.
				catDatabase.delete("group_contact", null, null);
				for (int i=0; i < friendCount; i++){
			  		JSONObject friendListEntry = friendArray.getJSONObject(i);

			  		ContentValues sqlRecord = new ContentValues();
					
					// An entry with neither key still inserts a row, because no field here is
					// treated as mandatory.
					if (friendListEntry.has("groupcontactname")){
						sqlRecord.put("groupcontactname", friendListEntry.getString("groupcontactname"));
					}
					
					if (friendListEntry.has("groupfriendcount")){
						sqlRecord.put("groupfriendcount", friendListEntry.getString("groupfriendcount"));
					}
					
					catDatabase.insert("group_contact", null, sqlRecord);
				}
				
			  	// "memberlist" is required in this file. It is read before its table is cleared.
			  	JSONArray friendMemberArray = decryptedValue.getJSONArray("memberlist");
			  	int friendMemberCount = friendMemberArray.length();
				catDatabase.delete("groupfriend_contact", null, null);
				for (int i=0; i < friendMemberCount; i++){
			  		JSONObject friendListEntry = friendMemberArray.getJSONObject(i);

			  		ContentValues sqlRecord = new ContentValues();
					
					if (friendListEntry.has("groupcontactid")){
						sqlRecord.put("groupcontactid", friendListEntry.getString("groupcontactid"));
					}
					
					if (friendListEntry.has("friendpin")){
						sqlRecord.put("friendpin", friendListEntry.getString("friendpin"));
					}
					
					if (friendListEntry.has("friendname")){
						sqlRecord.put("friendname", friendListEntry.getString("friendname"));
					}
					
					catDatabase.insert("groupfriend_contact", null, sqlRecord);
				}
				catDatabase.setTransactionSuccessful();
			} catch (Exception e){
				e.printStackTrace();
			} finally {
				catDatabase.endTransaction();
			}
	      
	  } catch (Exception e){
	  	Log.e("LocalBackup","Error: " + e.toString());
	  	return;
	  }
  }

}
