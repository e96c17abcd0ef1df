/*
 * On click, resets the fragment's input state and clears its input fields, then hides the soft
 * keyboard tied to the message field's window. The byte argument of the package constructor is
 * ignored.
 */
package com.bradera.fragment;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class KeyboardHideClickListener
    implements android.view.View.OnClickListener
{

    private KeyboardHideClickListener(NicMessageFragment nicmessagefragment)
    {
        super();
        fragment = nicmessagefragment;
    }

    KeyboardHideClickListener(NicMessageFragment nicmessagefragment, byte byte1)
    {
        this(nicmessagefragment);
    }

    public final void onClick(View v)
    {
        fragment.resetInputState();
        NicMessageFragment.clearInputFields(fragment);
        Activity activity = fragment.activity;
        // The fragment's activity field must be set here, because the input method service is
        // fetched from it.
        InputMethodManager theimm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        theimm.hideSoftInputFromWindow(fragment.messageField.getWindowToken(), 0);
    }

    final NicMessageFragment fragment;
}
