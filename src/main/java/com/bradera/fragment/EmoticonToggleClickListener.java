package com.bradera.fragment;

import android.view.View;

// hide the emoticon panel when the message field is clicked
final class EmoticonToggleClickListener implements View.OnClickListener
{
    final NicMessageFragment fragment;

    EmoticonToggleClickListener(NicMessageFragment hostFragment)
    {
        fragment = hostFragment;
    }

    @Override
    public final void onClick(View v)
    {
        if(fragment.emoticonBar.isPanelShown())
            fragment.emoticonBar.hidePanel();
    }
}
