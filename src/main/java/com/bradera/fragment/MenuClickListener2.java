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
        // Shows topMenu at the clicked view, then runs prepareMap over chatMenu's items.
        fragment.topMenu.show(v);
        fragment.prepareMap(fragment.chatMenu.getItems());
    }
}
