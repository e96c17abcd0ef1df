package com.bradera.fragment;

import android.content.Intent;
import android.view.View;

/**
 * Opens the file manager to pick a directory. Request code 6 must match the case in
 * onActivityResult, which saves the image there.
 */
final class QrCodeViewerPickDirClickListener implements View.OnClickListener {
    final QrCodeViewerFragment fragment;

    QrCodeViewerPickDirClickListener(QrCodeViewerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent("com.bradera.ui.FILEMANAGER_PICKDIR");
        intent.putExtra("intentstring", "com.bradera.ui.SHOWQRCODE");
        fragment.startActivityForResult(intent, 6);
    }
}
