/*
 * Implements ToggleCallback by hiding the given CFTopbarDropDown whenever a toggle is reported.
 */
package com.bradera.customview;

    final class DropDownToggleAdapter implements ToggleCallback {

	CFTopbarDropDown topbar;

        DropDownToggleAdapter(CFTopbarDropDown topbar) {
	this.topbar = topbar;
    }

        @Override
        public final void onToggle() {
            this.topbar.hide();
        }
    }
