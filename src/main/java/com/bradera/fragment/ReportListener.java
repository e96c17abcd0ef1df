/*
 * Closes the current dialog and opens DialogFactory dialog type 4 for the sender of the message at
 * "cf_position", tagged with "PoolDiscussFragment"; nothing happens when the sender is the user.
 */
package com.bradera.fragment;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;

import com.bradera.dialog.DialogFactory;

final class ReportListener implements View.OnClickListener {

    final PoolDiscussFragment fragment;
    final Bundle args;
    final DialogFragment dialog;

    ReportListener(PoolDiscussFragment poolDiscussFragment, Bundle bundle, DialogFragment dialog) {
        fragment = poolDiscussFragment;
        args = bundle;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        int cursor = args.getInt("cf_position", -1);
        fragment.messageCursor.moveToPosition(cursor);

        int pinIndex = fragment.messageCursor.getColumnIndex("senderpin");
        String pin = fragment.messageCursor.getString(pinIndex);
        String myPin = fragment.userPin;
        // Reporting yourself is skipped, and dialog.dismiss() is left out as well.
        if (pin.compareTo(myPin) != 0) {

            dialog.dismiss();

            // bundle is the same object as args, so the "tag" entry is written into this dialog's
            // own arguments, not into a copy.
            Bundle bundle = args;
            bundle.putString("tag", "PoolDiscussFragment");

            // The host's support FragmentManager shows the new dialog, and the fragment and
            // activity are passed along to it.
            DialogFactory.showDialog(4, bundle, fragment.getHostActivity().getSupportFragmentManager(),fragment,fragment.activity);
        }
    }
}
