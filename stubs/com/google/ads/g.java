// Stand-in for the old Google AdMob SDK's AdSize (com.google.ads.g, obfuscated); b = BANNER.
package com.google.ads;

public class g {

    public static final g b = new g();

    private g() {
    }
}
