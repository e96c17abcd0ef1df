package com.bradera.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.bradera.dialog.DialogFactory;

/**
 * Turns a broadcast "filepath" into dialog 5, tagged with this fragment's name so the result comes
 * back here.
 */
final class PoolDiscussCameraPhotoReceiver extends BroadcastReceiver {
    final PoolDiscussFragment owner;

    PoolDiscussCameraPhotoReceiver(PoolDiscussFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // A missing extra is passed on as null.
        String filePath = intent.getStringExtra("filepath");
        Bundle bundle = new Bundle();
        bundle.putString("filepath", filePath);
        bundle.putString("tag", "PoolDiscussFragment");
        DialogFactory.showDialog(5, bundle, this.owner.activity.getSupportFragmentManager(), this.owner, this.owner.activity);
    }
}
