/*
 * Immutable pair of lists with a validity flag: of builds a valid pair from two lists, and empty
 * builds an invalid one whose lists are null.
 */
package com.bradera.util;

import java.util.List;

final class ResultPair {
    public final boolean valid;
    public final List first;
    public final List second;

    private ResultPair(boolean valid, List a, List b) {
        this.valid = valid;
        this.first = a;
        this.second = b;
    }

    public static ResultPair empty() {
        return new ResultPair(false, null, null);
    }

    public static ResultPair of(List a, List b) {
        return new ResultPair(true, a, b);
    }
}
