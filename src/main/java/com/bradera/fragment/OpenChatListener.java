package com.bradera.fragment;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;

import com.bradera.navigation.IntentRouter;

/**
 * Opens a private chat with the sender of the chosen pool message, using that friend's stored
 * details.
 */
final class OpenChatListener implements View.OnClickListener {

    final PoolDiscussFragment fragment;
    final Bundle args;
    final DialogFragment dialog;

    OpenChatListener(PoolDiscussFragment poolDiscussFragment, Bundle bundle, DialogFragment dialog) {
        fragment = poolDiscussFragment;
        args = bundle;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        android.content.Intent intent = IntentRouter.createIntent(fragment.getHostActivity(), "com.bradera.ui.CHAT");
        // start chat
        int cursor = args.getInt("cf_position", -1);
        if(cursor < 0 || fragment.messageCursor==null){
            dialog.dismiss();
            return;
        }
        fragment.messageCursor.moveToPosition(cursor);
        int pinIndex = fragment.messageCursor.getColumnIndex("senderpin");
        final String pin = fragment.messageCursor.getString(pinIndex);
        // The column indexes are read before the row is picked, since they are the same for every
        // row.
        fragment.secondaryCursor.moveToFirst();

        int nameIndex = fragment.secondaryCursor.getColumnIndex("friendname");
        int pinIndex2 = fragment.secondaryCursor.getColumnIndex("friendpin");
        int statusIndex = fragment.secondaryCursor.getColumnIndex("status");
        int unreadIndex = fragment.secondaryCursor.getColumnIndex("haveunread");

        int aliasIndex = fragment.secondaryCursor.getColumnIndex("friendalias");
        int useAliasIndex = fragment.secondaryCursor.getColumnIndex("usealias");

	    int likestatusIndex = fragment.secondaryCursor.getColumnIndex("likestatus");
	    int statusseqIndex = fragment.secondaryCursor.getColumnIndex("statusseq");
	    int melikethisIndex = fragment.secondaryCursor.getColumnIndex("melikethis");

        // secondaryCursor rows must follow the same order as friendList, so a pin's list index is
        // also its row.
        int index = fragment.friendList.indexOf(pin);
        fragment.secondaryCursor.moveToPosition(index);

        int usealias = 0;
        // Some friend cursors lack the usealias column, so a failed read leaves 0 and the chat
        // still opens.
        try{
            usealias = fragment.secondaryCursor.getInt(useAliasIndex);
        }catch(Exception e){
            e.printStackTrace();
            android.util.Log.e("PoolDiscussFragment","User alias index tidak ketemu");
        }

        // Passes friend, alias, status and like details so the chat screen can draw its header
        // without another query.
        intent.putExtra("friendpin",pin);
        intent.putExtra("friendname", fragment.secondaryCursor.getString(nameIndex));
        intent.putExtra("friendalias", fragment.secondaryCursor.getString(aliasIndex));
        intent.putExtra("friendstatus",fragment.secondaryCursor.getString(statusIndex));
        intent.putExtra("usealias", usealias);
	    intent.putExtra("likestatus",fragment.secondaryCursor.getInt(likestatusIndex));
	    intent.putExtra("statusseq",fragment.secondaryCursor.getLong(statusseqIndex));
	    intent.putExtra("melikethis",fragment.secondaryCursor.getInt(melikethisIndex));

        // While the service is bound, the friend's unread messages are marked read as the chat opens; a
        // failed read here does not stop the chat opening.
        try {
            if (fragment.serviceBound && fragment.secondaryCursor.getInt(unreadIndex) != 0) {
                // get all unread messages
                fragment.catfishApi.notifyConversation(fragment.userPin, pin);
            }
        }catch(Exception e){
            e.printStackTrace();
            android.util.Log.e("PoolDiscussFragment","Exception when check unread message");
        }

        // Passes "intentstring" on from the host's launch intent so the chat gets it too.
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
