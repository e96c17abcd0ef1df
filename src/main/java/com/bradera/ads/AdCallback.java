/*
 * Lets a client hear when AdManager's banner has received an ad.
 */
package com.bradera.ads;

public interface AdCallback {

	public void onAdReceived();
}
