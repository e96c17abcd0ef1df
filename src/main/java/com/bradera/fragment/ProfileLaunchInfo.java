/*
 * Bundles an intent and two flags with a weak reference to the profile fragment, so holding this
 * object does not keep the fragment alive. getProfile returns null once the fragment has been
 * garbage collected.
 */
package com.bradera.fragment;

import android.content.Intent;

import java.lang.ref.WeakReference;

final class ProfileLaunchInfo {
	public boolean primaryFlag;
	public boolean secondaryFlag;
	private Intent intent;
	private WeakReference profileRef;

	public ProfileLaunchInfo(OurProfileFragment myProfileFragment, Intent intent, boolean primaryFlag, boolean secondaryFlag) {
		this.primaryFlag = false;
		this.secondaryFlag = false;
		this.primaryFlag = primaryFlag;
		this.secondaryFlag = secondaryFlag;
		this.intent = intent;
		this.profileRef = new WeakReference(myProfileFragment);
	}

	public final OurProfileFragment getProfile() {
		return (OurProfileFragment) this.profileRef.get();
	}

	public final Intent getIntent() {
		return this.intent;
	}
}
