/*
 * Contract for a page notified by position when it is shown, hidden or removed. Show and hide also
 * pass a dialog fragment, a view and a bundle.
 */
package com.bradera.callback;

import android.os.Bundle;

public interface PageLifecycle {
    void onPageHidden(int position, android.support.v4.app.DialogFragment fragmentManager, android.view.View layoutView, Bundle bundle);
    void onPageRemoved(int position);
    void onPageShown(int position, android.support.v4.app.DialogFragment fragmentManager, android.view.View layoutView, Bundle bundle);
}
