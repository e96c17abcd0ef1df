/*
 * Lets the user edit a profile status with an emoticon topbar: bindEmoticonBar connects the
 * topbar's pager to a sticker adapter and keeps the input field for getEditText. Back presses go
 * only to EditStatusFragment, which is held in a field set from either the new instance or the
 * restored one. refreshEmoticons closes the activity.
 */
package com.bradera.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.widget.EditText;

import com.bradera.callback.EditTextHolder;
import com.bradera.callback.EmoticonPanel;
import com.bradera.chat.StickerPagerAdapter;
import com.bradera.customview.CFTopbarEmoticon;
import com.bradera.fragment.EditStatusFragment;
import com.dkm.imes.R;

/**
 * Hosts EditStatusFragment; the fragment is added on a fresh start and kept after recreation.
 */
public class OurProfileEditStatusActivity extends FragmentActivity implements
		EditTextHolder, EmoticonPanel {
	/**
	 * Null until bindEmoticonBar runs.
	 */
	private EditText inputText = null;
	CFTopbarEmoticon tpb = null;
	private EditStatusFragment editStatusFragment = null;

	@Override
	public void bindEmoticonBar(CFTopbarEmoticon topbar, EditText inputField) {
		inputText = inputField;
		tpb = topbar;
		ViewPager pager = tpb.getPager();
		StickerPagerAdapter adapter = new StickerPagerAdapter(getSupportFragmentManager());
		pager.setAdapter(adapter);
		pager.setOnPageChangeListener(new OurProfileEditStatusPageChangeListener(this));
	}

	@Override
	public void setText(String text) {
	}

	@Override
	public EditText getEditText() {
		return inputText;
	}

	@Override
	public void onBackPressed() {
		// super.onBackPressed is not called, so the activity is not finished here; if the field is
		// null, back has no effect.
		if (editStatusFragment != null) {
			editStatusFragment.handleBackPress();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (savedInstanceState == null) {
			editStatusFragment = EditStatusFragment.newInstance(getIntent()
					.getExtras());
			FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
			// Added without a tag, so the restored fragment is found later by its container id.
			trans.replace(R.id.fr_editstatus, editStatusFragment);
			trans.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
			trans.commit();
		} else {
			// A recreation keeps the fragment the framework restored, with the status being typed.
			editStatusFragment = (EditStatusFragment) getSupportFragmentManager().findFragmentById(R.id.fr_editstatus);
		}
		setContentView(R.layout.ourprofile_editstatusview);
	}

	@Override
	public void refreshEmoticons() {
		this.finish();
	}
}
