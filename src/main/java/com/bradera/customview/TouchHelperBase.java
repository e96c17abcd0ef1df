package com.bradera.customview;

import android.view.View;

/**
 * Base of the helpers a view keeps for touch handling; holds the host view.
 */
abstract class TouchHelperBase {

    /**
     * The view the helper works for, fixed at construction.
     */
    final View host;

    TouchHelperBase(View host) {
        this.host = host;
    }
}
