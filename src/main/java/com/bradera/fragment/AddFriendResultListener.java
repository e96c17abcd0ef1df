/*
 * Reacts to service callbacks for the add-friend QR screen. When a cursor arrives tagged for the
 * add-friend database operation and the fragment holds pending text, it shows that text in a toast
 * and hands it back to the fragment. When the service reports that the contact is already a
 * friend, it cancels and closes the hosting activity.
 */
package com.bradera.fragment;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.widget.Toast;

import com.bradera.service.CatfishEmptyListener;
import com.bradera.service.ServiceErrorCode;
import com.dkm.imes.R;

    public final class AddFriendResultListener extends CatfishEmptyListener {
        public AddFriendResultListener(AddNewFriendQrFragment fragment) {
            this.fragment = fragment;
        }
        final AddNewFriendQrFragment fragment;

        @Override
        public final void onCursor(String tag, Cursor rows, int flags) {
            // compareTo returning 0 is plain string equality. Any other tag is ignored here, and a
            // null tag would throw a NullPointerException.
            if (tag.compareTo("com.bradera.db_ADDFRIEND") == 0) {
                if (fragment.pendingText != null) {
                    Toast.makeText(fragment.activity, fragment.getResources().getString(R.string.qr_code_nic_got) + ": " + fragment.pendingText, Toast.LENGTH_SHORT).show();
                    // The rows cursor itself is never read. Only fragment.pendingText is
                    // forwarded, with an empty string as the first argument.
                    AddNewFriendQrFragment.access$200(fragment, "", fragment.pendingText);

                }
            }
        }

        @Override
        public final void onError(String operation, ServiceErrorCode errorcode) {
            super.onError(operation, errorcode);
            // Only ALLREADY_A_FRIEND gets extra handling; every other code gets just what the
            // superclass onError does.
            switch(errorcode) {
                case ALLREADY_A_FRIEND:
                    Toast.makeText(fragment.activity, fragment.getResources().getString(R.string.allready_a_friend_dialog_title), Toast.LENGTH_SHORT).show();
                    Intent nullIntent = new Intent();
                    // An empty Intent with RESULT_CANCELED goes back to whatever started this
                    // activity, and then finish() closes it.
                    fragment.activity.setResult(Activity.RESULT_CANCELED, nullIntent);
                    fragment.activity.finish();					
                    break;
	    }	
        }



    }
