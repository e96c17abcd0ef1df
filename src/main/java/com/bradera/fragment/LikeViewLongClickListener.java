/*
 * Handles long presses on like-list rows. For any sender other than the current user, it opens
 * dialog 49 with the row position as cf_position and consumes the event. On the user's own row it
 * returns false and nothing opens.
 */
package com.bradera.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.bradera.dialog.DialogFactory;

final class LikeViewLongClickListener implements AdapterView.OnItemLongClickListener
{


    final LikeViewPoolFragment fragment;


    public boolean onItemLongClick(AdapterView parent, View view, int position, long id)
    {
        boolean result;
        // The cursor is left at the pressed row; onPageShown moves it again using the same
        // position passed in the bundle.
        fragment.senderCursor.moveToPosition(position);
        int spin = fragment.senderCursor.getColumnIndex("senderpin");
        if(fragment.senderCursor.getString(spin).compareTo(LikeViewPoolFragment.currentPin) == 0)
        {
            result = false;
        }
        else
        {
            Bundle bun = new Bundle();
            bun.putInt("cf_position", position);
            bun.putString("tag", "LikeViewPoolFragment");
            DialogFactory.showDialog(49, bun, fragment.getFragmentManager(), fragment, fragment.getActivity());
            result = true;
        }
        return result;
    }

    private LikeViewLongClickListener(LikeViewPoolFragment fragment)
    {
        this.fragment = fragment;
    }

    /**
     * The byte argument is ignored; the private constructor does the work.
     */
    LikeViewLongClickListener(LikeViewPoolFragment likeviewfragment, byte marker)
    {
        this(likeviewfragment);
    }
}
