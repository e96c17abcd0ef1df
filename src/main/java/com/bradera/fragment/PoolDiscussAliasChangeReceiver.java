package com.bradera.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Notifies the service only for a non-null "friendpin", and only when the session is ready and the
 * service exists.
 */
final class PoolDiscussAliasChangeReceiver extends BroadcastReceiver {
    final PoolDiscussFragment owner;

    PoolDiscussAliasChangeReceiver(PoolDiscussFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (intent != null) {
            if (intent.getStringExtra("friendpin") != null) {
                if (this.owner.serviceBound) {
                    if (this.owner.catfishApi != null) {
                        this.owner.catfishApi.fetchPoolDiscussion(this.owner.poolCallback, this.owner.topicKey);
                    }
                }
            }
        }
    }
}
