/*
 * Opens dialog 4 when a row's add-friend icon is tapped. It passes the row position from the
 * icon's tag as cf_position, so LikeViewPoolFragment.onPageShown can show that sender's name and
 * wire the dialog buttons.
 */
package com.bradera.fragment;

import android.os.Bundle;
import android.view.View;

import com.bradera.dialog.DialogFactory;

final class AddFriendIconListener implements View.OnClickListener
{


    final LikeViewAdapter adapter;


    public void onClick(View view)
    {
        Bundle bun = new Bundle();
        bun.putInt("cf_position", ((Integer)view.getTag()).intValue());
        bun.putString("tag", "LikeViewPoolFragment");
        DialogFactory.showDialog(4, bun, adapter.fragment.getActivity().getSupportFragmentManager(), adapter.fragment, adapter.fragment.hostActivity);
    }

    AddFriendIconListener(LikeViewAdapter adapter)
    {
        this.adapter = adapter;
    }
}
