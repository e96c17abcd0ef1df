/*
 * Handles taps on the open button by handing the displayed photo file to another app for viewing.
 * It reads imageFile from the activity, which is set only when the activity was started with a
 * file path.
 */
package com.bradera.profile;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class OpenImageListener implements View.OnClickListener {
    final ProfilePhotoView photoView;

    OpenImageListener(ProfilePhotoView photoView) {
        this.photoView = photoView;
    }

    @Override
    public final void onClick(View v) {
        // create intent to start external app
        if (photoView.imageFile != null) {
            Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(photoView.imageFile), "image/*");
            photoView.startActivity(intent);
        }
    }
}
