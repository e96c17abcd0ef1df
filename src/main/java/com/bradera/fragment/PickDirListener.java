/*
 * Saves the file path of the message at "cf_position" in the fragment's dataFilePath, then opens
 * the app's directory picker for a result under request code 12. The path is stored before the
 * picker starts, so it is already set when the host activity receives the result.
 */
package com.bradera.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;

final class PickDirListener implements View.OnClickListener {

    final PoolDiscussFragment fragment;
    final Bundle args;
    final DialogFragment dialog;

    PickDirListener(PoolDiscussFragment poolDiscussFragment, Bundle bundle, DialogFragment dialog) {
        fragment = poolDiscussFragment;
        args = bundle;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // A missing position reads as -1; that or a null cursor closes the dialog without opening
        // the picker.
        int cursor = args.getInt("cf_position", -1);
        if(cursor < 0 || fragment.messageCursor==null){
            dialog.dismiss();
            return;
        }
        fragment.messageCursor.moveToPosition(cursor);
        int index = fragment.messageCursor.getColumnIndex("datafilepath");
        fragment.dataFilePath = fragment.messageCursor.getString(index);

        Intent browseIntent = new Intent("com.bradera.ui.FILEMANAGER_PICKDIR");
        fragment.activity.startActivityForResult(browseIntent, 12);
        dialog.dismiss();
    }
}
