/*
 * Forwards a tap on the list screen's create button to the hosting activity's ShowHideRestorable
 * callback as onHide, holding nothing but the fragment.
 */
package com.bradera.fragment;

import android.view.View;

final class CreateClickListener implements View.OnClickListener {
			
        final PoolListFragment fragment;

     
        
        CreateClickListener(PoolListFragment poolListFragment) {
            fragment = poolListFragment;
        }
        
        @Override
        public final void onClick(View v) {
            	fragment.actionListener.onHide();
        }

    }
