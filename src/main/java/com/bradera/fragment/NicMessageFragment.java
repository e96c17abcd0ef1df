/*
 * Fragment that lists stored nic messages, offers recipient and message inputs in a slide-up
 * bottom panel, and opens a detail activity for a tapped message. onAttach stores the host
 * activity and its emoticon callback. onCreateView then builds the views and hands them to small
 * listener classes, which call back into package-visible fields and methods. onStart binds the UI
 * service and applies drawables from an installed theme package, and onStop unregisters the query
 * handler and unbinds. Toggling between the static bar and the full-height dynamic panel is
 * tracked by bottomListHidden and bottomListOffset. Each row's message column holds JSON read by
 * extractField.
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
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.lang.reflect.Constructor;

import com.bradera.activity.NicMessageActivity;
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own list item click handler and as the page lifecycle callback for context pages
 * such as the message action page.
 */
public final class NicMessageFragment extends Fragment implements AdapterView.OnItemClickListener, PageLifecycle
{
	/**
	 * Top of the static bar, read each time the dynamic panel opens; both slide animations travel
	 * this distance, so closing reuses the value from the latest open.
	 */
	private int bottomListOffset;
	CFInterceptLink interceptLink = null;
	CFTopbarEmoticon emoticonBar = null;
	LinearLayout dynamicBottomList;
	LinearLayout staticBottomList;
	/**
	 * True while the dynamic panel is showing and the static bar is gone; toggleBottomList,
	 * ensureBottomListShown and resetInputState all branch on it.
	 */
	private boolean bottomListHidden = false;
	private ImageButton dynamicNavigatorButton,staticNavigatorButton;
	EditText recipientField = null,messageField = null;
	private ListView messageList = null;
	private EmoticonBarSetter activityCallback = null;
	/**
	 * Created in onCreateView, started in onStart and stopped in onStop, and given to the service
	 * both as the new-message listener and as the delete callback; nulled in onDestroy.
	 */
	NicMessageQueryHandler messageLoader = null;
	CatfishApi serviceClient = null;
	/**
	 * Guards every use of serviceClient in onStart, onStop and the clear-all handlers; this class
	 * itself only ever assigns false.
	 */
	boolean serviceBound = false;
	/**
	 * onItemClick moves this cursor to the clicked list position, so its rows are read by list
	 * index; closed in onDestroy.
	 */
	Cursor messageCursor = null;
	BaseAdapter messageAdapter = null;
	private ImageButton menuButton = null;
    /**
     * Resources of the package named by the theme preference, loaded in onStart; stays null when
     * no theme is set or the package is not installed.
     */
    Resources themeResources = null;
    String themeName = null;
    boolean themeLoadFailed = false;
	NicMessageActivity activity = null;
	MenuPopup menuHelper;

	/**
	 * generate Menu with reflection
	 *
	 * @param context
	 *            the context
	 * @return Menu instance
	 */
    private static Menu newMenuBuilder(Context context) {
        try {
            // MenuBuilder is not public API, so it is loaded by name; any failure makes this
            // return a popup menu's menu.
            Class<?> menu = Class.forName("com.android.internal.view.menu.MenuBuilder");
            
            // The constructor taking a Context is looked up and invoked reflectively, so the menu
            // is built for the given context.
            Constructor<?> btc_constructor = menu.getDeclaredConstructor(Context.class);
            Menu action = (Menu) btc_constructor.newInstance(context);
                    
            return action;
        } catch (Exception e) {
                   e.printStackTrace();
        } 
        // Fallback when reflection fails: a PopupMenu anchored to a detached view, used only for
        // its Menu.
        return new PopupMenu(context, new View(context)).getMenu();
       
    }

	//hide soft keyboard
	void hideKeyboard(EditText toHide)
	{
		// Hiding works through the field's window token with no flags, so the keyboard closes
		// however it was opened.
		InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(toHide.getWindowToken(), 0);
	}

	public static NicMessageFragment newInstance(Bundle arguments)
	{
		// Arguments are attached before the fragment is added, so the framework can restore them
		// when it recreates the fragment.
		NicMessageFragment fragment = new NicMessageFragment();
		fragment.setArguments(arguments);
		return fragment;
	}

