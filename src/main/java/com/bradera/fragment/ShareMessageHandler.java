/*
 * Carries out share and upload requests on the handler's thread. Each message holds a
 * FragmentIntentHolder in obj, and what selects the request kind. What 0 copies the share extras
 * into the fragment and opens the broadcast-recipient picker for a result. What 1 creates a topic
 * conversation whose members are the active conversations. What 3 uploads the intent's data as a
 * topic attachment. Any exception during handling is caught and swallowed.
 */
package com.bradera.fragment;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.bradera.navigation.IntentRouter;

/**
 * Handles share and upload requests for a {@link PoolListFragment}.
 */
final class ShareMessageHandler extends Handler {

    @Override
	public final void handleMessage(final Message msg) {
        super.handleMessage(msg);
        final FragmentIntentHolder holder = (FragmentIntentHolder) msg.obj;
        // A null obj or a cleared weak reference leaves nothing to act on, so the message is
        // dropped.
        if (holder == null) {
            return;
        }
        final PoolListFragment poolListFrag = holder.getFragment();
        if (poolListFrag == null) {
            return;
        }

        try {
            if (msg.what == 0) {
            	poolListFrag.savedState = holder.intent.getExtras();
            	poolListFrag.extraTitle = poolListFrag.savedState.getString("title");
            	poolListFrag.extraMessage = poolListFrag.savedState.getString("message");
            	poolListFrag.extraPhoto = poolListFrag.savedState.getString("photo");
            	poolListFrag.extraSender = poolListFrag.savedState.getString("attach");

            	final Intent i = IntentRouter.createIntent(poolListFrag.getActivity(), "com.bradera.ui.BROADCAST_RECEPIENT");
            	i.putExtra("cf_listonlymode", true);
            	i.putExtra("cf_userpin", PoolListFragment.userPin);
            	i.putExtra("send_contact",true);            	

            	// Request code 1 is the code the activity gets back in its result callback.
            	poolListFrag.activity.startActivityForResult(i,1);
            }
            if (msg.what == 1) {
            	// What 1 reads savedState, extraPhoto and extraSender, which are only set by an
            	// earlier what 0 message.
            	final Object []rl01 = poolListFrag.poolService.getActiveConversations();
            	final int myLongTuple = rl01.length;
            	// own pin followed by the selected pins, colon separated
            	String extpinlist = PoolListFragment.userPin;
            	// For userPin "A" and active conversations x and y, extpinlist becomes "A:x:y";
            	// with no active conversations it stays "A".
            	for (int intCnt = 0; intCnt < myLongTuple; intCnt++) {
            		extpinlist += ":" + rl01[intCnt].toString();
            	}
            	poolListFrag.poolService.createTopicConversation(poolListFrag.service, PoolListFragment.userPin, PoolListFragment.username, extpinlist, poolListFrag.savedState.getString("title"), poolListFrag.savedState.getString("message"), poolListFrag.extraPhoto, poolListFrag.extraSender);
            }
            else if (msg.what == 3) {
            	// The topic key and title come from the activity's launching intent, while the
            	// file path comes from the data of the message's intent.
            	poolListFrag.poolService.sendTopicAttachment(poolListFrag.service,PoolListFragment.userPin,poolListFrag.activity.getIntent().getExtras().getString("topic_key"), poolListFrag.getPathFromUri(holder.intent.getData()), poolListFrag.activity.getIntent().getExtras().getString("title"));            	
            	// opened from a deleted-topic notification
            	if(poolListFrag.activity.getIntent().getAction().compareTo("com.bradera.ui.POOLTOPICDELETEDNOTIF") == 0) {
            		poolListFrag.poolService.leaveConference(poolListFrag.service,PoolListFragment.userPin,poolListFrag.activity.getIntent().getExtras().getString("topic_key"));
            	}
            }

        } catch (Exception e) {
            // ignored
        }
    }
}
