package com.bradera.customview;

import android.content.Context;
import android.view.Menu;
import android.view.MenuItem;

/**
 * MenuPopup bisa diatur konten menunya melalui obyek menu, dan memberi notifikasi
 * pas ada item dipilih. Turunan dari {@link DropDownMenu}.
 * 
 *
 */
public final class MenuPopup extends DropDownMenu {

    ///////////////////////////////////////////////////////////////////////////////////////////////
    //  Member field
    ///////////////////////////////////////////////////////////////////////////////////////////////
    /**
     * Notif ketika item menunya dipilih
     */
    IntListener                 listener        = null;


    ///////////////////////////////////////////////////////////////////////////////////////////////
    //  Constructor
    ///////////////////////////////////////////////////////////////////////////////////////////////
    public MenuPopup(Context context) {
        super(context);
        setItemSelectListener(new MenuPopupItemListener(this));
    }

    /**
     * Load item dari obyek menu-nya.
     *
     * @param menu Obyek menu
     */
    public final void loadMenu(Menu menu) {
        for (int i = 0; i < menu.size(); ++i) {
            MenuItem item = menu.getItem(i);
            addItem(new MenuEntry(item.getItemId(), item.getTitle().toString()));
        }
        updateWidestText();
    }

    public final void setListener(IntListener l) {
        listener = l;
    }

}
