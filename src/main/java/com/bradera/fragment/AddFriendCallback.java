/*
 * Turns the service's replies to a QR friend request into short toasts, then closes the host
 * activity. It reads the scanned id from QrScanFragment's nic field, so that field must be set
 * before the request goes out. On the add-friend cursor reply it also calls the fragment's
 * addFriend, which sends a pending request through the bound service.
 */
package com.bradera.fragment;

import android.database.Cursor;
import android.widget.Toast;

import com.bradera.service.CatfishEmptyListener;
import com.bradera.service.ServiceErrorCode;
import com.dkm.imes.R;

public final class AddFriendCallback extends CatfishEmptyListener {
    final QrScanFragment fragment;

    public AddFriendCallback(final QrScanFragment qrscanFragment) {
		fragment = qrscanFragment;
    }

    @Override
    public final void onCursor(final String tag, final Cursor result, final int resultCode) {
    	// Only this tag is acted on; cursor replies with any other tag change nothing here.
    	if ("com.bradera.db_ADDFRIEND".compareTo(tag) == 0) {
    		if (fragment.nic != null) {
    			Toast.makeText(fragment.getActivity(),
    					fragment.getResources().getString(R.string.qr_code_nic_got)+": "+fragment.nic,
    					Toast.LENGTH_SHORT).show();
    			fragment.addFriend(fragment.nic);
            }
    		// The activity finishes whether or not nic was set.
    		fragment.getActivity().finish();
    	}
    }

    @Override
    public final void onError(final String tag, final ServiceErrorCode errcode) {
    	super.onError(tag, errcode);
    	// Only the already-a-friend code shows a toast and closes the screen; every other code
    	// leaves it open once the base handler has run.
    	switch(errcode) {
    	case ALLREADY_A_FRIEND:
    		Toast.makeText(fragment.getActivity(),
					fragment.getResources().getString(R.string.allready_a_friend_dialog_title),
					Toast.LENGTH_SHORT).show();
    		fragment.getActivity().finish();
    		break;
    	default:
    		break;
    	}
    }

    /**
     * Reports whether the friend request succeeded.
     */
    @Override
    public final void onResult(final boolean success) {
    	super.onResult(success);
    	// Both outcomes append nic to the message, and the activity finishes either way.
    	if (success) {
    		Toast.makeText(fragment.getActivity(),
					fragment.getResources().getString(R.string.qr_code_nic_got)+": "+fragment.nic,
					Toast.LENGTH_SHORT).show();
    	} else {
   		 // Toast that the friend request failed 
   		Toast.makeText(fragment.getActivity(),
				fragment.getResources().getString(R.string.error_generic)+": "+fragment.nic,
				Toast.LENGTH_SHORT).show();
   		}
    	fragment.getActivity().finish();
    }
}
