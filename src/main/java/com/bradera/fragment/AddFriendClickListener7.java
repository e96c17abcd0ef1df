package com.bradera.fragment;

import android.view.View;

/**
 * The handler for the add-friend button; a click does nothing.
 */
final class AddFriendClickListener7
    implements android.view.View.OnClickListener
{

    AddFriendClickListener7(NicProfileFragment nicprofilefragment)
    {
        super();
        fragment = nicprofilefragment;
    }

    public final void onClick(View view)
    {
    }

    final NicProfileFragment fragment;
}
