/*
 * A service listener that stores each alias change in the fragment's aliases map under its pin and
 * redraws the list; once onDestroy has nulled the adapter, changes are ignored.
 */
package com.bradera.notificationfront;

import com.bradera.service.CatfishEmptyListener;

public final class StatusUpdateCallback extends CatfishEmptyListener {

	public StatusUpdateCallback(
			NotificationFrontFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public final void onAliasChanged(String alias, String pin){
		super.onAliasChanged(alias, pin);
		if(fragment.aliases!=null&&fragment.adapter!=null){
			fragment.aliases.put(pin, alias);
			fragment.adapter.notifyDataSetChanged();
		}
	}
	
	final NotificationFrontFragment fragment;

}
