/*
 * Hands the title, message, photo path and attachment path back to the calling activity as an OK
 * result, then closes that activity.
 */
package com.bradera.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

final class SaveClickListener implements OnClickListener {
	final EditPoolFragment fragment;
	SaveClickListener(EditPoolFragment fragment)
	{
		this.fragment=fragment;
	}
	
	@Override
	public final void onClick(View v) {
		// If either field is empty the click does nothing, so no result is set and the screen
		// stays open.
		if (fragment.titleField.getText().length() > 0
				&& fragment.messageField.getText().length() > 0) {
			Intent intent = new Intent();

			intent.putExtra("title", fragment.titleField.getText().toString());
			intent.putExtra("message", fragment.messageField.getText().toString());
			intent.putExtra("photo", fragment.photoPath);
			intent.putExtra("attach", fragment.attachPath);

			fragment.activity.setResult(Activity.RESULT_OK, intent);

			fragment.activity.finish();
		}

	}

}
