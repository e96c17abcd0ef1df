package com.bradera.fragment;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.bradera.service.CatfishService;

/**
 * Sends the composed text as a nic message, then closes the composer and hides the keyboard.
 */
final class NicMessageSendClickListener
    implements android.view.View.OnClickListener
{

    private NicMessageSendClickListener(NicMessageFragment nicmessagefragment)
    {
        super();
        fragment = nicmessagefragment;
    }

    NicMessageSendClickListener(NicMessageFragment nicmessagefragment, byte byte1)
    {
        this(nicmessagefragment);
    }

    public final void onClick(View v)
    {
        String str;
        if (fragment.messageField != null)
        {
            str = fragment.messageField.getText().toString();
        } else
        {
            // A missing messageField is treated as empty text, so nothing is sent.
            str = "";
        }
        String s = NicMessageFragment.prepareMessageText(str);
        String username = CatfishService.getPreferenceStore().getString("username", null);
        // Sends only when both the text and the recipient are non-empty and the service is bound;
        // otherwise the click does nothing.
        if (s.length() > 0 && fragment.recipientField.getText().toString().length() > 0 && fragment.serviceBound)
        {
            String recipient = fragment.recipientField.getText().toString();
            // Spaces are removed from the recipient, so "12 34" is sent as "1234".
            fragment.serviceClient.sendNicMessage(fragment.messageLoader, CatfishService.getCatfishId(), recipient.replace(" ", ""), username, s);
            NicMessageFragment.clearInputFields(fragment);
            Activity activity = fragment.activity;
            InputMethodManager theimm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            theimm.hideSoftInputFromWindow(fragment.messageField.getWindowToken(), 0);
            fragment.resetInputState();
            
        }
    }

    final NicMessageFragment fragment;
}
