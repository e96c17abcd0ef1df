/*
 * CatfishEmptyListener subclass that holds its AdManager; release and the callbacks come from the
 * superclass.
 */
package com.bradera.ads;

import com.bradera.service.CatfishEmptyListener;

public final class AdServiceHandler extends CatfishEmptyListener {

	final AdManager manager;

	public AdServiceHandler(AdManager manager) {
		this.manager = manager;
	}
	
}
