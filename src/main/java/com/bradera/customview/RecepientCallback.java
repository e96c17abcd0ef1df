/*
 * Two-action callback fired by the first and second recipient click listeners.
 */
package com.bradera.customview;

public interface RecepientCallback {

	void onFirstAction();
	
	void onSecondAction();
	
}
