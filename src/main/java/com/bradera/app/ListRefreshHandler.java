package com.bradera.app;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class ListRefreshHandler extends Handler {
	
	ListRefreshHandler() {
		super();
	}

	@Override
	public final void handleMessage(Message msg) {
		//refresh image list
		RepoDownloadListView.gridAdapter.notifyDataSetChanged();
		// Message 0 is sent once themes have loaded. It hides the progress view.
		switch (msg.what) {
		case 0:
			RepoDownloadListView.progressView.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}
}