	// clear recipient and message inputs
	static void clearInputFields(NicMessageFragment fragment)
	{
		// Static and taking the fragment explicitly; both fields exist only after onCreateView has
		// run.
		fragment.recipientField.setText("");
		fragment.messageField.setText("");
	}

	/**
	 * Built together with the instance so it exists before the first bind in onStart; onStop must
	 * unbind with this same object.
	 */
	ServiceConnection serviceConnection = new NicMessageServiceConnection(this);

	// release the link view, cursor and service references
	@Override
	public final void onDestroy()
	{
		super.onDestroy();
		// release is called only when the link view is a ClosableInterceptView.
		if (interceptLink != null && interceptLink instanceof ClosableInterceptView)
			interceptLink.release();
		messageLoader = null;
		serviceClient = null;
		// Closing before dropping the reference frees the cursor's resources right away instead of
		// at garbage collection.
		if (messageCursor != null)
			messageCursor.close();
		messageCursor = null;
		// Dropping the connection means onStart() cannot bind again with this instance.
		serviceConnection = null;
	}

	// slide out bottom friendlist
	final public void toggleBottomList()
	{
		if(!bottomListHidden)
		{
			// Open path: the bar's top is read before it is hidden, and the panel slides from that
			// offset up to 0 in 300 ms. For example, a bar top of 900 px starts the panel 900 px
			// down and raises it to the top.
			bottomListOffset = staticBottomList.getTop();
			staticBottomList.setVisibility(View.GONE);
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			dynamicBottomList.setLayoutParams(lp);
			dynamicBottomList.setVisibility(View.VISIBLE);
			TranslateAnimation animate = new TranslateAnimation(0, 0, bottomListOffset , 0);
			animate.setDuration(300);
			dynamicBottomList.startAnimation(animate);
			bottomListHidden = true;
		}
		else
		{
			// Close path: the panel slides from 0 down by the stored offset, and
			// BottomListAnimationListener swaps the bars only when the animation ends, so the
			// panel stays visible while it moves. The emoticon panel and keyboard are dismissed
			// along with it.
			TranslateAnimation animate = new TranslateAnimation(0,0,0,bottomListOffset);
			animate.setDuration(300);
			animate.setAnimationListener(new BottomListAnimationListener(this));
			dynamicBottomList.startAnimation(animate);
			bottomListHidden = false;
			if(emoticonBar.isPanelShown())
				emoticonBar.hidePanel();
			hideKeyboard(messageField);
		}
	}

