/*
 * Shows the user's blacklist in a list with a popup menu and a themed top bar, backed by a bound
 * UI service. onCreate binds through serviceConnection, onStart and onStop register and release
 * the BlacklistCursorHandler presenter with that service, and onDestroy unbinds and closes the
 * cursor. The fragment is also the page callback for two dialogs: id 36 confirms removing one
 * entry, and id 5 is a form for adding a nickname to the blacklist. onResume restyles the views
 * from an external theme package named in preferences.
 */
package com.bradera.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.lang.reflect.Constructor;

import com.bradera.app.EmojiSpanner;
import com.bradera.callback.PageLifecycle;
import com.bradera.customview.MenuPopup;
import com.bradera.navigation.IntentRouter;
import com.bradera.service.CatfishApi;
import com.bradera.service.CatfishService;
import com.bradera.setting.CatfishPreferences;
import com.dkm.imes.R;

public final class BlackListFragment extends Fragment implements PageLifecycle {

	/**
	 * Input field of dialog 5, assigned in onPageHidden and then read by onPageShown for the same
	 * dialog.
	 */
	EditText nicInput;
	private ImageView thumbImage;
	private CheckBox checkBox;
	/**
	 * The host activity, set in onAttach, which runs before onCreateView hands it to the adapter
	 * and the menu.
	 */
	Context context = null;
	private String title = null;
	MenuPopup popupMenu = null;
	/**
	 * Created in onCreate before binding, so it already exists when onStart or onStop reaches it.
	 */
	BlacklistCursorHandler presenter = null;
	CatfishApi service = null;
	/**
	 * Decides whether lifecycle methods bind to the service or call service directly.
	 */
	boolean bound = false;
	Cursor cursor = null;
	BaseAdapter adapter = null;
	private ListView listView = null;
	private ImageButton menuButton = null;
	private RelativeLayout rootView;
	private long lastPollTime = 0l;

	private final int typeAIndex = 2;
	private final int typeBIndex = 3;

	private String themeName = null;

	/**
	 * Resources of the theme package, used by name lookups in onResume.
	 */
	private Resources themeResources = null;

	/**
	 * Package name read from the "theme" preference; a null or empty value means no theme is
	 * applied.
	 */
	private String themePackage = null;

	/**
	 * When true, onResume skips the theme lookup and restyling.
	 */
	private boolean themeLoaded = false;

	/**
	 * Stores the given bundle as the fragment's arguments.
	 */
	public static BlackListFragment newInstance(Bundle arguments) {
		BlackListFragment blackListFragment = new BlackListFragment();
		blackListFragment.setArguments(arguments);
		return blackListFragment;
	}
	
	
	
	// Builds an empty menu through the hidden MenuBuilder class so it can be inflated outside an options menu
	private static Menu createMenu(Context context) {
		// If the class or its constructor cannot be reached, the empty menu of a platform popup
		// menu is used instead.
		Menu object = null;
		try {
			Class<?> clazz = Class
					.forName("com.android.internal.view.menu.MenuBuilder");
			Constructor<?> constructor;
			constructor = clazz.getDeclaredConstructor(Context.class);
			object = (Menu) constructor.newInstance(context);
		} catch (Exception e) {
			e.printStackTrace();
			// A bare View is enough as the anchor, because only the popup menu's Menu object is
			// used.
			object = new PopupMenu(context, new View(context)).getMenu();
		}
		return object;
	}

	@Override
	public final void onDestroy()
	{
		super.onDestroy();
		// Unbinding needs serviceConnection, so it has to happen before that field is cleared at
		// the end of this method.
		if(bound)
			getActivity().getApplicationContext().unbindService(serviceConnection);
		presenter = null;
		service = null;
		// The cursor is closed once here and the reference is then cleared.
		if(cursor != null)
			cursor.close();
		cursor = null;
		serviceConnection = null;
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		rootView = (RelativeLayout) inflater.inflate(
				R.layout.blacklistfragment, container, false);
		
		listView = (ListView)rootView.findViewById(android.R.id.list);
		adapter = new BlacklistAdapter(this, context);
		listView.setAdapter(adapter);
		listView.setOnItemLongClickListener(new BlackListLongClickListener(this));
		listView.setOnItemClickListener(new EmptyItemClickListener(this));
		

		MenuInflater menuInflater = getActivity().getMenuInflater();
		// Items come from R.menu.blacklist_menu inflated into a standalone menu, and the same Menu
		// object goes to both the popup and its action listener.
		final Menu menu = createMenu(context);
		menuInflater.inflate(R.menu.blacklist_menu, menu);
		popupMenu = new MenuPopup(context);
		popupMenu.loadMenu(menu);
		popupMenu.setListener(new MenuActionListener(this, menu));
		popupMenu.setDismissListener(new ListHostWrapper(this));
		
		menuButton = (ImageButton)rootView.findViewById(R.id.ib_menu);
		menuButton.setOnClickListener(new ForwardClickListener(this));
		
		LinearLayout ll = (LinearLayout)rootView.findViewById(R.id.ll_home);
		ll.setOnClickListener(new FinishActivityListener(this));
		return rootView;
	}
	
