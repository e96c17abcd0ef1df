// Stand-in for the old Google AdMob SDK's AdRequest.Gender (com.google.ads.f, obfuscated).
package com.google.ads;

public enum f {
    UNKNOWN, MALE, FEMALE
}
