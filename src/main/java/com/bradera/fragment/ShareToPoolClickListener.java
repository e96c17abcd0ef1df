package com.bradera.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.bradera.dialog.DialogFactory;
import com.bradera.service.MessageType;
import com.dkm.imes.R;

/**
 * Chooses what to send from the launching intent, in priority order: multifile extra, intent data
 * URI, filepath extra, text extra.
 */
final class ShareToPoolClickListener implements View.OnClickListener {

	ShareToPoolClickListener(SendViaPoolFragment instance) {
		fragment = instance ;
	}

	final SendViaPoolFragment fragment ;

	@Override
	public final void onClick(View v) {
		if (fragment.poolActivity.getIntent().getExtras() != null && fragment.poolActivity.getIntent().getExtras().containsKey("multifile")) {
			Bundle sBundle = new Bundle();
			sBundle.putParcelableArrayList("multifile", fragment.poolActivity.getIntent().getParcelableArrayListExtra("multifile"));
			sBundle.putString("tag", "ShareViaPoolActivity");
			
			DialogFactory.showDialog(5,
				
        sBundle, fragment.poolActivity.getSupportFragmentManager(), fragment, fragment.poolActivity);
		}
		else if (fragment.poolActivity.getIntent().getData() != null) {
			Bundle sBundle = new Bundle();
			sBundle.putString("filepath", fragment.getFilePathFromUri(fragment.poolActivity.getIntent().getData()));
			sBundle.putString("tag", "ShareViaPoolActivity");
			DialogFactory.showDialog(5,
				
        sBundle, fragment.poolActivity.getSupportFragmentManager(), fragment, fragment.poolActivity);
		}
		else if (fragment.poolActivity.getIntent().getExtras() != null && fragment.poolActivity.getIntent().getExtras().containsKey("filepath")) {
			Bundle sBundle = new Bundle();
			sBundle.putString("filepath", fragment.poolActivity.getIntent().getExtras().getString("filepath"));
			sBundle.putString("tag", "ShareViaPoolActivity");
			
			DialogFactory.showDialog(5,
				
        sBundle, fragment.poolActivity.getSupportFragmentManager(), fragment, fragment.poolActivity);
		}
		else if (fragment.poolActivity.getIntent().getExtras() != null && fragment.poolActivity.getIntent().getExtras().containsKey("text")) {
			// A text share flagged as slink is sent at once, with no confirmation dialog, and the
			// activity closes.
			if (fragment.poolActivity.getIntent().getBooleanExtra("slink", false) == true) {
				// The slink extra is read here as a String although it was tested as a boolean
				// just above.
				if (fragment.poolActivity.getIntent().getExtras().getString("slink") != null) {
					// The binder is used without a null check, so a tap before the service
					// connects throws NullPointerException.
					fragment.serviceBinder .shareSlinkList(fragment.cursorCallback, fragment.selectedKeys,
						
						fragment.userKey, fragment.userName,
						fragment.poolActivity.getIntent().getExtras().getString("text"),
						MessageType.SHARE_SLINK_AT_POOL.ordinal());
				}
				else {
					fragment.serviceBinder .shareSlinkToPool(fragment.cursorCallback,
						
						fragment.userKey, fragment.userName, fragment.selectedKeys,
						fragment.poolActivity.getIntent().getExtras().getString("text"),
						MessageType.SHARE_SLINK_AT_POOL.ordinal(), fragment.poolActivity);
				}
				
				fragment.poolActivity.finish();
			}
			else if (fragment.poolActivity.getIntent().getExtras() == null) {
				Toast .makeText(
					
					fragment.getActivity(), fragment.getString(R.string.error_generic),
					Toast.LENGTH_SHORT) .show();

				fragment.poolActivity.finish();
			}
			else {
				// Plain text goes through dialog 5 so the user can add a comment before sending.
				Bundle sBundle = new Bundle();
				sBundle.putString("text", fragment.poolActivity.getIntent().getExtras().getString("text"));
				sBundle.putString("tag", "ShareViaPoolActivity");
				
				DialogFactory.showDialog(5,
					
          sBundle, fragment.poolActivity.getSupportFragmentManager(),
          fragment, fragment.poolActivity);
			}
		}
		else if (fragment.poolActivity.getIntent().getExtras() == null) {
			Toast .makeText( fragment.getActivity(), fragment.getString(R.string.error_generic),
				
        Toast.LENGTH_SHORT) .show();

			fragment.poolActivity.finish();
		}
	}
}
