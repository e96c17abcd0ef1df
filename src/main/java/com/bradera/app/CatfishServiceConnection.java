/*
 * Connects an ObjectCommentView to the bound service. On connection it stores the binder as the
 * view's CatfishApi, marks the view bound, and requests the object's conversation. On
 * disconnection it only clears the bound flag.
 */
package com.bradera.app;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.bradera.service.CatfishApi;

final class CatfishServiceConnection implements ServiceConnection {
    final ObjectCommentView commentView;

    CatfishServiceConnection(ObjectCommentView objectcommentview) {
        super();
        this.commentView = objectcommentview;
    }

    @Override
    public final void onServiceConnected(ComponentName componentname, IBinder ibinder) {
        // The cast requires the returned binder to implement CatfishApi; any other binder throws
        // ClassCastException here.
        this.commentView.service = (CatfishApi) ibinder;
        this.commentView.bound = true;
        // The key is oc:<owner>:<sequence>, so owner p1 with sequence 42 gives oc:p1:42.
        // ObjectCommentDbCallback builds the same key to match later updates.
        String conversationKey = (new StringBuilder("oc:")).append(this.commentView.objectOwner).append(":").append(this.commentView.objectSequence).toString();
        (new StringBuilder("Request object Conversation: ")).append(conversationKey).toString();

        this.commentView.service.loadConversation(this.commentView.commentHandler, conversationKey);
        this.commentView.service.registerDefaultListener(this.commentView.commentHandler);
        this.commentView.service.fetchObjectConversation(this.commentView.commentHandler, conversationKey);
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentname) {
        // The service reference is kept, and the listeners in this package check bound before
        // calling it.
        this.commentView.bound = false;
    }
}
