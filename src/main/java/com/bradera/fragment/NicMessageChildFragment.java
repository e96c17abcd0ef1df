/*
 * Shows one nic message conversation and its reply controls, built from the host activity's intent
 * extras. onAttach must run first, because it supplies the activity, context and emoticon binder
 * that onCreateView uses. onCreateView then wires each view to a small listener class, and those
 * listeners call back through this fragment's package-visible fields. onStart and onResume bind
 * the UI service and onStop unbinds it, with serviceBound and uiService deciding whether to bind
 * or to register the message listener directly. onStart also loads an optional theme package and
 * swaps in its drawables, while toggleBottomBar switches between a static bottom bar and a
 * full-height dynamic list.
 */
package com.bradera.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.format.Time;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bradera.activity.NicMessageChildActivity;
import com.bradera.app.EmojiSpanner;
import com.bradera.callback.EmoticonBarSetter;
import com.bradera.callback.PageLifecycle;
import com.bradera.customview.CFInterceptLink;
import com.bradera.customview.CFTopbarEmoticon;
import com.bradera.customview.MenuPopup;
import com.bradera.navigation.IntentRouter;
import com.bradera.service.CatfishApi;
import com.bradera.service.CatfishService;
import com.bradera.setting.CatfishPreferences;
import com.bradera.util.ClosableInterceptView;
import com.dkm.imes.R;

import java.lang.reflect.Constructor;

import org.json.JSONException;
import org.json.JSONObject;

