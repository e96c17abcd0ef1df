/*
 * Keeps one ongoing progress notification per string key, with a progress bar in a custom
 * RemoteViews layout. startDownload builds the notification and records it, with a fresh id, in
 * two static maps that every instance shares. updateProgress rewrites the bar and text and posts
 * the notification under the stored id, so a started download shows up through that call.
 * completeDownload cancels the posted notification and drops both map entries. A key that is
 * missing from the maps is logged and cleaned up rather than treated as an error.
 */
package com.bradera.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.widget.RemoteViews;

import com.bradera.navigation.IntentRouter;
import com.dkm.imes.R;

import java.util.WeakHashMap;

public final class DownloadNotifier {
	/**
	 * Weak keys mean an entry can vanish once nothing else holds its key string strongly;
	 * updateProgress and completeDownload then take their "not in map" branch.
	 */
	static WeakHashMap<String, Notification> notificationsBySlink = new WeakHashMap<String, Notification>();
	static WeakHashMap<String, Integer> idsBySlink = new WeakHashMap<String, Integer>();
	private Context context = null;
	private  NotificationManager notificationManager; 
	/**
	 * Incremented once per startDownload and never reset, so ids stay distinct for the life of the
	 * process.
	 */
	private static int nextId = 0;

	public static void reset()
	{
	}
	/**
	 * An unknown key yields 0, which is also the id given to the first download started; for an
	 * unknown key, callers can therefore reach that notification.
	 */
	public static int getNotificationId(final String userPin)
	{
		int id = 0;
		if (idsBySlink.containsKey(userPin))  
			id = idsBySlink.get(userPin);
		
		return id;
	}
	
	public static void pause()
	{
		
	}
	public static void resume()
	{
		
	}

	private static void removeSlink(final String slink)
	{
		notificationsBySlink.remove(slink);
		idsBySlink.remove(slink);
	}
	public static void close()
	{
		
	}
	public DownloadNotifier(final Context context)
	{
		this.context = context;
		notificationManager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);

	}

	public final void updateProgress(final int progressCount, final String slink, final String slinkTitle)
	{
		Notification current = ((notificationsBySlink.containsKey(slink)) ? 
									notificationsBySlink.get(slink) : null);
		
		// Nothing is posted for an unknown key; removeSlink clears any leftover id entry for it.
		if (current == null)
		{
			Log.e("NotificationHelperV2", "progressUpdateSlink: slink is not in map: REMOVE");
			removeSlink(slink);
		}
		else
		{
		    RemoteViews contentView = current.contentView;
	     	contentView.setTextViewText(R.id.status_text, context.getString(R.string.downloading_fizzlink_title) + " " + slinkTitle + " " + progressCount
	     			 + context.getString(R.string.prc_complete));
		    // The bar's maximum is 100, so progressCount is read as a percentage, for example 45
		    // for 45 of 100.
		    contentView.setProgressBar(R.id.status_progress, 100, progressCount, false);        
		    notificationManager.notify(getNotificationId(slink), current);			
		}
	}
	public final void startDownload(final String source, final String conversationkey)
	{
		if (source.equals("slink"))
		{
			// A second start for the same key cancels and forgets the old notification first, so
			// the new one gets a new id.
			if (notificationsBySlink.containsKey(conversationkey))
			{
				Log.e("NotificationHelperV2", "ID=" + conversationkey + " has already created: CURRENT NOTIFICATION FORCE TO COMPLETE");
				completeDownload(conversationkey);
			}

             // create the pending intent for the download screen
             Intent intent = IntentRouter.createIntent(context, "com.bradera.ui.FIZZLINKDOWNLOAD");
            // Each key gets its own data URI, so the PendingIntents differ even though the request
            // code is always 0.
            intent.setData(Uri.parse("bradera://m.bradera.com/" + conversationkey));

             PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
                     intent,
                     0);

             // Set the normal properties of the notification
             Notification notification = new Notification(R.drawable.catfishicon,
            		context.getString(R.string.downloading_fizzlink_title) + " " + conversationkey, System.currentTimeMillis());
		             // Set ongoing to true so the user can't dismiss it while the download runs.
		             notification.flags |= Notification.FLAG_ONGOING_EVENT;
		             notification.contentView = new RemoteViews(context.getApplicationContext().getPackageName(), R.layout.download_progress);
		             notification.contentIntent = contentIntent;
		             
		             notification.contentView.setImageViewResource(R.id.status_icon, R.drawable.catfishicon);
		             if (source.equals("slink"))
		             {
		            	 notification.contentView.setTextViewText(R.id.status_text, context.getString(R.string.downloading_fizzlink_title));
		             }
		          	notification.contentView.setProgressBar(R.id.status_progress, 100, 0, false);
		        	// Post-increment: the first download gets id 0, the next one 1, and so on.
		        	int id = nextId++; 
		        	
		        	notificationsBySlink.put(conversationkey, notification);
		        	idsBySlink.put(conversationkey, id);
				
		}
	}


	public final void completeDownload(final String slink)
	{
		if (!notificationsBySlink.containsKey(slink))
		{
			Log.e("NotificationHelperV2", "completedSlink: slink is not in map: REMOVE");
			removeSlink(slink);
		}
		else
		{
			// The cancel must come before the map removals, because getNotificationId reads the id
			// from idsBySlink.
			notificationManager.cancel(getNotificationId(slink));
			notificationsBySlink.remove(slink);
			idsBySlink.remove(slink);
		}
	}

	
	/**
	 * Clears every notification posted through this manager but leaves both maps untouched, so
	 * stale keys can remain.
	 */
	public final void cancelAll()
	{
		notificationManager.cancelAll();
	}

}
