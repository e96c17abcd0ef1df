/*
 * Shows the friends of one category chosen through the activity's intent extras, with search,
 * multi-select and move or delete actions that run through numbered dialog pages. onAttach stores
 * the host activity, and onCreateView builds the views, listeners, image loader and cursor
 * receiver. onStart then binds the friend service, reads the category from the intent, and applies
 * an installed theme package when one is set in preferences. Dialog pages report back through
 * onPageShown, which wires each page's buttons to listener classes that are given this fragment.
 * onStop stops the receiver and unbinds, and onDestroy closes both cursors.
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
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bradera.activity.FriendsCategoryChildActivity;
import com.bradera.callback.PageLifecycle;
import com.bradera.customview.AnimatingRelativeLayout;
import com.bradera.media.ImageReScaler;
import com.bradera.media.SizedBitmapLoader;
import com.bradera.navigation.IntentRouter;
import com.bradera.service.CatfishApi;
import com.bradera.service.CatfishService;
import com.bradera.setting.CatfishPreferences;
import com.bradera.util.ImageCacheConfig;
import com.bradera.util.ImageCacheFactory;
import com.bradera.util.VersionUtil;
import com.dkm.imes.R;

import java.util.ArrayList;

/**
 * Implements PageLifecycle so dialog pages can report being shown, hidden or removed; only
 * onPageShown does any work.
 */
public final class FriendsCategoryChildFragment extends Fragment implements PageLifecycle {

	/**
	 * Passed to the friend service with each search request; created in onCreateView, started in
	 * onStart, stopped in onStop and dropped in onDestroy.
	 */
	FriendsCursorReceiver presenter = null;

	/**
	 * This class only clears it, in onDestroy; search() calls it only while bound is true.
	 */
	CatfishApi friendService = null;

	/**
	 * Checked by onStart before binding and by search() before querying; onStop resets it to false
	 * so the next onStart binds again.
	 */
	boolean bound = false;

	/**
	 * The delete-friend page reads friendname and friendpin from this cursor at selectedPosition;
	 * it is closed and cleared in onDestroy.
	 */
	Cursor groupCursor = null;

	Cursor friendCursor = null;

	/**
	 * FriendsCursorAdapter for the friend list; toggleMultiSelect notifies it so the rows redraw
	 * for the new mode.
	 */
	BaseAdapter adapter = null;

	/**
	 * Memory-only bitmap loader; paused in onPause and unpaused in onStart and onResume.
	 */
	SizedBitmapLoader imageLoader = null;

	private int spareCounter = 0;

	/**
	 * Index into groupNames and groupIds, read from the activity intent in onStart(); not the group's
	 * own id.
	 */
	int groupId = -1;

	/**
	 * Category names from the intent's grouplist extra; the title and both group pickers show
	 * them.
	 */
	ArrayList groupNames = null;

	/**
	 * Category ids in the same order as groupNames; search() sends the entry at index groupId.
	 */
	ArrayList groupIds = null;

	/**
	 * Row of groupCursor shown by the delete-friend page (page 2); it must name an existing row
	 * when that page opens.
	 */
	int selectedPosition = -1;

	private TextView titleView = null;

	private ImageButton findButton = null;

	int spareIndex = -1;

	private boolean spareFlag = false;

	boolean spareFlagTwo = false;
	/**
	 * When false, onStart and onResume empty selectedItems, so a selection survives only while
	 * multi-select stays on.
	 */
	boolean multiSelect = false;
	ArrayList selectedItems = new ArrayList();
	private Button deleteButton = null;
	private Button moveButton = null;
	private ImageButton multiSelectButton = null;
	private AnimatingRelativeLayout multiSelectMenu = null;
	private ListView listView = null;
	Resources themeResources = null;
	String themePackage = null;
	/**
	 * When true, onStart neither loads nor applies a theme.
	 */
	boolean themeDisabled = false;
	String spareText = null;

	EditText searchInput = null;

	/**
	 * True from showSearch until hideSearch starts collapsing the bar; hideSearch uses it to
	 * decide whether there is anything to close.
	 */
	boolean searchShown = false;

	CheckBox selectAllBox = null;

	FriendsCategoryChildActivity activity = null;

