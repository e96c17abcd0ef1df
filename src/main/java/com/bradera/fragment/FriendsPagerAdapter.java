/*
 * Supplies the pages of the friends ViewPager by asking FriendsFragment.getFriendsItemFragment for
 * each index. saveState returns null and restoreState does nothing, so the adapter keeps no state
 * of its own across recreation.
 */
package com.bradera.fragment;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;

public final class FriendsPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {
	public FriendsPagerAdapter(FriendsFragment friendsfragment,
			android.support.v4.app.FragmentManager fragmentmanager) {
		super(fragmentmanager);
		this.fragment = friendsfragment;
	}    

	@Override
	public final Fragment getItem(int index) {
		return FriendsFragment.getFriendsItemFragment(fragment, index);
	}

	@Override
	public final void restoreState(Parcelable parcelable, ClassLoader classloader) {
		
	}

	@Override
	public final Parcelable saveState() {
		return null;
	}
	

	@Override
	public final CharSequence getPageTitle(int i) {
		// Titles are 1-based: position 0 gives OBJECT 1.
		return (new StringBuilder("OBJECT ")).append(i + 1).toString();
	}

	@Override
	public final int getCount() {
		
    	// Only one page is offered when the launching intent sets getcontact to true; otherwise
    	// there are three. Missing extras or a missing key count as false.
    	Bundle bundle = fragment.activity.getIntent().getExtras();
    	boolean flag = false;
    	if(bundle != null && bundle.containsKey("getcontact"))
    	{
    		flag = bundle.getBoolean("getcontact");
    	}
		return flag ? 1 : 3;
	}
	
	final FriendsFragment fragment;
}
