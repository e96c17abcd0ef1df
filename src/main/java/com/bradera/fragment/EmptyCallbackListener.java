/*
 * DismissListener that only keeps a reference to the message fragment and declares no behavior of
 * its own.
 */
package com.bradera.fragment;

import com.bradera.customview.DismissListener;

    final class EmptyCallbackListener implements DismissListener {
    	EmptyCallbackListener(NicMessageChildFragment fragment) {
    		this.fragment = fragment;
    	}
    	final NicMessageChildFragment fragment;
    }
