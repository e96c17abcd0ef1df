/*
 * When a row's sender area is clicked, requests that sender's profile through the service API. The
 * fragment's pool callback receives the result.
 */
package com.bradera.fragment;

import android.view.View;

final class SenderClickListener implements View.OnClickListener {

    final DiscussItemHolder holder;

    SenderClickListener(DiscussItemHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        // Does nothing until the service is bound and its API object is set.
        if(holder.fragment.serviceBound && holder.fragment.catfishApi != null) {
            Integer pos = (Integer)v.getTag();
            // A position at or beyond the row count is ignored. For example, position 5 with 5
            // rows is skipped.
            if(pos < holder.fragment.messageCursor.getCount()) {
                holder.fragment.messageCursor.moveToPosition(pos);
                int senderpincol = holder.fragment.messageCursor.getColumnIndex("senderpin");
                holder.fragment.catfishApi.fetchFriendProfileInfo(holder.fragment.poolCallback, holder.fragment.messageCursor.getString(senderpincol));
            }
        }
    }
}
