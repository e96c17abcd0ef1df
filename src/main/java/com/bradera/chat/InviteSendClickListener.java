/*
 * Sends a pending friend request to the pin of each checked contact, each with the same JSON body
 * carrying the sender's name and reference, then dismisses the dialog. With nothing checked it
 * only dismisses.
 */
package com.bradera.chat;

import android.view.View;

import com.bradera.service.CatfishApi;
import com.bradera.service.CatfishService;

import org.json.JSONObject;

final class InviteSendClickListener implements View.OnClickListener {
    final ContactsAdapter adapter;

    InviteSendClickListener(ContactsAdapter contactsAdapter) {
        this.adapter = contactsAdapter;
    }

    @Override
    public final void onClick(View view) {
        for (int i = 0; i < this.adapter.contactCount; i++) {
            if (this.adapter.selected[i] != -1) {
                // JSONObject.quote wraps each value in quotes and escapes it, so a name such as
                // Ann "A" becomes "Ann \"A\"" and the body stays valid JSON.
                String friendInfoData = "{\"name\":" + JSONObject.quote(this.adapter.senderName) + ", " + "\"reference\":" + JSONObject.quote(this.adapter.senderReference) + "}";
                CatfishApi catfishService = this.adapter.sender;
                catfishService.addPendingRequest(this.adapter.account, CatfishService.getCatfishId(), this.adapter.pins[i], friendInfoData);
                new StringBuilder("pos: ").append(this.adapter.selected[i]).toString();
            }
        }
        this.adapter.dialog.dismiss();
    }
}
