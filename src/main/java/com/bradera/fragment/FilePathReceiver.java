/*
 * Handles a broadcast intent by reading its "filepath" string extra and copying it into a new
 * Bundle; any exception on the way is printed rather than rethrown.
 */
package com.bradera.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

final class FilePathReceiver extends BroadcastReceiver {

	final BroadcastFragment owner;

	FilePathReceiver(BroadcastFragment broadcastFragment) {
		this.owner = broadcastFragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {

		try {
			// file path from the broadcast
			final String filepath = intent.getStringExtra("filepath");

			Bundle message = new Bundle();
			message.putString("filepath", filepath);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
