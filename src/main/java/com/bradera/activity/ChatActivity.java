/*
 * Hosts the chat fragment under the tag "ChatFragment" and links it to the rest of the screen. A
 * callback set through setChatListener receives titles, activity results, key presses and Back
 * decisions. bindEmoticonBar wires a sticker pager, its adapter and the input field into the
 * emoticon bar, and picked stickers come back through onText. Leaving the chat goes through
 * IntentRouter, either to a friend profile or to a target screen with the activities above it
 * cleared.
 */
package com.bradera.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.widget.EditText;

import com.bradera.callback.ActivityCallback;
import com.bradera.callback.EditTextHolder;
import com.bradera.callback.PageLifecycle;
import com.bradera.callback.RestorableView;
import com.bradera.callback.ViewFactory;
import com.bradera.chat.StickerPagerAdapter;
import com.bradera.customview.CFTopbarEmoticon;
import com.bradera.customview.TextCallback;
import com.bradera.fragment.ChatFragment;
import com.bradera.navigation.IntentRouter;
import com.dkm.imes.R;

public class ChatActivity extends FragmentActivity implements TextCallback,
		ViewFactory, EditTextHolder, RestorableView {
	private EditText messageInput = null;
	CFTopbarEmoticon emoticonBar = null;

	@Override
	public final void restoreStateAndRefresh(Bundle b, boolean fromBack) {
		// Copies the friend fields from the bundle into the profile intent. Key names and types
		// must match how the bundle was filled; a missing key arrives as null or 0. fromBack is
		// not used.
		String target = "com.bradera.ui.FRIENDPROFILE";

		Intent intent = IntentRouter.createIntent(this, target);
		intent.putExtra("friendpin", b.getString("friendpin"));
		intent.putExtra("friendname", b.getString("friendname"));
		intent.putExtra("friendalias", b.getString("friendalias"));
		intent.putExtra("friendstatus", b.getString("friendstatus"));
		intent.putExtra("usealias", b.getInt("usealias"));
		intent.putExtra("likestatus", b.getInt("likestatus"));
		intent.putExtra("statusseq", b.getLong("statusseq"));
		intent.putExtra("melikethis", b.getInt("melikethis"));
		
		startActivity(intent);

	}

	@Override
	public final void bindEmoticonBar(CFTopbarEmoticon bar, EditText input) {
		messageInput = input;
		emoticonBar = bar;
		ViewPager pager = emoticonBar.getPager();
		StickerPagerAdapter stickerAdapter = new StickerPagerAdapter(getSupportFragmentManager());
		pager.setAdapter(stickerAdapter);
		emoticonBar.setEmoticonAdapter(stickerAdapter);
		emoticonBar.setFragmentManager(getSupportFragmentManager());
		emoticonBar.setInputField(messageInput);
		ChatPageChangeListener listener = new ChatPageChangeListener(this);
		pager.setOnPageChangeListener(listener);
	}

	/**
	 * Stays null until setChatListener runs. Every method that forwards to it checks first, and
	 * then either does nothing or falls back to the default behaviour.
	 */
	private ActivityCallback chatListener = null;

	public final void setChatListener(ActivityCallback listener) {
		this.chatListener = listener;
	}

	@Override
	public final PageLifecycle createView(String tag) {
		String msga = "tag fragment:" + tag;
		ChatFragment fragment = (ChatFragment) getSupportFragmentManager().findFragmentByTag(tag);
		return fragment;
	}

	@Override
	public final void setText(String text) {
		if (chatListener != null) {
			chatListener.setTitle(text);
		}
	}

	@Override
	public final EditText getEditText() {
		return this.messageInput;
	}

	@Override
	public final void showMessage(String targetActivity) {

		// A null or empty target both fall back to the friend list; for example, showMessage("")
		// opens com.bradera.ui.FRIENDLISTVIEW.
		if (targetActivity == null)
			targetActivity = "com.bradera.ui.FRIENDLISTVIEW";
		else if (targetActivity.compareTo("") == 0)
			targetActivity = "com.bradera.ui.FRIENDLISTVIEW";

		Intent intent = IntentRouter.createIntent(this, targetActivity);
		// If the target is already on the task stack, the activities above it are closed, this
		// chat included.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

		startActivity(intent);

	}

	@Override
	public final void onText(String text) {
		// Relies on the "ChatFragment" tag given in onCreate; without that fragment the lookup
		// returns null.
		ChatFragment f = (ChatFragment) getSupportFragmentManager().findFragmentByTag("ChatFragment");
		f.onStickerSelected(text);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results go only to the listener and super is not called, so without a listener they are
		// not handled.
		if (chatListener != null) {
			chatListener.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onBackPressed() {
		if (chatListener != null) {
			// A true result from canGoBack means the listener handled Back, so the activity stays
			// open.
			if (chatListener.canGoBack()) {
			} else {
				super.onBackPressed();
			}
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (savedInstanceState == null) {
			ChatFragment chatFragment = ChatFragment
					.newInstance(getIntent().getExtras());
			FragmentTransaction tx = getSupportFragmentManager().beginTransaction();
			// The chat reuses the fr_about container id, which chatview must provide.
			tx.replace(R.id.fr_about, chatFragment, "ChatFragment");
			tx.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
			tx.commit();
		}

		setContentView(R.layout.chatview);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (chatListener != null) {
			chatListener.onTabSelected(keyCode);
		}

		return super.onKeyDown(keyCode, event);
	}

}
