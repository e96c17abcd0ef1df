/*
 * Broadcast receiver that holds a RegisterFragment reference; onReceive takes no action on the
 * intents it receives.
 */
package com.bradera.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class RegisterReceiver extends BroadcastReceiver {
    final RegisterFragment fragment;

    RegisterReceiver(final RegisterFragment registerFragment) {
    	fragment = registerFragment;
    }

    @Override
    public final void onReceive(final Context context, final Intent intent) {
    }
}
