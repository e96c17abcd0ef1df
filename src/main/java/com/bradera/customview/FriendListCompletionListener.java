/*
 * Callback with one method, onComplete, which takes no arguments and returns nothing.
 */
package com.bradera.customview;

public interface FriendListCompletionListener {
    void onComplete();

}
