/*
 * Lets the comment fragment use the bound service once the connection is up. On connection it
 * stores the service on the fragment, marks it bound, requests the conversation for the fragment's
 * object, and registers the fragment's listener for new comments and messages. On disconnection it
 * only clears the bound flag.
 */
package com.bradera.fragment;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.bradera.service.CatfishApi;

final class CommentServiceConnection
    implements ServiceConnection
{

    final ObjectCommentFragment fragment;

    CommentServiceConnection(ObjectCommentFragment objectcommentfragment)
    {
        super();
        fragment = objectcommentfragment;
    }

    public final void onServiceConnected(ComponentName className, IBinder binder)
    {
    	// The cast requires the service's binder to implement CatfishApi; any other binder throws
    	// ClassCastException here.
    	fragment.commentService = (CatfishApi)binder;
        fragment.serviceBound = true;

        // The conversation key is "oc", the owner and the sequence joined by colons. For example,
        // owner "abc" and sequence 7 give "oc:abc:7". Both fields are read from the launch intent
        // in the fragment's onStart.
        String objectInfo = "oc"+":"+fragment.objectOwner+":"+fragment.objectSequence;
        @SuppressWarnings("unused")
		String printing = ("Request object Conversation: "+objectInfo);

        // The conversation is requested first, then the listeners are added; onStop() removes them
        // again while still bound.
        fragment.commentService.loadConversation(fragment.commentListener, objectInfo);
        fragment.commentService.addNewObjectCommentListener(fragment.commentListener);
        fragment.commentService.addNewMessageListener(fragment.commentListener);
    }

    public final void onServiceDisconnected(ComponentName componentname)
    {
        // commentService is left as it is here, so callers must check serviceBound rather than
        // test the reference for null.
        fragment.serviceBound = false;
    }
}
