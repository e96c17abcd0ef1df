/*
 * Cancels a pool file transfer for the list row whose position is stored in the clicked view's
 * tag. Rows the current user sent get an upload cancel and other rows get a download cancel. In
 * both cases the row's progress-bar entry is dropped, the adapter is refreshed and a local
 * broadcast is sent.
 */
package com.bradera.fragment;

import android.content.Intent;
import android.view.View;

final class CancelTransferClickListener implements View.OnClickListener {
    final DiscussItemHolder holder;

    CancelTransferClickListener(DiscussItemHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        // The tag holds the row position. The shared cursor is moved there, so every read below
        // comes from that row.
        Integer pos = (Integer) v.getTag();
        holder.fragment.messageCursor.moveToPosition(pos);
        int senderPinColumn = holder.fragment.messageCursor.getColumnIndex("senderpin");
        int sequenceColumn = holder.fragment.messageCursor.getColumnIndex("sequence");
        int dataFilePathColumn = holder.fragment.messageCursor.getColumnIndex("datafilepath");
        Intent i;
        // compareTo returning 0 means the sender pin equals the user's pin, so the message is the
        // user's own.
        if (holder.fragment.messageCursor.getString(senderPinColumn).compareTo(holder.fragment.userPin) == 0) {
            i = new Intent("com.dkm.paytrenmessenger.intents.action.CANCEL_POOL_UPLOAD");
            i.putExtra("sequence", holder.fragment.messageCursor.getLong(sequenceColumn));
            // progressBarMap is keyed by the number as a decimal string. For example, sequence 42
            // removes the key "42".
            holder.fragment.progressBarMap.remove(""+holder.fragment.messageCursor.getLong(sequenceColumn));
        } else {
            i = new Intent("com.dkm.paytrenmessenger.intents.action.CANCEL_POOL_DOWNLOAD");
            i.putExtra("sequence", holder.fragment.messageCursor.getLong(dataFilePathColumn));
            holder.fragment.progressBarMap.remove(""+holder.fragment.messageCursor.getLong(dataFilePathColumn));
        }
        holder.fragment.discussAdapter.notifyDataSetChanged();
        // LocalBroadcastManager delivers the cancel request only to receivers registered in this
        // app process.
        android.support.v4.content.LocalBroadcastManager.getInstance(holder.fragment.activity).sendBroadcast(i);
    }
}
