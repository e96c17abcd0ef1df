/*
 * Opens the fragment's popup menu anchored to the tapped view, which is the top bar's menu button
 * where onCreateView installs it.
 */
package com.bradera.fragment;

import android.view.View;

final class MenuButtonClickListener implements View.OnClickListener {
			
			final PoolListFragment fragment;
			
			MenuButtonClickListener(PoolListFragment poolListFragment) {
				fragment = poolListFragment;
			}

			@Override
			public final void onClick(View v) {
				fragment.popupMenu.show(v);
			}
			
		}