	/**
	 * Flips multi-select and asks the adapter to redraw its rows. It then shows the multi-select
	 * menu when turning on and hides it when turning off. The menu key reaches this method through
	 * handleKeyUp.
	 */
	final void toggleMultiSelect() {
		String message = "nilai multiselect on item selected:" + multiSelect;
		multiSelect = !multiSelect;
		adapter.notifyDataSetChanged();
		String message1 = "nilai multiselect on item selected setelah diset true:" + multiSelect;
		if (multiSelect) {
			multiSelectMenu.show();
		} else {
			multiSelectMenu.hide();

		}

	}

	/**
	 * Passed to bindService in onStart and to unbindService in onStop; cleared in onDestroy.
	 */
	ServiceConnection serviceConnection = new FriendsServiceConnection(this);

	// Slides the search bar in over the title bar and opens the keyboard.
	static void showSearch(FriendsCategoryChildFragment fragment) {
		fragment.searchShown = true;
		RelativeLayout titleLayout = (RelativeLayout) fragment.getView().findViewById(R.id.rl_title);
		// Slides in from one title-bar width to the right and ends at zero; for example, with a
		// 480 px title bar the search bar starts 480 px to the right and moves in over 500 ms.
		TranslateAnimation translate = new TranslateAnimation(titleLayout.getWidth(), 0.0F, 0.0F, 0.0F);
		translate.setDuration(500L);
		// The title bar is hidden at once, so only the search bar is seen while it slides.
		titleLayout.setVisibility(View.GONE);
		LinearLayout searchLayout = (LinearLayout) fragment.getView().findViewById(R.id.ll_search);
		searchLayout.setVisibility(View.VISIBLE);
		searchLayout.startAnimation(translate);
		fragment.searchInput.requestFocus();
		((InputMethodManager) fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE))
				.showSoftInput(fragment.searchInput, 0);
	}

	/**
	 * Arguments are attached through setArguments(arg) before the fragment is returned, so they survive
	 * recreation.
	 */
	public static FriendsCategoryChildFragment newInstance(Bundle arg) {
		// Setup Arguments to pass to the new Fragment instance
		FriendsCategoryChildFragment fragment = new FriendsCategoryChildFragment();
		fragment.setArguments(arg);
		return fragment;
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
		presenter = null;
		friendService = null;

		if (groupCursor != null) {
			groupCursor.close();
		}
		groupCursor = null;

		if (friendCursor != null) {
			friendCursor.close();
		}
		friendCursor = null;

		serviceConnection = null;

		imageLoader = null;

		adapter = null;
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated with attachToRoot false; the container adds the returned view itself.
		View rootView = inflater.inflate(R.layout.friends_category_child_fragment_layout, container, false);

		// Created here because onStart, which runs after onCreateView, starts it.
		presenter = new FriendsCursorReceiver(this);

		deleteButton = (Button) rootView.findViewById(R.id.bt_friends_category_child_delete);
		deleteButton.setOnClickListener(new SelectedFriendsDialogClickListener(this));
		selectAllBox = (CheckBox) rootView.findViewById(R.id.cb_friends_category_child_selectall);
		selectAllBox.setOnCheckedChangeListener(new SelectAllCheckedChangeListener(this));
		moveButton = (Button) rootView.findViewById(R.id.bt_friends_category_child_move);
		moveButton.setOnClickListener(new CategoryChildDialogClickListener(this));

		
		searchInput = (EditText) rootView.findViewById(R.id.et_search);
		searchInput.addTextChangedListener(new FriendsCategorySearchTextWatcher(this));

		LinearLayout homeButton = (LinearLayout) rootView.findViewById(R.id.ll_home);
		homeButton.setOnClickListener(new FriendListHomeClickListener(this));

		multiSelectButton = (ImageButton) rootView.findViewById(R.id.ib_friends_category_child_multiselect);
		multiSelectButton.setOnClickListener(new ClearSelectionClickListener(this));

		multiSelectMenu = (AnimatingRelativeLayout) rootView.findViewById(R.id.rl_friends_category_child_multiselectmenu);

		ImageButton switcher = (ImageButton) rootView.findViewById(R.id.ib_reset);
		switcher.setOnClickListener(new CategoryChildClearSearchClickListener(this));

		findButton = (ImageButton) rootView.findViewById(R.id.ib_friends_category_child_find);
		findButton.setOnClickListener(new FriendsCategoryShowSearchClickListener(this));

		ImageCacheConfig cacheConfig = new ImageCacheConfig("");
		// The cast applies to maxMemory() before the division, so the cache size is one eighth of
		// the heap limit; for example, 67108864 / 8 = 8388608.
		cacheConfig.memorySize = (int) Runtime.getRuntime().maxMemory() / 8;
		cacheConfig.diskCacheEnabled = false;

		// activity is set in onAttach, which runs before onCreateView, so it is non-null here.
		imageLoader = new SizedBitmapLoader(activity);
		imageLoader.setImageCache(ImageCacheFactory.createCache(activity, cacheConfig));

		adapter = new FriendsCursorAdapter(this, activity);

		listView = (ListView) rootView.findViewById(R.id.lv_friends_category_child);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new CategoryChildItemClickListener(this));
		listView.setOnItemLongClickListener(new CategoryChildItemLongClickListener(this));
		titleView = (TextView) rootView.findViewById(R.id.tv_friends_category_child_title);

		// Only the field is cleared; the ListView keeps its adapter and listeners through the view
		// tree.
		listView = null;

		return rootView;
	}

	@Override
	public final void onPageRemoved(int pageNo) {
	}

	@Override
	public final void onPageHidden(int pageNo, final android.support.v4.app.DialogFragment dialog, View dialogContentView,
			Bundle arguments) {
	}

	/**
	 * Wires the content view of whichever dialog page is showing; pageNo selects which of the
	 * layout's views get listeners, and unknown pages are ignored.
	 */
	@Override
	public final void onPageShown(int pageNo, final android.support.v4.app.DialogFragment dialog, View dialogContentView,
			Bundle arguments) {
		ArrayAdapter adapter = null;
		ListView listView = null;
		switch (pageNo) {

		// Action menu for one friend: the move button leads to page 19 and the delete button to
		// page 2 through their listeners, and the remove button is hidden.
		case 17: {
			Button moveButton = (Button) dialogContentView.findViewById(R.id.move_button);
			Button deleteButton = (Button) dialogContentView.findViewById(R.id.delete_button);
			Button cancleButton = (Button) dialogContentView.findViewById(R.id.cancle_button);
			Button removeButton = (Button) dialogContentView.findViewById(R.id.remove_button);
			cancleButton.setOnClickListener(new CategoryChildActionCancelClickListener(this, dialog));

			moveButton.setOnClickListener(new MoveDialogClickListener(this, dialog));

			deleteButton.setOnClickListener(new DeleteDialogClickListener(this, dialog));
			removeButton.setVisibility(View.GONE);

			break;

		}

		// Confirmation for deleting every selected friend; the yes and no buttons each get a
		// listener that holds this dialog.
		case 36: {

			Button yesBtn = (Button) dialogContentView.findViewById(R.id.yes_button);
			Button noBtn = (Button) dialogContentView.findViewById(R.id.no_button);
			TextView textView = (TextView) dialogContentView.findViewById(R.id.tv_text);
			textView.setText(R.string.multiple_delete_friend_notif_title);

			yesBtn.setOnClickListener(new ForwardSelectedClickListener(this, dialog));
			noBtn.setOnClickListener(new CategoryChildDeleteSelectedCancelClickListener(this, dialog));

			break;
		}

		// Group picker for moving the selected friends; list positions match indexes of
		// groupNames, and therefore of groupIds.
		case 18: {

			adapter = new ArrayAdapter(activity, R.layout.friends_category_child_select_item, groupNames);
			listView = (ListView) dialogContentView.findViewById(R.id.lv_friends_category_child_select);
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(new MoveSelectedItemClickListener(this, dialog));
			break;
		}

		// The same group picker, but here a click moves only the single friend chosen from the
		// action menu.
		case 19: {

			adapter = new ArrayAdapter(activity, R.layout.friends_category_child_select_item, groupNames);
			listView = (ListView) dialogContentView.findViewById(R.id.lv_friends_category_child_select);
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(new MoveSingleItemClickListener(this, dialog));

			break;
		}

		// Confirmation for deleting one friend, opened by the action menu's delete button.
		case 2: {

			TextView friendName = (TextView) dialogContentView.findViewById(R.id.friendname);
			TextView friendPin = (TextView) dialogContentView.findViewById(R.id.friendpin);
			// Moves groupCursor to selectedPosition; the reads below assume that row exists and
			// has friendname and friendpin columns.
			groupCursor.moveToPosition(selectedPosition);

			friendName.setText(groupCursor.getString(groupCursor.getColumnIndex("friendname")));
			friendPin.setText(groupCursor.getString(groupCursor.getColumnIndex("friendpin")));

			Button cancelButton = (Button) dialogContentView.findViewById(R.id.cancel_button);
			cancelButton.setOnClickListener(new CategoryChildDeleteFriendCancelClickListener(this, dialog));

			Button deleteButton = (Button) dialogContentView.findViewById(R.id.deletefriend_button);
			deleteButton.setOnClickListener(new DeleteFriendClickListener(this, dialog));

			break;
		}

		default:
			break;
		}
	}

	@Override
	public final void onAttach(Activity activity) {
		// Because of the cast, any host other than FriendsCategoryChildActivity fails here with a
		// ClassCastException.
		this.activity = (FriendsCategoryChildActivity) activity;

	super.onAttach(activity);
	}

	@Override
	public final void onCreate(final Bundle savedInstanceState) {

	super.onCreate(savedInstanceState);

	}

