/*
 * Hosts a NicMessageFragment under the tag "NicMessageFragment". Intercepted text, menu keys and
 * back presses all go to it through a lookup by that tag, so those calls need the fragment
 * attached. It also keeps the emoticon bar and input field handed in through bindEmoticonBar and
 * returns that field from getEditText.
 */
package com.bradera.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.widget.EditText;

import com.bradera.callback.EditTextHolder;
import com.bradera.callback.EmoticonBarSetter;
import com.bradera.callback.ViewFactory;
import com.bradera.chat.StickerPagerAdapter;
import com.bradera.customview.CFTopbarEmoticon;
import com.bradera.customview.TextCallback;
import com.bradera.fragment.NicMessageFragment;
import com.bradera.callback.PageLifecycle;
import com.dkm.imes.R;

public class NicMessageActivity extends FragmentActivity implements TextCallback, ViewFactory, EditTextHolder, EmoticonBarSetter {

	private EditText inputField = null;
	CFTopbarEmoticon emoticonBar = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState == null) {
			NicMessageFragment nicmessage = NicMessageFragment
					.newInstance(getIntent().getExtras());
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			ft.add(R.id.fr_nicmessage, nicmessage,
					"NicMessageFragment");
			ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
			ft.commit();
		}
		setContentView(R.layout.nicmessage_main_layout);
	}

	@Override
	public final PageLifecycle createView(String destination) {
		Fragment page = (NicMessageFragment) getSupportFragmentManager().findFragmentByTag(destination);
		return (NicMessageFragment) page;
	}

	@Override
	public final void onText(String text) {
		NicMessageFragment nicmessage = (NicMessageFragment) getSupportFragmentManager()
				.findFragmentByTag("NicMessageFragment");
		// Intercepted text is passed unchanged to the fragment's handleInterceptedText.
		nicmessage.handleInterceptedText(text);
	}
	
	@Override
	public final void setText(String type) {

	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		NicMessageFragment nicmessage = (NicMessageFragment) getSupportFragmentManager()
				.findFragmentByTag("NicMessageFragment");
		// A true result from onMenuKey consumes the key; otherwise default handling runs.
		return nicmessage.onMenuKey(keyCode) ? true : super.onKeyDown(
				keyCode, event);
	}
	
	@Override
	public void onBackPressed() {
		NicMessageFragment nicmessage = (NicMessageFragment) getSupportFragmentManager()
				.findFragmentByTag("NicMessageFragment");
		// The fragment handles Back first; the screen closes only when handleBackPressed returns
		// false.
		if(!nicmessage.handleBackPressed())
			super.onBackPressed();
	}

	/**
	 * Only the pager gets a StickerPagerAdapter here; unlike the friend list screen, the bar
	 * itself is given no adapter, fragment manager or input field. A NicMessagePageChangeListener
	 * bound to this activity follows page changes.
	 */
	@Override
	public final void bindEmoticonBar(CFTopbarEmoticon emoticonBar, EditText inputField) {
		this.inputField = inputField;
		this.emoticonBar = emoticonBar;
		ViewPager pager = emoticonBar.getPager();
		pager.setAdapter(new StickerPagerAdapter(this.getSupportFragmentManager()));
		pager.setOnPageChangeListener(new NicMessagePageChangeListener(this));
	}

	@Override
	public final EditText getEditText() {
		// Returns null until bindEmoticonBar has run.
		return this.inputField;
	}

	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
	}
}
