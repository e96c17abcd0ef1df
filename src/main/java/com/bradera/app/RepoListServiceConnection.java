/*
 * On connect it stores the service API, marks the download list bound, then calls
 * downloadThemeList with the current operation and fetchThemeList, giving both listLoader. It next
 * reads the service's item list into repoList and logs each entry. Disconnect only clears the
 * bound flag.
 */
package com.bradera.app;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import com.bradera.service.CatfishApi;

final class RepoListServiceConnection implements ServiceConnection {
	
	final RepoDownloadListView view;
	
	RepoListServiceConnection (RepoDownloadListView view) {
		super();
		this.view = view;
	}


	@Override
	public final void onServiceConnected(ComponentName name, IBinder boundSvc) {
		view.service = (CatfishApi)boundSvc;
		view.serviceBound = true;
		view.service.downloadThemeList(view.listLoader, view.operation);
		
		view.service.fetchThemeList(view.listLoader);
		
		// repoList is read right after those calls return, so it holds whatever getItemList has at
		// that moment.
		view.repoList = view.service.getItemList();
		if (view.repoList != null) {
			for (int i = 0; i < view.repoList.size(); i++) {
				String[] itemInfo = (String[])view.repoList.get(i);
				Log.e("SvgDownloadList", "Check themeItem --> "+itemInfo[0]+itemInfo[1]+itemInfo[2]);
			}
				
		} else {
			Log.e("SvgDownloadList", "List theme installed null");
		}
		
	}

	@Override
	public final void onServiceDisconnected(ComponentName name) {
		view.serviceBound = false;
	}
	
}
