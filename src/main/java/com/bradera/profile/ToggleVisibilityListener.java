/*
 * Toggles the photo screen's controls when the image view is tapped. Each tap flips the activity's
 * controlsVisible flag and shows or hides the image layout and both buttons together.
 */
package com.bradera.profile;

import android.graphics.Color;
import android.view.View;

final class ToggleVisibilityListener implements View.OnClickListener {
    final ProfilePhotoView photoView;

    ToggleVisibilityListener(ProfilePhotoView photoView) {
        this.photoView = photoView;
    }

    @Override
    public final void onClick(View view) {
        // hasImage is set only when the activity loads from a file path, so taps on a QR code or a
        // stored photo change nothing.
        if (photoView.hasImage) {
            photoView.controlsVisible = !photoView.controlsVisible;
            if (photoView.controlsVisible) {
                photoView.imageLayout.setVisibility(View.VISIBLE);
                photoView.shareButton.setVisibility(View.VISIBLE);
                photoView.openButton.setVisibility(View.VISIBLE);
            } else {
                photoView.imageLayout.setVisibility(View.GONE);
                photoView.shareButton.setVisibility(View.GONE);
                photoView.openButton.setVisibility(View.GONE);
            }
            photoView.qrCodeView.setBackgroundColor(Color.BLACK);
        }
    }
}
