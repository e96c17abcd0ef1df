/*
 * Passes the service's refresh notification on to ChangeLogFragment, which rereads the stored
 * change log and contributors text.
 */
package com.bradera.fragment;

import com.bradera.service.CatfishEmptyListener;

public final class ChangeLogCallback extends CatfishEmptyListener
{
	final ChangeLogFragment fragment;
	
	public ChangeLogCallback(ChangeLogFragment fragment)
	{
		this.fragment = fragment;
	}
	
	@Override
	public final void refresh()
	{
		fragment.refreshLog();
	}
}
