/*
 * Builds one broadcast message addressed to every recent friend and queues a PinManager request
 * that sends it. run reads the friend pins from FriendListStorage, joins them with ';' into the
 * message's owner field, and fills the rest according to the BroadcastAction given at
 * construction. Nothing is queued when there are no recent friends.
 */
package com.bradera.service;

import android.database.Cursor;

final class BroadcastTask implements Runnable
{
	 /**
	  * Supplies service and deviceId for both actions, and the pin used by the delete broadcast;
	  * read in run.
	  */
	 final PinManager owner;
	 
	 private BroadcastAction action;
	 
	 private String pin;
	 private String newPin;
	 
	 public BroadcastTask(final PinManager owner, final BroadcastAction mode, 
			 								final String pin, final String newPin)
	 {
		 this.owner = owner;
		 action = null;
		 this.pin = null;
		 this.newPin = null;
		 
		 this.action = mode;
		 this.pin    = pin;
		 this.newPin = newPin;
	 }	
	
	 @Override
	 public final void run() 
	 {
    	 String friendpins = null;
    	 
		 switch(action)
		 {
		 case BROADCAST_CHANGE_PIN :
	    	 
    		 // The two storage instances are discarded; they are only constructed with the service
    		 // before the static getRecentFriends query runs.
    		 new ChatDataStorage (owner.service);
    		 new FriendListStorage(owner.service);
	    	 
	    	 Cursor cursor = FriendListStorage.getRecentFriends();
	    		
	    		// friend pins joined with ';'
	    		while (cursor.moveToNext())
	    		{
	    			// Rows A, B, C yield "A;B;C": the first row starts the string and each later
	    			// row adds ';' and its pin.
	    			if(friendpins == null)
	    			{
	    				friendpins = cursor.getString(cursor.getColumnIndex("friendpin"));
	    				
	    				continue;
	    			}
	    			
	    			friendpins += ";" + cursor.getString(cursor.getColumnIndex("friendpin"));
	    		}
	    		// An empty cursor leaves friendpins null, so no request is queued.
	    		if (friendpins != null)
	    		{
	    		MessageRecord bcastParams = new MessageRecord();
	    		// The old pin goes in pin and the new one in text, as passed to this task's
	    		// constructor.
	    		bcastParams.pin = pin;
	    		bcastParams.messageType = MessageType.BCASTCHANGEPIN;
	    		bcastParams.text = newPin;
	    		bcastParams.owner = friendpins;
	    		bcastParams.sentTime = RestApiClient.uniqueTimeMillis();
	    		
	    		PinManager pmanager = new PinManager(owner.service, PinRequestType.BROADCAST_CHANGE_PIN, owner.deviceId, pin, bcastParams);
	    		owner.service.submitTask(pmanager);
	    		}
			 return;
			 
		 case BROADCAST_DELETE_FRIENDS :

    		 new ChatDataStorage (owner.service);
    		 new FriendListStorage(owner.service);
	    	 
	    	 cursor = FriendListStorage.getRecentFriends();
	    		
	    		while (cursor.moveToNext())
	    		{
	    			if (friendpins == null)
	    			{
	    				friendpins = cursor.getString(cursor.getColumnIndex("friendpin"));
	    				
	    				continue;
	    			}
	    			
	    			friendpins += ";" + cursor.getString(cursor.getColumnIndex("friendpin"));
	    		}
	    			    		
	    		if (friendpins != null)
	    		{
	    		MessageRecord bcastParams = new MessageRecord();
	    		// Unlike the change broadcast, this one goes out under the owner's pin with empty
	    		// text.
	    		bcastParams.pin = owner.pin;
	    		bcastParams.messageType = MessageType.DELETEFRD;
	    		bcastParams.text = "";
	    		bcastParams.owner = friendpins;
	    		bcastParams.sentTime = RestApiClient.uniqueTimeMillis();
	    		
	    		PinManager pmanager = new PinManager(owner.service, PinRequestType.BROADCAST_DELETE_FRIENDS, owner.deviceId, owner.pin, bcastParams);
	    		owner.service.submitTask(pmanager);
	    		}
			 return;           
		 }
		 return;
	 }
}