public final class NicMessageChildFragment extends Fragment implements
PageLifecycle {
	
	/**
	 * Closed in onDestroy if set, then cleared.
	 */
	Cursor messageCursor;
	BaseAdapter messageAdapter;
	String sender;
	String senderName;
	String recipient;
	private String message;
	private String recipientName;
	String userPin;
	/**
	 * Read from the "sequence" extra as a decimal string and used as milliseconds for a Time.
	 */
	long sequence;
	/**
	 * Set in onCreateView to "nm:" followed by two pins, with their order chosen by comparing
	 * sender with userPin.
	 */
	String conversationKey;

	/**
	 * toggleBottomBar shows this list and hides the static one when expanding;
	 * BottomBarAnimationListener reverses that when the collapse animation ends.
	 */
	LinearLayout dynamicBottomList;
	LinearLayout staticBottomList;
	private ImageButton navigatorButton;
	private ImageButton navigatorStaticButton;
	private LinearLayout fakeBottomBar;
	CFTopbarEmoticon emoticonToolbar;
	private EmoticonBarSetter emoticonBinder;
	ListView messageListView;
	EditText recipientNicEdit;
	private final int loaderId  = 0x0002;
	EditText messageEdit;
	/**
	 * Top of the static list, captured when expanding; the collapse animation slides back down to
	 * this same offset.
	 */
	private int bottomListTop;
	/**
	 * Flipped at the start of each toggle, not when the animation ends.
	 */
	private boolean barExpanded;
	private Context context;
	MenuPopup popupMenuHelper;
	private TextView nicTextView;
	MessageQueryCallback serviceEventHandler;
	CFInterceptLink interceptLink;
	/**
	 * Resources of the package named by the "theme" preference, loaded in onStart; null while no
	 * theme is set or loaded.
	 */
	Resources themeResources;
	String themePackage;
	boolean themeFailed;
	private ImageButton menuButton;
	NicMessageChildActivity activity;
	/**
	 * Volatile so that a write made on another thread is visible to the lifecycle methods that
	 * read it; nulled in onDestroy.
	 */
	volatile CatfishApi uiService;

	/**
	 * Read in onStart, onStop and onResume to choose between binding the service and using
	 * uiService directly.
	 */
	boolean serviceBound;
	/**
	 * Made once in the constructor and passed to every bindService and unbindService call, so the
	 * unbind uses the same connection as the bind; nulled in onDestroy.
	 */
	ServiceConnection serviceConnection;

	/**
	 * The service connection is built here so that it exists before onStart first binds.
	 */
	public NicMessageChildFragment() {
		messageCursor = null;
		messageAdapter = null;
		sender = null;
		senderName = null;
		recipient = null;
		message = null;
		recipientName = null;
		userPin = null;
		conversationKey = null;
		messageAdapter = null;
		emoticonToolbar = null;
		emoticonBinder = null;
		serviceEventHandler = null;
		recipientNicEdit = null;
		messageEdit = null;
		fakeBottomBar = null;
		messageListView = null;
		uiService=null;
		serviceBound=false;
		barExpanded = false;
		popupMenuHelper = null;
		nicTextView = null;
		interceptLink = null;
		themeResources = null;
		themePackage = null;
		themeFailed = false;
		menuButton = null;
		activity=null;
		serviceConnection = new NicMessageChildServiceConnection(this);
	}
	
	/**
	 * Builds a Menu by reflection on a hidden platform class so the popup can be filled from XML
	 * without an action bar; returns a popup menu's menu if the class or constructor is absent.
	 */
	private static Menu createMenu(Context context) {
		Class menuBuilderClass;
		Menu menu = null;
		try {
			menuBuilderClass = Class
					.forName("com.android.internal.view.menu.MenuBuilder");
			Constructor<Menu> menuBuilderConstructor = menuBuilderClass
					.getDeclaredConstructor(Context.class);
			menu = menuBuilderConstructor.newInstance(context);
		} catch (Exception e) {
			e.printStackTrace();
			menu = new PopupMenu(context, new View(context)).getMenu();
		}
		return menu;
	}
	
	/**
	 * Relies on getActivity() returning the host activity; editor must already be attached, or its window
	 * token is null.
	 */
	void hideKeyboard(EditText editor) {
	    InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
	    imm.hideSoftInputFromWindow(editor.getWindowToken(), 0);
	}

	// clear the message input after sending
	static void clearMessageField(NicMessageChildFragment fragment) {
		fragment.messageEdit.setText("");
	}
	
	/**
	 * Builds the JSON payload for a reply: the text as message, the stored "username" as
	 * sendername, and recipientname when it is known. Returns "" for an empty message, and message
	 * must not be null. If put throws JSONException, the fields added so far are still serialized.
	 */
	private String buildMessageJson(String message) {
		String jsonData;
		String decidedRecipientName;
		
		jsonData = "";
		decidedRecipientName = null;

		if (message.equals(""))
			return jsonData;

		// Picks the other party's name. Example: with sender "A" and userPin "B", recipientname is
		// senderName; with both equal to "A", it is recipientName.
		if (sender.compareTo(userPin) != 0)
			decidedRecipientName = senderName;
		else
			decidedRecipientName = recipientName;

		JSONObject messageJsonData = new JSONObject();
		try {
			CatfishPreferences catfishPreferences = CatfishService
					.getPreferenceStore();
			// getPreferenceStore must return a non-null store here, since the username is read
			// from it.
			messageJsonData.put("message", message);
			messageJsonData.put("sendername", 
					catfishPreferences.getString("username", null));
			if (decidedRecipientName != null)
				messageJsonData.put("recipientname", decidedRecipientName);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		jsonData = messageJsonData.toString();
		return jsonData;
	}
	
	/**
	 * Returns the named field of a JSON string, or "" for an empty input. It also returns "" for
	 * unparsable JSON or a missing field, because both make the constructor or getString throw
	 * JSONException. json must not be null.
	 */
	static String getJsonField(String json, String fieldname) {
		String data;
		data = "";

		if (json.equals(""))
			return data;

		JSONObject messageJsonData;

		try {
			messageJsonData = new JSONObject(json);
			data = messageJsonData.getString(fieldname);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return data;
	}

	/**
	 * Arguments are passed through setArguments(bundle) before the fragment is attached.
	 */
	public static NicMessageChildFragment newInstance(Bundle bundle) {
		NicMessageChildFragment nmh = new NicMessageChildFragment();
		nmh.setArguments(bundle);
		return nmh;
	}
	
	@Override
	public void onPageRemoved(int requestCode) {

	}

	/**
	 * Reports RESULT_CANCELED to the host on every destroy, then releases the link view only when
	 * it is also a ClosableInterceptView. Finally it drops the service, handler, cursor and
	 * connection references.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		activity.setResult(Activity.RESULT_CANCELED);
		if(interceptLink!=null&&interceptLink instanceof ClosableInterceptView) {
			interceptLink.release();
		}
		uiService=null;	
		serviceEventHandler=null;
		if(messageCursor!=null) {
			messageCursor.close();
		}
		messageCursor=null;
		serviceConnection=null;
	}
	
	/**
	 * Needs onAttach to have run, because activity, context and emoticonBinder come from it. Reads
	 * the intent extras, derives conversationKey and the title, and wires each control to its
	 * listener class.
	 */
	@Override
public View onCreateView(LayoutInflater infalter, ViewGroup parent, Bundle savedInstanceState) {
	View parentView = infalter.inflate(R.layout.nicmessage_child_fragment_layout,
			parent, false);

	interceptLink = (CFInterceptLink) parentView
			.findViewById(R.id.cf_intercept_link);
	// Starts with the link overlay hidden; its dismiss callback hides it again.
	interceptLink.hideLink();
	interceptLink.setDismissCallback(new InterceptLinkListener(this));
	
	dynamicBottomList = (LinearLayout) parentView
			.findViewById(R.id.ll_dynamic_bottom_friend_list);
	staticBottomList = (LinearLayout) parentView
			.findViewById(R.id.ll_static_bottom_friend_list);
	navigatorButton = (ImageButton) parentView
			.findViewById(R.id.iv_bottom_friend_list_navigator);
	navigatorStaticButton = (ImageButton) parentView
			.findViewById(R.id.iv_bottom_friend_list_navigator_static);

	navigatorButton.setOnClickListener(new ToggleBottomBarClickListener(this));
	navigatorStaticButton.setOnClickListener(new ReloadClickListener(this));

	LinearLayout homeIntent = (LinearLayout) parentView
			.findViewById(R.id.ll_home);
	homeIntent.setOnClickListener(new NicMessageChildOpenFriendListClickListener(this));

	messageListView = (ListView) parentView
			.findViewById(R.id.lv_nicmessage);
	messageAdapter = new MessageListAdapter(this,activity);
	messageListView.setAdapter(messageAdapter);
	messageListView.setOnItemLongClickListener(new ListItemLongClickListener(this));
	serviceEventHandler = new MessageQueryCallback(this);
	
	// The sender, userpin and sequence extras are required: the pin comparison below throws on a
	// null sender, and Long.parseLong throws on a missing or non-numeric sequence.
	Intent intent = activity.getIntent();
	sender = intent.getStringExtra("sender");
	recipient = intent.getStringExtra("recipient");
	message = intent.getStringExtra("message");
	userPin = intent.getStringExtra("userpin");
	senderName = intent.getStringExtra("sendername");
	sequence = Long.parseLong(intent.getStringExtra("sequence"));
	recipientName = intent.getStringExtra("recipientname");

	nicTextView = (TextView) parentView
			.findViewById(R.id.tv_nicmessagechild_nic);
	
	Time time = new Time();
	time.set(sequence);
	
	ImageButton replyButton = (ImageButton)parentView.findViewById(
			R.id.ib_nic_message_child_reply);
	replyButton.setOnClickListener(new NicMessageChildReplyClickListener(this));
	
	// The static navigator button is looked up again here and keeps the same
	// ReloadClickListener set above.
	replyButton = (ImageButton)parentView.findViewById(
			R.id.iv_bottom_friend_list_navigator_static);
	replyButton.setOnClickListener(new ReloadClickListener(this));

	// Only one branch runs, because the second test is the negation of the first. Example with
	// sender "A" and recipient "B": userPin "B" gives "nm:B:A" and a title showing A with
	// senderName, while userPin "A" gives "nm:A:B" and a title showing B with recipientName.
	if (sender.compareTo(userPin) != 0) {// kalo gw bukan sender
		conversationKey = "nm" + ":" + recipient + ":" + sender;
		nicTextView.setText(sender + " ( "
				+ EmojiSpanner.applyEmoji(context, senderName) + " )");
	} else if (sender.compareTo(userPin) == 0) {// kalo gw sender
		conversationKey = "nm" + ":" + sender + ":" + recipient;
		nicTextView.setText(recipient + " ( "
				+ EmojiSpanner.applyEmoji(context, recipientName) + " )");
	}

	String draft = conversationKey;

	// set events

	Button sendButton = (Button) parentView.findViewById(R.id.bt_nicmessage_send);
	sendButton.setOnClickListener(new NicMessageChildSendClickListener(this));
	
	Button cancelButton = (Button) parentView
				.findViewById(R.id.bt_nicmessage_cancel);
		cancelButton.setOnClickListener(new HideKeyboardClickListener(this));

		ImageButton emoticonButton = (ImageButton) parentView
				.findViewById(R.id.ib_nicmessage_emoticon);
		emoticonButton.setOnClickListener(new ToggleEmojiClickListener(this));
	
	recipientNicEdit = (EditText) parentView
			.findViewById(R.id.et_nicmessage_recipientnic);
	messageEdit = (EditText) parentView
			.findViewById(R.id.et_nicmessage_message);
	
	// The menu XML is inflated into the standalone Menu from createMenu and handed to MenuPopup,
	// which both the menu button and onKeyMenu show.
	MenuInflater inflater = getActivity().getMenuInflater();
	Menu menu = createMenu(activity);
	inflater.inflate(R.menu.nic_message_child_menu, menu);

	popupMenuHelper = new MenuPopup(activity);
	popupMenuHelper.loadMenu(menu);
	popupMenuHelper.setListener(new MenuItemListener(this));
	popupMenuHelper.setDismissListener(new EmptyCallbackListener(
			this));

	menuButton = (ImageButton) parentView.findViewById(R.id.ib_menu);
	menuButton.setOnClickListener(new ViewClickListener(this));
	
	emoticonToolbar = (CFTopbarEmoticon) parentView
			.findViewById(R.id.toolbarEmoticon);
	// emoticonBinder is the host activity as cast in onAttach; it links the emoticon toolbar to
	// the message field.
	emoticonBinder.bindEmoticonBar(emoticonToolbar, messageEdit);
	
	messageEdit.setOnClickListener(new EmojiToggleListener(
			this));
	
	return parentView;
}
	
	/**
	 * Switches between the static bottom bar and the full-height dynamic list with a 300 ms
	 * vertical slide. The first call always expands, because barExpanded starts false, and that
	 * expansion records bottomListTop before any collapse uses it.
	 */
	public void toggleBottomBar() {
		RelativeLayout.LayoutParams params = null;
		if (!barExpanded) {
			// Read before hiding the static list, while it still holds its laid-out position.
			bottomListTop = staticBottomList.getTop();
			staticBottomList.setVisibility(View.GONE);

			params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.MATCH_PARENT);
			params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			dynamicBottomList.setLayoutParams(params);
			dynamicBottomList.setVisibility(View.VISIBLE);

			// Example: if the static list's top was 900 px, the dynamic list starts 900 px down
			// and slides up into its top-aligned place.
			TranslateAnimation tansAnim = new TranslateAnimation(0, 0,
					bottomListTop, 0);
			tansAnim.setDuration(300);
			dynamicBottomList.startAnimation(tansAnim);

			barExpanded = true;
		} else if (barExpanded) {
			// Slides the list back down by the saved offset. The listener swaps back to the static
			// bar only after the animation ends, so the layout change waits for the slide to
			// finish.
			TranslateAnimation tansAnim = new TranslateAnimation(0, 0, 0,
					bottomListTop);
			tansAnim.setDuration(300);
			tansAnim.setAnimationListener(new BottomBarAnimationListener(
					this));
			dynamicBottomList.startAnimation(tansAnim);
			barExpanded = false;

			// Collapsing also closes the emoticon panel and the keyboard tied to the message
			// field.
			if (emoticonToolbar.isPanelShown()) {
				emoticonToolbar.hidePanel();
			}
			NicMessageChildFragment.this.hideKeyboard(messageEdit);
		}
	}
	
	/**
	 * Fills in a dialog's views according to its id. Id 36 gets the blacklist title and yes/no
	 * listeners, and id 51 gets cancel and copy listeners, with args passed to the copy listener.
	 * Any other id is left unchanged.
	 */
	@Override
	public void onPageShown(int dialogId, android.support.v4.app.DialogFragment dialog,
			View dialogView, Bundle args) {
		TextView dialogTextView;
		switch(dialogId) {
		case 36:
			dialogTextView = (TextView) dialogView.findViewById(R.id.tv_text);
			
			// When the user is the sender, only the recipient pin is shown; otherwise the title
			// shows the sender's name and pin, e.g. "<title> senderName (A)".
			if (sender.compareTo(userPin) == 0) {
				dialogTextView.setText(getString(R.string.blacklist_this_title)+" (" + recipient + ")");
			} else {
				dialogTextView.setText(getString(R.string.blacklist_this_title)
						+ " " + senderName + " (" + sender + ")");
			}
			
			Button sendButton = (Button) dialogView.findViewById(R.id.yes_button);
			Button cancelButton = (Button) dialogView.findViewById(R.id.no_button);
			
			sendButton.setText(getString(R.string.blacklist_butontitle));
			
			sendButton.setOnClickListener(new ConfirmSendListener(this,dialog));								
			cancelButton.setOnClickListener(new NicMessageChildBlacklistCancelClickListener(this,dialog));

			break;
		case 51:
			Button cancleButton = (Button)dialogView.findViewById(R.id.cancle_button);
			Button copyButton = (Button)dialogView.findViewById(R.id.copy_button);
			
			cancleButton.setOnClickListener(new NicMessageChildActionCancelClickListener(this,dialog));
			copyButton.setOnClickListener(new CopyMessageClickListener(this,args,dialog));
			
			break;
		}
	}

	@Override
	public void onPageHidden(int dialogId, android.support.v4.app.DialogFragment dialog,
			View dialogView, Bundle args) {

	}
	
	/**
	 * The host must be both a NicMessageChildActivity and an EmoticonBarSetter, or the casts throw
	 * ClassCastException. These fields must be set before onCreateView runs.
	 */
	@Override
	public void onAttach(Activity activity) {
		this.activity = (NicMessageChildActivity)activity;
		emoticonBinder = (EmoticonBarSetter)activity;
		
		super.onAttach(activity);
		context = activity;
	}
	
	/**
	 * On HONEYCOMB and newer, a fixed key and value are put into the bundle before the superclass
	 * saves its state; on older versions this method saves nothing.
	 */
	@Override
	final public void onSaveInstanceState(Bundle outState)
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
        {
            outState.putString("WORKAROUND_FOR_BUG_19917_KEY",
                    "WORKAROUND_FOR_BUG_19917_VALUE");
            super.onSaveInstanceState(outState);
        }
    }
	
	/**
	 * Clears the keyboard and emoticon panel before the link overlay is shown.
	 */
	public void handleInterceptedText(String text) {
		NicMessageChildFragment.this.hideKeyboard(messageEdit);

		if (emoticonToolbar.isPanelShown()) {
			emoticonToolbar.hidePanel();
		}
		
		interceptLink.showLink(text);
	}
	
	/**
	 * Returns true when back was used to close the link overlay, telling the caller that the key
	 * is handled.
	 */
	public boolean handleBackPressed() {
		if (interceptLink.isShowing()) {
			interceptLink.hideLink();
			return true;
		} else {
			return false;
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// on item selected
		switch (item.getItemId()) {
		// Shows the host activity's dialog 2 and reports the item as handled; other ids go to the
		// superclass.
		case R.id.blacklist:
			activity.showDialog(2);
			return true;
		default:
			break;
		}

		return super.onOptionsItemSelected(item);
	}

	/**
	 * Shows the popup anchored on the menu button for the menu key only, and returns false for any
	 * other key.
	 */
	public boolean onKeyMenu(int keyCode) {
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			popupMenuHelper.show(menuButton);
			return true;
		}

		return false;
	}
	
	/**
	 * Toggles only when collapsed, so repeated calls do nothing.
	 */
	public void showBottomBar(){
		if (!barExpanded) {
			toggleBottomBar();
		}
	}

	/**
	 * Toggles only when expanded, so repeated calls do nothing.
	 */
	public void hideBottomBar(){
		if (barExpanded) {
			toggleBottomBar();
		}
	}

	/**
	 * Either starts the message handler and binds the UI service, or, when already bound,
	 * registers the handler with uiService directly. After that it loads and applies the theme.
	 */
	@Override
	public void onStart() {
		super.onStart();
		if (!serviceBound) {
			serviceEventHandler.start();
			this.serviceBound=false;
			Intent intent = IntentRouter.createIntent(getActivity(), "com.bradera.service.UISERVICE");
	        // BIND_AUTO_CREATE creates the service if it is not running, and the result arrives
	        // through serviceConnection.
	        activity.bindService(intent,serviceConnection,Context.BIND_AUTO_CREATE);
	    }
	    else {
	            uiService.addNewNicMessageListener(serviceEventHandler);
	            uiService.addNewNicMessageListener(serviceEventHandler);
	    }
		
		// The theme is a package name stored under "theme"; null or "" means no theme. Otherwise
		// that installed package's resources are fetched through PackageManager.
		try {
			CatfishPreferences catfishPreferences = CatfishService
					.getPreferenceStore();
			if (catfishPreferences != null)
				themePackage = catfishPreferences.getString("theme", null);

			if (themeFailed == false && themePackage != null
					&& themePackage.compareTo("") != 0) {
				themeResources = getActivity().getPackageManager()
						.getResourcesForApplication(themePackage);
			}
		} catch (PackageManager.NameNotFoundException e) {
			// The named package is not installed, so the preference is cleared to make later
			// starts skip it, and a toast tells the user.
			e.printStackTrace();
			Log.e("NicMessageChildFragment", "ganti theme gagal");
			CatfishService.getPreferenceStore().edit().putString("theme", null)
					.commit();
			Toast.makeText(getActivity(), getResources().getString(R.string.not_theme),
					Toast.LENGTH_LONG).show();
		}

		// Each drawable is looked up by name in the theme package. getIdentifier returns 0 when a
		// name is absent, so each > 0 check below leaves that view with its layout drawable.
		if (themeResources != null && themeFailed == false && themePackage != null
				&& themePackage.compareTo("") != 0) {

			int bg_main = themeResources.getIdentifier("bg", "drawable",
					themePackage);
			int bg_toolbar = themeResources.getIdentifier("bg_topbar",
					"drawable", themePackage);
			int bg_toolbar_button = themeResources.getIdentifier(
					"btn_topbar_onclick", "drawable", themePackage);
			int bg_bottom_friend_list_background = themeResources
					.getIdentifier("bg_bottombar", "drawable", themePackage);
			int bg_bottom_friend_list_button = themeResources.getIdentifier(
					"btn_bottom_friend_list", "drawable", themePackage);
			int bg_edittext_trans = themeResources.getIdentifier(
					"inputbg_transwhite", "drawable", themePackage);
			int bg_edittext = themeResources.getIdentifier("inputbg_chat",
					"drawable", themePackage);
			int bg_button = themeResources.getIdentifier("btn_dark_selector",
					"drawable", themePackage);
			int ico_nav_up = themeResources.getIdentifier("arrow_singleleft",
					"drawable", themePackage);
			int ico_home = themeResources.getIdentifier("ic_nicmsg",
					"drawable", themePackage);
			int ico_menu = themeResources.getIdentifier("ic_menu", "drawable",
					themePackage);
			int ico_reply = themeResources.getIdentifier("ic_reply_light",
					"drawable", themePackage);
			int ico_read = themeResources.getIdentifier("ic_readed",
					"drawable", themePackage);
			int ico_bottom_up = themeResources.getIdentifier("arrow_singledown",
					"drawable", themePackage);
			int ico_emot = themeResources.getIdentifier("ic_emoticon",
					"drawable", themePackage);
			int ico_bottom_down = themeResources.getIdentifier("arrow_singleup",
					"drawable", themePackage);

			if (bg_main > 0) {
				getView().findViewById(R.id.ll_root)
						.setBackgroundDrawable(
				themeResources.getDrawable(bg_main));
			}

			if (bg_toolbar > 0) {
				getView().findViewById(R.id.topbar)
						.setBackgroundDrawable(
				themeResources.getDrawable(bg_toolbar));
			}

			if (bg_toolbar_button > 0) {
				getView().findViewById(R.id.ll_home)
						.setBackgroundDrawable(
				themeResources.getDrawable(bg_toolbar_button));
				
				// Setting a background drawable replaces the view's padding with the drawable's,
				// so the padding is read first and written back afterwards.
				int cacheTopbar_PaddingBottom = getView()
						.findViewById(R.id.ib_menu).getPaddingBottom();
				int cacheTopbar_PaddingTop = getView().findViewById(R.id.ib_menu)
						.getPaddingTop();
				int cacheTopbar_PaddingLeft = getView().findViewById(R.id.ib_menu)
						.getPaddingLeft();
				int cacheTopbar_PaddingRight = getView().findViewById(R.id.ib_menu)
						.getPaddingRight();
				
				getView().findViewById(R.id.ib_menu).setBackgroundDrawable(
						themeResources
						.getDrawable(bg_toolbar_button));
				getView().findViewById(R.id.ib_menu).setPadding(
						cacheTopbar_PaddingLeft,
						cacheTopbar_PaddingTop, cacheTopbar_PaddingRight,
						cacheTopbar_PaddingBottom);
				
				cacheTopbar_PaddingBottom = getView().findViewById(
						R.id.ib_nic_message_child_reply).getPaddingBottom();
				cacheTopbar_PaddingTop = getView()
						.findViewById(R.id.ib_nic_message_child_reply)
						.getPaddingTop();
				cacheTopbar_PaddingLeft = getView()
						.findViewById(R.id.ib_nic_message_child_reply)
						.getPaddingLeft();
				cacheTopbar_PaddingRight = getView()
						.findViewById(R.id.ib_nic_message_child_reply)
						.getPaddingRight();
				
				getView().findViewById(R.id.ib_nic_message_child_reply)
				.setBackgroundDrawable(
						themeResources
						.getDrawable(bg_toolbar_button));
				getView().findViewById(R.id.ib_nic_message_child_reply).setPadding(
						cacheTopbar_PaddingLeft,
						cacheTopbar_PaddingTop, cacheTopbar_PaddingRight,
						cacheTopbar_PaddingBottom);
			}

			// The dynamic list and the fake bottom bar keep their padding; the static list gets
			// the background without its padding being restored.
			if (bg_bottom_friend_list_background > 0){
				int cacheBottombar_PaddingBottom = getView()
						.findViewById(R.id.ll_dynamic_bottom_friend_list)
						.getPaddingBottom();
				int cacheBottombar_PaddingTop = getView()
						.findViewById(R.id.ll_dynamic_bottom_friend_list)
						.getPaddingTop();
				int cacheBottombar_PaddingLeft = getView()
						.findViewById(R.id.ll_dynamic_bottom_friend_list)
						.getPaddingLeft();
				int cacheBottombar_PaddingRight = getView()
						.findViewById(R.id.ll_dynamic_bottom_friend_list)
						.getPaddingRight();
getView().findViewById(R.id.ll_dynamic_bottom_friend_list).setBackgroundDrawable(
						themeResources
.getDrawable(bg_bottom_friend_list_background));
				getView().findViewById(R.id.ll_dynamic_bottom_friend_list).setPadding(
						cacheBottombar_PaddingLeft,
						cacheBottombar_PaddingTop, cacheBottombar_PaddingRight,
						cacheBottombar_PaddingBottom);
				
				cacheBottombar_PaddingBottom = getView()
						.findViewById(R.id.ll_fake_bottombar)
						.getPaddingBottom();
				cacheBottombar_PaddingTop = getView()
						.findViewById(R.id.ll_fake_bottombar)
						.getPaddingTop();
				cacheBottombar_PaddingLeft = getView()
						.findViewById(R.id.ll_fake_bottombar)
						.getPaddingLeft();
				cacheBottombar_PaddingRight = getView()
						.findViewById(R.id.ll_fake_bottombar)
						.getPaddingRight();
				
getView().findViewById(R.id.ll_fake_bottombar).setBackgroundDrawable(
						themeResources
.getDrawable(bg_bottom_friend_list_background));
				getView().findViewById(R.id.ll_fake_bottombar).setPadding(
						cacheBottombar_PaddingLeft,
						cacheBottombar_PaddingTop, cacheBottombar_PaddingRight,
						cacheBottombar_PaddingBottom);
				
				getView().findViewById(R.id.ll_static_bottom_friend_list)
				.setBackgroundDrawable(
						themeResources
.getDrawable(bg_bottom_friend_list_background));
			}

			// Both navigator buttons receive the padding read from the dynamic navigator, so
			// afterwards they match.
			if (bg_bottom_friend_list_button > 0){
				int cacheMore_PaddingBottom = getView()
						.findViewById(R.id.iv_bottom_friend_list_navigator)
						.getPaddingBottom();
				int cacheMore_PaddingTop = getView()
						.findViewById(R.id.iv_bottom_friend_list_navigator)
						.getPaddingTop();
				int cacheMore_PaddingLeft = getView()
						.findViewById(R.id.iv_bottom_friend_list_navigator)
						.getPaddingLeft();
				int cacheMore_PaddingRight = getView()
						.findViewById(R.id.iv_bottom_friend_list_navigator)
						.getPaddingRight();

getView().findViewById(R.id.iv_bottom_friend_list_navigator).setBackgroundDrawable(
						themeResources
						.getDrawable(bg_bottom_friend_list_button));
getView().findViewById(R.id.iv_bottom_friend_list_navigator_static).setBackgroundDrawable(
						themeResources
						.getDrawable(bg_bottom_friend_list_button));
				getView().findViewById(R.id.iv_bottom_friend_list_navigator).setPadding(
						cacheMore_PaddingLeft,
						cacheMore_PaddingTop, cacheMore_PaddingRight,
						cacheMore_PaddingBottom);
				getView().findViewById(R.id.iv_bottom_friend_list_navigator_static).setPadding(
						cacheMore_PaddingLeft,
						cacheMore_PaddingTop, cacheMore_PaddingRight,
						cacheMore_PaddingBottom);
			}
			
			// The recipient field and the message field use different drawables, and each is
			// applied only if found.
			if (bg_edittext_trans > 0)
getView().findViewById(R.id.et_nicmessage_recipientnic)
						.setBackgroundDrawable(
				themeResources.getDrawable(bg_edittext_trans));
			if (bg_edittext > 0)
getView().findViewById(R.id.et_nicmessage_message)
						.setBackgroundDrawable(
				themeResources.getDrawable(bg_edittext));
			
			if (bg_button > 0){
getView().findViewById(R.id.bt_nicmessage_cancel)
						.setBackgroundDrawable(
				themeResources.getDrawable(bg_button));
getView().findViewById(R.id.ib_nicmessage_emoticon)
						.setBackgroundDrawable(
				themeResources.getDrawable(bg_button));
getView().findViewById(R.id.bt_nicmessage_send)
						.setBackgroundDrawable(
				themeResources.getDrawable(bg_button));
			}

			// Icon drawables replace the image rather than the background, so padding is left
			// untouched.
			if (ico_nav_up > 0)
				((ImageView) getView().findViewById(R.id.iv_upnav))
						.setImageDrawable(
				themeResources.getDrawable(ico_nav_up));
			
			if (ico_home > 0)
				((ImageView) getView().findViewById(R.id.iv_home))
						.setImageDrawable(
				themeResources.getDrawable(ico_home));
			
			if (ico_menu > 0)
				((ImageView) getView().findViewById(R.id.ib_menu))
						.setImageDrawable(
				themeResources.getDrawable(ico_menu));
			
			if (ico_reply > 0)
				((ImageView) getView().findViewById(
						R.id.ib_nic_message_child_reply)).setImageDrawable(
						themeResources.getDrawable(ico_reply));
			
			if (ico_bottom_up > 0){
				((ImageView) getView().findViewById(R.id.iv_bottom_friend_list_navigator))
						.setImageDrawable(
						themeResources.getDrawable(ico_bottom_up));
			}
			if (ico_emot > 0)
				((ImageView) getView().findViewById(R.id.ib_nicmessage_emoticon))
						.setImageDrawable(
				themeResources.getDrawable(ico_emot));
			if (ico_bottom_down > 0){
				((ImageView) getView().findViewById(R.id.iv_bottom_friend_list_navigator_static))
						.setImageDrawable(
						themeResources.getDrawable(ico_bottom_down));
			}
		}
	}
	
	/**
	 * Stops the handler and, when bound, removes it from uiService and unbinds with the same
	 * connection used to bind. serviceBound is cleared either way.
	 */
	@Override
	public void onStop() {
		super.onStop();
		serviceEventHandler.stop();
		if (serviceBound) {
			uiService.removeNewNicMessageListener(serviceEventHandler);
			uiService.removeNewNicMessageListener(serviceEventHandler);
			activity.unbindService(serviceConnection);
		}
		serviceBound = false;
	}
	
	/**
	 * Binds again when serviceBound is false and uiService is null, using the same intent and
	 * connection as onStart.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (!serviceBound && uiService == null) {
			this.serviceBound=false;
			Intent intent = IntentRouter.createIntent(getActivity(), "com.bradera.service.UISERVICE");
			activity.bindService(intent,serviceConnection,Context.BIND_AUTO_CREATE);
			}
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}
	
}
