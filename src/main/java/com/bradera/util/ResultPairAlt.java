/*
 * Holds two lists and a valid flag, fixed at construction; empty gives valid false with both lists
 * null, and of gives valid true with the lists passed in.
 */
package com.bradera.util;

import java.util.List;

final class ResultPairAlt {
    public final boolean valid;
    public final List first;
    public final List second;

    private ResultPairAlt(boolean valid, List a, List b) {
        this.valid = valid;
        this.first = a;
        this.second = b;
    }

    public static ResultPairAlt empty() {
        return new ResultPairAlt(false, null, null);
    }

    public static ResultPairAlt of(List a, List b) {
        return new ResultPairAlt(true, a, b);
    }
}
