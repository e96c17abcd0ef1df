/*
 * Turns a received broadcast into dialog 5 of DialogFactory. It passes all of the intent's extras,
 * plus a tag naming the pool discussion fragment as the source.
 */
package com.bradera.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.bradera.dialog.DialogFactory;

final class ExtrasForwardReceiver extends BroadcastReceiver {
    final PoolDiscussFragment owner;

    ExtrasForwardReceiver(PoolDiscussFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // getExtras() returns a copy, so the tagged bundle itself is passed on
        Bundle extras = intent.getExtras();
        // This overwrites any "tag" extra that was already in the intent.
        extras.putString("tag", "PoolDiscussFragment");
        DialogFactory.showDialog(5, extras, this.owner.activity.getSupportFragmentManager(), this.owner, this.owner.activity);
    }
}
