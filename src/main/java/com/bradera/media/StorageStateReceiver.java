/*
 * Refreshes PhotoStorage's storage state on every broadcast it receives. The intent's action and
 * data are not examined, so the registration alone decides what triggers it.
 */
package com.bradera.media;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives storage broadcasts and refreshes the storage state.
 */        
final class StorageStateReceiver extends BroadcastReceiver
{
    @Override
    public final void onReceive(Context context, Intent intent)
    {
        String message = "----Storage: " + intent.getData() + ", ACTION: " + intent.getAction();
        PhotoStorage.refreshStorageState();
    }
}
