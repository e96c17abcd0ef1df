package com.bradera.chat;

import android.database.Cursor;
import android.view.View;

/**
 * Toggles voice playback: a click while playing pauses, otherwise it starts the clip of the tapped
 * row.
 */
final class VoicePlayClickListener implements View.OnClickListener {
    final ChatConversationAdapter adapter;

    VoicePlayClickListener(ChatConversationAdapter chatConversationAdapter) {
        this.adapter = chatConversationAdapter;
    }

    @Override
    public final void onClick(View view) {
        // While playing, the click only pauses and drops the thread reference; the playing flag is
        // cleared by the player thread.
        if (this.adapter.playing) {
            if (this.adapter.playbackThread != null) {
                this.adapter.mediaPlayer.pause();
                this.adapter.playbackThread = null;
            }
            return;
        }
        this.adapter.notifyDataSetChanged();
        Integer position = (Integer) view.getTag();
        Cursor mCursor = this.adapter.getCursor();
        mCursor.moveToPosition(position.intValue());
        String audioPath = mCursor.getString(mCursor.getColumnIndex("voicefilepath"));
        // Rows without a voice file path are ignored.
        if (audioPath != null) {
            this.adapter.playbackThread = new Thread(new VoicePlayerRunnable(this, audioPath));
            // The flag is set before the thread starts, so the next click pauses instead of
            // starting a second player, and a thread that ends at once still clears it.
            this.adapter.playing = true;
            this.adapter.playbackThread.start();
        }
    }
}
