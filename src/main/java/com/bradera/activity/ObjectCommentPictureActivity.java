/*
 * Shows ObjectCommentPictureFragment, built from the intent extras, in the fr_object_comment
 * container of its own layout. The fragment is added only on a fresh start and reused after
 * recreation, so the field is null in that case.
 */
package com.bradera.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

import com.bradera.fragment.ObjectCommentPictureFragment;
import com.dkm.imes.R;

public class ObjectCommentPictureActivity extends FragmentActivity {

	private ObjectCommentPictureFragment pictureFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (savedInstanceState == null) {

			pictureFragment = ObjectCommentPictureFragment
					.newInstance(getIntent().getExtras());
			FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
			trans.replace(R.id.fr_object_comment, pictureFragment,
					"ObjectCommentPictureFragment");
			trans.commit();
		}
		setContentView(R.layout.object_comment_picture_activity);
	}
}
