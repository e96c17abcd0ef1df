/*
 * Contract for activity results, title updates and tab selection, plus a query on whether back
 * navigation is allowed.
 */
package com.bradera.callback;

import android.content.Intent;

public interface NavigationCallback {
    void onActivityResult(int requestCode, int resultCode, Intent args);
    void setTitle(String title);
    void onTabSelected(int position);
    boolean canGoBack();
}
