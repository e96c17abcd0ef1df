package com.bradera.fragment;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.bradera.service.CatfishService;
import com.dkm.imes.R;

/**
 * Sends a friend request to the sender on row "cf_position", with the text typed in the dialog's
 * usermessage field.
 */
final class LikeViewSendRequestClickListener implements View.OnClickListener {
    private final LikeViewFragment owner;
    private final View view;
    private final DialogFragment dialog;
    private final Bundle intentBundle;

    LikeViewSendRequestClickListener(LikeViewFragment owner,
            Bundle intentBundle, View view,
            DialogFragment dialog) {
        this.owner = owner;
        this.intentBundle = intentBundle;
        this.view = view;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        String userPin, message;
        // With no valid position or no like list loaded, nothing is sent and the dialog stays
        // open.
        int position = intentBundle.getInt("cf_position", -1);
        if (position >= 0 && owner.likeCursor != null) {
            owner.likeCursor.moveToPosition(position);
            int userPinColIndex = owner.likeCursor.getColumnIndex("senderpin");
            int userNameColIndex = owner.likeCursor.getColumnIndex("sendername");
            TextView tvMessage = (TextView) view.findViewById(R.id.usermessage);
            if (tvMessage != null) {
                userPin = owner.likeCursor.getString(userPinColIndex);
                message = tvMessage.getText().toString();
                owner.service.addPendingRequest(owner.dbListener, CatfishService.getCatfishId(), userPin, message);
            } else {
                Log.e("LikeViewFragment", "tvusermessage == NULL !!!");
            }
            // The dialog is dismissed even if the message field was missing and no request went
            // out.
            dialog.dismiss();
        }

    }
}
