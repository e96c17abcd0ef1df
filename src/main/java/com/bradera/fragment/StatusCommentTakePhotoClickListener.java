package com.bradera.fragment;

import android.content.ContentValues;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

import com.dkm.imes.R;

final class StatusCommentTakePhotoClickListener implements View.OnClickListener
{
    private final StatusCommentFragment fragment;
    private final android.support.v4.app.DialogFragment dialog;

    StatusCommentTakePhotoClickListener(StatusCommentFragment fragment, android.support.v4.app.DialogFragment dialog)
    {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v)
    {
        // The millisecond suffix keeps titles apart, e.g. cf_tek_foto + 123 gives cf_tek_foto123.
        String fileName = "cf_tek_foto" + System.currentTimeMillis();
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, fileName);
        values.put(MediaStore.Images.Media.DESCRIPTION, fragment.getString(R.string.camera_photo_description));
        // This inserts a MediaStore row whose URI the camera is given as its output target.
        fragment.imageUri = fragment.context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        // The URI is kept in the activity's intent as well as in fragment.imageUri.
        fragment.getActivity().getIntent().putExtra("TAKEPHOTOIMAGEURI", fragment.imageUri.toString());
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, fragment.imageUri);
        cameraIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        // The photo result comes back to the activity with request code 105.
        fragment.getActivity().startActivityForResult(cameraIntent, 105);

        dialog.dismiss();
    }
}
