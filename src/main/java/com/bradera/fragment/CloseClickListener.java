/*
 * Click handler that asks the given NicMessageFragment to make sure its bottom list is shown. The
 * byte parameter of the package constructor is ignored and only forwards.
 */
package com.bradera.fragment;

import android.view.View;

final class CloseClickListener
    implements android.view.View.OnClickListener
{

    private CloseClickListener(NicMessageFragment nicmessagefragment)
    {
        super();
        fragment = nicmessagefragment;
    }

    CloseClickListener(NicMessageFragment nicmessagefragment, byte byte1)
    {
        this(nicmessagefragment);
    }

    public final void onClick(View v)
    {
        fragment.ensureBottomListShown();
    }

    final NicMessageFragment fragment;
}
