/*
 * Contract for objects that receive activity results and tab selection by position.
 */
package com.bradera.callback;

import android.content.Intent;

public interface ActivityResultHandler {
    void onActivityResult(int requestCode, int resultCode, Intent data);
    void onTabSelected(int position);
}
