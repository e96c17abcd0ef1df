/*
 * Calls the fragment's toggleBottomList on click; onCreateView registers it on the static bar's
 * navigator button.
 */
package com.bradera.fragment;

import android.view.View;

final class BottomNavigatorClickListener implements View.OnClickListener
{
    final NicMessageFragment fragment;

    BottomNavigatorClickListener(NicMessageFragment hostFragment)
    {
        fragment = hostFragment;
    }

    @Override
    public final void onClick(View v)
    {
        fragment.toggleBottomList();
    }

}
