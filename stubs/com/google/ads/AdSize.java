// Stand-in for the old Google AdMob SDK's AdSize (com.google.ads.AdSize); only the size the code uses.
package com.google.ads;

public class AdSize {

    public static final AdSize BANNER = new AdSize();

    private AdSize() {
    }
}
