/*
 * Turns messages posted to the service's handler into actions on the CatfishService reached
 * through its serviceHolder; msg.what is read as an ordinal of ServiceMessageType and picks the
 * branch. The service is held through a WeakReference, so a message that arrives after the service
 * has been collected is dropped without effect. Most branches look up a ServiceCallback by action
 * string and hand it the event only if it exists and is not finished. When no live callback takes
 * the event, the branch falls back to a notification, a ringtone, a log line or closing a Cursor.
 * Some branches read or change static state on CatfishService (fetchTime, serviceCallbacks,
 * recentKeySet), and that state lives beyond any single message.
 */
package com.bradera.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

import com.bradera.activity.FriendListActivity;
import com.bradera.media.RingtoneHelper;
import com.bradera.navigation.IntentRouter;
import com.dkm.imes.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The no-argument Handler constructor binds to the Looper of the thread that creates this object,
 * so every branch below, including the Toast and notification calls, runs on that thread.
 */
final class ServiceMessageHandler extends Handler
{
	/**
	 * A raw WeakReference, so the value must be cast back to CatfishService each time it is read.
	 */
	private WeakReference serviceRef = null;
	
	public ServiceMessageHandler(CatfishService cservice){
        serviceRef = new WeakReference(cservice);
	}	
	
