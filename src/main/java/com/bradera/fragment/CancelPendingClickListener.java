/*
 * Cancel-button handler for one pending-request row: it asks the fragment's service to delete the
 * outgoing request for the pin captured when the row was bound.
 */
package com.bradera.fragment;

import android.view.View;

final class CancelPendingClickListener implements View.OnClickListener {
    
    final PendingFriendsAdapter adapter;
    
    final String pin;
    
    CancelPendingClickListener(final PendingFriendsAdapter pendingFriendAdapter, final String recipientPin){
        adapter=pendingFriendAdapter;
        pin=recipientPin;
    }

    @Override
    public final void onClick(View view){
        adapter.fragment.activity.getIntent(); 
        // The outcome comes back through the fragment's pendingListener, whose onCursor also
        // accepts DELETE_PENDINGREQ results and redraws the list.
        adapter.fragment.service.deletePendingRequest(adapter.fragment.pendingListener, pin);
    }
}
