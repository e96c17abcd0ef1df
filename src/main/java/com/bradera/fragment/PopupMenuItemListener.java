/*
 * Handles a popup menu choice. The chosen id is matched against the items of the menu the listener
 * was built with, and only the clear-conversations item acts, asking the pool service to clear all
 * conferences.
 */
package com.bradera.fragment;

import android.view.Menu;

import com.bradera.customview.IntListener;
import com.dkm.imes.R;

final class PopupMenuItemListener implements IntListener {
		final PoolListFragment fragment;
		final Menu menu;
		
		PopupMenuItemListener(PoolListFragment poolListFragment,
				Menu menu2) {
			fragment = poolListFragment;
			menu = menu2;
		}

		@Override
		public final void onIndexSelected(int i) {
			for (int index=0;index<menu.size();index++){
				if (menu.getItem(index).getItemId() == i){
					switch (i){
					
					case R.id.clear_conv:
						fragment.poolService.clearAllConferences(fragment.service);
						break;
					}
				}
			}
		}
		
	}
