/*
 * Plays one voice file on a background thread through the adapter's shared mediaPlayer. It polls
 * every 300 ms until playback stops or the wait is interrupted. In every outcome, the finally
 * block releases the player, clears the adapter's playing flag and posts an AdapterRef message to
 * the shared handler. It then clears the playback thread.
 */
package com.bradera.chat;

import android.media.MediaPlayer;
import android.os.Message;

final class VoicePlayerTask implements Runnable
{

    final MessageClickListener owner;
    final String path;

    VoicePlayerTask(MessageClickListener messageclicklistener, String s)
    {
        super();
        owner = messageclicklistener;
        path = s;
    }

    public final void run()
    {
        try
        {
            owner.adapter.mediaPlayer = new MediaPlayer();
            owner.adapter.mediaPlayer.setDataSource(path);
            owner.adapter.mediaPlayer.prepare();
            owner.adapter.mediaPlayer.start();
            do
            {
                // A pause from MessageClickListener makes isPlaying false, which ends this loop.
                if(!owner.adapter.mediaPlayer.isPlaying())
                {
                    break;
                }
                synchronized(this)
                {
                    try
                    {
                        wait(300L);
                    }
                    catch(InterruptedException interruptedexception)
                    {
                        // An interrupt ends polling early, and the player is then stopped as
                        // usual.
                        break;
                    }
                }
            } while(true);
            owner.adapter.mediaPlayer.stop();
        }
        catch(Exception exception)
        {
            // playback errors only end the playback
        }
        finally
        {
            owner.adapter.mediaPlayer.release();
            owner.adapter.mediaPlayer = null;
            owner.adapter.playing = false;
            Message message = StatusCommentAdapter.sharedHandler.obtainMessage(0, new AdapterRef(owner.adapter));
            if(message != null)
            {
                StatusCommentAdapter.sharedHandler.sendMessage(message);
            }
            owner.adapter.clearPlaybackThread();
        }
    }
}
