/*
 * Button handler that opens the add-new-friend screen, resolved through IntentRouter, from the
 * pending-friends fragment's activity and then closes the dialog that held the button.
 */
package com.bradera.fragment;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.view.View;

import com.bradera.navigation.IntentRouter;

final class AddFriendByNicClickListener implements View.OnClickListener{
    
    final PendingFriendsFragment fragment;
    final DialogFragment dialog;
    
    AddFriendByNicClickListener(final PendingFriendsFragment pendingFriendFragment, final DialogFragment addFriendDialog){
        fragment=pendingFriendFragment;
        dialog=addFriendDialog;
    }
    
    @Override
    public final void onClick(View v) {
        Intent intent = IntentRouter.createIntent(fragment.activity, "com.bradera.ui.ADDNEWFRIEND");
        // Request code 0x65 (101) is delivered back to the activity's onActivityResult, not to
        // this listener.
        fragment.activity.startActivityForResult(intent, 0x65);
        dialog.dismiss();
    }
}
