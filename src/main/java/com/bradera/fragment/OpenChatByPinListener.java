/*
 * Opens a chat screen for a given pin and fills the intent from that friend's row in the
 * fragment's secondaryCursor. The row is found by the pin's position in friendList, so friendList
 * has to stay in the same order as the cursor's rows. Unread messages are reported to the service
 * before the chat starts. An "intentstring" extra from the host activity is passed on.
 */
package com.bradera.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;

import com.bradera.navigation.IntentRouter;

final class OpenChatByPinListener implements View.OnClickListener {

    final PoolDiscussFragment fragment;
    final String pin;
    final DialogFragment dialog;

    OpenChatByPinListener(PoolDiscussFragment poolDiscussFragment, String pin, DialogFragment dialog) {
        fragment = poolDiscussFragment;
        this.pin = pin;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(android.view.View view) {
        Intent intent = IntentRouter.createIntent(fragment.getHostActivity(), "com.bradera.ui.CHAT");
        // indexOf returns -1 for a pin that is not in friendList, and moveToPosition(-1) then
        // leaves no current row for the reads below.
        fragment.secondaryCursor.moveToPosition(fragment.friendList.indexOf(pin));

        int nameIndex = fragment.secondaryCursor.getColumnIndex("friendname");
        int statusIndex = fragment.secondaryCursor.getColumnIndex("status");
        int unreadIndex = fragment.secondaryCursor.getColumnIndex("haveunread");
        int aliasIndex = fragment.secondaryCursor.getColumnIndex("friendalias");
        int useAliasIndex = fragment.secondaryCursor.getColumnIndex("usealias");

        // When the usealias column is absent, the value stays 0 and the problem is logged rather
        // than thrown.
        int usealias = 0;
        if(useAliasIndex<0){
            android.util.Log.e("PoolDiscussFragment","User alias index tidak ketemu");
        }else{
            usealias = fragment.secondaryCursor.getInt(useAliasIndex);
        }

        intent.putExtra("friendpin",pin);
        intent.putExtra("friendname", fragment.secondaryCursor.getString(nameIndex));
        intent.putExtra("friendalias", fragment.secondaryCursor.getString(aliasIndex));
        intent.putExtra("friendstatus",fragment.secondaryCursor.getString(statusIndex));
        intent.putExtra("usealias", usealias);

        // Marks the friend's messages read only when the service is bound and the row has unread
        // messages.
        if (fragment.serviceBound && fragment.secondaryCursor.getInt(unreadIndex) != 0) {
            // get all unread messages
            fragment.catfishApi.notifyConversation(fragment.userPin, pin);
        }

        // The host's "intentstring" extra is copied only when it is present and non-null, so the
        // chat screen gets the same value the host was started with.
        Bundle intentBundle = fragment.getHostActivity().getIntent().getExtras();
        if(intentBundle!=null) {
            if(intentBundle.containsKey("intentstring")){
                if(intentBundle.getString("intentstring")!=null){
                    intent.putExtra("intentstring", intentBundle.getString("intentstring"));
                }
            }
        }
        fragment.activity.startActivity(intent);

        dialog.dismiss();
    }
}
