/*
 * Starts the system camera so that it saves a full-size photo into a new MediaStore image entry.
 * The entry's URI is kept on the fragment and in the activity's intent. The result comes back to
 * the activity under request code 101.
 */
package com.bradera.fragment;

import android.content.ContentValues;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

import com.dkm.imes.R;

final class CameraCaptureClickListener implements View.OnClickListener {
    final ChatFragment chatFragment;
    final android.support.v4.app.DialogFragment dialog;

    CameraCaptureClickListener(ChatFragment chatFragment, final android.support.v4.app.DialogFragment dialog) {
        this.chatFragment = chatFragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The current time in milliseconds makes each photo's title distinct between captures.
        String mCurrentPhotoUri = "cf_tek_foto" + System.currentTimeMillis();
        ContentValues values = new ContentValues();
        values.put("title", mCurrentPhotoUri);
        values.put("description", chatFragment.getString(R.string.camera_photo_description));
        // Inserting the row first yields the content URI that the camera app writes into.
        chatFragment.pendingUri = chatFragment.context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        // The URI is also copied as a string into the hosting activity's launch intent under
        // "TAKEPHOTOIMAGEURI".
        chatFragment.getActivity().getIntent().putExtra("TAKEPHOTOIMAGEURI", chatFragment.pendingUri.toString());
        Intent takePictureIntent = new Intent("android.media.action.IMAGE_CAPTURE");
        // Passing the URI as the "output" extra asks the camera to store the full image there
        // rather than return a thumbnail.
        takePictureIntent.putExtra("output", chatFragment.pendingUri);
        takePictureIntent.putExtra("android.intent.extra.videoQuality", 1);
        chatFragment.getActivity().startActivityForResult(takePictureIntent, 101);
        this.dialog.dismiss();
    }
}
