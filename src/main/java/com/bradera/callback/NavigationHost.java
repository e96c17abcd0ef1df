/*
 * Contract for receiving activity results and page selections and for reporting whether back
 * navigation is possible.
 */
package com.bradera.callback;

import android.content.Intent;

public interface NavigationHost {
    void onActivityResult(int requestCode, int resultCode, Intent data);
    void onPageSelected(int position);
    boolean canNavigateBack();
}
