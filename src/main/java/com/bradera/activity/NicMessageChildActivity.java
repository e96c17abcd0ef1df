/*
 * Hosts NicMessageChildFragment and routes emoticon-bar binding, intercepted text, back presses
 * and key presses to it. onCreate adds the fragment under the tag "NicMessageChildFragment" only
 * on a fresh start, and every later lookup finds it by that same tag, so the tag literals must
 * stay identical. bindEmoticonBar connects the topbar's ViewPager to a sticker adapter and keeps
 * the input field that getEditText returns.
 */
package com.bradera.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.widget.EditText;

import com.bradera.callback.EditTextHolder;
import com.bradera.callback.EmoticonBarSetter;
import com.bradera.chat.StickerPagerAdapter;
import com.bradera.customview.CFTopbarEmoticon;
import com.bradera.customview.TextCallback;
import com.bradera.fragment.NicMessageChildFragment;
import com.dkm.imes.R;

public class NicMessageChildActivity extends FragmentActivity implements
		TextCallback, EditTextHolder, EmoticonBarSetter {

	/**
	 * Null until bindEmoticonBar runs, so getEditText returns null before the bar is bound.
	 */
	private EditText inputText = null;
	CFTopbarEmoticon tpb = null;

	@Override
	public void bindEmoticonBar(CFTopbarEmoticon topbar, EditText inputField) {
		inputText = inputField;
		tpb = topbar;
		ViewPager pager = tpb.getPager();
		StickerPagerAdapter adapter = new StickerPagerAdapter(getSupportFragmentManager());
		pager.setAdapter(adapter);
		pager.setOnPageChangeListener(new NicMessageChildPageChangeListener(this));
	}

	@Override
	public void setText(String text) {
	}

	@Override
	public void onText(String text) {
		// Requires the fragment to be registered under this tag; if the lookup returns null, the
		// call below throws.
		NicMessageChildFragment frag = (NicMessageChildFragment) getSupportFragmentManager()
				.findFragmentByTag("NicMessageChildFragment");
		frag.handleInterceptedText(text);
	}

	@Override
	public EditText getEditText() {
		return inputText;
	}

	@Override
	public void onBackPressed() {
		NicMessageChildFragment frag = (NicMessageChildFragment) getSupportFragmentManager()
				.findFragmentByTag("NicMessageChildFragment");
		// The fragment decides first; only when it returns false does the default back handling
		// run.
		boolean handled = frag.handleBackPressed();
		if (!handled) {
			super.onBackPressed();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanyceState) {
		super.onCreate(savedInstanyceState);
		if (savedInstanyceState == null) {

			NicMessageChildFragment frag = NicMessageChildFragment
					.newInstance(getIntent().getExtras());
			FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
			// commit only schedules the transaction, which runs after onCreate returns, by which
			// time setContentView has created the fr_nicmessagechild container.
			trans.add(R.id.fr_nicmessagechild, frag, "NicMessageChildFragment");

			trans.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
			trans.commit();
		}

		setContentView(R.layout.nicmessage_child_main_layout);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		NicMessageChildFragment frag = (NicMessageChildFragment) getSupportFragmentManager()
				.findFragmentByTag("NicMessageChildFragment");
		boolean handled = frag.onKeyMenu(keyCode);
		if (handled) {

			return true;
		}

		return super.onKeyDown(keyCode, event);
	}
}
