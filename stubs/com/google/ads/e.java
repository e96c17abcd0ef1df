// Stand-in for the old Google AdMob SDK's AdRequest.ErrorCode (com.google.ads.e, obfuscated).
package com.google.ads;

public enum e {
    INVALID_REQUEST, NO_FILL, NETWORK_ERROR, INTERNAL_ERROR
}