	// inflate the layout and wire up views and listeners
	@Override
	public final View onCreateView(LayoutInflater inflater,ViewGroup container, Bundle savedInstanceState)
	{
		View v = inflater.inflate(R.layout.nicmessage_fragment_layout, container, false);
		// Starts hidden; handleInterceptedText shows it and handleBackPressed hides it.
		interceptLink = (CFInterceptLink)v.findViewById(R.id.cf_intercept_link);
		interceptLink.hideLink();
		interceptLink.setDismissCallback(new NicMessageInterceptLinkListener(this));
		dynamicBottomList = (LinearLayout)v.findViewById(R.id.ll_dynamic_bottom_friend_list);
		staticBottomList = (LinearLayout)v.findViewById(R.id.ll_static_bottom_friend_list);
		dynamicNavigatorButton = (ImageButton)v.findViewById(R.id.iv_bottom_friend_list_navigator);
		staticNavigatorButton = (ImageButton)v.findViewById(R.id.iv_bottom_friend_list_navigator_static);
		// The dynamic panel's arrow runs toggleBottomList, which closes the panel, because that
		// arrow is only visible while the panel is open.
		dynamicNavigatorButton.setOnClickListener(new BottomListToggleListener(this));
		staticNavigatorButton.setOnClickListener(new BottomNavigatorClickListener(this));
		((LinearLayout)v.findViewById(R.id.ll_home)).setOnClickListener(new NicMessageHomeClickListener(this));
		((ImageButton)v.findViewById(R.id.iv_bottom_friend_list_navigator_static)).setOnClickListener(new CloseClickListener(this, (byte) 0));
		((ImageButton)v.findViewById(R.id.ib_nicmessage_new)).setOnClickListener(new CloseClickListener(this, (byte) 0));
		((Button)v.findViewById(R.id.bt_nicmessage_send)).setOnClickListener(new NicMessageSendClickListener(this, (byte) 0));
		((Button)v.findViewById(R.id.bt_nicmessage_cancel)).setOnClickListener(new KeyboardHideClickListener(this, (byte) 0));
		((ImageButton)v.findViewById(R.id.ib_nicmessage_emoticon)).setOnClickListener(new ToggleClickListener(this, (byte) 0));
		// Both fields must be found before the nick prefill and the emoticon bind below, which use
		// them.
		recipientField = (EditText)v.findViewById(R.id.et_nicmessage_recipientnic);
		messageField = (EditText)v.findViewById(R.id.et_nicmessage_message);
		// Must exist before onStart, which calls start() on it; the fragment lifecycle runs
		// onCreateView first.
		messageLoader = new NicMessageQueryHandler(this);
		messageList = (ListView)v.findViewById(R.id.lv_nicmessage);
		messageList.setOnItemLongClickListener(new NicMessageListItemLongClickListener(this, (byte) 0));
		messageList.setOnItemClickListener(this);
		// The adapter receives both the fragment and the host activity stored by onAttach.
		messageAdapter = new NicMessageAdapter(this, activity);
		messageList.setAdapter(messageAdapter);
		// An optional "nic" extra on the launching intent opens the compose panel, fills in that
		// recipient, focuses the message field and raises the keyboard.
		String nickToFill = activity.getIntent().getStringExtra("nic");
		if(nickToFill != null)
		{
			ensureBottomListShown();
			recipientField.setText(nickToFill);
			messageField.requestFocus();
			InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.showSoftInput(messageField, 0);
		}
		Menu tempMenu = null;
		MenuInflater menuInflater = getActivity().getMenuInflater();
		// The menu XML is inflated into a standalone Menu from newMenuBuilder rather than the
		// action bar; MenuPopup displays it and reports item ids to MenuItemSelectListener.
		tempMenu = newMenuBuilder(activity);
		menuInflater.inflate(R.menu.nic_message_menu, tempMenu);
		menuHelper = new MenuPopup(activity);
		menuHelper.loadMenu(tempMenu);
		menuHelper.setListener(new MenuItemSelectListener(this));
		menuHelper.setDismissListener(new MenuDismissListener(this));
		menuButton = (ImageButton)v.findViewById(R.id.ib_menu);
		menuButton.setOnClickListener(new MoreMenuClickListener(this));
		emoticonBar = (CFTopbarEmoticon)v.findViewById(R.id.toolbarEmoticon);
		// activityCallback is set in onAttach(Activity), which must run before this view is built.
		activityCallback.bindEmoticonBar(emoticonBar, messageField);
		messageField.setOnClickListener(new EmoticonToggleClickListener(this));
		return v;
	}

	// handle menu keycode
	public final boolean onMenuKey(int keyCode)
	{
		// Returns true only for KEYCODE_MENU, after showing the popup anchored on the menu button;
		// false tells the caller the key was not handled.
		if (keyCode == KeyEvent.KEYCODE_MENU)
		{
			menuHelper.show(menuButton);
			return true;
		}
		return false;
	}

	// handle hardware's back button
	public final boolean handleBackPressed()
	{
		// Closes one layer per press, the emoticon panel first and then the link view; false means
		// neither was open and the caller should handle back itself.
		if (emoticonBar.isPanelShown())
			emoticonBar.hidePanel();
		else if(interceptLink.isShowing())
			interceptLink.hideLink();
		else
			return false;
		return true;
	}

