package com.bradera.fragment;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.bradera.service.CatfishApi;

final class LikeViewServiceConnection implements ServiceConnection {
    private final LikeViewFragment owner;

    LikeViewServiceConnection(LikeViewFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // Binding triggers both loads. Their cursors fill likeCursor, friendListCursor and
        // friendPins through dbListener.
        owner.service = (CatfishApi) service;
        owner.bound = true;
        owner.service.fetchConversationDetail(owner.dbListener, owner.conversationKey);
        owner.service.fetchContactList(owner.dbListener, true);


    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        owner.bound = false;

    }
}
