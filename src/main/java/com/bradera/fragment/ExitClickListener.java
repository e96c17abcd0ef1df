/*
 * Click handler that ends the whole app process through System.exit(0) instead of finishing an
 * activity.
 */
package com.bradera.fragment;

import android.view.View;

final class ExitClickListener implements View.OnClickListener {
	final RegisterFragment fragment;

    ExitClickListener(final RegisterFragment registerFragment) {
    	fragment = registerFragment;
    }

    @Override
    public final void onClick(final View view) {
        System.exit(0);
    }
}
