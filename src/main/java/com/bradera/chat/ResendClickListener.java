/*
 * Retries a status file download for the row at the clicked view's tag position. It reads the
 * sender, message, sequences, object owner and row id from the adapter's cursor and passes them,
 * with the adapter's myPin, to downloadStatusFile. It then disables the clicked view, which stays
 * disabled until other code enables it again.
 */
package com.bradera.chat;

import android.content.Context;
import android.database.Cursor;
import android.view.View;

import com.bradera.service.CatfishApi;
import com.bradera.service.ServiceCallback;

final class ResendClickListener implements View.OnClickListener
{   
    final StatusCommentAdapter adapter;

    ResendClickListener(StatusCommentAdapter statuscommentadapter)
    {
        super();
        adapter = statuscommentadapter;
    }

    public final void onClick(View view)
    {
        Integer integer = (Integer)view.getTag();
        Cursor cursor = adapter.getCursor();
        // Positions at or past the cursor count are ignored.
        if(integer.intValue() < cursor.getCount())
        {
            cursor.moveToPosition(integer.intValue());
            int i = cursor.getColumnIndex("senderpin");
            int j = cursor.getColumnIndex("sendername");
            int k = cursor.getColumnIndex("message");
            cursor.getColumnIndex("messagetype");
            cursor.getColumnIndex("deliverystatus");
            cursor.getColumnIndex("timestamp");
            cursor.getColumnIndex("imagethumburi");
            cursor.getColumnIndex("imagepath");
            cursor.getColumnIndex("voicefilepath");
            int l = cursor.getColumnIndex("sequence");
            int i1 = cursor.getColumnIndex("objectsequence");
            int j1 = cursor.getColumnIndex("objownerpin");
            int k1 = cursor.getColumnIndex("_id");
            CatfishApi catfishapi = adapter.serviceListener;
            ServiceCallback servicecallback = adapter.serviceCallback;
            Context context = adapter.context;
            String s = adapter.myPin;
            String s1 = cursor.getString(i);
            String s2 = cursor.getString(j);
            String s3 = cursor.getString(k);
            long l1 = cursor.getLong(i1);
            long l2 = cursor.getLong(l);
            String s4 = cursor.getString(j1);
            // The _id is read as a string, so a numeric id 7 is passed as "7".
            String s5 = cursor.getString(k1);
            CatfishApi serviceapi = adapter.serviceListener;
            // Argument order is own pin, sender pin, sender name, message, object sequence,
            // sequence, object owner pin and row id; note that the object sequence comes before
            // the sequence.
            catfishapi.downloadStatusFile(s, s1, s2, s3, l1, l2, s4, s5);
            view.setEnabled(false);
        }
    }
}
