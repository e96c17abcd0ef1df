// Stand-in for the old Google AdMob SDK's Ad (com.google.ads.Ad): what the listener's events name as their source.
// Only what the code needs: the AdView is an Ad.
package com.google.ads;

public interface Ad {
}
