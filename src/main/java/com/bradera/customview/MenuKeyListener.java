/*
 * Closes an open DropDownMenu when the menu key is pressed in its content view, and marks it as
 * not showing.
 */
package com.bradera.customview;

import android.view.KeyEvent;
import android.view.View;

final class MenuKeyListener implements View.OnKeyListener {

    final DropDownMenu menu;

    MenuKeyListener(DropDownMenu dropDownMenu) {
        menu = dropDownMenu;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        // Only the key-down is consumed. The key-up, other keys, and any key while the menu is
        // closed return false.
        if (keyCode == KeyEvent.KEYCODE_MENU && menu.showing) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                menu.dismiss();
                menu.showing = false;
	        return true;
            }
        }
        return false;
    }
}
