package com.bradera.ads;

import java.util.ArrayList;
import java.util.List;

public final class YoutubeHostFilter {

	private List<String> blockedSuffixes = null;
	private List<String> allowedHosts = null;
	
	private String lastHost = "";

	public YoutubeHostFilter() {
		allowedHosts = new ArrayList<String>();
		blockedSuffixes = new ArrayList<String>();
		blockedSuffixes.add("youtube.com");
	}
	
	public boolean isBlocked(String url) {
		
		String[] els = url.split("/");
		String host = "";
		if (els.length > 2) {
			lastHost = els[2];
			host = lastHost;
		}
		
		// A URL without a scheme, such as "youtube.com/x", has no third piece and is not blocked.
		if (host == null || host.equals(""))
			return false;
		
		for (String ahost : allowedHosts) {
			if (host.equals(ahost)) {
				return true;
			}
		}
		
		for (String bsuf : blockedSuffixes) {
			if (host.contains(bsuf)) {
				return true;
			}
		}
		
		return false;
	}
}
