/*
 * Handles popup menu selections; the index is the chosen item's resource id, so only the clear-all
 * item acts.
 */
package com.bradera.fragment;

import com.dkm.imes.R;

import com.bradera.customview.IntListener;

//menu click handler
final class MenuItemSelectListener implements IntListener
{
    final NicMessageFragment fragment;

    MenuItemSelectListener(NicMessageFragment hostFragment)
    {
        fragment = hostFragment;
    }

    @Override
    public final void onIndexSelected(int index)
    {
        switch(index)
        {
        case R.id.clear_all_message:
            // Deletion goes through the bound service with the fragment's query handler, and
            // nothing happens while unbound.
            if (fragment.serviceBound)
                fragment.serviceClient.deleteNicMessage(fragment.messageLoader, null);
            break;
        }
    }
}
