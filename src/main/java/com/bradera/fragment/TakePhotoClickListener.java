/*
 * Starts a camera capture. It inserts a new row into the external MediaStore images table, records
 * that row's URI as a string extra on the activity's intent, and asks the camera app to write the
 * photo to that URI before closing the dialog.
 */
package com.bradera.fragment;

import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.dkm.imes.R;

final class TakePhotoClickListener implements View.OnClickListener {
    final android.support.v4.app.DialogFragment dialog;
    final PoolDiscussFragment owner;

    @Override
    public final void onClick(View view) {
        // The millisecond timestamp makes the title differ from one click to the next.
        String s5 = "cf_tek_foto"+System.currentTimeMillis(); //$NON-NLS-1$
        ContentValues contentvalues = new ContentValues();
        contentvalues.put("title", s5);
        contentvalues.put("description", owner.getString(R.string.camera_photo_description));
        Uri cameraPictureAddress = owner.activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentvalues);
        owner.activity.getIntent().putExtra("TAKEPHOTOIMAGEURI", cameraPictureAddress.toString());
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        intent.putExtra("output", cameraPictureAddress);
        intent.putExtra("android.intent.extra.videoQuality", 1);
        // The result comes back to the activity under request code 16, and the photo's location is
        // the URI saved in the intent extra above.
        owner.activity.startActivityForResult(intent, 16);
        dialog.dismiss();
    }

    TakePhotoClickListener(PoolDiscussFragment b, android.support.v4.app.DialogFragment h1) {
        owner = b;
        dialog = h1;
    }
}
