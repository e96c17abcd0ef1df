/*
 * View holder that keeps the title, icon and checkbox views of one list row for a
 * ContactDetailFragment.
 */
package com.bradera.fragment;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

final class ListItemHolder {

    TextView titleView;
    ImageView iconView;
    CheckBox checkBox;
    final ContactDetailFragment fragment;

    private ListItemHolder(ContactDetailFragment contactDetailFragment) {
        fragment = contactDetailFragment;
    }

    /**
     * Package-visible constructor that only forwards to the private one; the byte value is not
     * stored.
     */
    ListItemHolder(ContactDetailFragment contactDetailFragment, byte byte0) {
        this(contactDetailFragment);
    }
}
