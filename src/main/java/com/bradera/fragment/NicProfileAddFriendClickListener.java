package com.bradera.fragment;

import android.view.View;

/**
 * The handler for the add-friend button; a click does nothing.
 */
final class NicProfileAddFriendClickListener
    implements android.view.View.OnClickListener
{

    NicProfileAddFriendClickListener(NicProfileFragment nicprofilefragment)
    {
        super();
        fragment = nicprofilefragment;
    }

    public final void onClick(View view)
    {
    }

    final NicProfileFragment fragment;
}
