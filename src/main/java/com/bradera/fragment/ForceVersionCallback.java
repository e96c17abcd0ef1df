/*
 * Listener for ForceVersionUpdateFragment that keeps a reference to it and adds no event handling
 * of its own.
 */
package com.bradera.fragment;

import com.bradera.service.CatfishEmptyListener;

public final class ForceVersionCallback extends CatfishEmptyListener {
	ForceVersionUpdateFragment fragment;
	
	public ForceVersionCallback(ForceVersionUpdateFragment fragment) {
		super();
		this.fragment = fragment;
	}
}
