/*
 * Callback told when a search begins and when it ends.
 */
package com.bradera.customview;

public interface SearchCallback {

	void onSearchStarted();
	void onSearchStopped();
	
}
