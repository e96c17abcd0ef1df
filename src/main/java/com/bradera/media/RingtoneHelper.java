/*
 * Static entry points that each start a new thread running one player runnable, so callers return
 * at once and overlapping calls can play at the same time. loadRingtone is the preference lookup
 * shared by the chat, pool and friend-status players.
 */
package com.bradera.media;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.preference.PreferenceManager;

/** 
 * Helps to work with ringtones.
 */
public final class RingtoneHelper
{

    public static void playChatRingtone(Context context)
    {
        Thread t = new Thread(new ChatRingtonePlayer(context));
        t.start();
    }
    
    /**
     * Returns null unless the boolean preference prefusing is true. Otherwise it parses the string
     * preference prefringtone, falls back to the default notification sound if parsing throws, and
     * returns null if RingtoneManager fails. Static synchronization makes loads from concurrent
     * player threads run one at a time.
     */
    static synchronized Ringtone loadRingtone(Context context, String prefusing, String prefringtone)
    {
        Ringtone r = null;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        if (prefs.getBoolean(prefusing, false))
        {
            String url = prefs.getString(prefringtone, null);
            Uri notificationSound;
            try
            {
                notificationSound = Uri.parse(url);
            }
            catch (Exception e)
            {
                notificationSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            }
            
            try
            {
                // Any exception from getRingtone is dropped, which leaves r null so the calling
                // player does nothing.
                r = RingtoneManager.getRingtone(context, notificationSound);
            }
            catch (Exception e)
            {
                
            }
        }
        
        return r;
    }
    
    /**
     * Plays the pool ringtone.
     * 
     * @param context Context to load resources.
     */
    public static void playPoolRingtone(Context context)
    {
        Thread t = new Thread(new PoolRingtonePlayer(context));
        t.start();
    }
    
    /**
     * Plays the friend status ringtone.
     * 
     * @param context Context to load resources.
     */
    public static void playFriendStatusRingtone(Context context)
    {
        Thread t = new Thread(new FriendStatusRingtonePlayer(context));
        t.start();
    }
    
    /**
     * @param context Context to load resources.
     */
    public static void playGroupRingtone(Context context)
    {
        Thread t = new Thread(new RingtonePlayer(context));
        t.start();
    }
    
    final static long[] vibratePattern = {200, 300, 200, 300};
    
    /**
     * @param context Context to load resources.
     */
    public static void playCallRingtone(Context context)
    {
        Thread t = new Thread(new VibratorPlayer(context));
        t.start();
    }
}
