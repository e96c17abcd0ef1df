package com.bradera.fragment;

import com.bradera.customview.DismissListener;

/**
 * Only stores the dialog; it overrides nothing.
 */
final class ListHostWrapper implements DismissListener {
    final FriendsCategoryDeleteDialog dialog;

    ListHostWrapper(FriendsCategoryDeleteDialog dialog) {
        this.dialog = dialog;
    }
}
