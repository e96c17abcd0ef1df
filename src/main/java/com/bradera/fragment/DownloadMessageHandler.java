/*
 * Applies download-service results to a FizzlinkDownloadFragment. Each message carries a
 * WeakFragmentHolder in obj. A missing holder is logged, and a fragment that is already gone is
 * skipped silently. The what value selects the step: 1 shows the file metadata and buttons, 2
 * returns the buttons to the redownload state, 3 only hides the spinner, and 4 loads the thumbnail
 * from thumbUri.
 */
package com.bradera.fragment;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.dkm.imes.R;

final class DownloadMessageHandler extends Handler {
	// Handle messages from slink download service
	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		WeakFragmentHolder fragmentHolder = (WeakFragmentHolder)msg.obj;
		if (fragmentHolder == null) {
			Log.e("FizzlinkDownloadFragment", "Handler: Invalid Param");
			return;
		}

		FizzlinkDownloadFragment fragment = fragmentHolder.getFragment();
		if (fragment == null) {
			return;
		}

		String parts = "msg:" + msg;
		switch (msg.what) {
		case 1:
			//got metadata display button
			fragment.loadingLayout.setVisibility(View.GONE);
			fragment.loadingView.stop();
			fragment.loadingView.setVisibility(View.GONE);

			fragment.fileInfoLayout.setVisibility(View.VISIBLE);
			fragment.fileNameView.setText(fragment.fileName);
			fragment.fileDescView.setText(fragment.getJsonString(fragment.message, "message"));
			fragment.senderNameView.setText(fragment.senderName);
			String parts2 = "size:" + fragment.fileSize;
			// Sizes use binary units. For example, 2048 bytes shows as "2.00" plus the kilobyte
			// string, 3145728 as "3.00" megabytes, and 1024 or less as bytes with two decimals.
			if(fragment.fileSize > 1024 && fragment.fileSize <= 1048576){
				float size = (float)fragment.fileSize / 1024;
				String parts3 = "size float:" + size;
				fragment.fileSizeView.setText(String.format("%.2f",size) + fragment.getString(R.string.kilobyte));
			}else if(fragment.fileSize > 1048576){
				float size = (float)fragment.fileSize / 1048576;
				fragment.fileSizeView.setText(String.format("%.2f",size) + fragment.getString(R.string.megabyte));
			}else{
				float size = (float)fragment.fileSize / 1;
				fragment.fileSizeView.setText(String.format("%.2f",size) + fragment.getString(R.string.byte_));
			}
			fragment.updateDownloadButtons();

			// The file name is used for the thumbnail only while no thumbUri is known; case 4
			// loads from thumbUri instead.
			if(fragment.thumbUri == null){
				fragment.loadThumbnail(fragment.fileName);
			}
			break;

		case 2:
			fragment.updateDownloadButtons();
			fragment.downloadButton.setText(fragment.getString(R.string.redownload));
			fragment.downloading = false;

			break;

		case 3:
			fragment.loadingLayout.setVisibility(View.GONE);
			fragment.loadingView.stop();
			fragment.loadingView.setVisibility(View.GONE);

			break;

		case 4:
			String parts4 = "thumburi" + fragment.thumbUri;
			fragment.loadThumbnail(fragment.thumbUri);

			break;
		}
	}
}
