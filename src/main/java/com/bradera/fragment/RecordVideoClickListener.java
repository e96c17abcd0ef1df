/*
 * Starts the system video-capture activity for a status comment, after making sure a .cfvideo
 * folder exists under the fragment's external storage path. The result comes back to the activity
 * with request code 106.
 */
package com.bradera.fragment;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

import java.io.File;

final class RecordVideoClickListener implements View.OnClickListener
{
    private final StatusCommentFragment fragment;
    private final android.support.v4.app.DialogFragment dialog;

    RecordVideoClickListener(StatusCommentFragment fragment, android.support.v4.app.DialogFragment dialog)
    {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v)
    {
        File folderVideo = new File(StatusCommentFragment.externalStoragePath + "/.cfvideo");

        if(!folderVideo.exists()) {
            if(!folderVideo.mkdir())
                dialog.dismiss();

        }

        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        // The limits are 30 seconds, quality 0 (the low-quality value of
        // MediaStore.EXTRA_VIDEO_QUALITY) and 2,000,000 bytes.
        intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 30);
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
        intent.putExtra(MediaStore.EXTRA_SIZE_LIMIT, Long.valueOf(2000000L));
        intent.putExtra(MediaStore.EXTRA_OUTPUT, MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString());

        // The activity starts the capture rather than the fragment, so the result with code 106 is
        // delivered to the activity.
        fragment.getActivity().startActivityForResult(intent, 106);
        dialog.dismiss();
    }
}
