/*
 * Hosts PoolDiscussFragment, tagged "PoolDiscussFragment", and links it to the emoticon toolbar.
 * bindEmoticonToolbar gives the toolbar's pager a sticker adapter. It also hands that adapter, the
 * fragment manager and the input field to the toolbar. Text callbacks, activity results, back
 * presses and key presses are all forwarded to the fragment, each time looked up by its tag, which
 * requires the fragment to have been added first.
 */
package com.bradera.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.widget.EditText;

import com.bradera.callback.EditTextHolder;
import com.bradera.callback.EmoticonToolbarBinder;
import com.bradera.callback.PageLifecycle;
import com.bradera.callback.ViewFactory;
import com.bradera.chat.StickerPagerAdapter;
import com.bradera.customview.CFTopbarEmoticon;
import com.bradera.customview.TextCallback;
import com.bradera.fragment.PoolDiscussFragment;
import com.dkm.imes.R;

public class PoolDiscussActivity extends FragmentActivity implements
		TextCallback, ViewFactory, EditTextHolder, EmoticonToolbarBinder {
	/**
	 * Set by bindEmoticonToolbar; getEditText returns null until then.
	 */
	private EditText inputText = null;
	CFTopbarEmoticon tpb = null;

	@Override
	public void bindEmoticonToolbar(CFTopbarEmoticon topbar, EditText inputField) {
		inputText = inputField;
		tpb = topbar;
		ViewPager pager = tpb.getPager();
		StickerPagerAdapter adapter = new StickerPagerAdapter(getSupportFragmentManager());
		pager.setAdapter(adapter);
		// The toolbar receives the same adapter instance its pager uses.
		tpb.setEmoticonAdapter(adapter);
		tpb.setFragmentManager(getSupportFragmentManager());
		tpb.setInputField(inputField);
		pager.setOnPageChangeListener(new PoolDiscussPageChangeListener(this));
	}

	@Override
	public PageLifecycle createView(String tag) {
		return (PoolDiscussFragment) getSupportFragmentManager().findFragmentByTag(tag);
	}

	@Override
	public void setText(String text) {
		// setText sends the string as a sticker, while onText inserts it into the input; both
		// throw if the tag lookup finds nothing.
		PoolDiscussFragment frag = (PoolDiscussFragment) getSupportFragmentManager().findFragmentByTag(
				"PoolDiscussFragment");
		frag.sendSticker(text);
	}

	@Override
	public void onText(String text) {
		PoolDiscussFragment frag = (PoolDiscussFragment) getSupportFragmentManager().findFragmentByTag(
				"PoolDiscussFragment");
		frag.insertText(text);
	}

	@Override
	public EditText getEditText() {
		return inputText;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		PoolDiscussFragment frag = (PoolDiscussFragment) getSupportFragmentManager().findFragmentByTag(
				"PoolDiscussFragment");
		// Results are handed straight to the fragment, whatever the request code.
		frag.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		PoolDiscussFragment frag = (PoolDiscussFragment) getSupportFragmentManager().findFragmentByTag(
				"PoolDiscussFragment");
		// True means the fragment consumed the back press; false lets the default handling run.
		boolean handled = frag.handleBackPressed();
		if (!handled) {
			super.onBackPressed();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (savedInstanceState == null) {

			PoolDiscussFragment frag = PoolDiscussFragment
					.newInstance(getIntent().getExtras());
			FragmentTransaction trans = getSupportFragmentManager().beginTransaction();

			trans.add(R.id.fr_pool_discuss, frag, "PoolDiscussFragment");

			trans.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
			trans.commit();
		}

		setContentView(R.layout.pool_discuss_main_layout);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		PoolDiscussFragment frag = (PoolDiscussFragment) getSupportFragmentManager().findFragmentByTag(
				"PoolDiscussFragment");
		// Keys the fragment consumes are reported as handled and skip default processing.
		boolean handled = frag.handleKeyDown(keyCode, event);
		if (handled) {

			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		super.startActivityForResult(intent, requestCode);
	}
}
