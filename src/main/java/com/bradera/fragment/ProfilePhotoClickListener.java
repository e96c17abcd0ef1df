/*
 * Requests a sender's profile when their photo is tapped. It reads the row position from the
 * view's tag, looks up that row's senderpin in senderCursor, and passes it with the fragment's
 * callback to fetchFriendProfileInfo. This happens only while the service is bound and non-null.
 */
package com.bradera.fragment;

import android.view.View;

final class ProfilePhotoClickListener implements View.OnClickListener
{


    final LikeViewAdapter adapter;


    public void onClick(View view)
    {
        if(adapter.fragment.serviceBound&&adapter.fragment.service!=null)
        {
            Integer pos = (Integer)view.getTag();
            // A tag at or past the cursor's current count is ignored, so a stale position sends
            // nothing.
            if(pos.intValue()<adapter.fragment.senderCursor.getCount())
            {
                adapter.fragment.senderCursor.moveToPosition(pos.intValue());
                int senderPin = adapter.fragment.senderCursor.getColumnIndex("senderpin");
                adapter.fragment.service.fetchFriendProfileInfo(adapter.fragment.helper, adapter.fragment.senderCursor.getString(senderPin));
            }
        }
    }

    ProfilePhotoClickListener(LikeViewAdapter adapter)
    {
        this.adapter = adapter;
    }
}