	@Override
	public final void onResume() {
		super.onResume();
		int imgBg = 0; 
		int imgTopBarDrop = 0;
		int imgUp = 0;
		int imgMenu = 0;
		int imgHomeBg = 0;
		int frontBackground = 0;
		int imgDivider = 0;
		
		// The do/while(false) acts as a breakable block, so a break skips the resource lookup when
		// theming is already done or no theme is set.
		do {
			try {
				CatfishPreferences preferences = CatfishService.getPreferenceStore();
				if (preferences != null)
					themePackage = preferences.getString("theme", null);

				if(themeLoaded || themePackage == null || themePackage.compareTo("") == 0)
					break;

				themeResources = context.getPackageManager().getResourcesForApplication(themePackage);
			} catch(PackageManager.NameNotFoundException nameNotFoundException) {
				nameNotFoundException.printStackTrace();
				String TAG = "BlackListFragment";
				Log.e(TAG, "ganti theme gagal");
				// An unknown theme package is cleared from preferences so later resumes stop
				// looking it up, and a toast tells the user.
				CatfishService.getPreferenceStore().edit().putString("theme", null).commit();
				Toast.makeText(context, getResources().getString(R.string.not_theme), Toast.LENGTH_LONG).show();
			}
		} while (false);

		// Restyling goes ahead only when a theme package is set and its resources are at hand.
		if(themeResources == null || themeLoaded || themePackage == null || themePackage.compareTo("") == 0)
			return;

		// getIdentifier returns 0 when the theme lacks a resource, so each value below is applied
		// only when greater than 0, and the layout's own look stays otherwise.
		imgBg = themeResources.getIdentifier("bg_topbar", "drawable", themePackage);
		imgTopBarDrop = themeResources.getIdentifier("bg_topbardrop", "drawable", themePackage);
		imgUp = themeResources.getIdentifier("arrow_singleleft", "drawable", themePackage);
		imgMenu = themeResources.getIdentifier("ic_menu", "drawable", themePackage);
		imgHomeBg = themeResources.getIdentifier("btn_topbar_onclick", "drawable", themePackage);
		frontBackground = themeResources.getIdentifier("frontBackground", "string", themePackage);
		imgDivider = themeResources.getIdentifier("divider_horisontallight", "drawable", themePackage);

		RelativeLayout topBar = (RelativeLayout) rootView.findViewById(R.id.topbar);
		RelativeLayout topBarDrop = (RelativeLayout) rootView.findViewById(R.id.topbardrop);
		ImageView up = (ImageView) rootView.findViewById(R.id.iv_upnav);
		ImageButton popupBtn = (ImageButton) rootView.findViewById(R.id.ib_menu);
		LinearLayout viewNav = (LinearLayout) rootView.findViewById(R.id.ll_home);
		
		if(imgDivider > 0)
			
			listView.setDivider(themeResources.getDrawable(imgDivider));

		// frontBackground names a string resource. A value starting with '#', such as "#FFFFFF",
		// is parsed as the list colour; anything else, including a missing or empty string, falls
		// back to the theme's "bg" drawable.
		String frontColor = frontBackground > 0 ? themeResources.getString(frontBackground) : "";
		if(frontColor.length() > 0 && frontColor.charAt(0) == '#') {
			listView.setBackgroundColor(Color.parseColor(frontColor));
		} else {
			int imgBgIndex = themeResources.getIdentifier("bg", "drawable", themePackage);
			if(imgBgIndex > 0)
				
				listView.setBackgroundDrawable(themeResources.getDrawable(imgBgIndex));
		}
		
		if(imgBg > 0)
			
			topBar.setBackgroundDrawable(themeResources.getDrawable(imgBg));
		
		if(imgTopBarDrop > 0)
			
			topBarDrop.setBackgroundDrawable(themeResources.getDrawable(imgTopBarDrop));
		
		if(imgUp > 0)
			up.setImageDrawable(themeResources.getDrawable(imgUp));
		
		if(imgMenu > 0)
			
			popupBtn.setImageDrawable(themeResources.getDrawable(imgMenu));
		
		// Setting a background drawable replaces a view's padding with the drawable's own padding,
		// so each view's four paddings are saved first and put back afterwards.
		if(imgHomeBg > 0){
			int oldpos = viewNav.getPaddingLeft();
			int oldx = viewNav.getPaddingTop();
			int oldy = viewNav.getPaddingRight();
			int oldheight = viewNav.getPaddingBottom();
			
			viewNav.setBackgroundDrawable(themeResources.getDrawable(imgHomeBg));
			viewNav.setPadding(oldpos, oldx, oldy, oldheight);
			
			int oldpos2 = popupBtn.getPaddingLeft();
			int oldx2 = popupBtn.getPaddingTop();
			int oldy2 = popupBtn.getPaddingRight();
			int oldheight2 = popupBtn.getPaddingBottom();
			
			popupBtn.setBackgroundDrawable(themeResources.getDrawable(imgHomeBg));
			popupBtn.setPadding(oldpos2, oldx2, oldy2, oldheight2);
		}
	}
	
