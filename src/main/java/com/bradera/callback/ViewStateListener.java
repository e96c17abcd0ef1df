/*
 * Contract for a view's data loading, initialization, refresh, bundle state save and restore, and
 * setting of a tab index.
 */
package com.bradera.callback;

import android.os.Bundle;

public interface ViewStateListener {
    void onLoadData(Bundle params);
    void onInitialize(Bundle args);
    void onRefresh();
    void saveState(Bundle outState);
    void restoreState(Bundle state);
    void restoreStateAndRefresh(Bundle args, boolean isEditMode);
    void setTabIndex(int index);
}
