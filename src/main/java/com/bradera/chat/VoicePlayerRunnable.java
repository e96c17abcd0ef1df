/*
 * Plays one voice file on the thread started by VoicePlayClickListener, keeping the MediaPlayer in
 * the adapter's shared mediaPlayer field. When playback finishes, it releases the player, clears
 * playing, posts to uiHandler and calls stopPlayback.
 */
package com.bradera.chat;

import android.media.MediaPlayer;
import android.os.Message;

final class VoicePlayerRunnable implements Runnable {
    final VoicePlayClickListener parent;
    final String voicePath;

    VoicePlayerRunnable(VoicePlayClickListener voicePlayClickListener, String str) {
        this.parent = voicePlayClickListener;
        this.voicePath = str;
    }

    @Override
    public final void run() {
        try {
            this.parent.adapter.mediaPlayer = new MediaPlayer();
            this.parent.adapter.mediaPlayer.setDataSource(this.voicePath);
            this.parent.adapter.mediaPlayer.prepare();
            this.parent.adapter.mediaPlayer.start();
            // poll until playback ends or the thread is interrupted
            while (this.parent.adapter.mediaPlayer.isPlaying()) {
                synchronized (this) {
                    try {
                        wait(300);
                    } catch (InterruptedException e) {
                        break;
                    }
                }
            }
            this.parent.adapter.mediaPlayer.stop();
        } catch (Exception e) {
            // playback errors are ignored; the player is released below
        } finally {
            this.parent.adapter.mediaPlayer.release();
            this.parent.adapter.mediaPlayer = null;
            this.parent.adapter.playing = false;
            // The message holds the adapter only weakly, so a queued message does not keep it
            // alive.
            Message msgObj = ChatConversationAdapter.uiHandler.obtainMessage(0, new WeakAdapterRef(this.parent.adapter));
            if (msgObj != null) {
                ChatConversationAdapter.uiHandler.sendMessage(msgObj);
            }
            this.parent.adapter.stopPlayback();
        }
    }
}
