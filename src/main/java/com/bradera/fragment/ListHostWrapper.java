/*
 * Holds a BlackListFragment as a DismissListener and declares no methods itself.
 */
package com.bradera.fragment;

import com.bradera.customview.DismissListener;

final class ListHostWrapper implements DismissListener {
    final BlackListFragment dialog;

    ListHostWrapper(BlackListFragment dialog) {
        this.dialog = dialog;
    }
}
