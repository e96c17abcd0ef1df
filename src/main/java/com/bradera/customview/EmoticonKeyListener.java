/*
 * Closes a showing emoticon popup when the menu key is pressed, consuming only the down event of
 * that key.
 */
package com.bradera.customview;

import android.view.KeyEvent;
import android.view.View;

final class EmoticonKeyListener implements View.OnKeyListener {

    private final EmoticonPopup popup;

    EmoticonKeyListener(final EmoticonPopup popup) {
        this.popup = popup;
    }

    @Override
    public boolean onKey(android.view.View paramView, int keyCode, android.view.KeyEvent ev) {
        boolean status = false;
        if (keyCode == KeyEvent.KEYCODE_MENU) {
    		if (this.popup.showing) {
    			// Only ACTION_DOWN is handled, so the matching ACTION_UP returns false and passes
    			// on. showing is cleared here because the popup's dismiss does not reset it.
    			if (ev.getAction() == KeyEvent.ACTION_DOWN) {
    				this.popup.dismiss();
    				this.popup.showing = false;
    				status = true;
    			}
        }
        }
        return status;
    }

}
