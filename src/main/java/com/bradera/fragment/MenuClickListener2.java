package com.bradera.fragment;

import android.view.View;

final class MenuClickListener2 implements View.OnClickListener
{
    private final StatusCommentFragment fragment;

    MenuClickListener2(StatusCommentFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v)
    {
        // Shows topMenu at the clicked view, then hides the keyboard of the comment input.
        fragment.topMenu.show(v);
        fragment.hideKeyboard(fragment.chatMenu.getStaticInput());
    }
}
