/*
 * Handles a tap on a row's cancel button: it reads the row's object sequence from the fragment's
 * shared cursor, marks that sequence in tempCache, redraws the list and broadcasts a cancel
 * request carrying the sequence within the app.
 */
package com.bradera.fragment;

import android.content.Intent;
import android.view.View;

final class CancelUploadClickListener implements View.OnClickListener {
    final FizzLinkUploadAdapter adapter;

    CancelUploadClickListener(FizzLinkUploadAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        Integer position = (Integer) v.getTag();
        adapter.fragment.cursor.moveToPosition(position);
        int index = adapter.fragment.cursor.getColumnIndex("objectsequence");
        final long sequence = adapter.fragment.cursor.getLong(index);
        // The tempCache mark makes FizzLinkUploadAdapter draw this row as cancelling, with its
        // cancel button hidden, until progress for the row stops.
        adapter.fragment.tempCache.put(sequence, true);
        adapter.fragment.adapter.notifyDataSetChanged();

        Intent i = new Intent("com.dkm.paytrenmessenger.intents.action.CANCEL_FIZZLINK_UPLOAD");
        i.putExtra("sequence", sequence);
        android.support.v4.content.LocalBroadcastManager.getInstance(adapter.fragment.activity).sendBroadcast(i);
    }

}
