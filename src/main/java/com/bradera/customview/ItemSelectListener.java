/*
 * Receives the id of the MenuEntry tapped in a DropDownMenu, taken from its getId.
 */
package com.bradera.customview;

public interface ItemSelectListener {
    public void onItemSelected(int eventId);
}
