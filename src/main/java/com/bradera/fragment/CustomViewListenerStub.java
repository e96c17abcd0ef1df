/*
 * Holds the pool discussion fragment and implements DismissListener without adding any methods of
 * its own.
 */
package com.bradera.fragment;

import com.bradera.customview.DismissListener;

final class CustomViewListenerStub implements DismissListener {
    final PoolDiscussFragment owner;

    CustomViewListenerStub(PoolDiscussFragment b) {
        owner = b;
    }
}
