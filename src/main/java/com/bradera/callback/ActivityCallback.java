/*
 * Contract for receiving activity results and tab selections, setting a title, and reporting
 * whether back navigation is possible.
 */
package com.bradera.callback;

import android.content.Intent;

public interface ActivityCallback {
    void onActivityResult(int requestCode, int resultCode, Intent data);
    void onTabSelected(int position);
    void setTitle(String title);
    boolean canGoBack();
}
