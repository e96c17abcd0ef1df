package com.bradera.fragment;

import android.view.View;

final class StatusCommentMenuClickListener implements View.OnClickListener
{
    private final StatusCommentFragment fragment;

    StatusCommentMenuClickListener(StatusCommentFragment fragment)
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
