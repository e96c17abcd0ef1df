/*
 * Contract for a host that reports editability, hides the keyboard, sets titles, and receives
 * activity results and tab changes.
 */
package com.bradera.callback;

import android.content.Intent;

public interface ActivityAwareHost {
    boolean isEditable();
    void hideKeyboard();
    void setTitle(String title);
    void onActivityResult(int requestCode, int resultCode, Intent data);
    void onTabSelected(int position);
}
