/*
 * On a row tap, reads that row's "userpin" and "username" from the shared cursor and passes them
 * in a Bundle to DialogHelper, which shows dialog 1 under the name "remove_block_dialog".
 */
package com.bradera.app;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.bradera.service.DialogHelper;

final class BlackListItemClickListener
    implements android.widget.AdapterView.OnItemClickListener
{

    @Override
    public final void onItemClick(AdapterView arg0, View arg1, int position, long arg3)
    {
        // Assumes the cursor is set; the list position matches the cursor because the adapter's
        // count comes from it.
        this.view.cursor.moveToPosition(position);
        Bundle params = new Bundle();
        int pinCol = this.view.cursor.getColumnIndex("userpin");
        int nameCol = this.view.cursor.getColumnIndex("username");
        String pin = this.view.cursor.getString(pinCol);
        String name = this.view.cursor.getString(nameCol);
        params.putString("userpin", pin);
        params.putString("username", name);
        DialogHelper.showDialog(this.view, 1, "remove_block_dialog", params);
    }

    final BlackListView view;

    BlackListItemClickListener(BlackListView iview)
    {
        super();
        this.view = iview;
    }
}
