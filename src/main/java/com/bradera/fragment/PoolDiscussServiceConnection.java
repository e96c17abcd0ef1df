package com.bradera.fragment;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.bradera.service.CatfishApi;

final class PoolDiscussServiceConnection implements ServiceConnection {
    final PoolDiscussFragment owner;

    @Override
    public final void onServiceConnected(ComponentName componentname, IBinder ibinder) {
        owner.catfishApi=(CatfishApi)ibinder;
        owner.serviceBound=true;
        owner.catfishApi.addNewPoolMessageListener(owner.poolCallback);
        owner.catfishApi.addNewTopicListener(owner.poolCallback);
        owner.catfishApi.addTopicMemberListener(owner.poolCallback);
        owner.catfishApi.addNewMessageListener(owner.poolCallback);
        owner.catfishApi.addDataFileReceivedListener(owner.poolCallback);
        owner.catfishApi.addImageFileReceivedListener(owner.poolCallback);
        owner.catfishApi.addVoiceChatReceivedListener(owner.poolCallback);
        owner.catfishApi.addPoolUploadListener(owner.poolCallback);
        owner.catfishApi.addTopicPoolDeletedListener(owner.poolCallback);
        owner.catfishApi.addFriendProfileUpdateListener(owner.poolCallback);
        owner.catfishApi.addPoolResponseListener(owner.poolCallback);
        owner.catfishApi.addStatusCommentListener(owner.poolCallback);
        owner.catfishApi.addPoolDownloadListener(owner.poolCallback);
        owner.catfishApi.addDeliveryStatusListener(owner.poolCallback);
        owner.catfishApi.addTypingListener(owner.poolCallback);
        owner.syncCounter=owner.syncCounter+2;
        owner.poolCallback.start();
        owner.catfishApi.fetchPoolDiscussion(owner.poolCallback,owner.topicKey);
        owner.stickerLoader.setConnection(owner.catfishApi);
        owner.animStickerLoader.setConnection(owner.catfishApi);
        if(owner.emoticonBar!=null)
            owner.emoticonBar.setServiceCallback(owner.catfishApi);
        owner.catfishApi.fetchTopics(owner.poolCallback);
        PoolDiscussFragment.flushPendingMessages();
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentname) {
        owner.serviceBound=false;
    }

    PoolDiscussServiceConnection(PoolDiscussFragment b) {
        owner = b;
    }
}
