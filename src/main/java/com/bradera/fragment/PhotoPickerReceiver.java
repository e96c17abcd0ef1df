/*
 * Forwards a broadcast to the fragment's onActivityResult, taking the request and result codes
 * from the cf_requestcode and cf_resultcode extras, each 0 when missing, with the intent itself as
 * data.
 */
package com.bradera.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class PhotoPickerReceiver extends BroadcastReceiver {
final ChatFragment fragment;

    PhotoPickerReceiver (ChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        int requestCode = intent.getIntExtra("cf_requestcode", 0);
        int resultCode = intent.getIntExtra("cf_resultcode", 0);
        fragment.onActivityResult(requestCode, resultCode, intent);
    }
}
