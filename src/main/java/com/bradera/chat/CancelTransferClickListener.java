/*
 * Cancels a status transfer for the row at the clicked view's tag position, using column indexes
 * and a sender pin fixed when the listener is built. Before broadcasting, it removes the row's
 * entries from the adapter's integerProgressMap and refreshes the list. The broadcast action
 * depends on whether the row's sender pin equals the local id. Which extra the intent carries
 * depends on whether the captured senderPin matches the row's pin column.
 */
package com.bradera.chat;

import android.content.Intent;
import android.database.Cursor;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.bradera.service.CatfishService;

final class CancelTransferClickListener implements View.OnClickListener
{
    
    final int idColumnIndex;
    final StatusCommentAdapter adapter;
    final String senderPin;
    final int pinColumnIndex;

    /**
     * The two indexes must match the column layout of whatever cursor the adapter holds at click
     * time.
     */
    CancelTransferClickListener(StatusCommentAdapter statuscommentadapter, int i, String s, int j)
    {
        super();
        adapter = statuscommentadapter;
        idColumnIndex = i;
        senderPin = s;
        pinColumnIndex = j;
    }

    public final void onClick(View view)
    {
        Integer integer = (Integer)view.getTag();
        Cursor cursor = adapter.getCursor();
        // Positions at or past the cursor count are ignored.
        if(integer.intValue() < cursor.getCount())
        {
            cursor.moveToPosition(integer.intValue());
            int i = cursor.getColumnIndex("sequence");
            Intent intent;
            if(cursor.getString(cursor.getColumnIndex("senderpin")).compareTo(CatfishService.getCatfishId()) == 0)
            {
                intent = new Intent("com.dkm.paytrenmessenger.intents.action.CANCEL_STATUS_UPLOAD");
            } else
            {
                intent = new Intent("com.dkm.paytrenmessenger.intents.action.CANCEL_STATUS_DOWNLOAD");
            }
            // Progress may be stored under the row's _id or under the value in idColumnIndex, so
            // both keys are removed; removing a key that is absent changes nothing.
            adapter.integerProgressMap.remove((new StringBuilder()).append(cursor.getLong(cursor.getColumnIndex("_id"))).toString());
            adapter.integerProgressMap.remove((new StringBuilder()).append(cursor.getLong(idColumnIndex)).toString());
            adapter.notifyDataSetChanged();
            // On a match the sequence is sent; otherwise the _id is sent as a string, so _id 7
            // becomes "7".
            if(senderPin.compareTo(cursor.getString(pinColumnIndex)) == 0)
            {
                intent.putExtra("sequence", cursor.getLong(i));
                LocalBroadcastManager.getInstance(adapter.context).sendBroadcast(intent);
            } else
            {
                intent.putExtra("id", (new StringBuilder()).append(cursor.getLong(cursor.getColumnIndex("_id"))).toString());
                LocalBroadcastManager.getInstance(adapter.context).sendBroadcast(intent);
            }
        }
    }
}
