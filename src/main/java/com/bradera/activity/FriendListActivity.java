/*
 * Hosts the friend list fragment and acts as the callback target for it. Each interface method
 * either starts another screen through IntentRouter, with fields copied out of a Bundle, or, when
 * the layout shows a details frame, swaps a chat or profile fragment into that frame. onCreate
 * adds the list fragment only on a fresh start, then inflates the layout and sets dualPane from
 * the details view's visibility. The restore methods use dualPane and currentPane to decide
 * whether to reuse the fragment already in the details frame. RESULT_OK results go to
 * resultHandler for request code 103 and to activityHost for any other code; both collaborators
 * are injected through setters.
 */
package com.bradera.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.bradera.callback.ActivityAwareHost;
import com.bradera.callback.ActivityResultHandler;
import com.bradera.callback.EditTextHolder;
import com.bradera.callback.MessageSink;
import com.bradera.callback.PageLifecycle;
import com.bradera.callback.RestorableView;
import com.bradera.callback.ViewFactory;
import com.bradera.callback.ViewStateListener;
import com.bradera.chat.StickerPagerAdapter;
import com.bradera.customview.CFBottomFriendListView;
import com.bradera.customview.CFTopbarEmoticon;
import com.bradera.fragment.ChatFragment;
import com.bradera.fragment.FriendListFragment;
import com.bradera.fragment.FriendProfileDetailFragment;
import com.bradera.navigation.IntentRouter;
import com.bradera.service.CatfishService;
import com.bradera.service.CrashHandler;
import com.dkm.imes.R;

