package com.bradera.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.bradera.dialog.DialogFactory;

/**
 * A list long-press handler that opens the same dialog 43 as the row long-press.
 */
final class NicMessageListItemLongClickListener
    implements AdapterView.OnItemLongClickListener
{

    private NicMessageListItemLongClickListener(NicMessageFragment nicmessagefragment)
    {
        super();
        fragment = nicmessagefragment;
    }

    NicMessageListItemLongClickListener(NicMessageFragment nicmessagefragment, byte byte1)
    {
        this(nicmessagefragment);
    }

    /**
     * The position is the list position and is used directly as the cursor row; list headers would
     * offset it.
     */
    public final boolean onItemLongClick(AdapterView parent, View v, int position, long id)
    {
        Bundle args = new Bundle();
        args.putInt("pos", position);
        args.putString("tag", "NicMessageFragment");
        fragment.messageCursor.moveToPosition(position);
        String sender = fragment.messageCursor.getString(fragment.messageCursor.getColumnIndex("senderpin"));
        args.putString("senderpin", sender);
        DialogFactory.showDialog(43, args, fragment.getFragmentManager(), fragment, fragment.activity);
        return true;
    }

    final NicMessageFragment fragment;
}