	public final void handleInterceptedText(String interceptedText)
	{
		// Keyboard and emoticon panel are cleared first, so the link view with the given text is
		// the only overlay shown.
		hideKeyboard(messageField);
		if (emoticonBar.isPanelShown())
			emoticonBar.hidePanel();
		interceptLink.showLink(interceptedText);
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId())
		{
			// when clear all message menu is clicked, delete all messages from database
			case R.id.clear_all_message:
				// Returns true even when unbound, so the item is consumed without deleting
				// anything; this mirrors MenuItemSelectListener.
				if (serviceBound)
					serviceClient.deleteNicMessage(messageLoader, null);
				return true;

			default:
				return super.onOptionsItemSelected(item);
		}
	}

	static String extractField(String inString, String field)
	{
		JSONObject messageJson;
		String toReturn = "";
		// Returns "" for empty input, for text that is not a JSON object, or when the field is
		// missing, since getString throws and the exception is swallowed; inString must not be
		// null. Example: {"message":"hi"} gives "hi" for "message" and "" for "sendername".
		if(!inString.equals(""))
		{
			try
			{
				messageJson = new JSONObject(inString);
				toReturn = messageJson.getString(field);

			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
		return toReturn;
	}

	static String prepareMessageText(String messagetext)
	{
		String toReturn = "";
		// Empty text yields "" rather than JSON. Otherwise "hi" with stored username u1 becomes
		// {"message":"hi","sendername":"u1"}; with no stored username, put removes the key, so
		// only message remains.
		if(!messagetext.equals(""))
		{
			JSONObject outMessage = new JSONObject();
			try
			{
				final CatfishPreferences systemPreferences = CatfishService.getPreferenceStore();
				outMessage.put("message", messagetext);
				outMessage.put("sendername", systemPreferences.getString("username", null));
			} catch (JSONException e)
			{
				e.printStackTrace();
			}
			toReturn = outMessage.toString();
		}
		return toReturn;
	}

	// on each item in the listview clicked
	@Override
	public final void onItemClick(AdapterView parent, View view, int position,long id)
    {
		// Reads the row at the clicked list position, so list positions are taken as cursor row
		// indexes. The message column is parsed once for each of the three JSON fields.
		messageCursor.moveToPosition(position);

		Intent nicMessageChildIntent =IntentRouter.createIntent(getActivity(),"com.bradera.NicMessageChildActivity");
		nicMessageChildIntent.putExtra("sender",messageCursor.getString(messageCursor.getColumnIndex("senderpin")));
		nicMessageChildIntent.putExtra("recipient", messageCursor.getString(messageCursor.getColumnIndex("recipient")));
		// currentUserPin is the static value captured when the class was initialised.
		nicMessageChildIntent.putExtra("userpin",currentUserPin);
		nicMessageChildIntent.putExtra("message", extractField(messageCursor.getString(messageCursor.getColumnIndex("message")),"message"));
		nicMessageChildIntent.putExtra("sendername", extractField(messageCursor.getString(messageCursor.getColumnIndex("message")),"sendername"));
		nicMessageChildIntent.putExtra("sequence",messageCursor.getString(messageCursor.getColumnIndex("sequence")));
		nicMessageChildIntent.putExtra("recipientname",extractField(messageCursor.getString(messageCursor.getColumnIndex("message")),"recipientname"));

		// intentstring from the host's launching intent is forwarded only when it is present and
		// non-null.
		Bundle extras = getActivity().getIntent().getExtras();
		if (extras != null && extras.containsKey("intentstring")  && extras.getString("intentstring")!=null)
			nicMessageChildIntent.putExtra("intentstring",
					extras.getString("intentstring"));
		activity.startActivity(nicMessageChildIntent);
    }

	// put page pad objects to context menu page contents
	@Override
	public final void onPageShown(int pageId, android.support.v4.app.DialogFragment pageFragment, View pageContents, Bundle pageArguments)
	{
		// Only page 43 is wired here; any other page id leaves the page contents untouched.
		switch(pageId)
		{
		case 43:
			Button replyButton = (Button)pageContents.findViewById(R.id.reply_button);
			// getInt returns 0 when "pos" is absent.
			final int position = pageArguments.getInt("pos");
			String tempPin = pageArguments.getString("senderpin");
			replyButton.setOnClickListener(new ReplyToSenderClickListener(this, position, pageFragment));
			// compareTo returns 0 only for equal strings, so the reply button is hidden exactly
			// when the sender pin is the current user's own pin.
			if(tempPin.compareTo(currentUserPin)==0)
			replyButton.setVisibility(View.GONE);
			else
			replyButton.setVisibility(View.VISIBLE);

			((Button)pageContents.findViewById(R.id.delete_button)).setOnClickListener(new NicMessageDeleteClickListener(this, pageArguments, pageFragment));
			((Button)pageContents.findViewById(R.id.cancle_button)).setOnClickListener(new NicMessageActionCancelClickListener(this, pageFragment));
			break;
		}
	}

	@Override
	public 	final void onPageHidden(int pageId, android.support.v4.app.DialogFragment pageFragment, View pageContents, Bundle pageArguments) {}

	@Override
	public final void onPageRemoved(int pageId) {}

	/**
	 * The current catfish identifier
	 */
	static final String currentUserPin = CatfishService.getCatfishId();

	// keep references to the host activity and its emoticon callback
	@Override
	public final void onAttach(Activity exchangeActivity)
	{
		// Both casts throw ClassCastException unless the host is a NicMessageActivity that also
		// implements EmoticonBarSetter.
		activity = (NicMessageActivity)exchangeActivity;
		activityCallback = (EmoticonBarSetter) exchangeActivity;
		super.onAttach(exchangeActivity);
	}

	@Override
	public final void onResume()
	{
		super.onResume();
	}

	// bind to the service and apply the selected theme
	@Override
	public final void onStart()
	{
		super.onStart();
		// Taken on the first start and after every onStop, which clears the flag: the query
		// handler starts and binding proceeds asynchronously through serviceConnection.
		if (!serviceBound )
		{
			messageLoader.start();
			serviceBound = false;
			final Intent catfishIntent = IntentRouter.createIntent(getActivity(), "com.bradera.service.UISERVICE");
			activity.bindService(catfishIntent, serviceConnection,
			Context.BIND_AUTO_CREATE);
		}
		else
		{
			serviceClient.addNewNicMessageListener(messageLoader);
			serviceClient.addNewNicMessageListener(messageLoader);
		}

	    try
        {

		// The theme preference names an installed package whose resources supply replacement
		// drawables; null or "" keeps the default look.
		final CatfishPreferences systemPreferences = CatfishService.getPreferenceStore();
        if(systemPreferences!=null)
        	themeName = systemPreferences.getString("theme", null);

        if (!themeLoadFailed && themeName!=null && themeName.compareTo("")!=0)
            themeResources = getActivity().getPackageManager().getResourcesForApplication(themeName);


        } catch (PackageManager.NameNotFoundException e1)
        {
            // Theme package not installed: the preference is cleared and a toast is shown, so the
            // next start finds no theme name.
            e1.printStackTrace();
            Log.e("NicMessageFragment", "ganti theme gagal");
            final CatfishPreferences systemPreferences = CatfishService.getPreferenceStore();
            systemPreferences.edit().putString("theme", null).commit();
            Toast.makeText(getActivity(), getResources().getString(R.string.not_theme), Toast.LENGTH_LONG).show();
        }


        if(themeResources!=null && !themeLoadFailed && themeName!=null && themeName.compareTo("")!=0)
        {

            // Each drawable is looked up by name in the theme package; getIdentifier returns 0
            // when the theme lacks it, so each > 0 check below leaves that view with its default
            // look.
            int topbarDrawable = themeResources.getIdentifier("bg_topbar", "drawable", themeName);
            int topbarButtonDrawable = themeResources.getIdentifier("btn_topbar_onclick", "drawable", themeName);
            int bgWpDrawable = themeResources.getIdentifier("bg", "drawable", themeName);
            int bottombarDrawable = themeResources.getIdentifier("bg_bottombar", "drawable", themeName);
            int buttonBottomListDrawable = themeResources.getIdentifier("btn_bottom_friend_list", "drawable", themeName);
            int editTextTransWhiteDrawable = themeResources.getIdentifier("inputbg_transwhite", "drawable", themeName);
            int editTextBgDrawable = themeResources.getIdentifier("inputbg_chat", "drawable", themeName);
            int darkButtonDrawable = themeResources.getIdentifier("btn_dark_selector", "drawable", themeName);
            int arrowLeftDrawable = themeResources.getIdentifier("arrow_singleleft", "drawable", themeName);
            int braderaDrawable = themeResources.getIdentifier("ic_bradera", "drawable", themeName);
            int menuDrawable = themeResources.getIdentifier("ic_menu", "drawable", themeName);
            int newChatDrawable = themeResources.getIdentifier("ic_newmsg", "drawable", themeName);
            int bottomArrowDrawable = themeResources.getIdentifier("arrow_singledown", "drawable", themeName);
            int smileyIconDrawable = themeResources.getIdentifier("ic_emoticon", "drawable", themeName);
            int bottomArrowUpDrawable = themeResources.getIdentifier("arrow_singleup", "drawable", themeName);

            if (topbarDrawable>0)
            getView().findViewById(R.id.topbar).setBackgroundDrawable(themeResources.getDrawable(topbarDrawable));

            if (topbarButtonDrawable>0)
            {
                getView().findViewById(R.id.ll_home).setBackgroundDrawable(themeResources.getDrawable(topbarButtonDrawable));
                // setBackgroundDrawable replaces a view's padding with the drawable's padding, so
                // the current padding is read first and restored afterwards in left, top, right,
                // bottom order.
                int f1pdd1= getView().findViewById(R.id.ib_menu).getPaddingBottom();
                int f1pdd2= getView().findViewById(R.id.ib_menu).getPaddingTop();
                int f1pdd3= getView().findViewById(R.id.ib_menu).getPaddingLeft();
                int f1pdd4= getView().findViewById(R.id.ib_menu).getPaddingRight();
                getView().findViewById(R.id.ib_menu).setBackgroundDrawable(themeResources.getDrawable(topbarButtonDrawable));
                getView().findViewById(R.id.ib_menu).setPadding(f1pdd3, f1pdd2, f1pdd4, f1pdd1);
                f1pdd1= getView().findViewById(R.id.ib_nicmessage_new).getPaddingBottom();
                f1pdd2= getView().findViewById(R.id.ib_nicmessage_new).getPaddingTop();
                f1pdd3= getView().findViewById(R.id.ib_nicmessage_new).getPaddingLeft();
                f1pdd4= getView().findViewById(R.id.ib_nicmessage_new).getPaddingRight();
                getView().findViewById(R.id.ib_nicmessage_new).setBackgroundDrawable(themeResources.getDrawable(topbarButtonDrawable));
                getView().findViewById(R.id.ib_nicmessage_new).setPadding(f1pdd3, f1pdd2, f1pdd4, f1pdd1);
            }

            if (bgWpDrawable>0)
            getView().findViewById(R.id.rl_bg).setBackgroundDrawable(themeResources.getDrawable(bgWpDrawable));

            if (bottombarDrawable>0)
            {
                int f1pdd1= getView().findViewById(R.id.ll_dynamic_bottom_friend_list).getPaddingBottom();
                int f1pdd2= getView().findViewById(R.id.ll_dynamic_bottom_friend_list).getPaddingTop();
                int f1pdd3= getView().findViewById(R.id.ll_dynamic_bottom_friend_list).getPaddingLeft();
                int f1pdd4= getView().findViewById(R.id.ll_dynamic_bottom_friend_list).getPaddingRight();
            getView().findViewById(R.id.ll_dynamic_bottom_friend_list).setBackgroundDrawable(themeResources.getDrawable(bottombarDrawable));
            getView().findViewById(R.id.ll_dynamic_bottom_friend_list).setPadding(f1pdd3,f1pdd2,f1pdd4,f1pdd1);
            getView().findViewById(R.id.ll_static_bottom_friend_list).setBackgroundDrawable(themeResources.getDrawable(bottombarDrawable));
            }

            if (buttonBottomListDrawable>0)
            {
                int f1pdd1= getView().findViewById(R.id.iv_bottom_friend_list_navigator).getPaddingBottom();
                int f1pdd2= getView().findViewById(R.id.iv_bottom_friend_list_navigator).getPaddingTop();
                int f1pdd3= getView().findViewById(R.id.iv_bottom_friend_list_navigator).getPaddingLeft();
                int f1pdd4= getView().findViewById(R.id.iv_bottom_friend_list_navigator).getPaddingRight();
            getView().findViewById(R.id.iv_bottom_friend_list_navigator).setBackgroundDrawable(themeResources.getDrawable(buttonBottomListDrawable));
            // Both arrows get the dynamic arrow's saved padding, including the static one whose
            // own padding was never read.
            getView().findViewById(R.id.iv_bottom_friend_list_navigator_static).setBackgroundDrawable(themeResources.getDrawable(buttonBottomListDrawable));
            getView().findViewById(R.id.iv_bottom_friend_list_navigator).setPadding(f1pdd3,f1pdd2,f1pdd4,f1pdd1);
            getView().findViewById(R.id.iv_bottom_friend_list_navigator_static).setPadding(f1pdd3,f1pdd2,f1pdd4,f1pdd1);
            }

            if (editTextTransWhiteDrawable>0)
            {
                getView().findViewById(R.id.et_nicmessage_recipientnic).setBackgroundDrawable(themeResources.getDrawable(editTextTransWhiteDrawable));
            }

            if (editTextBgDrawable>0)
            {
            getView().findViewById(R.id.et_nicmessage_message).setBackgroundDrawable(themeResources.getDrawable(editTextBgDrawable));
            }

            if(darkButtonDrawable>0)
            {
            getView().findViewById(R.id.bt_nicmessage_cancel).setBackgroundDrawable(themeResources.getDrawable(darkButtonDrawable));
            getView().findViewById(R.id.ib_nicmessage_emoticon).setBackgroundDrawable(themeResources.getDrawable(darkButtonDrawable));
            getView().findViewById(R.id.bt_nicmessage_send).setBackgroundDrawable(themeResources.getDrawable(darkButtonDrawable));
            }

            if(arrowLeftDrawable>0)
            ((ImageView)getView().findViewById(R.id.iv_upnav)).setImageDrawable(themeResources.getDrawable(arrowLeftDrawable));

            if(braderaDrawable>0)
            ((ImageView)getView().findViewById(R.id.iv_home)).setImageDrawable(themeResources.getDrawable(braderaDrawable));

            // ib_menu and ib_nicmessage_new are ImageButtons, which extend ImageView, so these
            // casts hold.
            if(menuDrawable>0)
            ((ImageView)getView().findViewById(R.id.ib_menu)).setImageDrawable(themeResources.getDrawable(menuDrawable));

            if(newChatDrawable>0)
            ((ImageView)getView().findViewById(R.id.ib_nicmessage_new)).setImageDrawable(themeResources.getDrawable(newChatDrawable));

            // The dynamic panel's arrow gets the down image and the static bar's arrow the up
            // image, matching the close and open slides of toggleBottomList.
            if(bottomArrowDrawable>0)
            ((ImageView)getView().findViewById(R.id.iv_bottom_friend_list_navigator)).setImageDrawable(themeResources.getDrawable(bottomArrowDrawable));

            if(smileyIconDrawable>0)
            ((ImageView)getView().findViewById(R.id.ib_nicmessage_emoticon)).setImageDrawable(themeResources.getDrawable(smileyIconDrawable));

            if(bottomArrowUpDrawable>0)
            ((ImageView)getView().findViewById(R.id.iv_bottom_friend_list_navigator_static)).setImageDrawable(themeResources.getDrawable(bottomArrowUpDrawable));

        }

	}

    @Override
    public final void onSaveInstanceState(Bundle outState)
    {
        // Below Honeycomb nothing is saved and super is not called; from Honeycomb on, a fixed
        // key/value pair is added before the framework saves its own state.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB)
        {
            outState.putString("WORKAROUND_FOR_BUG_19917_KEY","WORKAROUND_FOR_BUG_19917_VALUE");
            super.onSaveInstanceState(outState);
        }
    }

	// stop listening and unbind from the service
	@Override
	public final void onStop()
	{
		super.onStop();
		// Stopped on every stop; the bind path in onStart starts it again.
		messageLoader.stop();
		if(serviceBound)
		{
			serviceClient.removeNewNicMessageListener(messageLoader);
			serviceClient.removeNewNicMessageListener(messageLoader);
			activity.unbindService(serviceConnection);
		}
		// Reset even when unbound so the next onStart() takes the binding path.
		serviceBound = false;
	}

	public final void ensureBottomListShown()
	{
		// Opens the dynamic panel only if it is closed, so repeated calls do nothing further.
		if(!bottomListHidden)
			toggleBottomList();
	}

	public final void resetInputState()
	{
		// Closing the panel also hides the emoticon panel and keyboard; if the panel was already
		// closed, the check below still hides an open emoticon panel.
		if(bottomListHidden)
			toggleBottomList();
		if(emoticonBar.isPanelShown())
			emoticonBar.hidePanel();
	}

}
