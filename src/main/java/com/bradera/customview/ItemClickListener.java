/*
 * Handles a tap on a dropdown row. It looks up the MenuEntry at the row's bound position, reports
 * its id to the menu's ItemSelectListener if one is set, then closes the menu.
 */
package com.bradera.customview;

import android.view.View;

final class ItemClickListener implements View.OnClickListener {

        final int position;
        final DropDownAdapter adapter;
        ItemClickListener(DropDownAdapter dropDownAdapter, int position) {
            adapter = dropDownAdapter;
            this.position = position;
        }

        @Override
        public final void onClick(View view) {
            DropDownViewHolder holder = (DropDownViewHolder) view
                    .getTag();
            // rows are recycled, so the holder carries the row's current position
            MenuEntry ai = (MenuEntry) adapter.host.items
                    .get(holder.position);

            if (this.adapter.host.itemSelectListener != null) {
                adapter.host.itemSelectListener.onItemSelected(ai.getId());
            }

            // Set before dismiss so that onDismiss recognises the tap and leaves showing alone;
            // showing is then cleared two lines below.
            adapter.host.itemClicked = true;
            adapter.host.dismiss();
            adapter.menu.showing = false;
        }
    }
