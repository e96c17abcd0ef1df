/*
 * Passes clicks on the dynamic list's navigator arrow to the fragment's toggleBottomList, which
 * closes the panel while it is open.
 */
package com.bradera.fragment;

import android.view.View;

// bottom list arrow clicked listeners
final class BottomListToggleListener implements View.OnClickListener
{
    final NicMessageFragment fragment;

    BottomListToggleListener(NicMessageFragment hostFragment)
    {
        fragment = hostFragment;
    }

    @Override
    public final void onClick(View arg0)
    {
        fragment.toggleBottomList();
    }
}
