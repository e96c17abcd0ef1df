/*
 * Handles the share button: it writes the shown QR image under the image directory with the base
 * name "my_nic", then starts the send-via activity with that file's URI as the stream extra.
 */
package com.bradera.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.bradera.media.PhotoStorage;
import com.bradera.navigation.IntentRouter;
import com.bradera.util.ImageUtils;

import java.io.File;

final class ShareQrClickListener implements View.OnClickListener {
    final QrCodeViewerFragment fragment;

    ShareQrClickListener(QrCodeViewerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        if (fragment.qrImage != null) {
            Activity activity = fragment.getActivity();
            // The path has no extension; the URI below adds ".png" to the same base name.
            String file = PhotoStorage.getImageDir() + "/my_nic";
            ImageUtils.saveAsPng(fragment.qrImage, file);
            Uri uri = Uri.fromFile(new File(file + ".png"));
            Intent intent = IntentRouter.createIntent(fragment.getActivity(), "com.bradera.ui.SENDVIAACTIVITY");

            // The URI travels in a Bundle under the standard stream extra key.
            Bundle attachment = new Bundle();
            attachment.putParcelable("android.intent.extra.STREAM", uri);
            intent.putExtras(attachment);
            fragment.getActivity().startActivity(intent);
        }
    }
}
