/*
 * Takes a broadcast carrying a file path and opens the photo-share dialog through DialogFactory,
 * with the same path used as both the file and the thumbnail.
 */
package com.bradera.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.bradera.dialog.DialogFactory;
import com.dkm.imes.R;

final class CameraResultReceiver extends BroadcastReceiver {
final ChatFragment fragment;

    CameraResultReceiver (ChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Any exception, for example from a fragment no longer attached to an activity, is printed
        // and does not escape onReceive.
        try {
            String targetFilePath = intent.getStringExtra("filepath");
            Bundle bundle = new Bundle();
            // The bundle holds the same keys that ChatHandler builds for codes 100 and 109.
            bundle.putString("filepath", targetFilePath);
            bundle.putString("showthumb", targetFilePath);
            bundle.putString("dialogtitle", fragment.context.getString(R.string.photo_share_dialog_title));
            bundle.putString("type", "image");
            bundle.putString("tag", "ChatFragment");
            DialogFactory.showDialog(5, bundle, fragment.getActivity().getSupportFragmentManager(), fragment, fragment.context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
