/*
 * Plain holder of four public request strings, each starting empty, not null.
 */
package com.bradera.ads;

public final class AdParams {

	public String source;
	public String target;
	public String sessionId;
	public String token;
	
	public AdParams() {
		source = "";
		target = "";
		sessionId = "";
		token = "";
	}
}
