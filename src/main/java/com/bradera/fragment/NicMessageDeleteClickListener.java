package com.bradera.fragment;

import android.os.Bundle;
import android.view.View;

/**
 * Deletes the conversation of the row whose position the dialog was opened for, then dismisses the
 * dialog.
 */
final class NicMessageDeleteClickListener
    implements android.view.View.OnClickListener
{

    NicMessageDeleteClickListener(NicMessageFragment nicmessagefragment, Bundle bundle, android.support.v4.app.DialogFragment h)
    {
        super();
        fragment = nicmessagefragment;
        args = bundle;
        dialog = h;
    }

    public final void onClick(View v)
    {
        // The position comes from the "pos" argument set when the dialog was shown; the cursor
        // must still hold that row.
        int pos = args.getInt("pos");
        fragment.messageCursor.moveToPosition(pos);
        String convKey = fragment.messageCursor.getString(fragment.messageCursor.getColumnIndex("convkey"));
        // Runs even when serviceBound is false, so serviceClient must already be set.
        fragment.serviceClient.deleteNicMessage(fragment.messageLoader, convKey);
        dialog.dismiss();
    }

    final NicMessageFragment fragment;
    final Bundle args;
    final android.support.v4.app.DialogFragment dialog;
}
