package com.bradera.fragment;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.bradera.service.CatfishApi;

final class ChatServiceConnection2 implements ServiceConnection {
    final PoolDiscussFragment owner;

    @Override
    public final void onServiceConnected(ComponentName componentname, IBinder ibinder) {
        owner.catfishApi=(CatfishApi)ibinder;
        owner.serviceBound=true;
        owner.catfishApi.registerPoolCallback(owner.poolCallback);
        owner.catfishApi.registerTopicCallback(owner.poolCallback);
        owner.catfishApi.registerMemberCallback(owner.poolCallback);
        owner.catfishApi.registerMessageCallback(owner.poolCallback);
        owner.catfishApi.registerFileCallback(owner.poolCallback);
        owner.catfishApi.registerPhotoCallback(owner.poolCallback);
        owner.catfishApi.registerVoiceCallback(owner.poolCallback);
        owner.catfishApi.registerVideoCallback(owner.poolCallback);
        owner.catfishApi.registerInviteCallback(owner.poolCallback);
        owner.catfishApi.registerProfileCallback(owner.poolCallback);
        owner.catfishApi.registerDiscussCallback(owner.poolCallback);
        owner.catfishApi.registerStatusCallback(owner.poolCallback);
        owner.catfishApi.registerLinkCallback(owner.poolCallback);
        owner.catfishApi.registerWallpaperCallback(owner.poolCallback);
        owner.catfishApi.registerPresenceCallback(owner.poolCallback);
        owner.connectionStep=owner.connectionStep+2;
        owner.catfishApi.setPoolActive(owner.poolCallback, true);
        owner.catfishApi.refreshTopic(owner.poolCallback,owner.topicKey);
        owner.connectionListener.setApi(owner.catfishApi);
        owner.sessionListener.setApi(owner.catfishApi);
        if(owner.emoticonBar!=null)
            owner.emoticonBar.setApi(owner.catfishApi);
        owner.catfishApi.requestPoolUpdate(owner.poolCallback);
        PoolDiscussFragment.flushPendingMessages();
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentname) {
        owner.serviceBound=false;
    }

    ChatServiceConnection2(PoolDiscussFragment b) {
        owner = b;
    }
}
