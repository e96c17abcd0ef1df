/*
 * Opens a message detail screen for one row of the fragment's message cursor. On click it moves
 * the shared cursor to the stored position and reads the senderpin, recipient and sequence columns
 * directly. It also pulls the message, sendername and recipientname fields out of the message
 * column through NicMessageFragment.extractField, and puts each value into an Intent built by
 * IntentRouter. It adds the current user pin from the fragment's static field, and passes on an
 * intentstring extra from the hosting activity's launch intent.
 */
package com.bradera.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.bradera.navigation.IntentRouter;

final class MessageClickListener
    implements android.view.View.OnClickListener
{

    MessageClickListener(NicMessageAdapter nicmessageadapter, int i)
    {
        super();
        adapter = nicmessageadapter;
        position = i;
    }

    public final void onClick(View v)
    {
        // The adapter moves this same cursor while it binds rows, so the position must be set
        // again before any read.
        adapter.fragment.messageCursor.moveToPosition(position);
        Intent intent = IntentRouter.createIntent(this.adapter.fragment.getActivity(), "com.bradera.NicMessageChildActivity");

        String senderpin = adapter.fragment.messageCursor.getString(adapter.fragment.messageCursor.getColumnIndex("senderpin"));
		intent.putExtra("sender", senderpin);
        String recipient = adapter.fragment.messageCursor.getString(adapter.fragment.messageCursor.getColumnIndex("recipient"));
        intent.putExtra("recipient", recipient);
        intent.putExtra("userpin", NicMessageFragment.currentUserPin);
        String jsonmessage = adapter.fragment.messageCursor.getString(adapter.fragment.messageCursor.getColumnIndex("message"));
		jsonmessage = NicMessageFragment.extractField(jsonmessage, "message");
        intent.putExtra("message", jsonmessage);
        // The raw message column is read again for each field because extractField works on the
        // column text, not on the previous result.
        jsonmessage = adapter.fragment.messageCursor.getString(adapter.fragment.messageCursor.getColumnIndex("message"));
		jsonmessage = NicMessageFragment.extractField(jsonmessage, "sendername");
        intent.putExtra("sendername", jsonmessage);
        String sequence = adapter.fragment.messageCursor.getString(adapter.fragment.messageCursor.getColumnIndex("sequence"));
        intent.putExtra("sequence", sequence);
        jsonmessage = adapter.fragment.messageCursor.getString(adapter.fragment.messageCursor.getColumnIndex("message"));
		jsonmessage = NicMessageFragment.extractField(jsonmessage, "recipientname");
        String string = jsonmessage;
        intent.putExtra("recipientname", string);
        Intent launchIntent = this.adapter.fragment.getActivity().getIntent();
        Bundle bundle = launchIntent.getExtras();
        // The extra is copied only when the launch intent has extras, the key exists and its value
        // is non-null.
        if (bundle != null
        	&& bundle.containsKey("intentstring")
        	&& bundle.getString("intentstring") != null) {
        	String intentstring = bundle.getString("intentstring");
            intent.putExtra("intentstring", intentstring);
        }
        adapter.fragment.activity.startActivity(intent);
    }

	final NicMessageAdapter adapter;
	final int position;
}
