package com.bradera.profile;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Share button of the photo viewer: offers the shown picture to the apps that take a shared image
 * (this app's own send-via screen among them).
 */
final class ShareClickListener implements View.OnClickListener {
    final ProfilePhotoView photoView;

    ShareClickListener(ProfilePhotoView photoView) {
        this.photoView = photoView;
    }

    @Override
    public final void onClick(View v) {
        // Until a picture file is loaded, the button does nothing.
        if (photoView.imageFile != null) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(photoView.imageFile));
            // A null title leaves the chooser its default title. The chooser lists every app that
            // takes an image stream.
            photoView.startActivity(Intent.createChooser(intent, null));
        }
    }
}
