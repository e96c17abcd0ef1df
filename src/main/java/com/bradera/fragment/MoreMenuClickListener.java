/*
 * Shows the fragment's popup menu anchored to the clicked view; onCreateView registers it on the
 * menu button.
 */
package com.bradera.fragment;

import android.view.View;

final class MoreMenuClickListener implements View.OnClickListener
{
    final NicMessageFragment fragment;

    MoreMenuClickListener(NicMessageFragment hostFragment)
    {
        fragment = hostFragment;
    }

    @Override
    public final void onClick(View v)
    {
        fragment.menuHelper.show(v);
    }

}
