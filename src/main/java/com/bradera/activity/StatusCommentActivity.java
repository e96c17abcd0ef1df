/*
 * Hosts the StatusCommentFragment under the tag "StatusCommentFragment" and serves as its
 * navigation target. Most callbacks copy a bundle into an intent from IntentRouter and launch
 * another screen. bindEmoticonBar wires the emoticon pager, bar and text field together. A
 * controller registered with setCommentController receives activity results, back presses and key
 * codes. Until a controller is set, results are dropped, setText does nothing and back behaves as
 * normal.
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
import com.bradera.callback.NavigationCallback;
import com.bradera.callback.PageLifecycle;
import com.bradera.callback.StatefulEmoticonView;
import com.bradera.callback.ViewFactory;
import com.bradera.chat.StickerPagerAdapter;
import com.bradera.customview.CFTopbarEmoticon;
import com.bradera.customview.TextCallback;
import com.bradera.fragment.StatusCommentFragment;
import com.bradera.navigation.IntentRouter;
import com.dkm.imes.R;

public class StatusCommentActivity extends FragmentActivity implements TextCallback, ViewFactory, EditTextHolder, StatefulEmoticonView
{
	/**
	 * Set by bindEmoticonBar; getEditText returns null until then.
	 */
	private EditText commentInput = null;
	/**
	 * Package-private so StatusCommentPageChangeListener can read it on every page selection.
	 */
	CFTopbarEmoticon emoticonBar = null;
	/**
	 * Null until setCommentController is called; each use checks for null.
	 */
	private NavigationCallback commentController = null;
	
	@Override
	public final void restoreState(Bundle arguments) {
		// A missing "ourstatus" key reads as false, so the friend profile opens in that case.
		boolean ourstatus = arguments.getBoolean("ourstatus");
		if(ourstatus) {
			Intent i = IntentRouter.createIntent(
				this, "com.bradera.ui.OURPROFILE");
			i.putExtras(arguments);
			startActivity(i);
		}
		else {
			Intent i = IntentRouter.createIntent(
				this, "com.bradera.ui.FRIENDPROFILE");
			i.putExtras(arguments);
			startActivity(i);
		}
	}
	
	@Override
	public final void bindEmoticonBar(CFTopbarEmoticon bar, EditText input) {
		this.commentInput = input;
		emoticonBar = bar;
		// One adapter is given to both the pager and the bar so both see the same sticker pages;
		// the listener then makes the bar's tab follow pager swipes.
		ViewPager pager = emoticonBar.getPager();
		StickerPagerAdapter mEmoticonAdapter = new StickerPagerAdapter(getSupportFragmentManager());
		pager.setAdapter(mEmoticonAdapter);
		emoticonBar.setEmoticonAdapter(mEmoticonAdapter);
		emoticonBar.setFragmentManager(getSupportFragmentManager());
		emoticonBar.setInputField(input);
		pager.setOnPageChangeListener(new StatusCommentPageChangeListener(this));
	}
	
	public final void setCommentController(NavigationCallback controller) {
		this.commentController = controller;
	}
	
	@Override
	public final void saveState(Bundle arguments) {
		Intent i = IntentRouter.createIntent(
			this, "com.bradera.ui.CHAT");
		i.putExtras(arguments);
		startActivity(i);
	}
	
	@Override
	public final PageLifecycle createView(String title) {
		String str = "tag fragment:" + title;
		return (StatusCommentFragment)getSupportFragmentManager().findFragmentByTag(title);
	}
	
	@Override
	public final void onInitialize(Bundle arguments) {
		// Built directly from the action string; the request code is the bundle's "id" int, or 0
		// when that key is absent.
		Intent i = new Intent("com.bradera.ui.OBJECTCOMMENTVIEW");
		i.putExtras(arguments);
		startActivityForResult(i, arguments.getInt("id"));
	}
	
	@Override
	public final void onLoadData(Bundle arguments) {
		Intent i = IntentRouter.createIntent(
			this, "com.bradera.LikeViewActivity");
		i.putExtras(arguments);
		// Request code 0, so the result reaches onActivityResult with requestCode 0.
		startActivityForResult(i, 0);
	}
	
	@Override
	public final void setText(String text) {
		// The text becomes the controller's title; it is dropped when no controller is set.
		if(commentController != null) commentController.setTitle(text);
	}
	
	@Override
	public final EditText getEditText() {
		return commentInput;
	}
	
	@Override
	public final void showMessage(String msg) {
		// Null or empty input falls back to the friend list. For example, showMessage("") opens
		// FRIENDLISTVIEW, while any other string is used as the target identifier itself.
		String interID = null;
		if(msg == null) interID = "com.bradera.ui.FRIENDLISTVIEW";
		else if(msg.compareTo("") == 0) interID = "com.bradera.ui.FRIENDLISTVIEW";
		else interID = msg;
		Intent i = IntentRouter.createIntent(this, interID);
		// If the target is already in the task, the activities above it are cleared instead of
		// stacking a new copy.
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i);
	}
	
	@Override
	public final void onText(String text) {
		// Found by the tag given in onCreate; the text is handed to the fragment's quoteText.
		StatusCommentFragment fragment = (StatusCommentFragment)getSupportFragmentManager().findFragmentByTag("StatusCommentFragment"); 
		fragment.quoteText(text);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, final Intent data) {
		// Results go only to the controller; without one they are ignored.
		if(commentController != null)
			commentController.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		// When the controller reports it can go back, the press is consumed and the activity
		// stays; otherwise the default back behaviour finishes or pops.
		if (commentController != null
			&& commentController.canGoBack()) 
		{
			return;
		}
		super.onBackPressed();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{	
		super.onCreate(savedInstanceState);
        // Only on first creation; the tag must match the one used in onText and createView
        // lookups.
        if(savedInstanceState == null){
            StatusCommentFragment mainLayout = StatusCommentFragment.newInstance5(getIntent().getExtras());
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.fr_statuscomment, mainLayout, "StatusCommentFragment");
            ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            ft.commit();
        }
		setContentView(R.layout.statuscommentview);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Every key code goes to onTabSelected before default handling, which always runs
		// afterwards.
		if (commentController != null)
			commentController.onTabSelected(keyCode);
		return super.onKeyDown(keyCode, event);
	}
}
