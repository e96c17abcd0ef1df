/*
 * Toggles the fragment's emoticon panel: a shown panel is hidden, otherwise the panel is shown and
 * the keyboard for the message field is hidden.
 */
package com.bradera.fragment;

import android.view.View;

final class ToggleClickListener
    implements android.view.View.OnClickListener
{

    private ToggleClickListener(NicMessageFragment nicmessagefragment)
    {
        super();
        fragment = nicmessagefragment;
    }

    ToggleClickListener(NicMessageFragment nicmessagefragment, byte byte1)
    {
        this(nicmessagefragment);
    }

    public final void onClick(View v)
    {
        if (fragment.emoticonBar.isPanelShown())
        {
            fragment.emoticonBar.hide();
        } else
        {
        	if (fragment.emoticonBar.isPanelShown()) {
        		fragment.emoticonBar.hide();
        	}

            fragment.emoticonBar.show();
            // The keyboard is hidden only when the panel opens; closing the panel leaves the
            // keyboard as it is.
            fragment.hideKeyboard(fragment.messageField);
        }
    }

    final NicMessageFragment fragment;
}