/**
 * Does nothing until bound is true, or when key is null. Otherwise it asks the service to fetch
 * recipient data for key, with presenter as the receiver and the id that groupIds holds at index
 * groupId; for example, groupId 2 sends groupIds.get(2).
 */
public final void search(String key) {
		
		if (!bound || key == null)
			return;
		
		friendService.fetchRecipientData(presenter, key, (Integer)(groupIds.get(groupId)));
		String message = "request query+key:@"+key+"@";
   }

   /**
    * Returns true only if the search bar was showing, after starting a 500 ms slide that moves the
    * bar right by its own width; SearchCollapseListener restores the title bar when the slide
    * ends. Otherwise it does nothing and returns false.
    */
   public final boolean hideSearch() {
		boolean visible = false;
		if (searchShown) {
			// Cleared before the animation starts, so a second call during the slide returns
			// false.
			searchShown = false;
			visible = true;
			final LinearLayout searchLayout = (LinearLayout) getView()
					.findViewById(R.id.ll_search);
			final RelativeLayout titleLayout = (RelativeLayout) getView()
					.findViewById(R.id.rl_title);
			// using TranslateAnimation class
			TranslateAnimation translate = new TranslateAnimation(
					Animation.ABSOLUTE, 0, Animation.ABSOLUTE,
					searchLayout.getWidth(), Animation.ABSOLUTE, 0,
					Animation.ABSOLUTE, 0);

			// hides the search bar and shows the title bar once the slide ends
			translate.setAnimationListener(new SearchCollapseListener(this, searchLayout, titleLayout));
			// to set the duration of translate
			translate.setDuration(500);

			searchLayout.startAnimation(translate);

		}
		return visible;
	}

