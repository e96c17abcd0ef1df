/*
 * Plays the audio file at path through a MediaPlayer stored in the fragment's mediaPlayer field,
 * polling every 300 ms until playback ends or the thread is interrupted. Afterwards it always
 * releases the player, clears the field and the playing flag, hands message 1000 to the shared
 * handler, and calls stopThread.
 */
package com.bradera.fragment;

import android.media.MediaPlayer;
import android.os.Message;

final class PlayAudioTask implements Runnable {
    final VoicePlayClickListener outer;
    final String path;


        PlayAudioTask(VoicePlayClickListener tMediaPlayer, String path) {
            outer = tMediaPlayer;
            this.path = path;
        }
    public final void run() {
            Message msg;
            try {
                outer.holder.fragment.mediaPlayer = new MediaPlayer();
                outer.holder.fragment.mediaPlayer.setDataSource(path);

                outer.holder.fragment.mediaPlayer.prepare();

                outer.holder.fragment.mediaPlayer.start();

                // Waiting on this object with a timeout rechecks isPlaying every 300 ms, and an
                // interrupt leaves the loop through the catch.
                while (outer.holder.fragment.mediaPlayer.isPlaying())
                    synchronized (this) {
                        try {
                            wait(300);
                        } catch (InterruptedException e) {
                            break;
                        }
                    }
                outer.holder.fragment.mediaPlayer.stop();
            } catch (Exception e) {
                // playback failed; the player is released below
            } finally {

                // Runs after normal playback, after an interrupt, and after any exception from
                // setDataSource, prepare or start.
                outer.holder.fragment.mediaPlayer.release();
                outer.holder.fragment.mediaPlayer = null;
                outer.holder.fragment.playing = false;

                // The message carries an OwnerRef to the fragment as its object, so the handler
                // can tell which fragment finished playing.
                msg = PoolDiscussFragment.messageHandler.obtainMessage(1000, new OwnerRef(outer.holder.fragment));
                if (msg != null) {
                    // The message is sent now only when isResumed() is true; otherwise it is queued in
                    // pendingMessages for later delivery.
                    if (outer.holder.fragment.isResumed()) {
                        PoolDiscussFragment.messageHandler.sendMessage(msg);
                    } else {
                        PoolDiscussFragment.pendingMessages.add(msg);
                    }
                }
                outer.holder.fragment.stopThread();
            }
        }
    }
