/*
 * Looks up the sender of the row at the clicked view's tag position, passing that row's sender pin
 * and the adapter's callback to the service's lookupContact.
 */
package com.bradera.chat;

import android.database.Cursor;
import android.view.View;

final class SenderPinClickListener implements View.OnClickListener
{
    final StatusCommentAdapter adapter;

    SenderPinClickListener(StatusCommentAdapter statuscommentadapter)
    {
        super();
        adapter = statuscommentadapter;
    }

    public final void onClick(View view)
    {
        // Until a service listener is attached to the adapter, clicks do nothing.
        if(adapter.serviceListener != null)
        {
            Integer integer = (Integer)view.getTag();
            Cursor cursor = adapter.getCursor();
            // Positions at or past the cursor count are ignored.
            if(integer.intValue() < cursor.getCount())
            {
                cursor.moveToPosition(integer.intValue());
                int i = cursor.getColumnIndex("senderpin");
                adapter.serviceListener.lookupContact(adapter.serviceCallback, cursor.getString(i));
            }
        }
    }
}
