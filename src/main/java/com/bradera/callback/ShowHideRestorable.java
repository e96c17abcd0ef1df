/*
 * Contract for objects told of hide and show that can also restore state from a bundle.
 */
package com.bradera.callback;

import android.os.Bundle;

public interface ShowHideRestorable {
    void onHide();
    void onShow();
    void restoreState(Bundle savedInstanceState);
}
