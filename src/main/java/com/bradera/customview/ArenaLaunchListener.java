/*
 * Clicking the view starts the activity registered for the "com.bradera.ui.Arena" action, launched
 * through the context held by the CFTopbarEmoticon.
 */
package com.bradera.customview;

import android.content.Intent;
import android.view.View;

final class ArenaLaunchListener implements View.OnClickListener {

	CFTopbarEmoticon topbar;

    ArenaLaunchListener(CFTopbarEmoticon cfTopbarEmoticon) {
	topbar = cfTopbarEmoticon;
    }

    @Override
	public final void onClick(View view) {
		    Intent intent = new Intent("com.bradera.ui.Arena");
		    topbar.context.startActivity(intent);
		}
	}
