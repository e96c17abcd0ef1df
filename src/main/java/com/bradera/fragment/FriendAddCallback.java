/*
 * Receives the service's answer to an add-friend request made from FriendsFragment. A database
 * ADDFRIEND cursor event counts as success: it toasts any scanned NIC, returns it through
 * fragment.returnResult and finishes the host activity. An error runs the base handling first;
 * only ALLREADY_A_FRIEND then toasts and finishes. onResult only shows a success or generic-error
 * toast.
 */
package com.bradera.fragment;

import android.database.Cursor;
import android.widget.Toast;

import com.bradera.service.CatfishEmptyListener;
import com.bradera.service.ServiceErrorCode;
import com.dkm.imes.R;

final class FriendAddCallback extends CatfishEmptyListener {
	    private FriendAddCallback(FriendsFragment friendsfragment)
	    {
	        super();
	        fragment = friendsfragment;
	    }

	    FriendAddCallback( FriendsFragment friendsfragment,  byte byte0)
	    {
	        this( friendsfragment);
	    }

	    @Override
		public final void onCursor(final String action, final Cursor cursor, final int type) {

	        // compareTo is 0 only for an exact match, so cursor events for any other action are
	        // ignored.
	        if(action.compareTo("com.bradera.db_ADDFRIEND") != 0) {
	            return;
	        } else {

	        	// When no NIC was scanned, the activity still finishes, but without a toast or a
	        	// returned result.
	        	if(fragment.scannedNic != null)
	        	{
 			        Toast.makeText(
 			        		fragment.getActivity(), fragment.getResources().getString(R.string.qr_code_nic_got) + ": "  + fragment.scannedNic, Toast.LENGTH_SHORT).show();
	        		fragment.returnResult(fragment.scannedNic);
	        	}
				
	            
	        	fragment.getActivity().finish();
	        	
	            return;
	        }

	    }

	    @Override
		public final void onError(final String action, ServiceErrorCode responCode) {
	        ServiceErrorCode errorcode;
	        // The base error handling always runs first, whatever the code.
	        super.onError(action, responCode);
	    	errorcode = responCode;

	        // Every code other than ALLREADY_A_FRIEND gets only the base handling above, and the
	        // activity stays open.
	        switch (errorcode) {
	            case ALLREADY_A_FRIEND: {
	    	        Toast.makeText(
 		
	 			            fragment.getActivity() , fragment.getResources().getString(R.string.allready_a_friend_dialog_title), Toast.LENGTH_SHORT).show();
 		        
                    fragment.getActivity().finish();

	            	return;
	            }
	            default:
	            	break;
	        }

	    }

	    @Override
		public final void onResult(boolean result) {
	        super.onResult(result);

	        if(result){

		        Toast.makeText(
		        		fragment.getActivity(), fragment.getResources().getString(R.string.qr_code_nic_got), Toast.LENGTH_SHORT).show();
		        

	        }else {
	            Toast.makeText(fragment.getActivity(), fragment.getResources().getString(R.string.error_generic), Toast.LENGTH_SHORT).show();
	        }

	    }

	    final FriendsFragment fragment;
	}
