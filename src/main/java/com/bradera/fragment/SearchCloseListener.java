/*
 * When the search bar hides, it brings back the search button and the recipient panel.
 */
package com.bradera.fragment;

import android.view.View;
import android.widget.ImageButton;

import com.bradera.customview.TopbarHideCallback;

final class SearchCloseListener implements TopbarHideCallback {
	final BroadcastRecepientFragment fragment;
	final ImageButton button;

	SearchCloseListener(BroadcastRecepientFragment broadcastrecepientfragment,
			ImageButton imagebutton) {
		fragment = broadcastrecepientfragment;
		button = imagebutton;
	}

	@Override
	public final void onHide() {
		button.setVisibility(View.VISIBLE);
		fragment.recepientTopbar.showPanel();
	}

}
