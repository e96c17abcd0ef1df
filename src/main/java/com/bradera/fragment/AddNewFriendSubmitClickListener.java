package com.bradera.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.dkm.imes.R;

import java.util.Locale;

/**
 * Returns the typed pin and message to the caller as the activity result.
 */
final class AddNewFriendSubmitClickListener implements View.OnClickListener {
    final AddNewFriendFragment host;

    AddNewFriendSubmitClickListener(final AddNewFriendFragment fragment) {
        host=fragment;
    }

    @Override
    public final void onClick(View v) {
        EditText frPinEdt = (EditText)host.rootView.findViewById(R.id.friendpin);
        EditText messageEdt = (EditText) host.rootView.findViewById(R.id.usermessage);
        String frPin = frPinEdt.getText().toString();
        String messageStr = messageEdt.getText().toString();
        Intent result = new Intent();
        // An empty pin cancels instead of returning a result.
        if(frPin.length() == 0){
            host.activity.setResult(android.app.Activity.RESULT_CANCELED, result);
            host.activity.finish();
        }
        else{
            // The pin is upper-cased with a fixed locale so case rules do not vary with the device
            // language.
            result.putExtra("friendpin", frPin.toUpperCase(Locale.US));
            result.putExtra("usermessage", messageStr);
            host.activity.setResult(android.app.Activity.RESULT_OK, result);
            host.activity.finish();
        }
    }
}
