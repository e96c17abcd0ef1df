/*
 * Sends a like for a status comment on long press. The row position comes from the ChatViewHolder
 * stored in the view's tag and is checked against the cursor captured at construction. The row
 * data itself, however, is read from the adapter's current cursor. When the fragment is bound, the
 * like goes out through the service API; in either case the fragment is then told the position.
 */
package com.bradera.chat;

import android.database.Cursor;
import android.view.View;

import com.bradera.fragment.StatusCommentFragment;
import com.bradera.service.CatfishApi;
import com.bradera.service.CatfishService;
import com.bradera.service.ServiceCallback;
import com.bradera.setting.CatfishPreferences;

final class LikeLongClickListener implements View.OnLongClickListener
{
   
    final StatusCommentAdapter adapter;
    final Cursor cursor;

    LikeLongClickListener(StatusCommentAdapter statuscommentadapter, Cursor cursor1)
    {
        super();
        adapter = statuscommentadapter;
        cursor = cursor1;
    }

    public final boolean onLongClick(View view)
    {
        boolean flag = true;
        Integer integer = ((ChatViewHolder)view.getTag()).position;
        // Negative positions, a null captured cursor, or positions past its end leave the press
        // consumed but do nothing.
        if(integer.intValue() >= 0 && cursor != null && integer.intValue() < cursor.getCount())
        {
            Cursor cursor1 = adapter.getCursor();
            cursor1.moveToPosition(integer.intValue());
            int i = cursor1.getColumnIndex("sequence");
            int j = cursor1.getColumnIndex("senderpin");
            CatfishPreferences preferencestore = CatfishService.getPreferenceStore();
            String s = CatfishService.getCatfishId();
            String s1 = preferencestore.getString("username", null);
            String s2 = (new StringBuilder("senderpin nya dari cursor:")).append(cursor1.getString(j)).toString();
            if(adapter.fragment.isBound())
            {
                CatfishApi catfishapi = adapter.serviceListener;
                ServiceCallback servicecallback = adapter.serviceCallback;
                String s3 = adapter.myPin;
                StatusCommentFragment statusfragment = adapter.fragment;
                // The like carries the local id, the username, this user's pin, a single-space
                // text, the type "like", the user's status sequence, and the row's sequence and
                // sender pin.
                catfishapi.sendFileWithFlag(servicecallback, s, s1, s3, " ", "like", StatusCommentFragment.getUserStatusSeq(), cursor1.getLong(i), cursor1.getString(j), flag);
            }
            adapter.fragment.setPosition(integer.intValue());
        }
        // Always true, so the long press is consumed and no click follows it.
        return flag;
    }
}
