/*
 * Drives a recipient-picking screen: it inflates the layout, wires small listener objects that
 * hold a back-reference and read or write its package-private fields, binds to a UI service on
 * every resume, and restyles views from an optional theme package on start. Results from started
 * activities become Messages on a static handler; they are sent at once when the service is bound
 * and the fragment is resumed, and are otherwise queued in a static list that is flushed when the
 * connection arrives or on a later resume. Cursors handed over by the data callback are closed
 * here on destroy. Call order matters: onAttach sets activity before onCreateView uses it, and
 * onCreateView creates dataCallback and imageLoader before onStart, onResume, onPause and
 * onDestroy touch them.
 */
package com.bradera.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bradera.activity.BroadcastRecepientActivity;
import com.bradera.customview.CFTopbarRecepient;
import com.bradera.customview.CFTopbarSearch;
import com.bradera.media.ImageReScaler;
import com.bradera.media.SizedBitmapLoader;
import com.bradera.navigation.IntentRouter;
import com.bradera.service.CatfishApi;
import com.bradera.service.CatfishService;
import com.bradera.setting.CatfishPreferences;
import com.bradera.util.ImageCacheConfig;
import com.bradera.util.ImageCacheFactory;
import com.dkm.imes.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class BroadcastRecepientFragment extends Fragment
{

	/**
	 * Stores the bundle as the fragment's arguments; onCreateView reads its extras from the host
	 * activity's intent, not from these arguments.
	 */
	public static BroadcastRecepientFragment newInstance(Bundle bundle) {
		BroadcastRecepientFragment fragment = new BroadcastRecepientFragment();
		fragment.setArguments(bundle); // pass the bundle to the fragment
		return fragment;
	}

	/**
	 * Assigned in onAttach by a cast, so a host that is not a BroadcastRecepientActivity fails
	 * there with a ClassCastException.
	 */
	BroadcastRecepientActivity activity; 	// parent activity

	LinearLayout rootView;
	EditText searchEditText;

	// Cursors
	Cursor contactCursor;
	Cursor groupCursor;
	/**
	 * Read from the "send_contact" intent extra in onCreateView; when true the done button gets
	 * send text, the connection clears the selection instead of snapshotting it, and
	 * onSecondAction returns a count result.
	 */
	boolean sendContact;
	/**
	 * Created in onCreateView, registered with the service in onServiceConnected and released in
	 * onDestroy.
	 */
	ContactCursorCallback dataCallback = null;
	CatfishApi service = null;
	/**
	 * Set by ContactServiceConnection; onActivityResult uses it to choose between sending a
	 * message now and queuing it.
	 */
	boolean serviceBound = false;
	/**
	 * When non-null, binding and unbinding go through this activity instead of the attached one.
	 */
	private Activity hostActivity = null;
	/**
	 * Both fields are static, so the queue and handler are shared by every instance; the
	 * no-argument Handler uses the Looper of the thread that initialises this class.
	 */
	private static ArrayList pendingMessages = new ArrayList();
	private static Handler handler = new DeferredInvokeHandler();
	/**
	 * Holds the contact rows that SelectAllListener walks; ContactCursorCallback replaces it,
	 * closing the previous one.
	 */
	Cursor searchCursor = null;
	Cursor filterCursor = null;
	/**
	 * True while the search bar is shown; SearchButtonListener sets it and exitSearch clears it.
	 */
	boolean searchVisible = false;
	private String placeholderText = null;
	private boolean placeholderFlag = false;
	BaseAdapter listAdapter = null;
	SizedBitmapLoader imageLoader = null;
	/**
	 * Indexed in parallel with searchCursor positions: SelectAllListener toggles box i for row i.
	 */
	ArrayList checkBoxes = null;
	private CheckBox selectAllCheckBox = null;

	private Resources themeResources = null;
	private String themePackage = null;
	private boolean themeDisabled = false;
	/**
	 * Snapshot of the service's active conversation ids taken on connect when not sending a
	 * contact; exitSearch re-activates each one.
	 */
	List contactList;
	/**
	 * A file at this path is deleted in onStop; onStart resets it to null.
	 */
	private String tempFilePath = null;

	CFTopbarRecepient recepientTopbar;
	private CFTopbarSearch searchTopbar;

	ServiceConnection serviceConnection = new ContactServiceConnection(this);

	/**
	 * Sends the messages queued while the service was not bound.
	 */
	final static void flushPendingMessages()
	{
		// Sends each queued message in insertion order, with the send done in the loop's update
		// clause, then empties the list; as the list is static, messages queued by any instance
		// are sent.
		if (pendingMessages != null && !pendingMessages.isEmpty())
		{
			for (Iterator iterator = pendingMessages.iterator(); iterator.hasNext(); handler.sendMessage((Message) iterator.next()))
			{
				;
			}
			pendingMessages.clear();
		}
	}


	/**
	 * Clears queued results first so none reach a dying fragment, releases the callback, unbinds
	 * only if a connection was reported, then closes every cursor and drops the adapter and
	 * loader.
	 */
	@Override
	public final void onDestroy()
	{
		super.onDestroy();
		
		// unregister callback
		if (pendingMessages != null && !pendingMessages.isEmpty())
		{
			pendingMessages.clear();
		}
		// dataCallback is created in onCreateView(LayoutInflater...), so this assumes the view was created
		// first; otherwise it throws.
		dataCallback.release();
		if (serviceBound)
		{
			if(hostActivity==null)
			{
				activity.unbindService(serviceConnection);
			}
			else
			{
				hostActivity.unbindService(serviceConnection);
			}
		}
		serviceBound = false;
		service = null;
		
		// free cursor reference
		if (searchCursor != null)
		{
			searchCursor.close();
		}
		searchCursor = null;
		if (filterCursor != null)
		{
			filterCursor.close();
		}
		filterCursor = null;
		if (contactCursor != null)
		{ 
			contactCursor.close();
		}
		contactCursor = null;
		if (groupCursor != null)
		{
			groupCursor.close();
		}
		groupCursor = null;
		
		// free adapter reference
		listAdapter=null;
		// free image cache reference
		imageLoader = null;
	}
	
	/**
	 * dataCallback is made here, before onResume binds, so onServiceConnected always has a
	 * callback to register.
	 */
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		// Inflate the layout for this fragment
		rootView = (LinearLayout) inflater.inflate(R.layout.broadcast_recepient_fragment_layout, container, false);

		// create data callback
		dataCallback = new ContactCursorCallback(this);	

		LinearLayout homeLayout = (LinearLayout) rootView.findViewById(R.id.ll_home);
		homeLayout.setOnClickListener(new HomeButtonListener(this));

		// handle intent input
		String intentString = null;
		Bundle bundle = getActivity().getIntent().getExtras();
		if (bundle != null)
		{
			intentString = bundle.getString("intentstring");
		}
		ImageView homeImageView = (ImageView) rootView.findViewById(R.id.iv_home);
		// The broadcast icon is used only when the launching intent carries exactly this action
		// string.
		if (intentString != null && intentString.equals("com.bradera.ui.BROADCAST")) {
			// broadcast icon
			homeImageView.setImageResource( R.drawable.ic_broadcast );
		}
		     

		// Instantiate image cache and image loader
		ImageCacheConfig cacheConfig = new ImageCacheConfig("");
		// The cast applies before the division, so the cache gets an eighth of the max heap; for
		// example 67108864 becomes 8388608. The disk cache is turned off, so images are cached in
		// memory only.
		cacheConfig.memorySize = (int) Runtime.getRuntime().maxMemory() / 8;
		cacheConfig.diskCacheEnabled = false;
		imageLoader = new SizedBitmapLoader(activity);
		imageLoader.setImageCache(ImageCacheFactory.createCache(activity, cacheConfig));
		
		// The adapter draws its rows from the fragment's cursors, which ContactCursorCallback
		// fills later and signals through notifyDataSetChanged.
		listAdapter = new RecipientAdapter(this, activity);
		ListView contactList = (ListView) rootView.findViewById(android.R.id.list);
		contactList.setAdapter(listAdapter);

		// A fresh list on each view creation, so boxes from an earlier view are not toggled.
		checkBoxes = new ArrayList();

		recepientTopbar = (CFTopbarRecepient) rootView.findViewById(R.id.tp_recepient); 
		// The done listener is SelectAllListener, whose two callbacks deselect or select every
		// row.
		recepientTopbar.setDoneListener( new SelectAllListener(this) );
		
		sendContact = activity.getIntent().getBooleanExtra("send_contact", false);
		recepientTopbar.setCategoryListener(new ContactPickerListener(this));
		recepientTopbar.showPanel();
		if (sendContact) recepientTopbar.setDoneText( activity.getResources().getString(R.string.sendcontact_button_title) );
		
		searchTopbar = (CFTopbarSearch) rootView.findViewById(R.id.tp_search); 
		searchTopbar.setSearchListener(new SearchBarListener(this));
		// Search starts hidden; SearchButtonListener shows it and exitSearch or
		// SearchCloseListener restore the normal bar.
		searchTopbar.hidePanel();
		
		ImageButton searchButton = (ImageButton) rootView.findViewById(R.id.ib_search);
		searchButton.setOnClickListener(new SearchButtonListener(this));
		searchTopbar.setHideListener(new SearchCloseListener(this, searchButton));
		searchEditText = (EditText) rootView.findViewById(R.id.et_search);
		searchEditText.addTextChangedListener(new BroadcastRecipientSearchTextWatcher(this));
		ImageButton resetButton = (ImageButton) rootView.findViewById(R.id.ib_reset);
		resetButton.setOnClickListener(new ResetButtonListener(this));
		
		return rootView;
	}		

	/**
	 * Only RESULT_OK results are forwarded. The request code becomes message.what, and
	 * DeferredInvokeHandler acts only on 1, the picker started by ContactPickerListener. The
	 * fragment travels wrapped in a WeakChatIntent.
	 */
	@Override
	public final void onActivityResult(int i, int j, Intent intent)
	{
		super.onActivityResult(i, j, intent);
		
		if (j == Activity.RESULT_OK)
		{
			Message message = handler.obtainMessage(i, new WeakChatIntent(this, intent));
			if (message != null)
			{
				// Both checks are needed because the handler calls the service and the top bar;
				// for example, a picker result that arrives while paused is queued and runs after
				// the next connect or resume.
				if (serviceBound && isResumed())
				{
					handler.sendMessage(message);
				}
				else
				{
					pendingMessages.add(message);
				}
			}
		}
	}

	
	@Override
	public final void onAttach(Activity activity)
	{
		super.onAttach(activity);
		
		this.activity = (BroadcastRecepientActivity)activity;
	}
	
    /**
     * Called when the fragment is created.
     */
	@Override
	public final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}
	
	public final boolean isSearching()
	{
		return searchVisible;
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem menuItem)
	{
		// No item ids are handled, so every selection goes to the superclass.
		switch (menuItem.getItemId())
		{
		
		default:
			break;
		}
		return super.onOptionsItemSelected(menuItem);
	}

	/**
	 * Two modes. With search shown, the search bar slides right by its own width over 500 ms, and
	 * FindAnimationListener swaps visibility at the end. Otherwise the service selection is
	 * cleared and, unless sending a contact, every id from the snapshot taken on connect is
	 * re-activated, undoing the changes made on this screen. The service must be bound here.
	 */
	public final void exitSearch()
	{
		if (this.searchVisible)
		{
			this.searchVisible = false;
			RelativeLayout searchBarLayout = (RelativeLayout) this.rootView.findViewById(R.id.ll_find);
			RelativeLayout titleBarLayout = (RelativeLayout) this.rootView.findViewById(R.id.rl_title);
			float moveAmount = searchBarLayout.getWidth();
			TranslateAnimation animation = new TranslateAnimation(0, moveAmount, 0, 0);
			animation.setAnimationListener(new FindAnimationListener(this, searchBarLayout, titleBarLayout));
			animation.setDuration(500);
			searchBarLayout.startAnimation(animation);
		}
		else
		{
			this.service.clearActiveConversations();
			if (sendContact != true) {
				Iterator iterator = contactList.iterator();
				do
				{
					if (!iterator.hasNext())
					{
						break;
					}
					Object obj = iterator.next();
					// Appending to a StringBuilder turns the element into its String.valueOf text.
					this.service.setActiveConversation((new StringBuilder()).append(obj).toString(), true);
				} while (true);
			}
		}
	}

	/**
	 * Reads the theme package name from the preference store and, if it is non-empty and themes
	 * are enabled, loads that package's Resources. If the package is not installed, the preference
	 * is reset to null and a toast is shown; themeResources keeps any earlier value.
	 */
	@Override
	public final void onStart()
	{
		super.onStart();
		
		
	  	try
    	{
    		CatfishPreferences preferenceStore = CatfishService.getPreferenceStore();
    		if(preferenceStore!=null)
    		{
    			themePackage = preferenceStore.getString("theme", null);
    		}
			if(themeDisabled==false && themePackage!=null && themePackage.compareTo("")!=0)
			{
				// load resources from the theme package
				themeResources = activity.getPackageManager().getResourcesForApplication(themePackage);
			}
    	}
    	catch(final PackageManager.NameNotFoundException e)
    	{
    		e.printStackTrace();
    		Log.e("BroadcastRecepientFragment", "ganti theme gagal");
    		CatfishPreferences preferenceStore = CatfishService.getPreferenceStore();
    		preferenceStore.edit().putString("theme", null).commit();
    		Toast.makeText(activity, getResources().getString(R.string.not_theme), Toast.LENGTH_LONG).show();
    	}
	  	
		// getIdentifier returns 0 for a name the theme lacks, so each > 0 check below keeps the
		// default look for that item alone.
		if(themeResources!=null && themeDisabled==false && themePackage!=null && themePackage.compareTo("")!=0)
		{
			// get resource id from package
			final int mainColorID = themeResources.getIdentifier("mainColor", "string", themePackage);
			final int secondaryColorID = themeResources.getIdentifier("secondaryColor", "string", themePackage);

			// title color
			TextView titleTextView = (TextView) rootView.findViewById(R.id.tv_title);
			// The theme's mainColor string must be a colour text that Color.parseColor accepts,
			// such as "#RRGGBB".
			if (mainColorID > 0)
				titleTextView.setTextColor(Color.parseColor(themeResources.getString(mainColorID)));
	
			// get resource id from package
			final int backgroundTopbarID = themeResources.getIdentifier("bg_topbar", "drawable", themePackage);
			final int BGdefaultID = themeResources.getIdentifier("bg", "drawable", themePackage);
			final int backgroundOnClickID = themeResources.getIdentifier("btn_topbar_onclick", "drawable", themePackage);
			final int iconUpNavID = themeResources.getIdentifier("arrow_singleleft", "drawable", themePackage);
			final int iconHomeIDLight = themeResources.getIdentifier("ic_broadcast", "drawable", themePackage);
			final int iconSearchIDLight = themeResources.getIdentifier("ic_find", "drawable", themePackage);
			final int searchBackgroundID = themeResources.getIdentifier("inputbg_transwhite_focus", "drawable", themePackage);
			final int resetBackgroundID = themeResources.getIdentifier("btn_on_click", "drawable", themePackage);
			final int iconResetID = themeResources.getIdentifier("ic_deletex_light", "drawable", themePackage);
			final int dividerID = themeResources.getIdentifier("divider_horisontallight", "drawable", themePackage);

			// background
			LinearLayout separatorLayout = (LinearLayout) rootView.findViewById(R.id.contactselectionview);
			// setBackgroundDrawable can replace a view's padding with the drawable's own, so every
			// padding is saved before the background changes and restored after it; the same
			// pattern repeats for each view below.
			int oldPaddingTop = separatorLayout.getPaddingTop();
			int oldPaddingBottom = separatorLayout.getPaddingBottom();
			int oldPaddingRight = separatorLayout.getPaddingRight();
			int oldPaddingLeft = separatorLayout.getPaddingLeft();

			if (BGdefaultID > 0)
				separatorLayout.setBackgroundDrawable(themeResources.getDrawable(BGdefaultID));
			separatorLayout.setPadding(oldPaddingLeft, oldPaddingTop,
					oldPaddingRight, oldPaddingBottom);
			
			// topbar
			RelativeLayout topbarLayout = (RelativeLayout) rootView.findViewById(R.id.rl_topbar);
			oldPaddingTop = topbarLayout.getPaddingTop();
			oldPaddingBottom = topbarLayout.getPaddingBottom();
			oldPaddingRight = topbarLayout.getPaddingRight();
			oldPaddingLeft = topbarLayout.getPaddingLeft();

			if (backgroundTopbarID > 0)
				topbarLayout.setBackgroundDrawable(themeResources.getDrawable(backgroundTopbarID));
			topbarLayout.setPadding(oldPaddingLeft, oldPaddingTop,
					oldPaddingRight, oldPaddingBottom);

			// home button
			LinearLayout homeLayout = (LinearLayout) rootView.findViewById(R.id.ll_home);
			oldPaddingTop = homeLayout.getPaddingTop();
			oldPaddingBottom = homeLayout.getPaddingBottom();
			oldPaddingRight = homeLayout.getPaddingRight();
			oldPaddingLeft = homeLayout.getPaddingLeft();

			if (backgroundOnClickID > 0)
				homeLayout.setBackgroundDrawable(themeResources.getDrawable(backgroundOnClickID));
			homeLayout.setPadding(oldPaddingLeft, oldPaddingTop,
					oldPaddingRight, oldPaddingBottom);

			ImageView upNavImageView = (ImageView) rootView.findViewById(R.id.iv_upnav);
			ImageView homeImageView = (ImageView) rootView.findViewById(R.id.iv_home);

			// search button
			ImageButton searchButton = (ImageButton) rootView.findViewById(R.id.ib_search);
			oldPaddingTop = searchButton.getPaddingTop();
			oldPaddingBottom = searchButton.getPaddingBottom();
			oldPaddingRight = searchButton.getPaddingRight();
			oldPaddingLeft = searchButton.getPaddingLeft();

			if (backgroundOnClickID > 0)
				searchButton.setBackgroundDrawable(themeResources.getDrawable(backgroundOnClickID));
			searchButton.setPadding(oldPaddingLeft, oldPaddingTop,
					oldPaddingRight, oldPaddingBottom);


			// search layout
			RelativeLayout searchLayout = (RelativeLayout) rootView.findViewById(R.id.ll_find);
			oldPaddingTop = searchLayout.getPaddingTop();
			oldPaddingBottom = searchLayout.getPaddingBottom();
			oldPaddingRight = searchLayout.getPaddingRight();
			oldPaddingLeft = searchLayout.getPaddingLeft();

			if (searchBackgroundID > 0)
				searchLayout.setBackgroundDrawable(themeResources.getDrawable(searchBackgroundID));
			searchLayout.setPadding(oldPaddingLeft, oldPaddingTop,
					oldPaddingRight, oldPaddingBottom);

			ImageButton resetButton = (ImageButton) rootView.findViewById(R.id.ib_reset);
			oldPaddingTop = resetButton.getPaddingTop();
			oldPaddingBottom = resetButton.getPaddingBottom();
			oldPaddingRight = resetButton.getPaddingRight();
			oldPaddingLeft = resetButton.getPaddingLeft();

			if (resetBackgroundID > 0)
				resetButton.setBackgroundDrawable(themeResources.getDrawable(resetBackgroundID));
			resetButton.setPadding(oldPaddingLeft, oldPaddingTop,
					oldPaddingRight, oldPaddingBottom);

			// contact list
			ListView listView = (ListView) rootView.findViewById(android.R.id.list);
			oldPaddingTop = listView.getPaddingTop();
			oldPaddingBottom = listView.getPaddingBottom();
			oldPaddingRight = listView.getPaddingRight();
			oldPaddingLeft = listView.getPaddingLeft();
			if (dividerID > 0) 
				listView.setDivider(themeResources.getDrawable(dividerID));
			listView.setPadding(oldPaddingLeft, oldPaddingTop,
					oldPaddingRight, oldPaddingBottom);

			CFTopbarRecepient topbarRecepient = (CFTopbarRecepient) rootView.findViewById(R.id.tp_recepient);
			// The recipient top bar applies the theme to its own children.
			topbarRecepient.applyTheme(themeResources, themePackage);
			
			// bring drawable to image view
			if (iconUpNavID > 0)
				upNavImageView.setImageDrawable(themeResources.getDrawable(iconUpNavID));
			if (iconHomeIDLight > 0)
				homeImageView.setImageDrawable(themeResources.getDrawable(iconHomeIDLight));
			if (iconSearchIDLight > 0)
				searchButton.setImageDrawable(themeResources.getDrawable(iconSearchIDLight));
			if (iconResetID > 0)
				resetButton.setImageDrawable(themeResources.getDrawable(iconResetID));
		}
	  	
		// The loading placeholder is the theme's "nopicture" drawable decoded at a scale of 48,
		// otherwise the loader's built-in default.
		if (themeResources != null && !themeDisabled && themePackage != null && themePackage.compareTo("") != 0) {
			int idDef = themeResources.getIdentifier("nopicture", "drawable", themePackage);
			Bitmap def = ImageReScaler.decodeScaledResource(themeResources, idDef, 48.0F);
			imageLoader.setLoadingImage(def);
		} else {
			imageLoader.loadDefaultLoadingBitmap();
		}
		
		tempFilePath = null;
	}
	
	@Override
	public final void onStop()
	{
		super.onStop();
		// Deletes a file whose path was recorded while started, so it does not outlive the visible
		// screen.
		if (tempFilePath != null)
		{
			File f = new File(tempFilePath);
			f.delete();
			tempFilePath = null;
		}
	}
	
	/**
	 * Image loading resumes, then the service is bound with BIND_AUTO_CREATE on every resume; the
	 * queued results are flushed by onServiceConnected, or right here if a connection is already
	 * reported.
	 */
	@Override
	public final void onResume()
	{
		super.onResume();
		// start loading image
		imageLoader.setPaused(false);
		// bind to the service
		Intent intent = IntentRouter.createIntent(getActivity(), "com.bradera.service.UISERVICE");
		if(hostActivity==null)
		{
			activity.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
		}
		else
		{
			hostActivity.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
		}
		if (serviceBound)
		{
			flushPendingMessages();
		}
	}
	
	@Override
	public final void onPause()
	{
		// Pausing the loader stops image work while the screen is not in the foreground.
		super.onPause();
		// stop loading image
		imageLoader.setPaused(true);
		
	}
	


	/**
	 * Asks the input method to open the soft keyboard for the search field.
	 */
	void showKeyboard()
	{
		((InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(searchEditText, 0);
	}



}
