/*
 * Holds the fragment reference for the popup menu's dismiss callback; onCreateView registers it
 * with the fragment's MenuPopup.
 */
package com.bradera.fragment;

import com.bradera.customview.DismissListener;

//menu dismiss handler
final class MenuDismissListener implements DismissListener
{
    final NicMessageFragment fragment;

    MenuDismissListener(NicMessageFragment hostFragment)
    {
        fragment = hostFragment;
    }

}
