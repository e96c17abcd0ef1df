/*
 * Handles a tap on a transfer's cancel control in a discussion row. The tapped view's tag gives
 * the row position, and the shared message cursor is moved there. The row's sender pin decides
 * whether an upload-cancel or a download-cancel intent is built. The chosen key is marked true in
 * the fragment's cancelMap, the adapter redraws, and the intent is sent through
 * LocalBroadcastManager.
 */
package com.bradera.fragment;

import android.content.Intent;
import android.view.View;

final class CancelTransferListener implements View.OnClickListener {
    final DiscussItemHolder owner;


    CancelTransferListener(DiscussItemHolder discussItemHolder) {
        owner = discussItemHolder;
    }
    @Override
    public final void onClick(View v) {
        // The tag must be an Integer row position; a null tag fails when it is unboxed for
        // moveToPosition.
        final Integer position = (Integer) v.getTag();
        owner.fragment.messageCursor.moveToPosition(position);
        final int senderPinColumn = owner.fragment.messageCursor.getColumnIndex("senderpin");
        final int messageColumn = owner.fragment.messageCursor.getColumnIndex("message");
        final int sequenceColumn = owner.fragment.messageCursor.getColumnIndex("sequence");
        final int datafilepathcol = owner.fragment.messageCursor.getColumnIndex("datafilepath");

        Intent uim = null;
        // A row whose sender pin equals the user's own pin is treated as the user's upload; a null
        // sender pin makes compareTo throw.
        if (owner.fragment.messageCursor.getString(senderPinColumn).compareTo(owner.fragment.userPin) == 0) {
            uim = new Intent("com.dkm.paytrenmessenger.intents.action.CANCEL_POOL_UPLOAD");
            uim.putExtra("sequence", owner.fragment.messageCursor.getLong(sequenceColumn));
            owner.fragment.cancelMap.put(owner.fragment.messageCursor.getLong(sequenceColumn), true);//add to cancelled sequence

        } else {
            //message originated from others
            uim = new Intent("com.dkm.paytrenmessenger.intents.action.CANCEL_POOL_DOWNLOAD");
            uim.putExtra("sequence", owner.fragment.messageCursor.getLong(datafilepathcol));
            owner.fragment.cancelMap.put(owner.fragment.messageCursor.getLong(datafilepathcol), true);//add to cancelled sequence

        }
        owner.fragment.discussAdapter.notifyDataSetChanged();
        android.support.v4.content.LocalBroadcastManager.getInstance(owner.fragment.activity)
                .sendBroadcast(uim);

    }
}
