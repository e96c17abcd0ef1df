/*
 * Runs the share screen: it binds the UI service, fills a contact list from the service's results,
 * and opens a picker dialog whose buttons lead to the sharing listeners. onAttach keeps the
 * SendViaActivity, and onCreateView wires the views and starts binding. Each onStart reads the
 * launching intent into fields (sharedUri, sharedText, slink, multipleUris, hasImageShare) that
 * the listeners read later. onResume and onStop pair the binding with the presenter's start and
 * stop, while onPause and onResume pause and resume the image loader. The listener classes read
 * and write these package-private fields directly.
 */
package com.bradera.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.LayoutInflater;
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bradera.activity.SendViaActivity;
import com.bradera.callback.PageLifecycle;
import com.bradera.dialog.DialogFactory;
import com.bradera.media.SizedBitmapLoader;
import com.bradera.navigation.IntentRouter;
import com.bradera.service.CatfishApi;
import com.bradera.service.CatfishService;
import com.bradera.setting.CatfishPreferences;
import com.bradera.util.ImageCacheFactory;
import com.bradera.util.ImageCacheConfig;
import com.dkm.imes.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

/**
 * Share picker for content sent from other apps. The intent action read in onStart() decides the flow:
 * ACTION_SEND or the app's own action shares one item, ACTION_SEND_MULTIPLE shares a list of
 * streams, and any other action becomes a single contact selection.
 */
