/*
 * Checks the create form when the create button is clicked. If both text fields are filled, it
 * hands the pool data back to the calling activity and closes it; otherwise it shows an error
 * toast.
 */
package com.bradera.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.bradera.activity.CreatePoolActivity;
import com.dkm.imes.R;

final class CreatePoolClickListener implements View.OnClickListener
{
	final CreatePoolFragment fragment;
	
	CreatePoolClickListener(CreatePoolFragment outer)
	{
		this.fragment = outer;
	}
	
	@Override
	public void onClick(View v)
	{
		// Both fields must be non-empty; a title of "Trip" with an empty message takes the toast
		// branch.
		if (fragment.titleField.getText().length() > 0 && fragment.messageField.getText().length() > 0)
		{
			Intent resultBundle = new Intent();
			resultBundle.putExtra("title", fragment.titleField.getText().toString());
			resultBundle.putExtra("message", fragment.messageField.getText().toString());
			// The photo and attach extras are null when nothing was chosen and are passed on as
			// they are.
			resultBundle.putExtra("photo", fragment.photoPath);
			resultBundle.putExtra("attach", fragment.attachPath);
			
			fragment.hostActivity.setResult(CreatePoolActivity.RESULT_OK, resultBundle);
			fragment.hostActivity.finish();
		}
		else
		{
			Toast.makeText(
				fragment.getActivity(),
				fragment.hostActivity.getString(R.string.pool_create_error),
				Toast.LENGTH_SHORT
			).show();
		}
	}
}
