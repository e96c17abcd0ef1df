/*
 * Connects the ActivateTheme screen to the service. On connect it casts the binder to the service
 * API, marks the screen bound, loads the theme list from getItemList, logs each entry and tells
 * the shared static adapter to redraw. On disconnect only the bound flag is cleared, so the last
 * list stays on screen.
 */
package com.bradera.app;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import com.bradera.service.CatfishApi;

final class ActivateThemeServiceConnection
    implements ServiceConnection
{

	@Override
	public final void onServiceConnected(ComponentName componentname, IBinder iBinder) {
		this.activity.service = (CatfishApi)iBinder;
		this.activity.bound = true;
		this.activity.themes = this.activity.service.getItemList();
		if (this.activity.themes != null) {
			for (int i = 0; i < this.activity.themes.size(); i++) {
				String[] themeItem = (String[]) this.activity.themes.get(i);
				Log.e("ActivateTheme", 
					"Check themeItem --> " + themeItem[0] + themeItem[1]+ themeItem[2]);
			}
			
		} else {
			Log.e("ActivateTheme", "List theme installed null");
		}
		
		ActivateTheme.themeAdapter.notifyDataSetChanged();
		
	}

    @Override
    public final void onServiceDisconnected(ComponentName componentname)
    {
        this.activity.bound = false;
    }

    final ActivateTheme activity;
    
    ActivateThemeServiceConnection(ActivateTheme iactivity)
    {
        super();
        this.activity = iactivity;
    }
}
