package com.bradera.fragment;

import android.view.View;

/**
 * Dismisses the dialog without changing anything.
 */
final class NicMessageActionCancelClickListener
    implements android.view.View.OnClickListener
{

    NicMessageActionCancelClickListener(NicMessageFragment nicmessagefragment, android.support.v4.app.DialogFragment h)
    {
        super();
        fragment = nicmessagefragment;
        dialog = h;
    }

    public final void onClick(View v)
    {
        dialog.dismiss();
    }

    final NicMessageFragment fragment;
    final android.support.v4.app.DialogFragment dialog;
}
