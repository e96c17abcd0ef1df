/*
 * Plays the friend-status tone on a dedicated thread, gated by the enable_friend_status_ringtone
 * preference and a nonzero notification volume. The thread waits until the tone finishes and then
 * stops it.
 */
package com.bradera.media;

import android.content.Context;
import android.media.AudioManager;
import android.media.Ringtone;

final class FriendStatusRingtonePlayer implements Runnable
{
    final Context context;

    FriendStatusRingtonePlayer(final Context context)
    {
        this.context = context;
    }

    @Override
    public final void run()
    {
        Ringtone r = RingtoneHelper.loadRingtone(context, "enable_friend_status_ringtone", "select_friend_status_ringtone");
        if (r != null)
        {
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            // When the notification stream is muted, nothing plays, whatever the preference says.
            if (audioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION) != 0)
            {
                try
                {
                    r.setStreamType(AudioManager.STREAM_NOTIFICATION);
                    r.play();
                }
                catch (Exception e)
                {
                    // A failure while configuring or starting the tone returns at once, so stop is
                    // never called.
                    return;
                }
                while (r.isPlaying())
                {
                    // Holding this object's monitor is required for wait; no notify exists, so
                    // each wait simply times out after 300 ms before isPlaying is checked again.
                    synchronized (this)
                    {
                        try
                        {
                            wait(300);
                        }
                        catch (InterruptedException e)
                        {
                            // An interrupt leaves the loop early, and playback is then stopped.
                            break;
                        }
                    }
                }
                try
                {
                    r.stop();
                }
                catch (Exception e)
                {
                    
                }
            }
        }
    }
}
