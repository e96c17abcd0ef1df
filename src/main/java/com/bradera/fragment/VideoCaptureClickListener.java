/*
 * Starts the device camera to record a short video. It first makes sure that a hidden .cfvideo
 * folder with a .nomedia file exists under the storage root. The chooser dialog is closed on every
 * path.
 */
package com.bradera.fragment;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

import java.io.File;

final class VideoCaptureClickListener implements View.OnClickListener {
    final PoolDiscussFragment owner;
    final android.support.v4.app.DialogFragment callback;

    VideoCaptureClickListener(PoolDiscussFragment owner, android.support.v4.app.DialogFragment callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public final void onClick(View view) {
        File videoDir = new File(PoolDiscussFragment.EXTERNAL_STORAGE_ROOT + "/.cfvideo");
        // Continues if the folder already exists or is created now. mkdir does not create missing
        // parent folders, so a failure just closes the dialog.
        if (!videoDir.exists() && !videoDir.mkdir()) {
            this.callback.dismiss();
        } else {
            try {
                File noMedia = new File(PoolDiscussFragment.EXTERNAL_STORAGE_ROOT + "/.cfvideo", ".nomedia");
                if (!noMedia.exists()) {
                    // An empty .nomedia file makes the Android media scanner skip this folder.
                    noMedia.createNewFile();
                }
            } catch (Exception e) {
                e.printStackTrace();
                this.callback.dismiss();
                return;
            }

            Intent intent = new Intent("android.media.action.VIDEO_CAPTURE");
            // The limits are 30 seconds, quality 0 (low) and a size of 2,000,000 bytes.
            intent.putExtra("android.intent.extra.durationLimit", 30);
            intent.putExtra("android.intent.extra.videoQuality", 0);
            intent.putExtra("output", MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString());
            intent.putExtra("android.intent.extra.sizeLimit", Long.valueOf(2000000L));
            // The activity's result handler receives the recording under request code 17.
            this.owner.activity.startActivityForResult(intent, 17);
            this.callback.dismiss();
        }
    }
}
