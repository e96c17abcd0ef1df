/*
 * Toggles the fragment's download from its download button. When idle, it asks the bound service
 * to start the transfer and switches the buttons to a cancel state. When downloading, it releases
 * the "download:<key>" lock and restores the buttons.
 */
package com.bradera.fragment;

import android.view.View;

import com.bradera.service.CatfishService;
import com.bradera.util.LockManager;
import com.dkm.imes.R;

final class DownloadClickListener implements View.OnClickListener {
	final FizzlinkDownloadFragment owner;

	DownloadClickListener(FizzlinkDownloadFragment owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		if (!owner.downloading) {
			// Starting needs a bound service and loaded metadata; a zero size or a missing path or
			// name makes the click do nothing.
			if (owner.serviceBound && owner.fileSize > 0 && owner.filePath != null && owner.fileName != null) {
				owner.service.sendSlinkMessage(owner.downloadController, CatfishService.getCatfishId(), owner.downloadKey, owner.fileSize, owner.filePath, owner.fileName);
				owner.downloading = true;
				owner.downloadButton.setText(owner.getString(R.string.cancel_button_title));
				owner.shareButton.setVisibility(View.GONE);
				owner.viewButton.setVisibility(View.GONE);
			}
		} else {
			// This is the same lock key that onStart checks to show a download already in
			// progress.
			String filedownloadkey = "download:" + owner.downloadKey;
			LockManager.release(filedownloadkey);
			owner.downloading = false;
			owner.downloadButton.setText(owner.getString(R.string.redownload));
			owner.updateDownloadButtons();
		}
	}
}
