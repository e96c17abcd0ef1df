/*
 * Launches the system picker limited to images, with request code 100, so the activity can tell
 * the result apart from a camera capture (101). The dialog is dismissed right after launching.
 */
package com.bradera.fragment;

import android.content.Intent;
import android.view.View;

final class PickImageClickListener implements View.OnClickListener {
    final ChatFragment chatFragment;
    final android.support.v4.app.DialogFragment dialog;

    PickImageClickListener(com.bradera.fragment.ChatFragment chatFragment, final android.support.v4.app.DialogFragment dialog) {
        this.chatFragment = chatFragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        Intent chooseIntent = new Intent("android.intent.action.PICK");
        chooseIntent.setType("image/*");
        chatFragment.getActivity().startActivityForResult(chooseIntent, 100);
        this.dialog.dismiss();
    }
}
