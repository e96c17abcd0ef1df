package com.bradera.ads;

import java.util.ArrayList;
import java.util.List;

/**
 * Decides from the host part of a URL whether it may be loaded; a host that is an exact list entry
 * or contains a listed suffix is refused.
 */
public final class HostFilter {

	// hosts which we DO NOT LOAD
	private List<String> blockedSuffixes = null; // DO NOT USE THIS HOST
	private List<String> allowedHosts = null;
	
	private String lastHost = "";

	public HostFilter() {
		allowedHosts = new ArrayList<String>();
		blockedSuffixes = new ArrayList<String>();
		blockedSuffixes.add("bradera.com");
		allowedHosts.add("www.google.com");
	}
	
	public boolean isAllowed(String url) {
		
		boolean isAllowed = true;
		
		String[] els = url.split("/");
		String host = "";
		if (els.length > 2) {
			lastHost = els[2];
			host = lastHost;
		}
		
		// URLs without a host part are let through.
		if (host == null || host.equals(""))
			return true;
		
		// exact host matches are not allowed either
		for (String ahost : allowedHosts) {
			if (host.equals(ahost)) {
				return false;
			}
		}
		
		// Uses substring containment, so "bradera.com" anywhere in the host refuses it.
		for (String bsuf : blockedSuffixes) {
			if (host.contains(bsuf)) {
				isAllowed = false;
				break;
			}
		}
		
		return isAllowed;
	}
}
