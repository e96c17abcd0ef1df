/*
 * Implements DismissListener and only keeps a reference to the owning profile fragment.
 */
package com.bradera.fragment;

import com.bradera.customview.DismissListener;

final class ProfileChangeListener implements DismissListener {
	final OurProfileFragment owner;

	ProfileChangeListener(OurProfileFragment owner) {
		this.owner = owner;
	}
}
