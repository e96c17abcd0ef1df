/*
 * Forwards a tap on the top bar's home area to the hosting activity's ShowHideRestorable callback
 * as onShow.
 */
package com.bradera.fragment;

import android.view.View;

final class HomeClickListener implements View.OnClickListener {
	
        final PoolListFragment fragment;



        HomeClickListener(PoolListFragment poolListFragment) {
            fragment = poolListFragment;
        }

        @Override
        public final void onClick(View v) {
                fragment.actionListener.onShow();
        }

}
