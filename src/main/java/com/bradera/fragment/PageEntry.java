/*
 * Holds a page's title, tag and key together with a weak reference to its FriendsFragment.
 * getOwner returns null once the fragment has been collected.
 */
package com.bradera.fragment;

import java.lang.ref.WeakReference;

final class PageEntry {
	public PageEntry(FriendsFragment frag, String s, String s1, String s2) {
		super();
		this.owner =  new WeakReference(frag);
		this.title = s;
		this.tag = s1;
		this.key = s2;
	}
	
	public final FriendsFragment getOwner()
    {
        return (FriendsFragment)owner.get();
    }
    public String key;
    private WeakReference owner;
    public String tag;
    public String title;
}
