/*
 * Toggles voice-note playback for a row. While playing, it pauses the fragment's media player.
 * Otherwise it reads the row's voice file path from the cursor and starts a PlayAudioTask on a new
 * thread.
 */
package com.bradera.fragment;

import android.view.View;

final class VoicePlayClickListener implements View.OnClickListener {

    final DiscussItemHolder holder;

    VoicePlayClickListener(DiscussItemHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        if (holder.fragment.playing == true) {
            // Setting playerThread to null only drops the reference; the thread itself is not
            // interrupted here.
            if (holder.fragment.playerThread != null) {
                holder.fragment.mediaPlayer.pause();
                holder.fragment.playerThread = null;
            }
        } else {
            holder.fragment.discussAdapter.notifyDataSetChanged();
            Integer pos = (Integer) v.getTag();
            holder.fragment.messageCursor.moveToPosition(pos);
            int fileColumn = holder.fragment.messageCursor.getColumnIndex("voicefilepath");
            String filePath = holder.fragment.messageCursor.getString(fileColumn);
            // Rows without a voice file do nothing beyond the adapter refresh above.
            if (filePath != null) {
                holder.fragment.playerThread = new Thread(new PlayAudioTask(this, filePath));
                // playing is set before the thread starts, so the next click takes the pause
                // branch.
                holder.fragment.playing = true;
                holder.fragment.playerThread.start();
            }
        }
    }
}