public final class SendViaFragment extends Fragment implements
		PageLifecycle {
	/**
	 * Receives the contact results from the service; it is passed as the callback to the service
	 * calls and is started and stopped with the fragment.
	 */
	ContactsCursorCallback presenter = null;

	/**
	 * ShareClickListener checks this for null before sending; filterContacts() relies on
	 * serviceBound instead.
	 */
	CatfishApi shareService = null;
	/**
	 * Guards filterContacts(), and decides whether onStop() unbinds and whether onResume() binds
	 * again.
	 */
	boolean serviceBound = false;

	/**
	 * Decides whether the picker shows the status buttons; onStart() sets it from the file
	 * extension, or to true for a text share.
	 */
	private boolean hasImageShare = false;
	/**
	 * Shows the picker's apps button; only a text share whose slink extra is true sets it.
	 */
	private boolean slinkShareToApps = false;

	/**
	 * In selection mode shareToFriendsButton is the only send button; ShareStatusCancelListener
	 * hides it and shows shareToFriendsStatusButton instead.
	 */
	Button shareToFriendsButton = null;
	Button shareToFriendsStatusButton = null;

	Cursor cursor = null;
	
	private final int MODE_ONE = 1;
	private final int MODE_TWO = 2;
	private final int MODE_THREE = 3;
	private final int MODE_FOUR = 4;
	
	/**
	 * ShareClickListener sets this to 2 before it opens the message dialog.
	 */
	int shareMode = 0;
	
	private final int STATE_ONE = 1;
	private final int STATE_TWO = 2;
	private final int STATE_THREE = 3;
	
	Button cancelButton;
	EditText messageEditText;
	
	boolean searchMode;

	/**
	 * After onStart() this is a Uri parsed from the resolveFilePath() result, not the Uri the
	 * other app sent, so it is blank when the path lay inside the app's data directory.
	 */
	Uri sharedUri = null;
	String sharedText = null;
	
	/**
	 * slinkUri and slink come from the slinkuri and slink extras of a text share and decide how
	 * ShareClickListener and SendClickListener send it.
	 */
	String slinkUri = null;
	boolean slink = false;

	/**
	 * Holds the resolved Uris of a multiple share, one per stream and in the sender's order;
	 * SendClickListener passes the list on as the multifile extra.
	 */
	ArrayList multipleUris = null;

	EditText searchEditText = null;

	boolean searchEnabled = true;

	int selectedIndex = -1;
	/**
	 * onStart() creates pendingItems and pendingGroups for the share flows and selectedItems for
	 * the selection flow; onDestroy() clears whichever exist.
	 */
	ArrayList pendingItems = null;
	ArrayList<String> pendingGroups = null;
	ArrayList selectedItems = null;
	/**
	 * Set in onStart() for actions that are not shares and read right afterwards to choose the
	 * layout.
	 */
	boolean selectOne = false;

	BaseAdapter listAdapter = null;
	private ListView listView = null;

	SizedBitmapLoader imageLoader = null;

	/**
	 * themeResources stays null when no theme is set, when themeDisabled is true, or when the
	 * theme package is missing.
	 */
	private Resources themeResources = null;
	private String themeName = null;
	private boolean themeDisabled = false;

	/**
	 * Set in onAttach(); a host activity of any other type makes the cast there throw.
	 */
	SendViaActivity activity = null;
	ServiceConnection serviceConnection = new SendViaServiceConnection(this);

	/**
	 * Bind to Uiservice
	 */
	private void bindUiService() {
		// Binding goes through the activity, so onStop() must unbind through the same activity with
		// this same connection object.
		Intent intent = IntentRouter.createIntent(getActivity(),"com.bradera.service.UISERVICE");
		this.activity.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
	}

	/**
	 * Hides the title bar and slides in the search bar with the keyboard open.
	 */
	static void showSearchBar(SendViaFragment fragment) {
		fragment.searchMode = true;
		fragment.searchEditText.requestFocus();
		RelativeLayout titleLayout = (RelativeLayout) fragment.getView().findViewById(R.id.rl_title);
		// The search bar starts offset by the title's width and slides to x = 0 over 500 ms, so it
		// enters from the right.
		TranslateAnimation animation = new TranslateAnimation(titleLayout.getWidth(), 0.0F, 0.0F, 0.0F);
		animation.setDuration(500L);
		titleLayout.setVisibility(View.GONE);
		RelativeLayout searchLayout = (RelativeLayout) fragment.getView().findViewById(R.id.rl_search);
		searchLayout.setVisibility(View.VISIBLE);
		searchLayout.startAnimation(animation);
		((InputMethodManager) fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE))
				.showSoftInput(fragment.searchEditText, 0);
	}

	public static SendViaFragment newInstance(Bundle args) {
		SendViaFragment fragment = new SendViaFragment();
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Creates the image loader with a memory cache of an eighth of the heap.
	 */
	static void initImageLoader(SendViaFragment fragment) {
		ImageCacheConfig params = new ImageCacheConfig("");
		// The cast applies to maxMemory() before the division: a 64 MB heap limit, 67108864, gives
		// 8388608.
		params.memorySize = (int) Runtime.getRuntime().maxMemory() / 8;
		params.diskCacheEnabled = false;
		fragment.imageLoader = new SizedBitmapLoader(fragment.activity);
		fragment.imageLoader.setImageCache(ImageCacheFactory.createCache(fragment.activity, params));
	}

	/**
	 * Runs once the service is bound: the contact photos get their loader and all contacts are
	 * asked for; they arrive in ContactsCursorCallback.
	 */
	final void setupQueries() {
		initImageLoader(this);
		shareService.fetchAllContacts(presenter);
	}

	/**
	 * Shows the first contact list; later results (searches) are shown as they arrive.
	 */
	final void sortInitialValue() {
		enableSearch(this);
		listAdapter.notifyDataSetChanged();
	}

	/**
	 * Always returns true; its only effect is to set searchEnabled.
	 */
	static boolean enableSearch(SendViaFragment fragment) {
		fragment.searchEnabled = true;
		return true;
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
		
		// Each resource is closed or cleared only when present, so destroying the fragment before
		// onStart() created the lists does no harm.
		if (cursor != null) {
			cursor.close();
		}
		cursor = null;
		
		if (selectedItems != null) {
			selectedItems.clear();
			selectedItems = null;
		}
		
		if (pendingItems != null) {
			pendingItems.clear();
			pendingItems = null;
		}

		if (pendingGroups != null) {
			pendingGroups.clear();
			pendingGroups = null;
		}
		
		imageLoader = null;

	}

	@Override
	public final View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.send_via_fragment_layout,
				container, false);

		// presenter is created before bindUiService() runs, because the service calls made once
		// the service is bound take it as their callback.
		presenter = new ContactsCursorCallback(this);

		listView = (ListView) view.findViewById(R.id.lv_send_via);

		// The adapter gets the activity saved in onAttach(), which runs before onCreateView().
		listAdapter = new ContactListAdapter(this, activity);
		listView.setAdapter(listAdapter);

		searchEditText = (EditText) view.findViewById(R.id.et_search);
		searchEditText.addTextChangedListener(new SendViaSearchTextWatcher(this));
		
		ImageButton clearSearchButton = (ImageButton) view
				.findViewById(R.id.ib_reset);
		clearSearchButton.setOnClickListener(new ClearSearchClickListener(this));

		cancelButton = (Button) view
				.findViewById(R.id.bt_send_via_cancel);
		cancelButton.setOnClickListener(new CloseActivityClickListener(this));

		ImageButton ib_search = (ImageButton) view.findViewById(R.id.ib_search);
		ib_search.setOnClickListener(new ActionClickListener(this));
		
		shareToFriendsButton = (Button) view
				.findViewById(R.id.bt_send_via_share_to_friends);
		shareToFriendsButton
				.setOnClickListener(new SelectConfirmClickListener(this));

		shareToFriendsStatusButton = (Button) view
				.findViewById(R.id.bt_send_via_share_to_friends_status);

		shareToFriendsStatusButton
				.setOnClickListener(new ShareButtonClickListener(this));

		// The client service is started here as well as bound, so it keeps running after the
		// fragment unbinds in onStop().
		Intent service = IntentRouter.createIntent(getActivity(),"com.bradera.service.CLIENTSERVICE");
		this.activity.startService(service);

		LinearLayout back = (LinearLayout) view.findViewById(R.id.ll_home);
		back.setOnClickListener(new SendViaOpenFriendListClickListener(this));

		// Binding starts last, once every view and listener is in place.
		bindUiService();

		return view;

	}

	public final String resolveFilePath(Uri sourceUri) {
		String resolvedPath = "";
		try {
			String scheme = sourceUri.getScheme();
			if (scheme == null)
				resolvedPath = sourceUri.getPath();
			else if (scheme.equals("file"))
				resolvedPath = sourceUri.getPath();
			else if (scheme.equals("content")) {
				String[] proj = { MediaStore.Images.Media.DATA };
				// managedQuery leaves the cursor to the activity's lifecycle, so it is not closed
				// here.
				Cursor cursor = activity.managedQuery(sourceUri, proj, null, null,
						null);
				if (cursor == null) {
					resolvedPath = sourceUri.getPath();
				} else {
					if (cursor.getCount() <= 0) {
						resolvedPath = sourceUri.getPath();
					} else {
						int column_index = cursor
								.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
						if (column_index < 0)
							resolvedPath = sourceUri.getPath();
						else {
							// Only the first row is read.
							cursor.moveToFirst();
							resolvedPath = cursor.getString(column_index);
						}
					}
				}
			} else {
				resolvedPath = sourceUri.getPath();
			}
		} catch (Exception e) {
			resolvedPath = sourceUri.getPath();
		}

		// A path that names the app's own files becomes an empty string before it reaches
		// onStart() or SendClickListener.
		if (isInsideAppDataDir(resolvedPath)) {
			return "";
		}
		return resolvedPath;
	}

	/**
	 * Compares canonical paths, so .. segments and symbolic links are resolved first: with a data
	 * directory of /data/data/pkg, /data/data/pkg/../pkg/x counts as inside. The separator suffix
	 * keeps a sibling such as /data/data/pkg2 from matching. If canonicalising throws, the path
	 * counts as inside, so resolveFilePath() returns an empty string.
	 */
	private boolean isInsideAppDataDir(String path) {
		if (path == null) {
			return false;
		}
		try {
			String dataDir = new File(activity.getApplicationInfo().dataDir).getCanonicalPath();
			String canonical = new File(path).getCanonicalPath();
			return canonical.equals(dataDir) || canonical.startsWith(dataDir + File.separator);
		} catch (IOException e) {
			return true;
		}
	}

	@Override
	public final void onPageShown(int id, DialogFragment dialog,
			View containerView, Bundle args) {
		// Id 45 is the message dialog that ShareClickListener opens. messageEditText is assigned
		// only in onPageHidden() for id 45, so that call must have run before this one.
		switch (id) {
		case 45:
			TextView title = (TextView) containerView.findViewById(R.id.tv_title);
			title.setVisibility(View.VISIBLE);
			title.setText(getString(R.string.friend_message_title));
			messageEditText.setText("");
			
			break;

		default:
			return;
		}
	}

	@Override
	public final void onAttach(Activity activity) {		
		this.activity = (SendViaActivity) activity;
		super.onAttach(activity);
	}

	/**
	 * Does nothing while unbound; the results arrive in presenter, not as a return value.
	 */
	public final void filterContacts(String text) {
		if (serviceBound) {
			shareService.searchContacts(presenter,text);
		}
	}

	@Override
	public final void onPageRemoved(int id) {
		// Shows the cancel button again, whatever page id was removed.
		cancelButton.setVisibility(View.VISIBLE);
	}
	@Override
	public final void onPageHidden(int id, DialogFragment dialog,
			View containerView, Bundle args) {
		switch (id) {
		// Id 44 is the picker that onStart() opens for the share flows; each of its buttons gets
		// its handler here.
		case 44:

			Button toStatusAfterComment_button = (Button) containerView
					.findViewById(R.id.bt_send_via_action_dialog_share_to_friends);
			Button toStatus_button = (Button) containerView
					.findViewById(R.id.bt_send_via_action_dialog_share_to_status);
			Button toStatusInstant_button = (Button) containerView
					.findViewById(R.id.bt_send_via_action_dialog_share_to_friends_status);
			Button toPools_button = (Button) containerView
					.findViewById(R.id.bt_send_via_action_dialog_share_to_pools);
			Button toApps_button = (Button) containerView
					.findViewById(R.id.bt_send_via_action_dialog_share_to_apps);
			Button cancel_button = (Button) containerView
					.findViewById(R.id.bt_send_via_action_dialog_cancel);

			// Status sharing is offered only for image shares, and also for text shares, which set
			// hasImageShare to true in onStart().
			if (this.hasImageShare) {
				toStatus_button.setVisibility(View.VISIBLE);
				toStatusInstant_button.setVisibility(View.VISIBLE);
			} else {
				toStatus_button.setVisibility(View.GONE);
				toStatusInstant_button.setVisibility(View.GONE);
			}

			if (slinkShareToApps)
				toApps_button.setVisibility(View.VISIBLE);
			else
				toApps_button.setVisibility(View.GONE);

			toStatusAfterComment_button
					.setOnClickListener(new ToggleViewClickListener(this,dialog));

			// ShareClickListener either opens the message dialog or sends a slink share at once;
			// ShareStatusCancelListener swaps the main screen's send buttons.
			toStatus_button.setOnClickListener(new ShareClickListener(this,dialog));

			toStatusInstant_button
					.setOnClickListener(new ShareStatusCancelListener(this,dialog));

			toPools_button.setOnClickListener(new SendClickListener(this));

			toApps_button.setOnClickListener(new ShareToAppsListener(this));

			cancel_button.setOnClickListener(new DismissDialogFinishListener(this,dialog));
			break;

		case 45:
			// Id 45 is the message dialog: its positive button reads Send, and its text box is
			// kept in messageEditText, which onPageShown() clears.
			Button positif = (Button) containerView.findViewById(R.id.positif_btn);
			positif.setText(R.string.send);
			
			messageEditText = (EditText) containerView.findViewById(R.id.editText);
			positif.setOnClickListener(new SendViaConfirmClickListener(this,dialog));
			
			Button negatif = (Button) containerView.findViewById(R.id.negatif_btn);
			negatif.setOnClickListener(new CancelSendClickListener(this,dialog));
			break;

		default:
			break;
		}
	}

	@Override
	public final void onSaveInstanceState(Bundle outState) {
		// From Honeycomb on, a fixed key is put into the bundle before the superclass saves state;
		// on older versions the superclass save is skipped as well.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			outState.putString("WORKAROUND_FOR_BUG_19917_KEY","WORKAROUND_FOR_BUG_19917_VALUE");
			super.onSaveInstanceState(outState);
		}
	}

	@Override
	public final void onStart() {
		super.onStart();
		try {
			// The theme preference names an installed package whose resources supply the drawables
			// for this screen.
			CatfishPreferences prefs = CatfishService.getPreferenceStore();
			if(prefs!=null)
				this.themeName = prefs.getString("theme", null);
			
			if (!this.themeDisabled && this.themeName != null && this.themeName.compareTo("") != 0) {
				this.themeResources = getActivity().getPackageManager().getResourcesForApplication(this.themeName);
			}

		} catch (PackageManager.NameNotFoundException ex) {
			// If that package is missing, the preference is cleared and a toast is shown, and
			// themeResources stays null, so this start keeps the built-in look.
			ex.printStackTrace();
			Log.e("SendViaFragment", "ganti theme gagal");
			CatfishService.getPreferenceStore().edit().putString("theme", null).commit();
			Toast.makeText(getActivity(), getResources().getString(R.string.not_theme),
					Toast.LENGTH_LONG).show();
		}

		// Each drawable is looked up by name in the theme package; getIdentifier returns 0 for a
		// missing name, so the > 0 checks keep the default for that view.
		if (this.themeResources != null && !this.themeDisabled && this.themeName != null && this.themeName.compareTo("") != 0) {
			int bg = this.themeResources.getIdentifier("bg", "drawable",this.themeName);
			int bg_topbar = this.themeResources.getIdentifier("bg_topbar","drawable", this.themeName);
			int bg_topbar_onclick = this.themeResources.getIdentifier("btn_topbar_onclick","drawable", this.themeName);
			int search_background = this.themeResources.getIdentifier("inputbg_transwhite","drawable", this.themeName);
			int delete_onclick = this.themeResources.getIdentifier("btn_on_click","drawable", this.themeName);
			int status_send_bar = this.themeResources.getIdentifier("bg_bottombar","drawable", this.themeName);
			int status_send_btn = this.themeResources.getIdentifier("btn_dark_selector","drawable", this.themeName);
			int arrow_back = this.themeResources.getIdentifier("arrow_singleleft","drawable", this.themeName);
			int delete = this.themeResources.getIdentifier("ic_deletex_light","drawable", this.themeName);

			if (bg > 0)
				this.getView().findViewById(R.id.rlRoot).setBackgroundDrawable(this.themeResources.getDrawable(bg));

			if (bg_topbar > 0)
				this.getView().findViewById(R.id.topbar).setBackgroundDrawable(this.themeResources.getDrawable(bg_topbar));

			if (bg_topbar_onclick > 0) {
				this.getView().findViewById(R.id.ll_home).setBackgroundDrawable(this.themeResources.getDrawable(bg_topbar_onclick));
				this.getView().findViewById(R.id.iv_upnav).setBackgroundDrawable(this.themeResources.getDrawable(bg_topbar_onclick));
			}

			if (search_background > 0) {
				this.getView().findViewById(R.id.rl_search).setBackgroundDrawable(this.themeResources.getDrawable(search_background));
			}

			if (delete_onclick > 0) {
				this.getView().findViewById(R.id.ib_reset).setBackgroundDrawable(this.themeResources.getDrawable(delete_onclick));
			}

			if (status_send_bar > 0) {
				this.getView().findViewById(R.id.status_send).setBackgroundDrawable(this.themeResources.getDrawable(status_send_bar));
			}

			if (status_send_btn > 0) {
				// setBackgroundDrawable can replace a view's padding with the drawable's own, so
				// the cancel button's padding is read first and then applied to all three buttons.
				int paddingBottom = this.getView().findViewById(R.id.bt_send_via_cancel).getPaddingBottom();
				int paddingTop = this.getView().findViewById(R.id.bt_send_via_cancel).getPaddingTop();
				int paddingLeft = this.getView().findViewById(R.id.bt_send_via_cancel).getPaddingLeft();
				int paddingRight = this.getView().findViewById(R.id.bt_send_via_cancel).getPaddingRight();
				this.getView().findViewById(R.id.bt_send_via_cancel).setBackgroundDrawable(this.themeResources.getDrawable(status_send_btn));
				this.getView().findViewById(R.id.bt_send_via_share_to_friends).setBackgroundDrawable(this.themeResources.getDrawable(status_send_btn));
				this.getView().findViewById(R.id.bt_send_via_share_to_friends_status).setBackgroundDrawable(this.themeResources.getDrawable(status_send_btn));
				this.getView().findViewById(R.id.bt_send_via_cancel).setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
				this.getView().findViewById(R.id.bt_send_via_share_to_friends).setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
				this.getView().findViewById(R.id.bt_send_via_share_to_friends_status).setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
			}

			if (arrow_back > 0) {
				((ImageView) this.getView().findViewById(R.id.iv_upnav)).setImageDrawable(this.themeResources.getDrawable(arrow_back));
			}

			if (delete > 0) {
				((ImageView) this.getView().findViewById(R.id.ib_reset)).setImageDrawable(this.themeResources.getDrawable(delete));
			}
		}

		Intent intent = activity.getIntent();
		Bundle extras = intent.getExtras();
		String action = intent.getAction();

		// Reset on every onStart() call so an earlier slink intent cannot leave the apps option visible.
		this.slinkShareToApps = false;
		// The app's own SENDVIAACTIVITY action is handled like ACTION_SEND.
		if (Intent.ACTION_SEND.equals(action)
				|| "com.bradera.ui.SENDVIAACTIVITY".equals(action)) {
			if (extras != null && extras.containsKey(Intent.EXTRA_STREAM)) {
				try {
					// The stream is replaced at once by its resolved path, so later steps work
					// with a file path rather than the sender's Uri.
					this.sharedUri = (Uri) extras.getParcelable(Intent.EXTRA_STREAM);
					String resolvedPath = resolveFilePath(this.sharedUri);
					this.sharedUri = Uri.parse(resolvedPath);
					String debug = "URI Path=" + this.sharedUri.getPath()+ " mimetipe:";
					// The image test is a case-insensitive extension match: /sdcard/DCIM/A.JPG
					// lowercases to .../a.jpg and counts as an image, while /sdcard/v.mp4 does
					// not. An exception leaves hasImageShare at its previous value.
					if (this.sharedUri.getPath().toLowerCase(Locale.US)!= null&& (this.sharedUri.getPath().toLowerCase(Locale.US).endsWith(".jpg")|| this.sharedUri.getPath().toLowerCase(Locale.US).endsWith(".jpeg")
										|| this.sharedUri.getPath().toLowerCase(Locale.US).endsWith(".png")
										|| this.sharedUri.getPath().toLowerCase(Locale.US).endsWith(".bmp") || this.sharedUri
											.getPath().toLowerCase(Locale.US)
											.endsWith(".gif")))
						this.hasImageShare = true;
					else
						this.hasImageShare = false;
				} catch (Exception e) {

				}
			} else {
				// With no stream the share is text; a true slink extra also shows the apps option
				// and keeps the slinkuri extra for ShareClickListener.
				this.sharedText = intent.getStringExtra(Intent.EXTRA_TEXT);
				String data = "data uri dari link" + this.sharedText;
				this.slink = intent.getBooleanExtra("slink", false);

				if (this.slink) {
					this.slinkShareToApps = true;
					this.slinkUri = intent.getStringExtra("slinkuri");
				}

				this.hasImageShare = true;

			}
			this.pendingItems = new ArrayList();
			this.pendingGroups = new ArrayList();

		} else if (Intent.ACTION_SEND_MULTIPLE.equals(action)
				&& extras.containsKey(Intent.EXTRA_STREAM)) {
			try {
				ArrayList imageUris = extras.getParcelableArrayList(Intent.EXTRA_STREAM);

				this.multipleUris = new ArrayList();
				// Each stream is resolved separately, in order; one that resolves inside the app's
				// data directory is still added, parsed from the empty path.
				for (Iterator i = imageUris.iterator(); i.hasNext();) {

					Uri thisUri = (Uri) i.next();
					String resolvedPath = resolveFilePath(thisUri);
					Uri resolvedUri = Uri.parse(resolvedPath);
					this.multipleUris.add(resolvedUri);
				}
				String debug = "URI Path=" + this.sharedUri.getPath()+ " mimetipe:";
				this.hasImageShare = false;
			} catch (Exception e) {
			}
			this.pendingItems = new ArrayList();
			this.pendingGroups = new ArrayList();
		}else {
			// Any other action, including a missing one, is a contact selection, and below,
			// selectOne turns the screen into a single Send button.
			this.selectOne = true;
			this.selectedItems = new ArrayList();
		}
		
		if (this.selectOne) {
			this.shareToFriendsStatusButton.setVisibility(View.GONE);
			this.shareToFriendsButton.setVisibility(View.VISIBLE);
			this.shareToFriendsButton.setText(R.string.send);
			TextView title = (TextView) getView().findViewById(R.id.tv_title);
			title.setText(R.string.contact_selection_title);

		} else {
			// Each onStart() that reaches this branch opens picker 44, so the picker shows again
			// when the fragment restarts.
			Bundle args = new Bundle();
			args.putString("tag", "SendViaFragment");
			DialogFactory.showDialog(
					44, args, this.getFragmentManager(),this,activity);

		}
	}

	@Override
	public final void onStop() {
		super.onStop();
		// The presenter stops before the service is unbound; onResume() starts it again.
		presenter.stop();

		if (this.serviceBound) {
			this.activity.unbindService(this.serviceConnection);

		}
		// Cleared even when no binding existed, so onResume() always binds again after a stop.
		this.serviceBound = false;
	}

	@Override
	public final void onResume() {
		super.onResume();

		// The loader exists only after setupQueries() has run and before onDestroy(), so a resume
		// outside that span skips it.
		if (this.imageLoader != null) {

			this.imageLoader.setPaused(false);
		}
		presenter.start();
		// Binds again after onStop() unbound the service. If the service is still bound, only the
		// callback is attached again.
		if (!serviceBound) {
			bindUiService();
		} else {
			shareService.registerDefaultListener(presenter);
			
		}
	}

	@Override
	public final void onPause() {
		super.onPause();
		// Pairs with the resume in onResume(); the loader is null until setupQueries() has run.
		if (this.imageLoader != null) {
			this.imageLoader.setPaused(true);
		}

	}

}
