/*
 * Sends the text in the comment field as a new comment on the fragment's object. It reads and
 * clears the field, then passes the user's id and username, together with the object's owner,
 * sequence, type, source and publisher fields, to the service's sendFileWithMeta. After a send, it
 * marks the fragment as needing a refresh.
 */
package com.bradera.fragment;

import android.view.View;
import android.widget.EditText;

import com.bradera.service.CatfishService;
import com.bradera.setting.CatfishPreferences;
import com.dkm.imes.R;

final class SendMessageListener
    implements android.view.View.OnClickListener
{

	final ObjectCommentFragment fragment;

	SendMessageListener(ObjectCommentFragment fragment)
	{
		super();
		this.fragment = fragment;
	}

	public final void onClick(View view)
	{
		EditText editText = (EditText)fragment.rootView.findViewById(R.id.user_message);
		String message = editText.getText().toString();
		// The field is cleared even when nothing is sent, so text entered while the service is
		// unbound, or whitespace-free empty input, is dropped.
		editText.getText().clear();
		String logMessage = "Object Comment Message: "+message;

		if (message.length() > 0 && fragment.serviceBound)
		{
			CatfishPreferences catfishPreferences = 
					CatfishService.getPreferenceStore();
			String pin = CatfishService.getCatfishId();
			// from is null when no "username" preference is stored.
			String from = catfishPreferences.getString("username", null);

			fragment.commentService.sendFileWithMeta(fragment.commentListener, pin, from, fragment.statusOwner, message, 
					fragment.objectSequence, fragment.objectOwner, fragment.commentType, 
					fragment.sourceType, fragment.publisherPin, fragment.publisherSequence);
			// This makes finishWithRefresh report a result to the caller.
			fragment.needsRefresh = true;
		}
	}
}
