/*
 * Applies an alias change to the open chat. When the broadcast's friendpin matches the fragment's
 * friend pin, it copies the alias and flag into the fragment, refreshes the name label and writes
 * both values back into the fragment's argument bundle.
 */
package com.bradera.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class AliasChangeReceiver extends BroadcastReceiver {
final ChatFragment fragment;

    AliasChangeReceiver (ChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String senderPin = intent.getStringExtra("friendpin");
        // compareTo returns 0 only for equal strings, so broadcasts for other conversations are
        // ignored.
        if (senderPin.compareTo(fragment.friendPin) == 0) {
            fragment.friendPin = senderPin;
            fragment.friendAlias = intent.getStringExtra("friendalias");
            fragment.useAlias = intent.getIntExtra("usealias", 0);
            // With no friend name the pin is shown. Otherwise a nonzero usealias shows the alias
            // and zero shows the name, and a missing usealias extra counts as 0.
            if (fragment.friendName != null) {
            	if (fragment.useAlias != 0) {
					fragment.nameTextView.setText
					(fragment.friendAlias);
				} else {
					fragment.nameTextView.setText
					(fragment.friendName);
				}        
            } else {
				fragment.nameTextView.setText
				(fragment.friendPin);
            }
            
            // The new alias and flag are also stored in the bundle from getArguments().
            fragment.getArguments().putString("friendalias", fragment.friendAlias);
            fragment.getArguments().putInt("usealias", fragment.useAlias);
        }
    }
}
