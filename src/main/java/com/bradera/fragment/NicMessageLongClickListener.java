package com.bradera.fragment;

import android.os.Bundle;
import android.view.View;

import com.bradera.dialog.DialogFactory;

/**
 * Long-pressing a row opens dialog 43 with the row position, a tag and the sender pin.
 */
final class NicMessageLongClickListener
    implements android.view.View.OnLongClickListener
{

    NicMessageLongClickListener(NicMessageAdapter nicmessageadapter, int i)
    {
        super();
        adapter = nicmessageadapter;
        position = i;
    }

    public final boolean onLongClick(View v)
    {
        Bundle args = new Bundle();
        args.putInt("pos", position);
        args.putString("tag", "NicMessageFragment");
        // Moves the cursor to this row so the sender pin belongs to the row that was pressed.
        adapter.fragment.messageCursor.moveToPosition(position);
        String sender = adapter.fragment.messageCursor.getString(adapter.fragment.messageCursor.getColumnIndex("senderpin"));
        args.putString("senderpin", sender);
        DialogFactory.showDialog(43, args, adapter.fragment.getFragmentManager(), adapter.fragment, adapter.fragment.activity);
        // Returning true consumes the long press, so the click listener does not also fire.
        return true;
    }

	final NicMessageAdapter adapter;
	final int position;
}
