/*
 * Handles picks from the recent-updates popup: the clear item asks the bound service to delete all
 * recent updates, reporting through the fragment's query callback.
 */
package com.bradera.fragment;

import com.bradera.customview.IntListener;
import com.dkm.imes.R;

final class MenuItemClickListener implements IntListener {

    MenuItemClickListener(RecentUpdatesFragment fragment) {
        super();
        this.fragment = fragment;
    }

    public final void onIndexSelected(int i) {
        switch (i) {
            default:
                break;

            case R.id.clear_recentupdates:
                // Before onServiceConnected has set serviceBound, the pick does nothing.
                if (fragment.serviceBound)
                    fragment.service.deleteAllRecentUpdates(fragment.queryCallback);
                break;
        }
    }

    final RecentUpdatesFragment fragment;
}
