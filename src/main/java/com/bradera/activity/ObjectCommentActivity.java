/*
 * Hosts ObjectCommentFragment and connects the emoticon topbar's pager to a sticker adapter. The
 * fragment is created from the intent extras on a fresh start. It is found by its tag
 * "ObjectCommentFragment" when back is pressed after a recreation.
 */
package com.bradera.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;

import com.bradera.callback.EmoticonBarCallback;
import com.bradera.chat.StickerPagerAdapter;
import com.bradera.customview.CFTopbarEmoticon;
import com.bradera.fragment.ObjectCommentFragment;
import com.dkm.imes.R;

public class ObjectCommentActivity extends FragmentActivity implements
		EmoticonBarCallback {

	private ObjectCommentFragment commentFragment;

	@Override
	public void onEmoticonBarAttached(final CFTopbarEmoticon topbar) {
		ViewPager pager = topbar.getPager();
		StickerPagerAdapter pagerAdapter = new StickerPagerAdapter(getSupportFragmentManager());
		pager.setAdapter(pagerAdapter);
		// The listener is given both the activity and the topbar it belongs to.
		pager.setOnPageChangeListener(new ObjectCommentPageChangeListener(this,topbar));
	}

	@Override
	public void onBackPressed() {
		// The field is set only on a fresh start, so after recreation the restored fragment is
		// looked up by tag; it must exist, or finishWithRefresh throws.
		if (commentFragment == null) {
			commentFragment = (ObjectCommentFragment) getSupportFragmentManager().findFragmentByTag(
					"ObjectCommentFragment");
		}
		// The fragment is told to refresh before the default back handling runs.
		commentFragment.finishWithRefresh();
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (savedInstanceState == null) {

			commentFragment = ObjectCommentFragment.newInstance(getIntent()
					.getExtras());
			FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
			trans.replace(R.id.fr_object_comment, commentFragment,
					"ObjectCommentFragment");
			trans.commit();
		}

		setContentView(R.layout.object_comment_activity_layout);
	}
}