	public final void handleMessage(Message msg)
    {
		super.handleMessage(msg);
		if(serviceRef == null){
			Log.e("CatfishService","FATAL ERROR: Main Handler not initialize properly");
		} 
		else
		{
			// get() returns null once the service has been garbage collected; the message is then
			// ignored.
			CatfishService cfService = (CatfishService)serviceRef.get();
			if(cfService != null){
				
				CatfishServiceHolder holder = cfService.serviceHolder;
				
				// msg.what must be a valid ordinal of ServiceMessageType; a value outside
				// 0..values().length-1 throws ArrayIndexOutOfBoundsException out of handleMessage.
				switch(ServiceMessageType.values()[msg.what])
				{
					case GETMESSAGE_DONE_NOSCHED:
						
						// The next fetch is scheduled before the CPU wake lock is released, so the
						// device is not allowed to sleep until the follow-up is queued.
						holder.service.scheduleGetMessages();
						
						holder.service.releaseCpuWakeLock();
						break;
						
					case GETMESSAGECONTROL_DONE:
						
						holder.service.rescheduleIfPending();
						break;
					
					
					// The bundle holds one int entry per room ID, giving the message type, plus a
					// companion String entry under roomID+"owner"; keys containing "owner" are
					// skipped so the companion entries are not read as rooms.
					case HASNEWMESSAGE:
					{
						ServiceCallback cb = holder.service.getCallback("com.bradera.action.HASNEWMESSAGE");
						Bundle dd =  msg.getData();
						Iterator keys =  dd.keySet().iterator();
						// Declared outside the loop, so it is reassigned only while the callback
						// is live; if the callback finishes partway through, later rooms reuse the
						// last value.
						boolean interrupted = false;
						while(keys.hasNext())
						{
							String roomID = (String)keys.next();
							if(!roomID.contains("owner"))
							{
								if(cb != null && !cb.isFinished()){
									// A true return means the callback has handled the room, so
									// neither the ringtone nor the chat notification below is
									// triggered for it.
									interrupted = cb.onNewMessage(roomID, dd.getInt(roomID), dd.getString(roomID+"owner"));
								}
								
								if(!interrupted)
								{
									// Status-related types only play the friend-status ringtone,
									// with no notification; for example, a room whose int equals
									// STATUSLIKE.ordinal() takes this branch, while any type not
									// listed here posts the chat notification.
									if(dd.getInt(roomID) == MessageType.STATUSCOMMENT.ordinal() || 
											dd.getInt(roomID) == MessageType.PROMOTECONTACT.ordinal() ||
												dd.getInt(roomID) == MessageType.BCASTIMAGESTATUS.ordinal() || 
												dd.getInt(roomID) == MessageType.BCASTVOICESTATUS.ordinal() ||
												dd.getInt(roomID) == MessageType.BCASTVIDEOSTATUS.ordinal() ||
												dd.getInt(roomID) == MessageType.SHARE_SLINK_AT_COMMENT.ordinal() ||
												dd.getInt(roomID) == MessageType.SHARE_SLINK_AT_POOL.ordinal() ||
												dd.getInt(roomID) == MessageType.LONGSTATUSCOMMENT.ordinal() ||
												dd.getInt(roomID) == MessageType.DELETE_STATUSCOMENT_BYOWNER.ordinal() ||
												dd.getInt(roomID) == MessageType.STATUSLIKE.ordinal() ||
												dd.getInt(roomID) == MessageType.STIKER_MESSAGE_STATUS.ordinal()
												){
										RingtoneHelper.playFriendStatusRingtone(holder.service.getApplicationContext());
									}
									else{
										// Every room reuses the same chatNotifyId, so several
										// rooms in one bundle all target a single notification id.
										holder.service.showActionNotification("com.bradera.action.HASNEWMESSAGE", CatfishService.chatNotifyId, 
												holder.service.getNewMessageTicker(), true);
									}
								}
							}
						}
						
						break;
					}
					
					case HASNEWTHEME:
					{
                        CatfishService service = holder.service;
						ServiceCallback cb = service.getCallback("com.bradera.action.HASNEWTHEME");
						
						// Installed applications are scanned only when a live callback is waiting
						// for the result; otherwise the message has no effect.
						if(cb != null && !cb.isFinished()){
							List<ApplicationInfo> pkg = new ArrayList<ApplicationInfo>();
						    
						    ArrayList<String> arlist = new ArrayList<String>();
						    ArrayList<String> arPkg =  new ArrayList<String>();
						    
						    pkg = CatfishService.getInstalledApps(holder.service.getApplicationContext());
						    int cc = pkg.size();
						    String cd = String.valueOf(cc);
						    
						    
						    // Example: with 40 installed packages, 2 of which have names
						    // containing the theme prefix, arlist and arPkg each end with 2
						    // entries in the same order.
						    for(int g =0 ; g < cc ; g++){
						    	String packageName = pkg.get(g).packageName;

						    	// A theme is any installed package whose name contains
						    	// "com.bradera.theme".
						    	if(packageName.contains("com.bradera.theme")){
						    		arlist.add(CatfishService.getAppLabel(holder.service.getApplicationContext(), pkg.get(g)).toString());
						    		arPkg.add(packageName); 
						    	}
						    }
						    
						    // [0] theme labels, [1] theme package names
						    String[][] arStr = new String[2][arlist.size()];
						    // Each row was created with exactly arlist.size() slots, so toArray
						    // fills and returns that same array, and index i in both rows refers
						    // to the same package.
						    arStr[0] = arlist.toArray(arStr[0]);
						    arStr[1] = arPkg.toArray(arStr[1]);
						    
						    // The callback receives the table as [0] labels and [1] package names;
						    // with no themes installed both rows are empty.
						    cb.onTable(arStr);

						} 
						break;
					}
					case HASPING:
						ServiceCallback cb = holder.service.getCallback("com.bradera.action.HASPING");
						if(cb != null && !cb.isFinished())
							cb.onPing();
						// The call ringtone plays whether or not a callback took the ping.
						RingtoneHelper.playCallRingtone(holder.service.getApplicationContext());
						break;
					
					case HASNEWFRIENDREQUEST:
						// The friend-request ticker text serves as both the ticker and the body;
						// the title comes from its own getter.
						holder.service.showTitledNotification("com.bradera.action.HASFRIENDREQUEST", 
								CatfishService.friendRequestNotifyId, holder.service.getFriendRequestTicker(), 
								holder.service.getFriendRequestTitle(),
								holder.service.getFriendRequestTicker());
						break;
						
					case HASNEWFRIEND:
						
						// The callback is told first, but the notification below is shown in every
						// case, whether or not the callback exists.
						ServiceCallback cb1 = holder.service.getCallback("com.bradera.action.HASNEWFRIEND");
						if(cb1 != null && !cb1.isFinished()){
							cb1.onNewFriend();
						}
						
						Bundle misc = msg.getData();
						String frdName = holder.service.getResources().getString(R.string.newfriendticker);
						// The title uses the friend's name, falls back to the pin, then appends
						// ":" and the newfriendtitle string; if both keys are missing, Java string
						// concatenation makes it begin with "null:".
						String msgTitle = misc.getString("friendname");
						if(msgTitle == null)
							msgTitle = misc.getString("friendpin");
						msgTitle += ":";
						msgTitle += holder.service.getResources().getString(R.string.newfriendtitle);
						
						// frdName, the newfriendticker string, is the ticker, while the built
						// title is used for both title and body.
						holder.service.showTitledNotification("com.bradera.action.HASNEWFRIEND", 
								CatfishService.friendNotifyId,
								frdName, msgTitle, msgTitle);
						
						break;
							                
					case NEWFRIENDADDED:
					{
						// Only the callback is told; no notification or sound is produced for this
						// type.
						ServiceCallback cb2 = holder.service.getCallback("com.bradera.action.CATFISH_ACTION_NEWFRIENDADDED");
						if(cb2 != null && !cb2.isFinished()){
							cb2.onNewFriend();
						}
						break;
					}                    
					case GET_STATUS_COMMENT_NOW:
						// A fetchTime of 0 means it has not been loaded yet, so it is read once
						// from the "status_receive_time" preference before fetching.
						if(CatfishService.fetchTime == 0)
						{
							try
					        {
								// Long.decode also accepts hex ("0x…") and leading-zero octal
								// forms; for example a stored "1500" yields 1500.
								CatfishService.setFetchTime(Long.decode(PreferenceManager.getDefaultSharedPreferences(holder.service).
										getString("status_receive_time", "0")).longValue());
					        }
					        catch(Exception cbb)
					        {
					        	// Any parse failure, such as a non-numeric preference value,
					        	// leaves fetchTime at 0, so the preference is read again on the
					        	// next such message.
					        	CatfishService.setFetchTime(0);
					        }
						}
						holder.service.fetchMessages();
						break;
						
					case GET_MESSAGES_NOW:	
						// Unlike GET_STATUS_COMMENT_NOW, this fetches without first loading
						// fetchTime.
						holder.service.fetchMessages();
						break;
	
						
					case DELETED_BY_FRIEND:
						ServiceCallback cb3 = holder.service.getCallback("com.bradera.action.DELETEBYFRD");
		    			if(cb3 != null && !cb3.isFinished()){
		    				// Only the friendpin extra is forwarded; nothing else happens for this
		    				// type.
		    				cb3.onDeletedByFriend(msg.getData().getString("friendpin"));
		    			} 
						break;
	
					case DELIVERYSTATUS_UPDATED:
						
						ServiceCallback cb4 = holder.service.getCallback("com.bradera.action.DELIVERYSTATUS_UPDATED");
		    			if(cb4 != null && !cb4.isFinished()){
		    				int roomIdx = msg.arg1;
		    				// The callback is given no room or message detail.
		    				cb4.onDeliveryStatusUpdated();
		    			}
						break;
	
					case UPDATE_PROGRESS_UPLOAD_DOWNLOAD:
						
	                    String[] packet = (String [])msg.obj;
	                    // [0] msgid
	                    // [1] progress
	                    // [2] roomid
	                    if(packet == null || packet.length !=3){
	                    	break;
	                    }
	                    String msgID = packet[0];
	                    // A non-numeric progress value throws NumberFormatException out of
	                    // handleMessage.
	                    int progress = Integer.parseInt(packet[1]);
	                    String roomID = packet[2];
	                    
	                    // Progress goes to a callback keyed by room ID in the static
	                    // serviceCallbacks map, not to one looked up by action string, so only a
	                    // callback registered under that room receives it.
	                    if(CatfishService.serviceCallbacks != null){
		                    ServiceCallback cb5 = (ServiceCallback)(CatfishService.serviceCallbacks.get(roomID));
			    			if(cb5 != null && !cb5.isFinished()){
			    				// The empty-string concatenation produces a String; a null msgID
			    				// arrives as the text "null".
			    				cb5.onProgressUpdate(""+msgID, progress, false);
			    			} 
	                    }
						break;
						
					case HASFRIENDSTATUSUPDATE:
					case HASFRIENDNAMEUPDATE:
					case FRIEND_PROFILE_UPDATE:
						// All three update types share one path: the main-view callback is told
						// first, then the profile callback, each with the same pin, name, status
						// and photo flag, where the photo flag defaults to false.
						ServiceCallback cb6 = holder.service.getCallback("com.bradera.action.CATISFH_ACTION_FRDPFI_UPDATE");
						
						ServiceCallback cb7 = holder.service.getCallback("com.bradera.action.CATISFH_ACTION_MAINVIEW_FRDPFI_UPDATE");
		    			if(cb7 != null && !cb7.isFinished()){ cb7.onFriendProfileUpdate(msg.getData().getString("friendpin"), 
		    					msg.getData().getString("friendname"),msg.getData().getString("friendstatus"),
		    					msg.getData().getBoolean("friendphoto",false));} 
		    			
						if(cb6 != null && !cb6.isFinished()){ cb6.onFriendProfileUpdate(msg.getData().getString("friendpin"), 
								msg.getData().getString("friendname"),msg.getData().getString("friendstatus"),
								msg.getData().getBoolean("friendphoto",false));} 
						
						break;
						
					case HASUSERACTIVITYUPDATE:
						ServiceCallback cb8 = holder.service.getCallback("com.bradera.action.HASUSERACTIVITYUPDATE");
						if(cb8 != null && !cb8.isFinished()){ cb8.onUserActivityUpdate(); }
						break;
					
					case UPLOAD_START_SENDING:
						ServiceCallback cb9 = holder.service.getCallback("com.bradera.action.CATFISH_ACTION_UPLOAD_START_SENDING");
						if(cb9 != null && !cb9.isFinished()){ cb9.onUploadStartSending(); }
						break;
						
					case IMAGE_FILE_RECEIVED:
						ServiceCallback cb10 = holder.service.getCallback("com.bradera.action.CATISFH_ACTION_IMAGEFILE_RECEIVED");
						// Declared at switch-block scope and reused by the later file, voice and
						// status-comment branches; each of those assigns false before reading it,
						// as Java requires when a case is entered directly.
						boolean interrupt = false;
						if(cb10 != null && !cb10.isFinished()){
							// As with new messages, a true return claims the file and suppresses
							// the chat notification.
							interrupt = cb10.onImageFileReceived();
						}
						
						if(!interrupt)
						{
							holder.service.showActionNotification("com.bradera.action.HASNEWMESSAGE", CatfishService.chatNotifyId, 
									holder.service.getNewMessageTicker(), true);
						}
						break;
	
						
					case VOICE_CHAT_RECEIVED:
						ServiceCallback cb11 = holder.service.getCallback("com.bradera.action.CATISFH_ACTION_VOICECHAT_RECEIVED");
						Bundle bundle = msg.getData();
						interrupt = false;
						// The sender pin is read from the bundle and passed to the callback, which
						// decides whether to suppress the shared chat notification.
						if(cb11 != null && !cb11.isFinished()) interrupt = cb11.onVoiceChatReceived(bundle.getString("senderpin"));
						
						if(!interrupt)
						{
							holder.service.showActionNotification("com.bradera.action.HASNEWMESSAGE", CatfishService.chatNotifyId, 
									holder.service.getNewMessageTicker(), true);
						}
	
						break;
						
					case DATAFILE_RECEIVED:
						ServiceCallback cb12 = holder.service.getCallback("com.bradera.action.CATISFH_ACTION_DATAFILE_RECEIVED");
						Bundle bundle2 = msg.getData();
						interrupt = false;
						// Same flow as voice chat: the callback may claim the file, or the chat
						// notification is shown under chatNotifyId.
						if(cb12 != null && !cb12.isFinished()) interrupt = cb12.onDataFileReceived(bundle2.getString("senderpin"));
						
						if(!interrupt)
						{
							holder.service.showActionNotification("com.bradera.action.HASNEWMESSAGE", CatfishService.chatNotifyId, 
									holder.service.getNewMessageTicker(), true);
						}
						break;

					case HASCOMMENT_ONSTATUS:
						
						ServiceCallback cb13 = holder.service.getCallback("com.bradera.action.HASCOMMENT_ONSTATUS");
						interrupt = false;
						if(cb13 != null && !cb13.isFinished()){ interrupt = cb13.onStatusComment(); }
						if(!interrupt)
						{
			    			// When unclaimed, a flag is stored with commit(), which writes
			    			// synchronously on this thread, and then the group ringtone plays.
			    			CatfishService.getPreferenceStore().edit().putBoolean("has_statuscomment", true).commit();
			    			RingtoneHelper.playGroupRingtone(holder.service.getApplicationContext());
						}
	                    break;
						
					case HASBCASTRESPONSE:
						
						ServiceCallback cb14 = holder.service.getCallback("com.bradera.action.CATFISH_ACTION_BCASTRESPONSE");
						if(cb14!=null){ cb14.isFinished(); }
						break;
	                    
					case NEW_TOPIC_RECEIVE:

	                    ServiceCallback cb16 = holder.service.getCallback("com.bradera.action.NEWTOPICRECEIVE");
	                    // The cursor in msg.obj is either handed to a live callback, which then
	                    // owns it, or closed here; it is never both passed on and closed.
	                    Cursor c1 = (Cursor) msg.obj;
	                    boolean interrupted1 = false;
	    	
	                    if(cb16 != null && !cb16.isFinished()){ 
	                    	cb16.onCursor("com.bradera.pool.db.TOPIC", c1, 0); 
	                    	interrupted1  = true; 
	                    }
	    	
	                    if(!interrupted1)
	                    {
	                    	if(c1 != null)
	                    		c1.close();
	                    	// The pool notification is shown only when no live callback took the
	                    	// cursor.
	                    	holder.service.showActionNotification("com.bradera.action.NEWTOPICRECEIVE", CatfishService.poolNotifyId, 
	                    		holder.service.getString(R.string.new_conference_notif), true);
	    	
	                    }
	                    
	                    // Clearing obj stops the Message, which the Looper recycles after
	                    // dispatch, from keeping a reference to the cursor.
	                    msg.obj = null;
						break;
						
					case NEW_TOPIC_MSGUPDATED:
						
	                    // Uses the same action string as NEW_TOPIC_RECEIVE, so the same callback
	                    // gets both; when it is absent the cursor is closed and no notification is
	                    // shown.
	                    ServiceCallback cb17 = holder.service.getCallback("com.bradera.action.NEWTOPICRECEIVE");
	                    Cursor c2 = (Cursor) msg.obj;
	                    boolean interrupted2 = false;
	    	
	                    if(cb17 != null && !cb17.isFinished()){ 
	                    	cb17.onCursor("com.bradera.pool.db.TOPIC", c2, 0); 
	                    	interrupted2  = true; 
	                    }
	    	
	                    if(!interrupted2)
	                    {
	                    	if(c2 != null)
	                    		c2.close();
	                    }
	                    
	                    break;

					case NEW_POOL_MESSAGE_RECEIVE:

	                    ServiceCallback cb18 = holder.service.getCallback("com.bradera.action.NEWMESSAGEPOOLRECEIVE");
	                    Cursor c3 = (Cursor) msg.obj;
	                    boolean interrupted3 = false;
	                    
	                    Bundle data2 = msg.getData();
	                    boolean mute = false;
	                    if(data2 != null)
	                    {
	                    	// A missing "mute" key reads as false.
	                    	mute = data2.getBoolean("mute");
	                    }

	                    if(cb18 != null && !cb18.isFinished()){ 
	                    	cb18.onCursor("com.bradera.pool.db.DISCUSS", c3, 0); 
	                    	interrupted3  = true; 
	                    	
	                    	// The pool ringtone plays only when a callback took the cursor and the
	                    	// message is not muted.
	                    	if(!mute)
	                    	{
	                    		RingtoneHelper.playPoolRingtone(holder.service.getApplicationContext());
	                    	}
	                    }
	    	
	                    if(!interrupted3)
	                    {
	                    	if(c3 != null)
	                    		c3.close();
	                    	// Inside this branch interrupted3 is false, so the last argument works
	                    	// out to !mute: true when not muted and false when muted.
	                    	holder.service.showActionNotification("com.bradera.action.NEWMESSAGEPOOLRECEIVE" , CatfishService.poolNotifyId, 
	                    			holder.service.getString(R.string.new_conference_msg_notif), ((!mute) ? true : interrupted3));
	    	
	                    }
	                                
	                    msg.obj = null;
	                    
						break;

					
					case RESPONSE_POOL_MESSAGE_RECEIVE:
	                    ServiceCallback cb19 = holder.service.getCallback("com.bradera.action.RESPONSEPOOLMESSAGERECEIVE");
	                    Cursor c4 = (Cursor) msg.obj;
	                    boolean interrupted4 = false;
	    	
	                    // Deliver the cursor or close it; no notification is shown for a response.
	                    if(cb19 != null && !cb19.isFinished()){ 
	                    	cb19.onCursor("com.bradera.pool.db.DISCUSS", c4, 0); 
	                    	interrupted4  = true; 
	                    }
	    	
	                    if(!interrupted4)
	                    {
	                    	if(c4 != null)
	                    		c4.close();
	                    }
						break;
					case HASRESPONSE_ONCOMENT:
						
						ServiceCallback cb20 = holder.service.getCallback("com.bradera.action.HASRESPONSE_ONCOMENT");
						if(cb20!=null && !cb20.isFinished())
						{
							cb20.onResponseOnComment();
						}
						break;
						
					case POOL_TOPIC_DELETED:	

						// obj must be a String array holding at least [0] the topic key and [1]
						// the topic title.
						String[] data = (String[])msg.obj;
						// The text is built as the pool label, the title and the deleted label,
						// joined by spaces.
						String rms = holder.service.getString(R.string.pool)+" "+data[1]+" "+holder.service.getString(R.string.topic_deleted_notif2);
						
						Intent homeIntent = new Intent("com.bradera.action.TOPICPOOLDELETED", null, holder.service, FriendListActivity.class);
						// CLEAR_TOP reuses an existing FriendListActivity if one is in the task,
						// and the extras let it identify the topic and the notification to clear.
						homeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						homeIntent.putExtra("notification_id", CatfishService.topicDeletedNotifyId);
						homeIntent.putExtra("topic_key", data[0]);
						homeIntent.putExtra("title", data[1]);
			    		
			    		// FLAG_CANCEL_CURRENT cancels any earlier matching pending intent so the
			    		// new extras are the ones delivered; request code 0 is shared with the
			    		// topic-notif branch below.
			    		PendingIntent pendingIntent = 
			    			PendingIntent.getActivity(holder.service, 0, homeIntent, 
			    			PendingIntent.FLAG_CANCEL_CURRENT);
			    		
			    		NotificationManager mNotificationManager = (NotificationManager)holder.service.getSystemService(holder.service.NOTIFICATION_SERVICE);
			    		Notification notification = new Notification(R.drawable.catfishiconnotif, 
			    				rms, System.currentTimeMillis());

			    		notification.setLatestEventInfo(holder.service, rms,
			    		        rms, pendingIntent);
			    		// The notification is silent; FLAG_NO_CLEAR keeps it from being removed by
			    		// clear-all, while FLAG_AUTO_CANCEL removes it when tapped.
			    		notification.sound = null;
			    		notification.flags |= Notification.FLAG_AUTO_CANCEL;
			    		notification.flags |= Notification.FLAG_NO_CLEAR;
			    		// A later deletion notice posted under the same topicDeletedNotifyId
			    		// replaces this one.
			    		mNotificationManager.notify(CatfishService.topicDeletedNotifyId, notification);

						
						break;
						
					case TOPIC_MEMBER_UPDATED:
	                    
	                    String topickey = (String)msg.obj;
	                    ServiceCallback cb21 = holder.service.getCallback("com.bradera.action.TOPICMEMBERUPDATED");
	    	
	                    if(cb21 != null && !cb21.isFinished())
	                    {
	                    	cb21.onTopicMemberUpdated(topickey);
	                    }
	                    
	                    msg.obj = null;
	                    
						break;
	                    
					case HASRESPONSENETRAL_ONCOMENT:
						
						ServiceCallback cb22 = holder.service.getCallback("com.bradera.action.HASRESPONSENETRAL_ONCOMENT");
						if(cb22!=null && !cb22.isFinished())
						{
							cb22.onNeutralResponseOnComment();
						}
						break;
						
					case DEVICEIDREGISTERED:
						ServiceCallback cb23 = holder.service.getCallback("com.bradera.action.DEVICEIDREGISTERED");
						if(cb23!=null && !cb23.isFinished())
						{
							// obj must be a Boolean; it is unboxed and passed as the registration
							// result.
							cb23.onDeviceIdRegistered(((Boolean)msg.obj).booleanValue());
						}
						break;
						
					case REGISTERDEVICEID:
						ServiceCallback cb24 = holder.service.getCallback("com.bradera.action.REGISTERDEVICEID");
						if(cb24!=null)
						{
							cb24.isFinished();
						}
						break;
						
					case RESTOREFROMSERVER:
						ServiceCallback cb25 = holder.service.getCallback("com.bradera.action.RESTOREFROMSERVER");
						Object res = msg.obj;
						if(cb25 !=null)
						{
							cb25.isFinished();
						}
						break;
					
					case SERVER_MESSAGE_RECEIVED:
	                    // Same ownership rule as the topic cursors: a live callback takes the
	                    // cursor, otherwise it is closed and an announcement notification is shown
	                    // using one string for ticker, title and body.
	                    Cursor c5 = (Cursor) msg.obj;
	                    ServiceCallback cb26 = holder.service.getCallback("com.bradera.action.NEWSERVERMESSAGERECEIVED");
	                    boolean interrupted6 = false;
	                    
	                    if(cb26 != null && !cb26.isFinished()){ 
	                    	cb26.onCursor("com.bradera.pool.db.SERVER_MESSAGE", c5, 0); 
	                    	interrupted6  = true; 
	                    }
	    	
	                    if(!interrupted6)
	                    {
	                    	if(c5 != null)
	                    		c5.close();
	                    	holder.service.showTitledNotification("com.bradera.action.NEWSERVERMESSAGERECEIVED", CatfishService.serverMessageNotifyId, 
	                    		holder.service.getString(R.string.have_cf_announcement), 
	                    		holder.service.getString(R.string.have_cf_announcement),
	                    		holder.service.getString(R.string.have_cf_announcement));
	                    }
	                    msg.obj = null;
	                    break;
	                    
					case FIZZLINKUPLOAD_SIGNAL:
						// Without a live callback the cursor is closed and the event is only
						// logged; the user gets no notification.
						Log.e("CatfishService","has fizzlink client calback");
						Cursor c6 = (Cursor) msg.obj;
						
						ServiceCallback cb27  = holder.service.getCallback("com.bradera.action.FIZZLINKUPLOAD");
						boolean interrupted7 = false;
						if(cb27 != null && !cb27.isFinished()){
							cb27.onCursor("com.bradera.db.NIC_MESAGE", c6, 0);
							interrupted7 = true;
						}
						if(!interrupted7)
						{
							if(c6 != null)
		                    	c6.close();
		                    Log.e("CatfishService","fizzlink update not handled");
						}
						msg.obj = null;
						break;
                        
					case BLACKLIST_NIC_NAME_READY:
						Log.e("CatfishService","has  recipient name ready client calback");
						// Deliver the cursor to a live callback or close it; nothing else happens.
						Cursor c7 = (Cursor) msg.obj;
						
						ServiceCallback cb28  = holder.service.getCallback("com.bradera.action.BLACKLISTNICNAMEREADY");
						boolean interrupted8 = false;
						
						if(cb28 != null && !cb28.isFinished()){
							cb28.onCursor("com.bradera.db.GET_BLACKLISTNIC", c7, 0);
							interrupted8  = true;
						}
						if(!interrupted8)
						{
							if(c7 != null)
		                    	c7.close();
						}
						msg.obj = null;
						break;
						
                        
					case NICMSGRECIPIENTNAMEREADY:
						Log.e("CatfishService","has nic msg recipient name ready client calback");
						// Same pattern as the blacklist branch, under its own action string and
						// cursor kind.
						Cursor c71 = (Cursor) msg.obj;
						
						ServiceCallback cb281  = holder.service.getCallback("com.bradera.action.NICMSGRECIPIENTNAMEREADY");
						boolean interrupted81 = false;
						
						if(cb281 != null && !cb281.isFinished()){
							cb281.onCursor("com.bradera.db.NIC_MESAGE", c71, 0);
							interrupted81  = true;
						}
						if(!interrupted81)
						{
							if(c71 != null)
		                    	c71.close();
						}
						msg.obj = null;
						break;
						
					case HASNEWOBJECTCOMMENT:
						// obj is a String key; the chat ringtone plays only when a live callback
						// received it, otherwise the event is only logged.
						String objkey = (String)msg.obj;
						ServiceCallback cb31 = holder.service.getCallback("com.bradera.action.HASNEWOBJECTCOMMENT");
	                    boolean interrupted31 = false;
	                    
	                    if(cb31 != null && !cb31.isFinished()){ 
	                    	cb31.onMessage(objkey);
	                    	RingtoneHelper.playChatRingtone(holder.service);
	                    	interrupted31 = true; 
	                    }
	    	
	                    if(!interrupted31)
	                    {
	                    	Log.e("CatfishService", "ignore");
	                    }
	                    
	                    msg.obj = null;
						break;
					
					case HASNEWNICMESSAGE:
						Cursor c8 = (Cursor) msg.obj;
						
						ServiceCallback cb29  = holder.service.getCallback("com.bradera.action.HASNEWNICMESSAGE");
						// Reuses interrupted8, declared at switch scope in the blacklist branch,
						// so it must be reset before use here.
						interrupted8 = false;
						
						if(cb29 != null && !cb29.isFinished()){
							cb29.onCursor("com.bradera.db.NIC_MESAGE", c8, 0);
							RingtoneHelper.playChatRingtone(holder.service);
							interrupted8  = true;
						}
						if(!interrupted8)
						{
							if(c8 != null)
		                    	c8.close();
							Log.e("CatfishService","notify user");
			                
		                	// When unclaimed, the cursor is closed and the notification opens the
		                	// activity that IntentRouter resolves from the class name string.
		                	Intent inboxViewIntent = IntentRouter.createIntent(holder.service, "com.bradera.NicMessageActivity");		                	

		                	holder.service.showIntentNotification(inboxViewIntent, CatfishService.nicMessageNotifyId, 
	                			holder.service.getString(R.string.have_nic_msg),
	                			holder.service.getString(R.string.have_nic_msg),
	                			holder.service.getString(R.string.have_nic_msg));
						}
						msg.obj = null;
						break;

					case TOAST_SIGNAL:	
						// obj must be the message text; Toast.makeText needs a Looper thread,
						// which this handler's thread is.
						Toast toast = Toast.makeText(holder.service, (String)msg.obj, Toast.LENGTH_SHORT);
					    toast.show();
						break;
						
					case HAS_TOPIC_NEED_TO_NOTIF:
						
						// obj must hold at least three strings: [0] inserted after the first
						// fragment, [1] the topic title, quoted, and [2] the topic key.
						String[] datax = (String[])msg.obj;
						// Example with datax = {A, B, K}: notift2 is notif1+" A "+notif2+" \"B\"."
						// and notift adds " "+notif3; notift goes into the intent extra, while
						// notift2 and notif3 become the notification title and body.
						String notift = holder.service.getString(R.string.topic_notif1)+" "+datax[0]+" "+holder.service.getString(R.string.topic_notif2)+" \""+datax[1]+"\". "+holder.service.getString(R.string.topic_notif3);
						String notift2 = holder.service.getString(R.string.topic_notif1)+" "+datax[0]+" "+holder.service.getString(R.string.topic_notif2)+" \""+datax[1]+"\".";
						String notife2 =  holder.service.getString(R.string.topic_notif3);	
						
						Intent homeIntentx = new Intent("com.bradera.action.POOLCOUNTNOTIF", null, holder.service, FriendListActivity.class);
						homeIntentx.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						homeIntentx.putExtra("notification_id", CatfishService.topicNeedNotifyId);
						homeIntentx.putExtra("poolcountmessage", notift);
						homeIntentx.putExtra("topic_key", datax[2]);
						homeIntentx.putExtra("title", datax[1]);
			    		
			    		PendingIntent pendingIntentx = 
			    			PendingIntent.getActivity(holder.service, 0, homeIntentx, 
			    			PendingIntent.FLAG_CANCEL_CURRENT);
			    		
			    		NotificationManager mNotificationManagerx = (NotificationManager)holder.service.getSystemService(holder.service.NOTIFICATION_SERVICE);
			    		Notification notificationx = new Notification(R.drawable.catfishiconnotif, 
			    				notift2, System.currentTimeMillis());

			    		notificationx.setLatestEventInfo(holder.service, notift2,
			    				notife2, pendingIntentx);
			    		notificationx.sound = null;
			    		// Unlike the topic-deleted notice, only FLAG_AUTO_CANCEL is set, so this
			    		// one can be cleared by the user.
			    		notificationx.flags |= Notification.FLAG_AUTO_CANCEL;
			    		mNotificationManagerx.notify(CatfishService.topicNeedNotifyId, notificationx);
						
						break;
					case SENDING_ONTYPING_SIGNAL:
					case SENDING_ONTYPING_DONE_SIGNAL:
						
						// Both outgoing typing signals carry a TypingSignalExecutor in obj, which
						// is handed to submitTask with the argument 1 rather than run on this
						// thread.
						TypingSignalExecutor tsE = (TypingSignalExecutor)msg.obj;
						holder.service.submitTask(tsE, 1);
						
						break;
						
					case ONTYPING_SIGNAL:
					{
						ServiceCallback cb30 = holder.service.getCallback("com.bradera.action.HASONTYPINGSIGNAL");
	                   
	                    String friendpin = (String)msg.obj;

	                    if(friendpin == null){
	                    	Log.e("CatfishService","ONTYPING_SIGNAL has NULL friendpin");
	                    	break;
	                    }
	                    
	                    // recentKeySet holds pins seen in ONTYPING_SIGNAL and not yet removed by
	                    // ONTYPING_DONE_SIGNAL; only a pin's first signal schedules the short
	                    // recurring task, and repeats do not reschedule it.
	                    if(!CatfishService.recentKeySet.contains(friendpin)){
	                    	CatfishService.recentKeySet.add(friendpin);
	                    	holder.service.scheduleShortRecurrent();
	                    }
	    	
	                    // A finished callback is skipped silently; only a missing one is logged.
	                    if(cb30 != null){
	                    	if(!cb30.isFinished())
	                    		cb30.onTypingSignal(); 
	                    }
	                    
	                    else
	                    {
	                    	Log.e("CatfishService", "ONTYPING_SIGNAL: UNHANDLED");
	                    }
						break;
					}
					
					case ONTYPING_DONE_SIGNAL:
					{
						ServiceCallback cb32 = holder.service.getCallback("com.bradera.action.HASONTYPINGSIGNAL");
                   
						String friendpin = (String)msg.obj;

	                    if(friendpin == null){
	                    	Log.e("CatfishService","ONTYPING_DONE_SIGNAL has NULL friendpin");
	                    	break;
	                    }
	                    
	                    // Removing the pin here lets its next typing signal schedule the recurring
	                    // task again.
	                    if(CatfishService.recentKeySet.contains(friendpin)){
	                    	CatfishService.recentKeySet.remove(friendpin);
	                    }
	    	
	                    // Start and done both call onTypingSignal with no argument on the same
	                    // callback, so the callback cannot tell the two apart from the call
	                    // itself.
	                    if(cb32 != null){
	                    	if(!cb32.isFinished())
	                    		cb32.onTypingSignal(); 
	                    }
	                    
	                    else
	                    {
	                    	Log.e("CatfishService", "ONTYPING_DONE_SIGNAL: UNHANDLED");
	                    }
	                   
						break;
					}
					
					
					// Message types without a case here are ignored.
					default:
						break;
				}
			}
		}
    }

}
