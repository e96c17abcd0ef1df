/*
 * Receives theme data for the download list and publishes it through RepoDownloadListView's static
 * fields. onThemesLoaded replaces titles, repoNames and packageNames, rebuilds
 * installedPackageNames from element 1 of each installed entry, then sends message 0 to the
 * handler it was given. finish only refreshes the grid.
 */
package com.bradera.app;

import android.os.Handler;

import com.bradera.service.CatfishEmptyListener;

import java.util.ArrayList;

public final class RepoListDbListener extends CatfishEmptyListener {

	final RepoDownloadListView view;
	private Handler handler = null;
	
	public RepoListDbListener(RepoDownloadListView activity, Handler handler) {
		super();
		this.view = activity;
		this.handler = handler;
	}

	@Override
	public final void finish() {
		RepoDownloadListView.gridAdapter.notifyDataSetChanged();
	}

	@Override
	public final void onThemesLoaded(ArrayList titles, ArrayList repoNames, ArrayList packageNames, ArrayList themeInstalled) {
		
		RepoDownloadListView.titles = titles;
		RepoDownloadListView.repoNames = repoNames;
		RepoDownloadListView.packageNames = packageNames;
		// Cleared rather than reassigned, so the same list object stays shared with the adapter.
		RepoDownloadListView.installedPackageNames.clear();
		
		if (themeInstalled != null) {
			for (int i =0; i < themeInstalled.size(); i ++) {
				String[] infoTheme = (String[]) themeInstalled.get(i);
				RepoDownloadListView.installedPackageNames.add(infoTheme[1]);
			}
		}
		
		
		handler.sendEmptyMessage(0);
		
	}

}