public class FriendListActivity extends FragmentActivity implements
		ViewFactory, RestorableView, ViewStateListener, MessageSink, EditTextHolder {

	private CFBottomFriendListView bottomListView = null;
	private Bundle pendingBundle = null;
	/**
	 * Optional collaborator set through setActivityHost. Every use is null-checked, so until it is
	 * set, the following are skipped: keyboard hiding, the title update, key forwarding, the
	 * back-press gate, and results whose request code is not 103.
	 */
	private ActivityAwareHost activityHost = null;
	/**
	 * Set through setResultHandler; it receives RESULT_OK results for request code 103, the code
	 * showError uses to open the profile edit screen.
	 */
	private ActivityResultHandler resultHandler = null;

	/**
	 * Text field handed in by bindEmoticonBar and kept so getEditText can return it and setText
	 * can write to it; setText requires bindEmoticonBar to have run first.
	 */
	private EditText inputField = null;

	// for restoring fragment
	private String currentFriendPin = null;
	/**
	 * True when the inflated layout has a visible details view. It decides whether restoreState
	 * and restoreStateAndRefresh swap fragments in place or start a separate activity, and it is
	 * only meaningful after setContentView in onCreate.
	 */
	boolean dualPane;
	private CFTopbarEmoticon emoticonBar = null;
	/**
	 * Markers stored in currentPane for what the details frame holds; currentPane starts at 0,
	 * before anything has been placed there.
	 */
	private static int chatPane = 1;
	private static int profilePane = 2;
	/**
	 * Last marker committed to the details frame. Each restore method looks up the existing
	 * fragment only when currentPane is positive and not the other kind, so the cast is only
	 * attempted on what was placed.
	 */
	private int currentPane = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The list fragment is created only without saved state, because after a recreate the
		// fragment manager restores the earlier one under the same tag. The commit runs later on
		// the main thread, by which time setContentView has created the container.
		super.onCreate(savedInstanceState);

		Thread thr = this.getMainLooper().getThread();
		// Installs CrashHandler as the JVM-wide default handler for uncaught exceptions on any
		// thread.
		Thread.setDefaultUncaughtExceptionHandler(new CrashHandler());
		if (savedInstanceState == null) {
			FriendListFragment friendlist = FriendListFragment
					.newInstance(getIntent().getExtras());
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			ft.replace(R.id.fr_friendlist, friendlist, "FriendListFragment");
			ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
			ft.commit();
		}
		setContentView(R.layout.friendlistview);

		// check dualPane (two panel)

		View detailsFrame = findViewById(R.id.details);
		// A layout with no details view, or with it hidden, means single-pane mode, where chats
		// and profiles open as their own activities.
		dualPane = detailsFrame != null
				&& detailsFrame.getVisibility() == View.VISIBLE;
		String msg2 = "dualPane:" + dualPane;

		if (dualPane) {
			// Only takes effect if activityHost was already set during super.onCreate.
			if (activityHost != null) {
				activityHost.hideKeyboard();
			}
		}
	}

	/**
	 * Finds the page by fragment tag and casts it to FriendListFragment, so the tag must name that
	 * fragment, as the "FriendListFragment" tag added in onCreate does; an unknown tag yields
	 * null.
	 */
	@Override
	public final PageLifecycle createView(String destination) {
		String msg = "tag fragment:" + destination;
		Fragment page = getSupportFragmentManager()
				.findFragmentByTag(destination);
		return (FriendListFragment) page;
	}

	/**
	 * The string argument becomes the userPin extra of the profile edit screen, started with
	 * request code 103 so its OK result goes to resultHandler.
	 */
	@Override
	public final void showError(final String type) {
		Intent profileIntent = IntentRouter.createIntent(this,
				"com.bradera.ui.PROFILEEDIT");
		profileIntent.putExtra("userPin", type);
		startActivityForResult(profileIntent, 103);
	}

	/**
	 * Opens the status comment screen. userstatusseq arrives as a string and is parsed to a long,
	 * so a missing or non-numeric value throws NumberFormatException.
	 */
	@Override
	public final void onInitialize(Bundle message) {
		Intent commentIntent = IntentRouter.createIntent(this,
				"com.bradera.ui.STATUSCOMMENT");
		commentIntent.putExtra("userpin", message.getString("userpin"));
		commentIntent.putExtra("username", message.getString("username"));
		commentIntent.putExtra("userstatus", message.getString("userstatus"));
		commentIntent.putExtra("userstatusseq",
				Long.parseLong(message.getString("userstatusseq")));
		commentIntent
				.putExtra("isowner", message.getBoolean("isowner"));
		startActivity(commentIntent);
	}

	@Override
	public final void onLoadData(Bundle message) {

		// Started with request code 100, so an OK result from the own-profile screen is passed to
		// activityHost.
		Intent ourprofileIntent = IntentRouter.createIntent(this,
				"com.bradera.ui.OURPROFILE");
		ourprofileIntent.putExtra("userpin", message.getString("userpin"));
		ourprofileIntent.putExtra("username", message.getString("username"));
		ourprofileIntent
				.putExtra("userstatus", message.getString("userstatus"));
		ourprofileIntent
				.putExtra("editstatus", message.getBoolean("editstatus"));
		startActivityForResult(ourprofileIntent, 100);
	}

	@Override
	public final void onRefresh() {
		Intent updateToVersion = IntentRouter.createIntent(this,
				"com.bradera.ui.UPDATETOVERSION");
		startActivity(updateToVersion);
	}

	/**
	 * Ignores its argument. It removes whatever fragment sits in the details frame, clears
	 * currentFriendPin and then passes that null pin to activityHost.setTitle.
	 */
	@Override
	public final void showMessage(String msg) {
		// remove the details fragment
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		Fragment frag = getSupportFragmentManager().findFragmentById(R.id.details);
		ft.remove(frag);
		ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
		ft.commit();
		currentFriendPin = null;
		if (activityHost != null) {
			activityHost.setTitle(currentFriendPin);
		}
	}

	@Override
	public final void setTabIndex(int id) {
		// The id is matched against menu item resource ids; an id not listed here does nothing.
		switch (id) {

		case R.id.imes_menu:
			// Opens a fixed web address in whatever app handles ACTION_VIEW for it.
			Intent browserIntent = new Intent(Intent.ACTION_VIEW,
					Uri.parse("http://www.chatapp.example"));
			startActivity(browserIntent);
			break;
		case R.id.catfish_app_setting:
			Intent settingIntent = IntentRouter.createIntent(this,
					"com.bradera.ui.MAINSETTING");
			startActivity(settingIntent);
			break;
		case R.id.friends_menu:
			Intent featureIntent2 = IntentRouter.createIntent(this,
					"com.bradera.FriendsActivity");
			// The target action is also passed along as the intentstring extra.
			featureIntent2.putExtra("intentstring", "com.bradera.FriendsActivity");
			startActivity(featureIntent2);
			break;
		case R.id.pool_menu:
			Intent featureIntent = IntentRouter.createIntent(this,
					"com.bradera.ui.POOLLIST");
			startActivity(featureIntent);
			break;
		case R.id.broadcast_menu:
			// The broadcast screen gets its two titles from string resources and the current
			// user's id from CatfishService. It is started with request code 102, so its OK result
			// reaches activityHost.
			Intent bcastIntent = IntentRouter.createIntent(this,
					"com.bradera.ui.BROADCAST");
			Resources res = this.getResources();
			bcastIntent.putExtra("cf_view_title",
					res.getString(R.string.bcastmessage_view_title));
			bcastIntent.putExtra("cf_btok_title",
					res.getString(R.string.bcastmessage_button_title));
			bcastIntent.putExtra("cf_userpin",
					CatfishService.getCatfishId());
			startActivityForResult(bcastIntent, 102);
			break;
		case R.id.gallery_menu:
			Intent galleryIntent = IntentRouter.createIntent(this,
					"com.bradera.ui.GALLERYMAINACTIVITY");
			startActivity(galleryIntent);
			break;
		}
	}

	/**
	 * A single StickerPagerAdapter serves as both the pager adapter and the bar's emoticon
	 * adapter, so both show the same pages.
	 */
	@Override
	public final void bindEmoticonBar(CFTopbarEmoticon emoticonBar,
			EditText inputField) {
		// The chat in the details pane gets its sticker pager as in ChatActivity.
		StickerPagerAdapter stickerAdapter = new StickerPagerAdapter(getSupportFragmentManager());
		emoticonBar.getPager().setAdapter(stickerAdapter);
		emoticonBar.setEmoticonAdapter(stickerAdapter);
		emoticonBar.setFragmentManager(getSupportFragmentManager());
		emoticonBar.setInputField(inputField);
		this.inputField = inputField;
	}

	@Override
	public final EditText getEditText() {
		return this.inputField;
	}

	@Override
	public final void setText(String text) {
		this.inputField.setText(text);
	}

	/**
	 * Starts the status comment screen with more fields than onInitialize sends. userstatusseq is
	 * parsed to a long and usealias, likestatus and melikethis to ints, so any missing or
	 * non-numeric value throws NumberFormatException.
	 */
	@Override
	public final void saveState(Bundle message) {
		Intent commentIntent = IntentRouter.createIntent(this,
				"com.bradera.ui.STATUSCOMMENT");
		commentIntent.putExtra("userpin", message.getString("userpin"));
		commentIntent.putExtra("username", message.getString("username"));
		commentIntent.putExtra("useralias", message.getString("useralias"));
		commentIntent.putExtra("userstatus", message.getString("userstatus"));
		commentIntent.putExtra("userstatusseq",
				Long.parseLong(message.getString("userstatusseq")));
		commentIntent
				.putExtra("usealias",Integer.parseInt(message.getString("usealias")));
		commentIntent.putExtra("likestatus",
				Integer.parseInt(message.getString("likestatus")));
		commentIntent.putExtra("melikethis",
				Integer.parseInt(message.getString("melikethis")));
		startActivity(commentIntent);
	}

	/**
	 * Shows the chat for the bundle's friendpin. In two-pane mode the details frame is reused if
	 * it already holds a ChatFragment for the same pin; otherwise a new ChatFragment built from
	 * the whole bundle replaces it and currentPane becomes chatPane.
	 */
	@Override
	public final void restoreState(Bundle message) {
		currentFriendPin = message.getString("friendpin");

		if (dualPane) {
			// get current chat Fragment
			ChatFragment chat = null;
			// The lookup is skipped when the frame holds a profile or nothing yet. The catch
			// leaves chat null if the cast still fails, which leads to a fresh fragment.
			if ((currentPane != profilePane) && (currentPane > 0)) {

				try {
					chat = (ChatFragment) getSupportFragmentManager()
							.findFragmentById(
									R.id.details);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			// Example: the frame shows the chat for pin A and the bundle carries A, so nothing is
			// committed; with pin B a new fragment replaces it. TextUtils.equals treats two nulls
			// as equal.
			if ((chat == null)
					|| !TextUtils.equals(chat.getFriendPin(), currentFriendPin)) {

				chat = ChatFragment.newInstance(message);

				FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
				ft.replace(R.id.details, chat);
				ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
				ft.commit();

				currentPane = chatPane;
			}
		} else {
			// state로 Chat intent call
			Intent chatIntent = IntentRouter.createIntent(this,
					"com.bradera.ui.CHAT");
			chatIntent.putExtra("friendpin", message.getString("friendpin"));
			chatIntent.putExtra("friendname", message.getString("friendname"));
			chatIntent.putExtra("friendalias", message.getString("friendalias"));
			chatIntent
					.putExtra("friendstatus", message.getString("friendstatus"));
			// In single-pane mode the numeric fields arrive as strings: statusseq is parsed to a
			// long and the other three to ints, and a missing or bad value throws
			// NumberFormatException.
			chatIntent.putExtra("usealias",
					Integer.parseInt(message.getString("usealias")));
			chatIntent.putExtra("likestatus",
					Integer.parseInt(message.getString("likestatus")));
			chatIntent.putExtra("statusseq",
					Long.parseLong(message.getString("statusseq")));
			chatIntent.putExtra("melikethis",
					Integer.parseInt(message.getString("melikethis")));
			startActivity(chatIntent);
		}
	};

	/**
	 * Mirrors restoreState for FriendProfileDetailFragment and the friend profile activity. When
	 * refresh is true the replacement goes on the back stack, so Back brings the previous details
	 * content back.
	 */
	@Override
	public final void restoreStateAndRefresh(Bundle message, boolean refresh) {
		currentFriendPin = message.getString("friendpin");

		if (dualPane) {
			FriendProfileDetailFragment profile = null;

			if ((currentPane != chatPane) && (currentPane > 0)) {
				try {
					profile = (FriendProfileDetailFragment) getSupportFragmentManager()
							.findFragmentById(
									R.id.details);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			if ((profile == null)
					|| !TextUtils.equals(profile.getFriendPin(), currentFriendPin)) {
				profile = FriendProfileDetailFragment.newInstance(message);

				FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
				ft.replace(R.id.details, profile);
				ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
				if (refresh) {
					ft.addToBackStack(null);
				}
				ft.commit();
				currentPane = profilePane;
			}
		} else {
			// state로 Profile intent call
			Intent profileIntent = IntentRouter.createIntent(this,
					"com.bradera.ui.FRIENDPROFILE");
			profileIntent.putExtra("friendpin", message.getString("friendpin"));
			profileIntent.putExtra("friendname",
					message.getString("friendname"));
			profileIntent.putExtra("friendalias",
					message.getString("friendalias"));
			profileIntent.putExtra("friendstatus",
					message.getString("friendstatus"));
			// Unlike restoreState, these are read as typed bundle values, so a missing key, or a
			// value stored as a string, yields 0.
			profileIntent.putExtra("usealias", message.getInt("usealias"));
			profileIntent.putExtra("likestatus", message.getInt("likestatus"));
			profileIntent.putExtra("statusseq", message.getLong("statusseq"));
			profileIntent.putExtra("melikethis", message.getInt("melikethis"));
			startActivity(profileIntent);
		}
	};

	/**
	 * With activityHost set, Back proceeds only while isEditable returns false; without a host,
	 * Back behaves normally.
	 */
	@Override
	public void onBackPressed() {
		if (activityHost != null) {
			if (!activityHost.isEditable()) {
				super.onBackPressed();
			}
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (activityHost != null) {
			// Every key code is passed on before default handling, which always runs afterward.
			activityHost.onTabSelected(keyCode);
		}
		return super.onKeyDown(keyCode, event);
	}

	public final void setActivityHost(ActivityAwareHost activityHost) {
		this.activityHost = activityHost;
	}

	public final void setResultHandler(ActivityResultHandler handler) {
		this.resultHandler = handler;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Cancelled or failed results are dropped.
		if (resultCode == Activity.RESULT_OK) {
			// 103 is the code showError uses.
			if (requestCode == 103) {
				resultHandler.onActivityResult(requestCode, resultCode, data);
			} else {
				if (activityHost != null) {
					activityHost.onActivityResult(requestCode, resultCode, data);
				}
			}
		}
	}
}
