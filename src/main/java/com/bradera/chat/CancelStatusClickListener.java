/*
 * Cancels a status transfer for the row whose position is stored in the clicked view's tag. It
 * reads that row from the adapter's cursor. If the sender pin equals the local id it chooses the
 * upload-cancel action, and otherwise the download-cancel action, then sends it through the local
 * broadcast manager. It also marks the row in the adapter's cancelFlags map and asks the list to
 * redraw.
 */
package com.bradera.chat;

import android.content.Intent;
import android.database.Cursor;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.bradera.service.CatfishService;

final class CancelStatusClickListener implements View.OnClickListener
{   
    final StatusCommentAdapter adapter;

    CancelStatusClickListener(StatusCommentAdapter statuscommentadapter)
    {
        super();
        adapter = statuscommentadapter;
    }

    public final void onClick(View view)
    {
        Integer integer = (Integer)view.getTag();
        Cursor cursor = adapter.getCursor();
        // A tag at or past the cursor count, left over from a list that has shrunk, is ignored.
        if(integer.intValue() < cursor.getCount())
        {
            cursor.moveToPosition(integer.intValue());
            int i = cursor.getColumnIndex("sequence");
            int j = cursor.getColumnIndex("senderpin");
            Intent intent;
            // A row sent by this user is treated as an upload and any other row as a download.
            if(cursor.getString(j).compareTo(CatfishService.getCatfishId()) == 0)
            {
                intent = new Intent("com.dkm.paytrenmessenger.intents.action.CANCEL_STATUS_UPLOAD");
            } else
            {
                intent = new Intent("com.dkm.paytrenmessenger.intents.action.CANCEL_STATUS_DOWNLOAD");
            }
            // The first broadcast carries only the sequence number.
            intent.putExtra("sequence", cursor.getLong(i));
            LocalBroadcastManager.getInstance(adapter.context).sendBroadcast(intent);
            if(cursor.getString(j).compareTo(CatfishService.getCatfishId()) == 0)
            {
                // Rows sent by this user are flagged under the decimal string of the sequence; for
                // example, sequence 42 becomes key "42". The same intent is then broadcast again.
                adapter.cancelFlags.put((new StringBuilder()).append(cursor.getLong(i)).toString(), true);
                intent.putExtra("sequence", cursor.getLong(i));
                LocalBroadcastManager.getInstance(adapter.context).sendBroadcast(intent);
            } else
            {
                // Other rows are flagged under their _id instead. The repeated broadcast also
                // carries that _id as a string, so it holds both the sequence and the id.
                adapter.cancelFlags.put((new StringBuilder()).append(cursor.getLong(cursor.getColumnIndex("_id"))).toString(), true);
                intent.putExtra("id", (new StringBuilder()).append(cursor.getLong(cursor.getColumnIndex("_id"))).toString());
                LocalBroadcastManager.getInstance(adapter.context).sendBroadcast(intent);
            }
            adapter.notifyDataSetChanged();
        }
    }
}