/**
 * Consumes only the menu key, which toggles multi-select; every other key returns false so the
 * caller can handle it.
 */
public final boolean handleKeyUp(int keyCode, KeyEvent event) {
	    boolean result = false;
	    String message = "onKeyUp keycode = " + keyCode + " event = " + event.getAction();
	    switch (keyCode) {

	    case KeyEvent.KEYCODE_MENU:
	    	this.toggleMultiSelect();
	    	result = true;
	    	break;
	    
	    }
	    return result;
   }

/**
 * Item id 1 only sets multiSelect to true and consumes the event, without the adapter redraw or
 * menu change that toggleMultiSelect does; other ids go to the superclass.
 */
@Override
public final boolean onOptionsItemSelected(MenuItem item) {

	    switch (item.getItemId()) {
	    case 1: {
	    	String message = "nilai multiselect on item selected:" + multiSelect;
	    	multiSelect = true;
	    	String message1 = "nilai multiselect on item selected setelah diset true:" + multiSelect;
	        return true;
	    }
	    default:
	        return super.onOptionsItemSelected(item);
	    }
	}

	

	@Override
	public final void onSaveInstanceState(Bundle outState) {
		// On API 11 and later, a fixed entry is put into outState before the superclass saves its
		// state; below API 11 the superclass is not called, so nothing is saved.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			outState.putString("WORKAROUND_FOR_BUG_19917_KEY", "WORKAROUND_FOR_BUG_19917_VALUE");
			super.onSaveInstanceState(outState);
		}
	}

	@Override
	public final void onStart() {
		super.onStart();
		imageLoader.setPaused(false);
		// themeResources is only assigned further down, so on this fragment's first start it is
		// null and the default loading bitmap is used; the theme's loading image applies only from
		// the next start on.
		if (themeResources != null && themeDisabled == false && themePackage != null
				&& themePackage.compareTo("") != 0) {
			int pictureId;
			pictureId = themeResources.getIdentifier("nopic", "drawable", themePackage);
			imageLoader.setLoadingImage(ImageReScaler.decodeScaledResource(themeResources, pictureId, 48.0F));
		} else {
			imageLoader.loadDefaultLoadingBitmap();
		}

		// Outside multi-select, any leftover selection is dropped.
		if (!multiSelect) {
			multiSelect = false;
			selectedItems.clear();
		}
		// Starts the receiver and then requests a bind with auto-create; bound itself is not set
		// true here.
		if (bound == false) {
			presenter.start();
			bound = false;
			final Intent friendService = IntentRouter.createIntent(this.getActivity(), "com.bradera.service.UISERVICE");
			
			activity.bindService(friendService, serviceConnection, Context.BIND_AUTO_CREATE);
		}

		Intent i = activity.getIntent();
		// A missing extra defaults to index 0, the first entry in grouplist.
		groupId = i.getIntExtra("groupid", 0);
		groupNames = i.getStringArrayListExtra("grouplist");
		groupIds = i.getIntegerArrayListExtra("grouplistid");
		// Throws if grouplist is absent or has no entry at groupId, so the launching intent must
		// supply a list with at least groupId + 1 names.
		CharSequence namafrigrup = (CharSequence) groupNames.get(groupId);

		titleView.setText(namafrigrup);

		// load the resources of the selected theme package
		try {
			// Reads the chosen theme package name; a null store leaves themePackage unchanged from
			// any earlier start.
			CatfishPreferences preferences = CatfishService.getPreferenceStore();
			if (preferences != null) {
				themePackage = preferences.getString("theme", null);
			}
			if (themeDisabled == false && themePackage != null && themePackage.compareTo("") != 0) {
				themeResources = this.getActivity().getPackageManager().getResourcesForApplication(themePackage);
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			Log.e("FriendsCategoryChildFragment", "ganti theme gagal");
			CatfishService.getPreferenceStore().edit().putString("theme", null).commit();
			Toast.makeText(this.getActivity(), this.getResources().getString(R.string.not_theme),
					Toast.LENGTH_LONG).show();
		}

		// change layout with new theme
		if (themeResources != null && themeDisabled == false && themePackage != null
				&& themePackage.compareTo("") != 0) {

			// Each drawable is looked up by name in the theme package; getIdentifier returns 0
			// when the name is missing, and each > 0 check below then keeps the app's own
			// drawable.
			int themeBackground = themeResources.getIdentifier("bg", "drawable", themePackage);
			int themeTopBarBackground = themeResources.getIdentifier("bg_topbar", "drawable", themePackage);
			int themeButtonNormal = themeResources.getIdentifier("btn_topbar_onclick", "drawable", themePackage);
			int themeSearchBar = themeResources.getIdentifier("inputbg_transwhite", "drawable", themePackage);
			int themeButtonOvelay = themeResources.getIdentifier("btn_on_click", "drawable", themePackage);
			int themeBackgroundDrop = themeResources.getIdentifier("bg_topbardrop", "drawable", themePackage);
			int themeBtnListItem = themeResources.getIdentifier("btn_dark_selector", "drawable", themePackage);
			int themeLeftArrow = themeResources.getIdentifier("arrow_singleleft", "drawable", themePackage);
			int themeHomeIcon = themeResources.getIdentifier("ic_friend", "drawable", themePackage);
			int themeMultiSelectIcon = themeResources.getIdentifier("ic_multiselect", "drawable", themePackage);
			int themeFindIcon = themeResources.getIdentifier("ic_find", "drawable", themePackage);
			int themeXIcon = themeResources.getIdentifier("ic_deletex_light", "drawable", themePackage);

			if (themeBackground > 0) {
				// setBackground exists only from API 16 (Jelly Bean); older versions use
				// setBackgroundDrawable.
				if (VersionUtil.isJellyBeanOrLater()) {
					getView().findViewById(R.id.ll_root).setBackground(themeResources.getDrawable(themeBackground));
				} else {
					getView().findViewById(R.id.ll_root).setBackgroundDrawable(themeResources.getDrawable(themeBackground));
				}
			}
			if (themeTopBarBackground > 0) {
				if (VersionUtil.isJellyBeanOrLater()) {
					getView().findViewById(R.id.rl_root).setBackground(themeResources.getDrawable(themeTopBarBackground));
				} else {
					getView().findViewById(R.id.rl_root).setBackgroundDrawable(
							themeResources.getDrawable(themeTopBarBackground));
				}
			}
			// One drawable id backs the home, multi-select and find buttons, with getDrawable
			// called separately for each view.
			if (themeButtonNormal > 0) {
				if (VersionUtil.isJellyBeanOrLater()) {
					getView().findViewById(R.id.ll_home).setBackground(themeResources.getDrawable(themeButtonNormal));
					getView().findViewById(R.id.ib_friends_category_child_multiselect).setBackground(
							themeResources.getDrawable(themeButtonNormal));
					getView().findViewById(R.id.ib_friends_category_child_find).setBackground(
							themeResources.getDrawable(themeButtonNormal));
				} else {
					getView().findViewById(R.id.ll_home).setBackgroundDrawable(
							themeResources.getDrawable(themeButtonNormal));
					getView().findViewById(R.id.ib_friends_category_child_multiselect).setBackgroundDrawable(
							themeResources.getDrawable(themeButtonNormal));
					getView().findViewById(R.id.ib_friends_category_child_find).setBackgroundDrawable(
							themeResources.getDrawable(themeButtonNormal));
				}
			}
			if (themeSearchBar > 0) {
				if (VersionUtil.isJellyBeanOrLater()) {
					getView().findViewById(R.id.ll_search).setBackground(themeResources.getDrawable(themeSearchBar));
				} else {
					getView().findViewById(R.id.ll_search).setBackgroundDrawable(themeResources.getDrawable(themeSearchBar));
				}

			}
			if (themeButtonOvelay > 0) {
				if (VersionUtil.isJellyBeanOrLater()) {
					getView().findViewById(R.id.ib_reset).setBackground(themeResources.getDrawable(themeButtonOvelay));
				} else {
					getView().findViewById(R.id.ib_reset).setBackgroundDrawable(themeResources.getDrawable(themeButtonOvelay));
				}
			}
			if (themeBackgroundDrop > 0) {
				if (VersionUtil.isJellyBeanOrLater()) {
					getView().findViewById(R.id.rl_friends_category_child_multiselectmenu).setBackground(
							themeResources.getDrawable(themeBackgroundDrop));
				} else {
					getView().findViewById(R.id.rl_friends_category_child_multiselectmenu).setBackgroundDrawable(
							themeResources.getDrawable(themeBackgroundDrop));
				}
			}
			if (themeBtnListItem > 0) {
				getView().findViewById(R.id.bt_friends_category_child_move).setBackgroundDrawable(
						themeResources.getDrawable(themeBtnListItem));
				getView().findViewById(R.id.bt_friends_category_child_delete).setBackgroundDrawable(
						themeResources.getDrawable(themeBtnListItem));
			}
			if (themeLeftArrow > 0) {
				((ImageView) getView().findViewById(R.id.iv_upnav)).setImageDrawable(themeResources
						.getDrawable(themeLeftArrow));
			}
			if (themeHomeIcon > 0) {
				((ImageView) getView().findViewById(R.id.iv_home)).setImageDrawable(themeResources
						.getDrawable(themeHomeIcon));
			}
			// The multi-select and find buttons are ImageButtons, so they take both the themed
			// background set above and a themed image here.
			if (themeMultiSelectIcon > 0) {
				((ImageView) getView().findViewById(R.id.ib_friends_category_child_multiselect)).setImageDrawable(themeResources
						.getDrawable(themeMultiSelectIcon));
			}
			if (themeFindIcon > 0) {
				((ImageView) getView().findViewById(R.id.ib_friends_category_child_find)).setImageDrawable(themeResources.getDrawable(themeFindIcon));
			}
			if (themeXIcon > 0) {
				((ImageView) getView().findViewById(R.id.ib_reset)).setImageDrawable(themeResources.getDrawable(themeXIcon));
			}

		}

	}

	@Override
	public final void onStop() {
		super.onStop();
		// Stops the receiver, unbinds only when bound, and then clears bound so the next onStart
		// binds again.
		presenter.stop();
		if (bound) {
			activity.unbindService(serviceConnection);
		}

		bound = false;
	}

	@Override
	public final void onResume() {
		// Calls super.onPause() instead of super.onResume(), so the parent's onResume() is not run.
		super.onPause();
		// Reverses the pause set in onPause; as in onStart, the selection is dropped outside
		// multi-select.
		imageLoader.setPaused(false);

		if (!multiSelect) {
			multiSelect = false;
			selectedItems.clear();
		}
	}

	@Override
	public final void onPause() {
		super.onPause();
		// Image loading pauses while the fragment is in this state and resumes in onStart() or onResume().
		imageLoader.setPaused(true);
	}

}
