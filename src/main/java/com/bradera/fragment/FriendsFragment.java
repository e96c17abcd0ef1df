/*
 * Hosts the three-tab friends screen. A ViewPager holds the category, new-request and pending
 * pages, each tab has a sliding indicator, and each tab has a popup menu built from one menu
 * resource with the other tabs' groups removed. The fragment binds to the UI service in onCreate
 * and unbinds in onDestroy. A friend request returned from another activity becomes a message for
 * the static InvokeHandler: it is sent at once when the service is bound and the fragment is
 * resumed, otherwise it waits in pendingMessages until onStart. QR images picked from storage are
 * decoded here and sent either to a custom-id lookup or to a link screen, and onResume applies a
 * configured theme package's drawables to the top bar.
 */
package com.bradera.fragment;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.bradera.activity.FriendsActivity;
import com.bradera.callback.PageLifecycle;
import com.bradera.customview.DismissListener;
import com.bradera.customview.IntListener;
import com.bradera.customview.MenuPopup;
import com.bradera.navigation.IntentRouter;
import com.bradera.qrlib.QrDecoder;
import com.bradera.service.CatfishApi;
import com.bradera.service.CatfishService;
import com.bradera.setting.CatfishPreferences;
import com.bradera.util.UriUtils;
import com.dkm.imes.R;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public final class FriendsFragment extends Fragment implements IntListener,
		DismissListener, PageLifecycle {

	/**
	 * Shared callback passed to every service request made from this screen; it is replaced each
	 * time a view is created, so it refers to the newest fragment instance.
	 */
	static FriendAddCallback callbackKey;
	
	/**
	 * Static queue of Message objects waiting for the service, so entries outlive a single
	 * fragment instance until they are flushed in onStart or cleared in onDestroy.
	 */
	private static ArrayList pendingMessages = new ArrayList();
	/**
	 * Created without an explicit looper, so it is bound to the looper of whichever thread first
	 * initializes this class.
	 */
	private static Handler messageHandler = new InvokeHandler();

	/**
	 * Builds an empty menu through reflection on the platform's internal MenuBuilder so a menu
	 * resource can be inflated outside the options menu; returns a popup menu's menu if that class or
	 * constructor cannot be reached.
	 */
	private static Menu createMenu(Context context) {

		Menu menu = null;
		Class<?> clazz;
		try {
			clazz = Class
					.forName("com.android.internal.view.menu.MenuBuilder");
			Constructor<?> constructor = clazz
					.getDeclaredConstructor(Context.class);
			menu = (Menu) constructor.newInstance(context);

		} catch (Exception e) {
			e.printStackTrace();
			// The fallback borrows the menu of a popup anchored to a detached view; only the menu
			// object is used and the popup is never shown.
			menu = new PopupMenu(context, new View(context)).getMenu();
		}
		return menu;
	}

	// Creates the fragment shown on the given tab page
	static BaseFragment getFriendsItemFragment(FriendsFragment fragment,
			int pageIndex) {
		// Indexes 0, 1 and 2 create the category, new-request and pending pages; for any other
		// index no page is created and the array read below throws for values outside 0..2.
		switch (pageIndex) {
		case 0:
			fragment.pages[0] = new FriendsCategoryFragment();
			break;
		case 1:
			fragment.pages[1] = new FriendsNewRequestFragment();
			break;
		case 2:
			fragment.pages[2] = new PendingFriendsFragment();
			break;
		default:
			break;
		}
		String str = "getFriendsItemFragment: pageindex == " + pageIndex;
		// The new page is also stored in pages so getCurrentPage and onIndexSelected can reach it
		// by index.
		return fragment.pages[pageIndex];
	}

	// Slides the active tab indicator one step towards the target page
	static void animateTabIndicator(FriendsFragment owner, int targetPage) {
		int scrollToPage = 0;
		TranslateAnimation slideInLeft = null;
		TranslateAnimation slideOutLeft = null;
		TranslateAnimation slideInRight = null;
		TranslateAnimation slideOutRight = null;

		// Moves at most one tab per call: going from page 0 to target 2 steps to 1 first, and
		// PageAnimationListener calls this again when that slide ends.
		if (Math.abs(targetPage - owner.currentPage) > 1) {
			if (targetPage > owner.currentPage) {
				scrollToPage = owner.currentPage + 1;
			} else {
				scrollToPage = owner.currentPage - 1;
			}
		} else {
			scrollToPage = targetPage;
		}

		// The slide distance is the current indicator's width in pixels, so the incoming indicator
		// starts one indicator-width away.
		int xOffset = owner.tabIcons[owner.currentPage].getWidth();
		slideOutRight = new TranslateAnimation(0.0f, xOffset, 0.0f, 0.0f);
		slideInLeft = new TranslateAnimation(-xOffset, 0.0f, 0.0f, 0.0f);

		slideOutLeft = new TranslateAnimation(0.0f, -xOffset, 0.0f, 0.0f);
		slideInRight = new TranslateAnimation(xOffset, 0.0f, 0.0f, 0.0f);

		// The listener is built before currentPage changes below, so it records which indicator is
		// sliding out and must be hidden at the end.
		PageAnimationListener animationListener = new PageAnimationListener(
				owner, targetPage);

		slideOutRight.setDuration(200);
		slideInLeft.setDuration(200);

		// Only the outgoing animations carry the listener, so the follow-up step is started once
		// per step.
		slideOutRight.setAnimationListener(animationListener);

		slideOutLeft.setDuration(200);
		slideInRight.setDuration(200);
		slideOutLeft.setAnimationListener(animationListener);

		// When scrollToPage equals currentPage no animation starts, so the listener never runs and
		// no indicator is hidden.
		if (scrollToPage > owner.currentPage) {
			owner.tabIcons[scrollToPage].setVisibility(View.VISIBLE);
			owner.tabIcons[scrollToPage].startAnimation(slideInLeft);
			owner.tabIcons[owner.currentPage].startAnimation(slideOutRight);
		} else if (scrollToPage < owner.currentPage) {
			owner.tabIcons[scrollToPage].setVisibility(View.VISIBLE);
			owner.tabIcons[scrollToPage].startAnimation(slideInRight);
			owner.tabIcons[owner.currentPage].startAnimation(slideOutLeft);
		}

		// currentPage changes at once, before the slide finishes, so menu keys and onIndexSelected
		// already act on the new tab.
		owner.currentPage = scrollToPage;
	}

	/**
	 * Sends the queued messages in the order they were added and then empties the queue; each
	 * message already targets messageHandler because it was obtained from it.
	 */
	static void flushPendingMessages() {
		if (FriendsFragment.pendingMessages != null
				&& FriendsFragment.pendingMessages.isEmpty() == false) {

			for (Message msg : (ArrayList<Message>) FriendsFragment.pendingMessages) {
				FriendsFragment.messageHandler.sendMessage(msg);
			}

			FriendsFragment.pendingMessages.clear();
		}
	}

	/**
	 * The bundle may carry a "newfriend" flag, which onResume reads to open the second tab.
	 */
	public static FriendsFragment newInstance(Bundle bundle) {
		FriendsFragment fragment = new FriendsFragment();
		fragment.setArguments(bundle);
		return fragment;
	}

	ViewPager viewPager = null;
	ImageView[] tabIcons = null;
	int currentPage = 0;
	BaseFragment[] pages = null;
	private RelativeLayout categoryTab = null;
	private RelativeLayout newFriendTab = null;
	private RelativeLayout pendingTab = null;

	FriendsActivity activity = null;
	MenuPopup categoryMenuHelper = null;
	MenuPopup newFriendMenuHelper = null;
	MenuPopup pendingMenuHelper = null;
	private ImageButton addFriendButton = null;
	private Menu categoryMenu = null;
	private Menu newFriendMenu = null;
	private Menu pendingMenu = null;
	private ImageButton menuButton = null;
	String scannedNic = null;

	/**
	 * Read before service calls in onActivityResult, onStart and InvokeHandler; onDestroy nulls
	 * service but leaves this flag as it is.
	 */
	boolean serviceBound = false;
	CatfishApi service = null;

	/**
	 * Resources of the configured theme package, loaded in onResume; null when no theme is set or
	 * its package cannot be found.
	 */
	private Resources themeResources = null;
	private String themeName = null;
	private boolean themeLoaded = false;

	ServiceConnection serviceConnection = new MainServiceConnection(this);
	private ViewPager.OnPageChangeListener pageChangeListener = new PageChangeListener(this);

	@Override
	public final void onDestroy() {
		super.onDestroy();

		// Clearing the static queue drops requests that never reached the service, so a later
		// instance does not send them.
		if (FriendsFragment.pendingMessages != null
				&& FriendsFragment.pendingMessages.isEmpty() == false) {
			FriendsFragment.pendingMessages.clear();
		}
		// unbindService throws IllegalArgumentException for a connection that is not registered,
		// so it is called only while bound.
		if (serviceBound) {
			activity.unbindService(serviceConnection);
		}
		service = null;
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.friends_fragment_layout,
				container, false);

		viewPager = (ViewPager) rootView.findViewById(R.id.vp_friends);
		// One indicator per tab, indexed the same way as pages and currentPage.
		tabIcons = new ImageView[3];
		tabIcons[0] = (ImageView) rootView.findViewById(R.id.iv_tab_active_1);
		tabIcons[1] = (ImageView) rootView.findViewById(R.id.iv_tab_active_2);
		tabIcons[2] = (ImageView) rootView.findViewById(R.id.iv_tab_active_3);

		// Replacing the static callback here ties later service replies to this instance.
		FriendsFragment.callbackKey = new FriendAddCallback(this, (byte) 0);

		categoryTab = (RelativeLayout) rootView
				.findViewById(R.id.rl_friends_tab_button_category);
		categoryTab.setOnClickListener(new SelectFirstTabClickListener(this));

		newFriendTab = (RelativeLayout) rootView
				.findViewById(R.id.rl_friends_tab_button_new_friend);
		newFriendTab
				.setOnClickListener(new SelectSecondTabClickListener(this));

		pendingTab = (RelativeLayout) rootView
				.findViewById(R.id.rl_friends_tab_button_pending);
		pendingTab.setOnClickListener(new SelectThirdTabClickListener(this));

		LinearLayout back_button = (LinearLayout) rootView
				.findViewById(R.id.ll_home);
		back_button.setOnClickListener(new FriendsOpenFriendListClickListener(this));

		// activity is set in onAttach, which runs before onCreateView, so it is non-null here.
		android.support.v4.app.FragmentManager manager = activity.getSupportFragmentManager();
		FriendsPagerAdapter tabsAdapter = new FriendsPagerAdapter(this,
				manager);

		viewPager.setAdapter(tabsAdapter);
		viewPager.setOnPageChangeListener(this.pageChangeListener);

		addFriendButton = (ImageButton) rootView
				.findViewById(R.id.ib_friends_add_friend);
		addFriendButton.setOnClickListener(new SendRequestClickListener(this));

		MenuInflater mi = this.getActivity()
				.getMenuInflater();

		// Each tab needs its own menu object because removeGroup changes a menu in place; the same
		// resource is inflated three times and each copy is trimmed to one group.
		categoryMenu = FriendsFragment.createMenu(activity);
		newFriendMenu = FriendsFragment.createMenu(activity);
		pendingMenu = FriendsFragment.createMenu(activity);

		mi.inflate(R.menu.friends_menu, categoryMenu);
		categoryMenu.removeGroup(R.id.friends_new_menu);
		categoryMenu.removeGroup(R.id.friends_pending_menu);

		categoryMenuHelper = new MenuPopup(activity);
		categoryMenuHelper.loadMenu(categoryMenu);
		// All three popups report to this fragment, and onIndexSelected forwards the chosen index
		// to the page on the current tab.
		categoryMenuHelper.setListener((IntListener) this);
		categoryMenuHelper.setDismissListener((DismissListener) this);

		mi.inflate(R.menu.friends_menu, newFriendMenu);
		newFriendMenu.removeGroup(R.id.friends_category_menu);
		newFriendMenu.removeGroup(R.id.friends_pending_menu);

		newFriendMenuHelper = new MenuPopup(activity);
		newFriendMenuHelper.loadMenu(newFriendMenu);
		newFriendMenuHelper.setListener((IntListener) this);
		newFriendMenuHelper.setDismissListener((DismissListener) this);

		mi.inflate(R.menu.friends_menu, pendingMenu);
		pendingMenu.removeGroup(R.id.friends_category_menu);
		pendingMenu.removeGroup(R.id.friends_new_menu);

		pendingMenuHelper = new MenuPopup(activity);
		pendingMenuHelper.loadMenu(pendingMenu);
		pendingMenuHelper.setListener((IntListener) this);
		pendingMenuHelper.setDismissListener((DismissListener) this);

		menuButton = (ImageButton) rootView.findViewById(R.id.ib_menu);
		menuButton.setOnClickListener(new PageActionClickListener(this));

		// Only the pool-list value of the launching intent's "intentstring" extra changes the home
		// icon; any other or missing value keeps the layout's icon.
		Bundle intentData = this.getActivity().getIntent()
				.getExtras();
		String packId = null;
		if (intentData != null) {
			packId = intentData.getString("intentstring");
		}
		ImageView home_icon = (ImageView) rootView.findViewById(R.id.iv_home);

		if (packId != null) {
			if (packId.equals("com.bradera.ui.POOLLIST")) {
				home_icon.setImageResource(R.drawable.ic_pool);
			}
		}

		return rootView;
	}

	/**
	 * The cast relies on the page implementing PageLifecycle; the slot is null until
	 * getFriendsItemFragment has run for that index.
	 */
	public final PageLifecycle getCurrentPage() {
		return (PageLifecycle) pages[currentPage];
	}

	@Override
	public final void onActivityResult(int requestCode, int resultCode,
			Intent data) {

		String session_id = CatfishService.getCatfishId();
		switch (requestCode) {

		// Request 4 returns an image picked from storage; the QR text read from it is sorted into
		// a plain colon-separated form or a JSON form.
		case 4: {
			if (data == null || data.getData() == null) {
				break;
			}
			Uri selectedImage = data.getData();

			String[] projection = { MediaStore.Images.Media.DATA };
			ContentResolver resolver = this.getActivity()
					.getContentResolver();
			Cursor cur = resolver
					.query(selectedImage, projection, null, null, null);

			// UriUtils resolves the content Uri to a file path, because the decoder takes a path.
			String imgPath = UriUtils.getPath(getActivity(),selectedImage);

			String str = "File Uri from get path: " + imgPath;

			try {

				String result = QrDecoder.decode(imgPath);

				String str1 = "" + result;
				String[] arr = str1.split("/");

				String res = "-- result scanner :  --" + result;
				if(result!=null){
					// Text that does not start with "{" is parsed as colon-separated; text that
					// does is parsed as JSON in the else branch.
					if(!result.startsWith("{")){
					
						// For "D8A3:ABC123" the split gives two parts and the upper-cased first
						// part matches; text without a colon gives one part and fails the check.
						String[] arrResult = result.split(":");
						Boolean check;
						if (arrResult.length>1){
							check = arrResult[0].toUpperCase().equals("D8A3");
						}else{
							check = false;
						}
					
						if (check){
							// Without a bound service the scanned code is dropped quietly. The code carries a
							// custom id: the service looks up its PIN and stores and sends the request under it.
							if (serviceBound){
								scannedNic = arrResult[1];
								service.requestFriendInfoByCustomId(
										FriendsFragment.callbackKey,
										CatfishService.getCatfishId(),
										scannedNic,
										" ");
							}
							break;
							
						}else{
						
							// A plain code with any other prefix shows a toast and closes the
							// activity with RESULT_CANCELED.
							Toast.makeText(getActivity(),
									getResources().getString(R.string.qr_code_not_nic),
									Toast.LENGTH_SHORT).show();
							Intent retIntent = new Intent();
							getActivity().setResult(Activity.RESULT_CANCELED, retIntent);
							getActivity().finish();
							break;
						}
							
					}else{
						JSONObject object;
						try {
							object = new JSONObject(result);
					
							// isNull is true both when "customid" is absent and when it holds JSON
							// null.
							if (object.isNull("customid")){
								Toast.makeText(getActivity(),
										getResources().getString(R.string.qr_code_not_nic),
										Toast.LENGTH_SHORT).show();
								getActivity().finish();
								break;
							}else{
								String customid = object.getString("customid");
								// getString throws JSONException when "nic" is missing; the catch
								// below then shows the same toast and closes the activity.
								scannedNic = object.getString("nic");
								// While the service is unbound, a valid JSON code does nothing
								// after parsing and the activity stays open.
								if (serviceBound) {										
									// Both ids are upper-cased with Locale.US so the comparison
									// does not depend on the device language; "abc" and "ABC"
									// match, and the user is told the code is their own.
									scannedNic = scannedNic.toUpperCase(Locale.US);
									String myNic = CatfishService.getCatfishId().toUpperCase(Locale.US);
									if (scannedNic.equals(myNic)){
										Toast.makeText(
												getActivity(),
												getResources().getString(R.string.my_nic),
												Toast.LENGTH_SHORT).show();
										getActivity().finish();
										
									}else{
										// The raw JSON reaches the link screen both as the
										// intent's data Uri and as its "json" extra.
										getActivity().finish();
										Intent intent = IntentRouter.createIntent(
												this.getActivity(),
												"com.bradera.ui.NICLINK");
										intent.setData(Uri.parse(result));
										intent.putExtra("json", result);
										getActivity().startActivity(intent);
										
									}	
								}
								break;
							}
						} catch (JSONException e) {
							e.printStackTrace();
							Toast.makeText(getActivity(),
									getResources().getString(R.string.qr_code_not_nic),
									Toast.LENGTH_SHORT).show();
							getActivity().finish();
							break;
						}			
							
					}
				}else{
					// A null decode result also shows the toast and closes the activity.
					Toast.makeText(getActivity(),
							getResources().getString(R.string.qr_code_not_nic),
							Toast.LENGTH_SHORT).show();
					getActivity().finish();
					break;
				}

			} catch (java.lang.OutOfMemoryError e) {

			}

			// Also reached after an OutOfMemoryError during decoding, which is caught without any
			// message.
			break;
		}case 101: {
			// Request 101 returns a friend PIN and a message; only RESULT_OK builds a request, and
			// session_id is the caller's own id.
			if (resultCode == Activity.RESULT_OK) {
				PageEntry friendId = new PageEntry(this,
						session_id,
						data.getStringExtra("friendpin"),
						data.getStringExtra("usermessage"));
				// obtainMessage makes messageHandler the target, so a queued message can later be
				// sent unchanged by flushPendingMessages.
				Message msg = FriendsFragment.messageHandler
						.obtainMessage(101,
						friendId);

				if (msg != null) {
					// The handler reaches back into this fragment for its service. If that is not
					// ready, the message waits in the static queue until onStart finds the service
					// bound.
					if (serviceBound && isResumed()) {
						//langsung kirim
						FriendsFragment.messageHandler.sendMessage(msg);
					} else {
						FriendsFragment.pendingMessages.add(msg);
					}
				} else {
					Log.e("FriendsFragment",
							"onActivityResult: FATAL ERROR: FAIL TO OBTAIN MESSAGE OBJECT");
				}
			}
			break;
		}
		}
	}

	@Override
	public final void onPageShown(int position, android.support.v4.app.DialogFragment
			manager, View view, Bundle savedInstance) {
	}

	@Override
	public final void onAttach(Activity activity1) {
		// The cast throws ClassCastException if the host is not a FriendsActivity; the field must
		// be set before onCreate binds the service through it.
		this.activity = (FriendsActivity) activity1;
		super.onAttach(activity1);
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// All three page slots start null and are filled by getFriendsItemFragment as the pager
		// asks for pages.
		pages = new BaseFragment[3];

		Intent intent = IntentRouter.createIntent(this.getActivity(),
				"com.bradera.service.UISERVICE");

		// Binding goes through the attached activity, and onDestroy unbinds through the same
		// activity when serviceBound is set.
		this.activity.bindService(intent, serviceConnection,
				Context.BIND_AUTO_CREATE);

	}

	/**
	 * Requests the friend's details by custom id with an empty note and closes the activity
	 * straight away; the reply goes to the static callbackKey. service must be non-null, so this
	 * may only run once the connection is up.
	 */
	public final void returnResult(String nic) {
		service.requestFriendInfoByCustomId(
				FriendsFragment.callbackKey,
				CatfishService.getCatfishId(),
				nic, "");
		this.getActivity().finish();
	}

	public final boolean handleMenuKey(int keyCode, KeyEvent event) {
		boolean consumed = false;
		String str = "onKeyUp keycode = " + keyCode + " event = "
				+ event.getAction();

		// Only the MENU key is consumed; it opens the current tab's popup anchored on the menu
		// button. For a currentPage outside 0..2 the key is still consumed but no popup is shown.
		switch (keyCode) {
		case KeyEvent.KEYCODE_MENU: {

			switch (this.currentPage) {
			case 0: {
				categoryMenuHelper.show(menuButton);
				break;
			}
			case 1: {
				newFriendMenuHelper.show(menuButton);
				break;
			}
			case 2: {
				pendingMenuHelper.show(menuButton);
				break;
			}
			}

			consumed = true;
			break;
		}
		default: {
			break;
		}
		}

		return consumed;
	}

	@Override
	public final void onPageRemoved(int position) {

	}

	@Override
	public final void onPageHidden(int position, android.support.v4.app.DialogFragment
			manager, View view, Bundle savedInstance) {
		Button button = null;

		// Position 50 wires the three add-friend buttons in the given view to listeners that hold
		// this fragment and the dialog; every other position does nothing.
		switch (position) {
			case 50:
			{
				button = (Button) view.findViewById(R.id.bt_by_nic);
				button.setOnClickListener(new FriendsAddFriendByNicClickListener(this, manager));

				button = (Button) view.findViewById(R.id.bt_by_qr_code);
				button.setOnClickListener(new AddFriendByQrClickListener(this, manager));

				button = (Button) view.findViewById(R.id.bt_by_qr_code_file);
				button.setOnClickListener(new AddFriendByQrFileClickListener(this, manager));
			}

			default: {
			}
		}

	}

	@Override
	public final void onIndexSelected(int itemIndex) {
		// Forwards the popup's chosen index to the page on the current tab; that page slot must
		// already be filled.
		pages[currentPage].onMenuItemSelected(itemIndex);
	}


	@Override
	public final void onResume() {
		super.onResume();

		// A true "newfriend" argument switches the pager to the second tab on every resume, not
		// only the first.
		Bundle params = getArguments();
		if (params != null) {
			if (params.containsKey("newfriend")) {
				if (params.getBoolean("newfriend") == true) {
					this.viewPager.setCurrentItem(1);
				}
			}
		}

		try {
			CatfishPreferences pref = CatfishService.getPreferenceStore();
			if (pref != null) {

				// If the preference store is null, themeName keeps whatever value it had before.
				themeName = pref.getString("theme", null);
			}
			if (themeLoaded == false && themeName != null
					&& themeName.compareTo("") != 0) {

				// getResourcesForApplication throws NameNotFoundException when no package with the
				// stored theme name is installed.
				themeResources = this.getActivity().getPackageManager()
						.getResourcesForApplication(themeName);
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();

			Log.e("FriendsFragment", "ganti theme gagal");

			CatfishPreferences pref = CatfishService.getPreferenceStore();
			// Clearing the stored theme prevents the same failure on the next resume.
			pref.edit().putString("theme", null).commit();

			Toast.makeText(getActivity(),
					getResources().getString(R.string.not_theme),
					Toast.LENGTH_LONG).show();
		}

		// Each drawable is looked up by name in the theme package; an identifier of 0 means the
		// theme lacks it, and that element keeps its layout default.
		if (themeResources != null && themeLoaded == false
				&& themeName != null && themeName.compareTo("") != 0) {

			int topbar_background = themeResources.getIdentifier("bg_topbar",
					"drawable", themeName);
			int topbar_menu_background = themeResources.getIdentifier(
					"btn_topbar_onclick", "drawable", themeName);
			int topbar_drop_background = themeResources.getIdentifier(
					"bg_topbardrop", "drawable", themeName);
			int topbar_tab_background = themeResources.getIdentifier(
					"bg_topbardrop_selector", "drawable", themeName);
			int topbar_back_icon = themeResources.getIdentifier(
					"arrow_singleleft", "drawable", themeName);
			int topbar_catfish_icon = themeResources.getIdentifier(
					"ic_bradera", "drawable", themeName);
			int topbar_menuicon_icon = themeResources.getIdentifier("ic_menu",
					"drawable", themeName);
			int topbar_addfriend_icon = themeResources.getIdentifier(
					"ic_addfriend", "drawable", themeName);
			int topbar_tab_icon = themeResources.getIdentifier("ic_tabactive",
					"drawable", themeName);

			if (topbar_background > 0) {
				Drawable drw_background = themeResources
						.getDrawable(topbar_background);
				getView().findViewById(R.id.topbar).setBackgroundDrawable(
						drw_background);
			}

			if (topbar_menu_background > 0) {
				getView().findViewById(R.id.ll_home).setBackgroundDrawable(
						themeResources.getDrawable(topbar_menu_background));

				// Each button's padding is saved before its background is replaced and restored
				// afterwards, since a drawable background can impose its own padding.
				int bottom = getView().findViewById(R.id.ib_menu).getPaddingBottom();
				int top = getView().findViewById(R.id.ib_menu).getPaddingTop();
				int left = getView().findViewById(R.id.ib_menu).getPaddingLeft();
				int right = getView().findViewById(R.id.ib_menu)
						.getPaddingRight();

				getView().findViewById(R.id.ib_menu).setBackgroundDrawable(
						themeResources.getDrawable(topbar_menu_background));
				getView().findViewById(R.id.ib_menu).setPadding(left, top,
						right, bottom);
				
				bottom = getView().findViewById(R.id.ib_friends_add_friend)
						.getPaddingBottom();
				top = getView().findViewById(R.id.ib_friends_add_friend).getPaddingTop();
				left = getView().findViewById(R.id.ib_friends_add_friend).getPaddingLeft();
				right = getView().findViewById(R.id.ib_friends_add_friend)
						.getPaddingRight();

				getView().findViewById(R.id.ib_friends_add_friend).setBackgroundDrawable(
						themeResources.getDrawable(topbar_menu_background));
				getView().findViewById(R.id.ib_friends_add_friend).setPadding(left, top,
						right, bottom);
			}

			if (topbar_drop_background > 0) {
				Drawable drw_drop_background = themeResources
						.getDrawable(topbar_drop_background);
				getView().findViewById(R.id.ll_topbardrop).setBackgroundDrawable(
						drw_drop_background);

			}

			// Each tab gets its own Drawable from a separate getDrawable call, so pressed and
			// selected states are kept per tab.
			if (topbar_tab_background > 0) {
				getView().findViewById(R.id.rl_friends_tab_button_category)
						.setBackgroundDrawable(themeResources
								.getDrawable(topbar_tab_background));
				getView().findViewById(R.id.rl_friends_tab_button_new_friend)
						.setBackgroundDrawable(themeResources
								.getDrawable(topbar_tab_background));
				getView().findViewById(R.id.rl_friends_tab_button_pending)
						.setBackgroundDrawable(themeResources
								.getDrawable(topbar_tab_background));
			}

			if (topbar_back_icon > 0) {
				Drawable drw_back_icon = themeResources
						.getDrawable(topbar_back_icon);
				((ImageView) getView().findViewById(R.id.iv_upnav))
						.setImageDrawable(drw_back_icon);

			}

			if (topbar_catfish_icon > 0) {
				Drawable drw_catfish_icon = themeResources
						.getDrawable(topbar_catfish_icon);
				((ImageView) getView().findViewById(R.id.iv_home))
						.setImageDrawable(drw_catfish_icon);
			}

			if (topbar_menuicon_icon > 0) {
				Drawable drw_menuicon_icon = themeResources
						.getDrawable(topbar_menuicon_icon);
				((ImageView) getView().findViewById(R.id.ib_menu))
						.setImageDrawable(drw_menuicon_icon);
			}

			if (topbar_addfriend_icon > 0) {
				Drawable drw_addfriend_icon = themeResources
						.getDrawable(topbar_addfriend_icon);
				((ImageView) getView().findViewById(R.id.ib_friends_add_friend))
						.setImageDrawable(drw_addfriend_icon);
			}

			if (topbar_tab_icon > 0) {
				((ImageView) getView().findViewById(R.id.iv_tab_active_1))
						.setImageDrawable(themeResources
								.getDrawable(topbar_tab_icon));

				((ImageView) getView().findViewById(R.id.iv_tab_active_2))
						.setImageDrawable(themeResources
								.getDrawable(topbar_tab_icon));

				((ImageView) getView().findViewById(R.id.iv_tab_active_3))
						.setImageDrawable(themeResources
								.getDrawable(topbar_tab_icon));

			}
		}
	}

	@Override
	public final void onStart() {
		super.onStart();
		// Queued requests are flushed only when the service is already bound; otherwise they stay
		// queued until a later onStart.
		if (serviceBound) {
			FriendsFragment.flushPendingMessages();
		}
	}
}