	@Override
	public final void onAttach(Activity activity)
	{
		super.onAttach(activity);
		context = activity;
	}
	
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		presenter = new BlacklistCursorHandler(this);
		if(!bound) 
		{
			bound = false;
			// Binding goes through the application context, and onDestroy unbinds through the same
			// context.
			Intent intent = IntentRouter.createIntent(getActivity(), "com.bradera.service.UISERVICE");
			getActivity().getApplicationContext().bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
		}
	}

	
	@Override
	public final void onPageRemoved(int requestCode)
	{
	}
	
	@Override
	public final void onPause()
	{
		super.onPause();
	}

	@Override
	public final void onStart()
	{
		super.onStart();
		// If still unbound, binding is retried. Otherwise the presenter is registered again,
		// because onStop() removes it from the service.
		if(!bound) 
		{
			bound = false;
			Intent intent = IntentRouter.createIntent(getActivity(), "com.bradera.service.UISERVICE");
			getActivity().getApplicationContext().bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
		}
		else
			service.addBlacklistNicNameListener(presenter);
	}
	
	@Override
	public final void onStop()
	{
		super.onStop();
		// The listener is removed only while bound, which matches onStart, where it is added only
		// in that case.
		presenter.release();
		if(bound)
		{
			service.removeBlacklistNicNameListener(presenter);
		}
	}
	
	@Override
	public final void onPageShown(final int dialogId, final DialogFragment dialogFragment, View contentView, Bundle arguments) 
	{
		switch(dialogId)
        {
            case 36:
                {
                    TextView dialogTitle = (TextView)contentView.findViewById(R.id.tv_text);
                    // The title is the remove prompt, a space, the username (or the unknown
                    // placeholder when none is given), then the userpin in parentheses, and emoji
                    // are applied to the whole string.
                    String usernameText = arguments.getString("username");
                    if(usernameText == null)
                        usernameText = getString(R.string.unknown);

                    dialogTitle.setText(EmojiSpanner.applyEmoji(context, getString(R.string.remove_blacklistthis_title) + " " + usernameText + " (" + arguments.getString("userpin") + ")"));
                }
            break;

            // Relies on checkBox and nicInput set by onPageHidden for this dialog; the file-name
            // view is reused to show the add-to-blacklist hint, and the input is emptied.
            case 5:
                checkBox.setVisibility(View.GONE);
                thumbImage = (ImageView)contentView.findViewById(R.id.iv_imgthumb);
                thumbImage.setVisibility(View.GONE);
                TextView textView = (TextView)contentView.findViewById(R.id.tv_filename);
                textView.setVisibility(View.VISIBLE);
                textView.setText(getString(R.string.add_nic_to_blacklist_text));
                nicInput.setText("");
            break;
        }
	}
	
	@Override
	public final void onPageHidden(int dialogId, final DialogFragment dialogFragment, View contentView, Bundle arguments)
	{
		switch(dialogId)
        {
            case 36:
            {
                Button yesButton = (Button)contentView.findViewById(R.id.yes_button);
                Button noButton = (Button)contentView.findViewById(R.id.no_button);
                // The confirm listener receives the dialog's arguments, the same bundle whose
                // username and userpin fill the title.
                yesButton.setOnClickListener(new BlackListConfirmClickListener(this, arguments, dialogFragment));
                noButton.setOnClickListener(new BlackListRemoveCancelClickListener(this, dialogFragment));
            }
        	break;
        	
            case 5:
            {
                // Kept in fields so that onPageShown can later hide the checkbox and clear the
                // input.
                nicInput = (EditText)contentView.findViewById(R.id.editText);
                checkBox = (CheckBox)contentView.findViewById(R.id.imageFormat);
                checkBox.setVisibility(View.VISIBLE);
                TextView datailButton = (TextView)contentView.findViewById(R.id.tv_title);
                datailButton.setText(getResources().getString(R.string.add_to_blacklist));
                Button blackListButton = (Button)contentView.findViewById(R.id.positif_btn);
                blackListButton.setOnClickListener(new CommentSendClickListener(this, dialogFragment));
                blackListButton.setText(getResources().getString(R.string.blacklist_butontitle));
                Button closeButton = (Button)contentView.findViewById(R.id.negatif_btn);
                closeButton.setOnClickListener(new BlackListAddCancelClickListener(this, dialogFragment));
            }
        	break;
        }
	}
	
	public final void onMenuKey(int keyCode)
	{
		// Only the menu key opens the popup, anchored to the top-bar menu button; other key codes
		// are ignored.
		if(keyCode == KeyEvent.KEYCODE_MENU)
			popupMenu.show(menuButton);
	}
	
	
	/**
	 * The connection is created with the fragment, so it already exists when onCreate(Bundle) first
	 * binds.
	 */
	ServiceConnection serviceConnection = new FriendStatusServiceConnection(this);
	
	
}
