/*
 * Runs one chat conversation with a single friend: it builds the screen, binds to the chat
 * service, loads the message list and background, and turns user actions into pickers, dialogs and
 * service calls. The fragment is attached first (the host becomes the context and action
 * listener), then created (broadcast receivers, image loaders, service binding), then its view is
 * built. Results from other activities and some internal events do not act directly; they become
 * messages on the shared static handler. Those messages are held in pendingMessages until the
 * fragment is resumed and bound, or until a conversation load finishes. Numbered dialogs from
 * DialogFactory come back through onPageHidden and onPageShown, which split the wiring of each
 * dialog between them.
 */
package com.bradera.fragment;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Picture;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.MimeTypeMap;
import android.widget.AdapterView;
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

import com.bradera.activity.ChatActivity;
import com.bradera.chat.ChatConversationAdapter;
import com.bradera.chat.ContactsAdapter;
import com.bradera.app.EmojiSpanner;
import com.bradera.callback.RestorableView;
import com.bradera.customview.CFChatMenuView;
import com.bradera.customview.CFInterceptLink;
import com.bradera.customview.CFTopbarEmoticon;
import com.bradera.customview.MenuPopup;
import com.bradera.dialog.DialogFactory;
import com.bradera.sticker.AnimatedStickerLoader;
import com.bradera.sticker.StickerCache;
import com.bradera.sticker.CacheConfig;
import com.bradera.sticker.StickerImageLoader;
import com.bradera.media.PhotoStorage;
import com.bradera.media.SizedBitmapLoader;
import com.bradera.media.ImageReScaler;
import com.bradera.media.SvgBitmapCache;
import com.bradera.media.VoiceRecorder;
import com.bradera.navigation.CameraAppChecker;
import com.bradera.navigation.IntentRouter;
import com.bradera.service.CatfishService;
import com.bradera.service.DeliveryState;
import com.bradera.service.MessageType;
import com.bradera.service.CatfishApi;
import com.bradera.setting.CatfishPreferences;
import com.bradera.util.ImageCacheFactory;
import com.bradera.util.ImageCacheConfig;
import com.bradera.util.ImageLoader;
import com.bradera.util.DiskCacheManager;
import com.bradera.util.DiskCacheParams;
import com.bradera.util.VersionUtil;
import com.bradera.util.ClosableInterceptView;
import com.bradera.util.UriUtils;
import com.dkm.imes.R;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

public final class ChatFragment extends Fragment implements
		AdapterView.OnItemClickListener,
        com.bradera.callback.PageLifecycle,
        com.bradera.callback.ActivityCallback {
	
	/**
	 * Root of shared external storage; the video capture folder and the chat data paths below are
	 * built from it.
	 */
	public static final String storageRoot = Environment.getExternalStorageDirectory().getAbsolutePath();
	/**
	 * Per-app data folder on external storage; getPhotoOutputUri creates its bg subfolder and
	 * background file.
	 */
	public static final String chatDataDir = Environment.getExternalStorageDirectory().getAbsolutePath()+"/Android/data/com.dkm.imes";
	/**
	 * Same file that getPhotoOutputUri creates and onCreateView hands to BackgroundLoader, so a
	 * cropped pick replaces the background on the next load.
	 */
	public static final String backgroundImagePath = Environment.getExternalStorageDirectory().getAbsolutePath()+"/Android/data/com.dkm.imes/bg/background.jpg";
    
	/**
	 * Static, so every ChatFragment instance posts to the same handler; messages carry a holder
	 * that points back at the fragment they belong to.
	 */
	static Handler handler = new ChatHandler();
	/**
	 * Static list position of the last clicked row; onItemClick sets it and initChatAdapter resets
	 * it to -1 whenever a new adapter is installed.
	 */
	static int selectedPosition = -1;
	/**
	 * Static hand-off from onItemClick to dialog 21: the received contact message text is stored
	 * here, and onPageShown reads it once and sets it back to null.
	 */
	private static String pendingContactText = null;
	
	/**
	 * Preview image in the attach dialog (id 5); reassigned each time onPageShown shows that
	 * dialog.
	 */
	private ImageView thumbnailView;
	/**
	 * Caption field and format checkbox of dialog 5; both are assigned only in onPageHidden case
	 * 5, and onPageShown case 5 reads them.
	 */
	EditText messageEditText;
	CheckBox imageFormatCheckBox;
	CFTopbarEmoticon topbarEmoticon;

	/**
	 * Live recorder while the voice dialog (id 8) is open; set in onPageShown, dropped by
	 * onPageRemoved, on a start failure, or by releaseVoiceRecorder.
	 */
	VoiceRecorder voiceRecorder;
	
    ImageView avatarView;

    /**
     * Host activity cast in onAttach; onCreateView relies on it being non-null to bind the
     * emoticon bar to the input field.
     */
    RestorableView actionListener = null;
	Context context = null;
	
	ImageLoader imageLoader = null;
	
    /**
     * Listener object handed to every chat service call; created in onCreate, started in onStart
     * and stopped in onStop.
     */
    ChatFragmentCallback chatCallback = null;
    /**
     * Volatile because it is assigned by the service connection callback rather than by the
     * lifecycle methods, and read from both.
     */
    volatile CatfishApi chatService = null;
	boolean serviceBound = false;
	
	Cursor messageCursor = null;
	
	/**
	 * Friend and own identity, filled from the fragment arguments in onCreateView; onDestroy nulls
	 * most of them.
	 */
	String friendPin = null;
	String friendName = null;
    String friendAlias = null;
    int useAlias = 0;
	String friendStatus = null;
    String myPin = null;
    String myUsername = null;
    int likeStatus = 0;
    long statusSeq = 0;
    int meLikeThis = 0;
	
	/**
	 * Lookup maps shared with ChatConversationAdapter, which receives these same instances in
	 * initChatAdapter.
	 */
	Map chatUserIcons = new HashMap();
	final Map chatUserNames = new HashMap<String, String>();
	Map chatPhotos = new HashMap();
    Map chatAliases = new HashMap();
	Map chatStatuses = new HashMap();
    
	/**
	 * True until scrollToLatest runs after the first conversation load.
	 */
	boolean firstLoad = true;

	MediaPlayer mediaPlayer = null;

    private Thread workerThread = null;
    private boolean workerRunning = false;

	/**
	 * Row whose attachment the save button acts on; -1 means none. Set when the message options
	 * dialog shows a save button.
	 */
	int lastClickedPosition = -1;
	Uri pendingUri = null;

    private Picture pendingPicture = null;

	public Bitmap backgroundBitmap = null;
	
	ListView messageListView = null;
	RelativeLayout topBar = null;
	TextView statusTextView = null;
	
	boolean dialogShowing = false;

    /**
     * Crop request settings read by pickBackgroundImage; a height and aspect of 0 are passed
     * through unchanged to the cropper.
     */
    protected int cropWidth = 480;
    protected int cropHeight = 0;
    protected int cropAspectX = 0;
    protected int cropAspectY = 0;
    protected boolean cropReturnData = false;
    protected boolean cropScale = true;
    protected boolean cropFaceDetection = false;
    protected boolean cropCircle = false;

	long sequence = 0;

	private Drawable topBarDrawable = null;
	
	/**
	 * Returns the icon of the last activity that can view this uri with this MIME type, or null
	 * when the MIME type is null or nothing matches.
	 */
	private Drawable resolveIconForMime(Uri uri, String mime) {
		Drawable icon = null;
		if (mime != null) {
			// Only default-category activities are matched, the same set an implicit ACTION_VIEW
			// would offer.
			PackageManager pm = context.getPackageManager();
			Intent testIntent = new Intent(Intent.ACTION_VIEW);
			testIntent.setDataAndType(uri, mime);
			List<ResolveInfo> resolveInfos = pm.queryIntentActivities(
					testIntent, PackageManager.MATCH_DEFAULT_ONLY);
			if (resolveInfos != null && resolveInfos.size() > 0) {
				icon = resolveInfos.get(resolveInfos.size() - 1).loadIcon(pm);
			}
		}
		return icon;
	}

	/**
	 * Builds an empty Menu to inflate menu XML into, so a custom popup can render it without a
	 * real options menu.
	 */
	private static Menu createPopupMenu(Context context) {
		Menu menu = null;
		// Reflection reaches the platform's internal menu class; any failure (missing class or
		// constructor) falls back below.
		try {
			Class<?> menuBuilderClass = Class
					.forName("com.android.internal.view.menu.MenuBuilder");
			Constructor<?> constructor = menuBuilderClass
					.getDeclaredConstructor(Context.class);
			menu = (Menu) constructor.newInstance(context);
		} catch (Exception e) {
			e.printStackTrace();
			// The fallback borrows the menu of a PopupMenu anchored to a new, unattached view;
			// only its Menu object is used.
			menu = new PopupMenu(context, new View(context)).getMenu();
		}
		return menu;
	}
	
	/**
	 * Joins contact names from a JSON string such as
	 * {"count":"2","contacts":[{"name":"Ann"},{"name":"Bo"}]} into "Ann, \nBo". Bad JSON yields ""
	 * after logging.
	 */
	public static String getContactNames(String aInput) {
		
		String lRetValue = "";
	    
		try {
		    
			JSONObject lObj = new JSONObject (aInput);
			// The loop trusts count rather than the array length; if count is 3 but only two
			// entries exist, the exception is caught and the names gathered so far, with a
			// trailing separator, are returned.
			int lCounter = Integer.parseInt(lObj.getString("count"));
		    
			if (lObj.has("contacts")) {
		        
				for (int i = 0; i < lCounter; i++) {
					lRetValue += lObj.getJSONArray("contacts").getJSONObject(i).getString("name");
                    
					if (i < lCounter-1) {
						lRetValue += ", \n";
					}
                    
				}
			}
		}
        
		catch (Exception e) {
			Log.e("ChatFragment", "Error: " + e.toString());
		}
		
		return lRetValue;
		
	}

    /**
     * Reads one string field from a JSON object text, returning null when the text does not parse,
     * the key is absent, or aValue is null.
     */
    public static String getJsonValue(String aInput, String aValue) {
	    
		String lRetValue = null;
	    
		try {
		    
			JSONObject lObj = new JSONObject (aInput);
			
            // The key "data" is a selector rather than a field: imagepath is returned if present,
            // otherwise datapath, otherwise null.
            if (aValue.compareTo("data") == 0) {
		        
				if (lObj.has("imagepath")) {
                     lRetValue = lObj.getString("imagepath");
				} else if (lObj.has("datapath")) {
                     lRetValue = lObj.getString("datapath");
				}
                
			} else {
		        
				if (lObj.has(aValue)) {
                	
					lRetValue = lObj.getString(aValue);
                    
					Log.e("ChatFragment", "slink:@"+aValue+"@ datae:"+lRetValue);
                    
				}
			}
		}
        
		catch (Exception e) {
			Log.e("ChatFragment", "Error: " + e.toString());
		}
		
		return lRetValue;
	}
	
	/**
	 * Walks a view tree depth first, detaching background drawables and clearing image bitmaps so
	 * the tree stops holding them; onDestroy runs it on the root view.
	 */
	private void recycleView(View aView) {

		if (aView.getBackground() != null) {
			// Clearing the callback breaks the drawable's back reference to the view.
			aView.getBackground().setCallback(null);
		}

		if (aView instanceof ImageView) {
		    ((ImageView)aView).setImageBitmap(null);

		} else if (aView instanceof ViewGroup) {

		    ViewGroup lGroup = (ViewGroup)aView;

		    // Children are visited before removeAllViews, so every descendant is cleared while
		    // still reachable.
		    for (int i=0; i < lGroup.getChildCount(); i++) {
		        recycleView(lGroup.getChildAt(i));
		    }

		    // AdapterView rejects removeAllViews with an exception, so list-like containers keep
		    // their children.
		    if (!(aView instanceof AdapterView)) {
			lGroup.removeAllViews();
		    }
		}
	}
	
	/**
	 * Hides the soft keyboard for the window that holds the given field; context must already be
	 * set by onAttach.
	 */
	void hideKeyboard(EditText anEditText) {
		InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(anEditText.getWindowToken(), 0);
	}
	
    /**
     * Prepares the file a background crop is written to and returns its file uri, or null if
     * creating the folder marker or file failed.
     */
    static Uri getPhotoOutputUri() {
    	
        Uri lTmpUri = null;
        
		try {
			// The .nomedia marker keeps the media scanner from indexing the stored background.
			new File(chatDataDir+"/bg").mkdirs();
			final File nomediafile = new File(chatDataDir+"/bg", ".nomedia");
			
			if (!nomediafile.exists()) {
				nomediafile.createNewFile();
			}
			
            final File outImg = new File(chatDataDir+"/bg", "background.jpg");
            
            if (!outImg.exists()) {
                // An empty file is created up front so the uri points at an existing file when the
                // cropper writes to it.
                outImg.createNewFile();
            }
            
            lTmpUri = Uri.fromFile(outImg);
            
        } catch (IOException e) {
            e.printStackTrace();
        }
        return lTmpUri;
    }

	/* Holder sent with the refresh message (what = 200) */
	ChatFragmentIntentHolder refreshHolder = new ChatFragmentIntentHolder(this);

	String tempFilePath = null; /* For voice recording */

	ServiceConnection serviceConnection = new ChatServiceConnection(this);

	/*
	 * Messages queued until the fragment can handle them.
	 */
	ArrayList pendingMessages = new ArrayList();
    
	/* When photo is returned by Photo picker */
	BroadcastReceiver photoPickerReceiver = new PhotoPickerReceiver(this);
	
	/* When contact is modified */
	BroadcastReceiver aliasChangeReceiver = new AliasChangeReceiver(this);
	
	/* When photo is returned by camera */
	BroadcastReceiver cameraReceiver = new CameraResultReceiver(this);

	RelativeLayout rootView = null;
	private RelativeLayout contentLayout = null;

	ImageButton menuButton = null;
	MenuPopup popupMenu = null;
	CFChatMenuView chatMenuView = null;
	
	LinearLayout bottomFriendList = null;

	int listBottomMargin = 0;
	int bottomListHeight = 0;

	CFInterceptLink linkInterceptView = null;

	android.support.v4.widget.CursorAdapter chatAdapter = null;
	ImageView chatBackground = null;
	TextView nameTextView = null;

	String pendingFileName = null;
	String pendingFilePath = null;
	
	SizedBitmapLoader avatarLoader = null;
	SvgBitmapCache thumbLoader = null;
	StickerImageLoader stickerLoader = null;
	AnimatedStickerLoader contactLoader = null;
	
	Resources themeResources = null;
	String themeName = null;
	boolean themeDisabled = false;
	
	String [][] stringTable = null;

	/* Posts the refresh message now, or queues it while the fragment cannot handle it */
	static void postRefresh(ChatFragment fragment) {
		// Uses the same what value as onActivityResult's messages would for request code 200; when
		// not resumed, the message waits for flushPendingMessages.
		Message msg = handler.obtainMessage(200, fragment.refreshHolder);
		if (msg != null) {
			if (fragment.isResumed()) {
				handler.sendMessage(msg);
			} else {
				fragment.pendingMessages.add(msg);
			}
		}
	}

	/* The voice dialogs drop the recorder once it is stopped */
	static void releaseVoiceRecorder(ChatFragment fragment) {
		// Only the reference is cleared here; stopping the recorder is up to the caller.
		fragment.voiceRecorder = null;
	}

	/* The list has followed the newest message once, so later loads keep their position */
	static void scrollToLatest(ChatFragment fragment) {
		fragment.firstLoad = false;
	}

	/* Called after every conversation load: queued results can run now */
	static void finishLoad(ChatFragment fragment) {
		// Conversation loads finish after onResume, so results queued while the service was still
		// binding are released here too.
		fragment.flushPendingMessages();
	}

	/* The attachment of the clicked row was copied into the picked folder */
	static void applyPickedDirectory(ChatFragment fragment) {
		fragment.lastClickedPosition = -1;
	}

	/**
	 * Sends queued messages in the order they arrived, then empties the queue so none is sent
	 * twice.
	 */
	void flushPendingMessages() {
		if (pendingMessages != null && !pendingMessages.isEmpty()) {
			for (Message msg : (ArrayList<Message>) pendingMessages) {
				handler.sendMessage(msg);
			}
			pendingMessages.clear();
		}
	}

	/* Closes the first open panel; returns false if none was open */
	boolean closeOpenPanels() {
		// Only one panel is closed per call, checked in order emoticon panel, expanded chat menu,
		// then link view; a second Back press closes the next one.
		boolean closed = true;
		if (topbarEmoticon.isPanelShown()) {
			topbarEmoticon.hidePanel();
		} else if (chatMenuView.isExpanded()) {
			chatMenuView.toggle();
		} else if (linkInterceptView.isShowing()) {
			linkInterceptView.hide();
		} else {
			closed = false;
		}
		return closed;
	}
	
	public static final ChatFragment newInstance(Bundle args) {
		ChatFragment f = new ChatFragment();
		f.setArguments(args);
		return f;
	}

	/* Picks and crops an image from the gallery as chat background */
	static void pickBackgroundImage(ChatFragment fragment) {
		try {
			Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			intent.setType("image/*");
			intent.putExtra("crop", "true");
			intent.putExtra("aspectX", fragment.cropAspectX);
			intent.putExtra("aspectY", fragment.cropAspectY);
			intent.putExtra("outputX", fragment.cropWidth);
			intent.putExtra("outputY", fragment.cropHeight);
			intent.putExtra("scale", fragment.cropScale);
			intent.putExtra("return-data", fragment.cropReturnData);
			// If getPhotoOutputUri failed, a null output uri is passed and the cropper decides
			// where the image goes.
			intent.putExtra(MediaStore.EXTRA_OUTPUT, getPhotoOutputUri());
			intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
			// The extra is inverted: cropFaceDetection false sends noFaceDetection true.
			intent.putExtra("noFaceDetection", !fragment.cropFaceDetection);
			if (fragment.cropCircle) {
				intent.putExtra("circleCrop", true);
			}
			fragment.getActivity().startActivityForResult(intent, 1);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(fragment.context, R.string.photoPickerNotFoundText, Toast.LENGTH_LONG).show();
		}
	}

	/* Adds a launcher shortcut that opens the chat with this friend */
	static void addHomeShortcut(ChatFragment fragment) {
		Intent shortcutIntent = IntentRouter.createIntent(fragment.getActivity(), "com.bradera.ui.ShortcutManager");
		shortcutIntent.putExtra("friendpin", fragment.friendPin);
		shortcutIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		shortcutIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// 40 dp converted to pixels for the current density, for example 80 px at density 2.0,
		// used as the target size of the scaled photo.
		float iconSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40.0F,
				fragment.getResources().getDisplayMetrics());
		Bitmap icon;
		try {
			icon = PhotoStorage.getPhotoScaled(fragment.context, fragment.friendPin, iconSize);
		} catch (Exception e) {
			e.printStackTrace();
			icon = null;
		}
		Intent installIntent = new Intent();
		installIntent.putExtra("android.intent.extra.shortcut.INTENT", shortcutIntent);
		installIntent.putExtra("android.intent.extra.shortcut.NAME", fragment.friendName);
		// Asks the launcher not to add a second shortcut with the same intent.
		installIntent.putExtra("duplicate", false);
		if (icon != null) {
			installIntent.putExtra("android.intent.extra.shortcut.ICON", icon);
		} else {
			installIntent.putExtra("android.intent.extra.shortcut.ICON_RESOURCE",
					Intent.ShortcutIconResource.fromContext(fragment.getActivity().getApplicationContext(),
					R.drawable.bradera_icon));
		}
		installIntent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
		fragment.getActivity().getApplicationContext().sendBroadcast(installIntent);
	}

	/* Sets the conversation adapter and applies the selected theme */
	static void initChatAdapter(ChatFragment fragment) {
		// chatService and chatCallback must already be set, so this runs after the service
		// connection is made.
		fragment.chatAdapter = new ChatConversationAdapter(fragment.context, fragment.chatService,
				fragment.chatCallback, fragment.myPin, fragment.myUsername, fragment.imageLoader,
				fragment.thumbLoader, fragment.stickerLoader, fragment.contactLoader, fragment,
				fragment.friendName, fragment.friendAlias, fragment.getActivity(), fragment.chatAliases,
				fragment.chatUserIcons, fragment.chatPhotos, fragment.chatStatuses, fragment.chatUserNames);
		fragment.messageListView.setAdapter(fragment.chatAdapter);
		selectedPosition = -1;
		try {
			CatfishPreferences pref = CatfishService.getPreferenceStore();
			if (pref != null) {
				fragment.themeName = pref.getString("theme", null);
			}
			// A theme is a separate installed package; its Resources are fetched by package name,
			// and an empty or absent name means the built-in look.
			if (!fragment.themeDisabled && fragment.themeName != null && fragment.themeName.compareTo("") != 0) {
				fragment.themeResources = fragment.context.getPackageManager()
						.getResourcesForApplication(fragment.themeName);
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			Log.e("ChatFragment", "fail to change theme");
			CatfishService.getPreferenceStore().edit().putString("theme", null).commit();
			Toast.makeText(fragment.context, fragment.getResources().getString(R.string.not_theme),
					Toast.LENGTH_LONG).show();
		}
		if (fragment.themeResources != null && !fragment.themeDisabled && fragment.themeName != null
				&& fragment.themeName.compareTo("") != 0) {
			Resources res = fragment.themeResources;
			String theme = fragment.themeName;
			// getIdentifier returns 0 when the theme lacks a name, so each value below is applied
			// only when it is greater than zero.
			int topbarId = res.getIdentifier("bg_topbar", "drawable", theme);
			int mainColorId = res.getIdentifier("mainColor", "string", theme);
			int secondaryColorId = res.getIdentifier("secondaryColor", "string", theme);
			int frontBackgroundId = res.getIdentifier("frontBackground", "string", theme);
			res.getIdentifier("bg_topbardrop", "drawable", theme);
			int homeIconId = res.getIdentifier("ic_bradera", "drawable", theme);
			int upNavId = res.getIdentifier("arrow_singleleft", "drawable", theme);
			int menuIconId = res.getIdentifier("ic_menu", "drawable", theme);
			int topbarButtonId = res.getIdentifier("btn_topbar_onclick", "drawable", theme);
			RelativeLayout content = (RelativeLayout) fragment.rootView.findViewById(R.id.rl_content);
			ImageView homeIcon = (ImageView) fragment.rootView.findViewById(R.id.iv_home);
			ImageView upNav = (ImageView) fragment.rootView.findViewById(R.id.iv_upnav);
			ImageButton menuIcon = (ImageButton) fragment.rootView.findViewById(R.id.ib_menu);
			LinearLayout home = (LinearLayout) fragment.rootView.findViewById(R.id.ll_home);
			// A frontBackground string starting with "#", such as "#202020", is used as a plain
			// color; otherwise the theme's bg drawable is tried.
			if (frontBackgroundId > 0 && res.getString(frontBackgroundId).startsWith("#")) {
				content.setBackgroundColor(Color.parseColor(res.getString(frontBackgroundId)));
			} else {
				int bgId = res.getIdentifier("bg", "drawable", theme);
				if (bgId > 0) {
					content.setBackgroundDrawable(res.getDrawable(bgId));
				}
			}
			// Text colors come from theme strings parsed by Color.parseColor, so they must be
			// color strings such as "#FFFFFF".
			if (mainColorId > 0) {
				fragment.nameTextView.setTextColor(Color.parseColor(res.getString(mainColorId)));
			}
			if (secondaryColorId > 0) {
				fragment.statusTextView.setTextColor(Color.parseColor(res.getString(secondaryColorId)));
			}
			if (topbarId > 0) {
				fragment.topBar.setBackgroundDrawable(res.getDrawable(topbarId));
			}
			if (homeIconId > 0) {
				homeIcon.setImageDrawable(res.getDrawable(homeIconId));
			}
			if (upNavId > 0) {
				upNav.setImageDrawable(res.getDrawable(upNavId));
			}
			if (menuIconId > 0) {
				menuIcon.setImageDrawable(res.getDrawable(menuIconId));
			}
			if (topbarButtonId > 0) {
				home.setBackgroundDrawable(res.getDrawable(topbarButtonId));
				/* Setting a background drawable resets the padding, so keep it */
				int paddingLeft = fragment.avatarView.getPaddingLeft();
				int paddingTop = fragment.avatarView.getPaddingTop();
				int paddingRight = fragment.avatarView.getPaddingRight();
				int paddingBottom = fragment.avatarView.getPaddingBottom();
				fragment.avatarView.setBackgroundDrawable(res.getDrawable(topbarButtonId));
				fragment.avatarView.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
				int menuPaddingLeft = fragment.menuButton.getPaddingLeft();
				int menuPaddingTop = fragment.menuButton.getPaddingTop();
				int menuPaddingRight = fragment.menuButton.getPaddingRight();
				int menuPaddingBottom = fragment.menuButton.getPaddingBottom();
				fragment.menuButton.setBackgroundDrawable(res.getDrawable(topbarButtonId));
				fragment.menuButton.setPadding(menuPaddingLeft, menuPaddingTop, menuPaddingRight, menuPaddingBottom);
			}
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		// Dropping queued messages keeps results from reaching a destroyed fragment.
		if (pendingMessages != null && !pendingMessages.isEmpty()) {
		    pendingMessages.clear();
		}
		
	    if (linkInterceptView != null && linkInterceptView instanceof ClosableInterceptView) {
		    linkInterceptView.release();
	    }
	    
		context.unregisterReceiver(photoPickerReceiver);
		context.unregisterReceiver(aliasChangeReceiver);
		context.unregisterReceiver(cameraReceiver);
		
		if (serviceBound && serviceBound) {
			this.getActivity().getApplicationContext().unbindService(serviceConnection);
		}
		
		serviceBound = false;
		
		chatCallback = null;
		chatService = null;

        // The cursor is closed and nulled so onItemClick cannot read a closed cursor afterwards.
        if (messageCursor != null) {
		    messageCursor.close();
        }
		
        messageCursor = null;
		
        serviceConnection = null;

		avatarLoader = null;
		thumbLoader = null;
		stickerLoader = null;
		contactLoader = null;

		friendPin = null;
		friendName = null;
		friendStatus = null;
		friendAlias = null;
		myPin = null;
		
		if (backgroundBitmap != null) {
			backgroundBitmap = null;
		}

		// Runs after the fields are nulled; it still has rootView because that field is not
		// cleared.
		recycleView(rootView);
		
		System.gc();
	}

	/* Shows the voice recording dialog. */
	public void showAttachDialog() {
		Bundle args = new Bundle();
	    args.putString("tag", "ChatFragment");

		DialogFactory.showDialog(8, args, getActivity().getSupportFragmentManager(), this, context);
	}

	/* Launches a picker to attach contacts. */
	public void pickContact() {
	    Intent intent = IntentRouter.createIntent(getActivity(),"com.bradera.ui.BROADCAST_RECEPIENT");
	    getResources();
	    intent.putExtra("send_contact", true);
	    (getActivity()).startActivityForResult(intent, 106);
	}

	/* Asks the service for the friend's status. */
	public void requestStatus() {
		if (serviceBound) {
	    	chatService.requestFriendUpdate(chatCallback, myPin, friendPin);
	    }
	}

	/**
	 * Shows the typing notice while the service reports the friend typing, otherwise the saved
	 * status with emoji rendered; chatService must be non-null here.
	 */
	public void updateStatusText() {
		if (chatService.isTyping(friendPin) == true) {
		    statusTextView.setText(context.getResources().getString(R.string.is_typing));
		} else {
		    statusTextView.setText(EmojiSpanner.applyEmoji(context, friendStatus));
		}
	}

	/* Called when user presses Back button. Detects current open panel and
	 * closes it.
	 */
	@Override
	public boolean canGoBack() {

	    /* First check if any panels need to be closed */

            if (closeOpenPanels() == true) {
	        return true;
	    }

            // Conversation ids have the form "<own id>:<friend pin>", for example "A1:B2"; the
            // same form is used in onCreateView and onResume.
            String msgid = CatfishService.getCatfishId() +":" +friendPin;

            if (chatService != null) {
                chatService.updateStickerAutoplay(chatCallback, msgid, MessageType.STIKER_MESSAGE);
            }

	    return false;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
		CatfishPreferences pref = CatfishService.getPreferenceStore();
		
		// Without the preference store the process is ended outright, before any argument is read.
		if (pref == null) {
		    System.exit(0);
		}
		
        myUsername = pref.getString("username", null);
        
		friendPin = getArguments().getString("friendpin");
		friendName = getArguments().getString("friendname");
		friendStatus = getArguments().getString("friendstatus");
		friendAlias = getArguments().getString("friendalias");
        useAlias  = getArguments().getInt("usealias", 0);
		myPin = CatfishService.getCatfishId();
        likeStatus = getArguments().getInt("likestatus", 0);
        statusSeq = getArguments().getLong("statusseq", 0);
        meLikeThis = getArguments().getInt("melikethis", 0);
        sequence = getArguments().getLong("sequence", 0);
        rootView = (RelativeLayout)inflater.inflate(R.layout.chatfragment, container, false);

        linkInterceptView = (CFInterceptLink)rootView.findViewById(R.id.cf_intercept_link);
	linkInterceptView.hideLink();
        linkInterceptView.setDismissCallback(new ChatPopupCallback(this));
		
		chatBackground = (ImageView)rootView.findViewById(R.id.chatBG);
		avatarView = (ImageView)rootView.findViewById(R.id.iv_pic);
		avatarView.setOnClickListener(new FriendInfoClickListener(this, (byte) 0));
		nameTextView = (TextView)rootView.findViewById(R.id.tv_name);
		statusTextView = (TextView)rootView.findViewById(R.id.tv_status);
		topBar = (RelativeLayout)rootView.findViewById(R.id.topbar);
		
		// avatarLoader comes from onCreate, which runs before this method, so the friend's avatar
		// starts loading as soon as the view exists.
		if (avatarLoader != null) {
			avatarLoader.setTransitionEnabled(false);
			avatarLoader.loadImage(friendPin, avatarView);
		}
		
		topBar.setOnClickListener(new FriendInfoClickListener(this, (byte) 0));
		
		/* Setup Message List */
		messageListView = (ListView)rootView.findViewById(android.R.id.list);
		// Normal transcript mode scrolls to new rows only when the list already shows its end.
		messageListView.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
		messageListView.setOnItemClickListener(this);
		messageListView.setOnItemLongClickListener(new MessageLongClickListener(this, (byte) 0));

		LinearLayout homeView = (LinearLayout)rootView.findViewById(R.id.ll_home);
	
		homeView.setOnClickListener(new ChatHomeClickListener(this));
	
		contentLayout = (RelativeLayout) rootView.findViewById(
		com.dkm.imes.R.id.rl_content);

		/* Model the popup menu for the Action View */
		MenuInflater menuInflater = (getActivity()).getMenuInflater();
		// Menu XML is inflated into a standalone Menu, then copied into the custom MenuPopup shown
		// by the menu button.
		Menu popupMenuTemp = createPopupMenu(context);
		menuInflater.inflate(R.menu.chat_menu, popupMenuTemp);

		popupMenu = new MenuPopup(context);
		popupMenu.loadMenu(popupMenuTemp);
		popupMenu.setListener(new ChatMenuListener(this, popupMenuTemp));
		popupMenu.setDismissListener(new ChatEventListener(this));
		menuButton = (ImageButton) rootView.findViewById(R.id.ib_menu);
		menuButton.setOnClickListener(new InputClickListener(this));

		topbarEmoticon = (CFTopbarEmoticon)rootView.findViewById(com.dkm.imes.R.id.toolbarEmoticon);
		topbarEmoticon.showBottomTabs();
		
		// The emoticon bar gets a memory-only cache sized to an eighth of the heap, for example 8
		// MB with a 64 MB heap.
		ImageCacheConfig imageCacheParams = new ImageCacheConfig("");
        imageCacheParams.memorySize = (int) Runtime.getRuntime().maxMemory() / 8;
        imageCacheParams.diskCacheEnabled = false;
		topbarEmoticon.setListener(ImageCacheFactory.createCache(getActivity(), imageCacheParams));
		
		chatMenuView = (CFChatMenuView)rootView.findViewById(R.id.cf_cm_chat);
		
		String msgid = CatfishService.getCatfishId() +":" +friendPin;
		// Restores the unsent draft saved for this conversation id.
		chatMenuView.restoreDraft(msgid);
	
		/* Model the popup menu for the Action View */
		MenuInflater menuInflater1 = (getActivity()).getMenuInflater();
		Menu popupMenuTemp1 = createPopupMenu(getActivity());
		menuInflater1.inflate(R.menu.chat_conv_menu, popupMenuTemp1);
		chatMenuView.setMenu(popupMenuTemp1);

		chatMenuView.setMenuClickListener(new ChatMenuViewListener(this));
		chatMenuView.setInputListener(new ChatKeyboardVisibilityListener(this));
		
		EditText edittext = chatMenuView.getStaticInput();

		edittext.setOnFocusChangeListener(new InputFocusListener(this));
		edittext.addTextChangedListener(new TypingTextWatcher(this));
		edittext.setOnClickListener(new HideEmoticonClickListener(this));
		edittext.setOnEditorActionListener(new EditorActionListener(this));

		edittext.setHint(R.string.chat_hint);
		
		EditText edittext1 = chatMenuView.getDynamicInput();
		edittext1.setHint(R.string.chat_hint);
		
		// actionListener is set in onAttach, so this needs an activity implementing
		// RestorableView.
		actionListener.bindEmoticonBar(topbarEmoticon, edittext);
		
		bottomFriendList = (LinearLayout) rootView.findViewById(R.id.ll_static_bottom_friend_list);
	
		ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams)messageListView.getLayoutParams();

		// The list's starting bottom margin is kept so onResume can restore it when the bottom
		// friend list has no height.
		if (lp != null) {
		    listBottomMargin = lp.bottomMargin;
		}
		
		String msgbk = null;
        boolean chatBgStatus = false;
		
		msgbk = Environment.getExternalStorageDirectory().getAbsolutePath()+"/Android/data/com.dkm.imes/bg/background.jpg";
		
		File imageTest = new File (msgbk);
	
		String state = Environment.getExternalStorageState();
	
		chatBgStatus = true;
	
		// Loading is skipped when external storage is not mounted or the bg folder can neither be
		// found nor created.
		if (!(state.equals(Environment.MEDIA_MOUNTED))) {
		    Log.e("ChatFragment", "WALPAPER: media not mounted in is state: "+state+":DROP !!!");
            chatBgStatus = false;
		}

        File parentDirTest = imageTest.getParentFile();
		
		if (parentDirTest.exists() == false) {
			if (parentDirTest.mkdirs() == false) {
				/* The parent directory does not exist and could not be created. */
				Log.e("ChatFragment", "WALPAPER: Path to file "+"could not be created.");
                chatBgStatus = false;
			}

        }
	
		/* Call the asynchronous task */	
		
        if (chatBgStatus == true) {
		try {
			// BackgroundLoader runs asynchronously; failures to start it are only logged.
			new BackgroundLoader(this, getActivity()).execute(new String[]{backgroundImagePath});
		} catch (Exception ex) {
			ex.printStackTrace();
		}
        }
        
        return rootView;
	}
	
    /* Accessor for friendPin */
    public String getFriendPin() {
	    // Read from the arguments rather than the field, so it still works after onDestroy has
	    // nulled friendPin.
	    return getArguments().getString("friendpin");
    }

    public String getPathFromUri(Uri uri) {
        return UriUtils.getPath(context, uri);
    }
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		String tag = "---- onActivityResult: REQCODE=" +String.valueOf(requestCode) +" ----";
	
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == Activity.RESULT_OK) {
		    /* Pass the result to the UI handler. */
		    ChatFragmentIntentHolder holder = new ChatFragmentIntentHolder(this, data);
		    Message msg = handler.obtainMessage(requestCode, holder);
	
		    if (msg != null) {
	
				// The message is sent now only if the service is bound and the fragment resumed;
				// otherwise flushPendingMessages sends it later.
				if (serviceBound && isResumed() == true) {
				    handler.sendMessage(msg);
				} else {
		            pendingMessages.add(msg);
				}
	
		    } else {
		    	Log.e("ChatFragment", "onActivityResult: FATAL ERROR: FAIL TO OBTAIN MESSAGE OBJECT");
		    }
	
		} else {
		    Log.e("ChatFragment", "onActivityResult: RESULT NOT OK");
		}
	}
	
	@Override
	public void onPageShown(int pageId, android.support.v4.app.DialogFragment host, View dialog, Bundle args) {
        switch (pageId) {
            case 5:
                Button editbtn = (Button) dialog.findViewById(R.id.edit_btn);
    		    editbtn.setVisibility(View.GONE);

                // messageEditText and imageFormatCheckBox are assigned only by onPageHidden case
                // 5, which must run first for the same dialog.
                if (args.getString("type").compareTo("image") == 0) {
            		thumbnailView = (ImageView) dialog.findViewById(R.id.iv_imgthumb);
            		
            		if (imageFormatCheckBox != null) {
            			imageFormatCheckBox.setChecked(false);
            		}

                    if (args.getString("filepath") == null) {
                        Toast.makeText(context, R.string.error_generic, Toast.LENGTH_SHORT).show();
                        host.dismiss();
                        break;
                    }

                    try {
                        // A preview scaled to 100 pixels; a null result or an exception shows the
                        // no-picture drawable instead.
                        Bitmap bm = ImageReScaler.rescaleFromFilePath(context, args.getString("filepath"), 100.0F);

                        if (bm != null) {
                            thumbnailView.setImageBitmap(bm);

                        } else {
                            thumbnailView.setImageDrawable(context.getResources().getDrawable(R.drawable.nopic));
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        thumbnailView.setImageDrawable(context.getResources().getDrawable(R.drawable.nopic));
                    }

        		    messageEditText.setText("");

                } else if (args.getString("type").compareTo("file") == 0) {
            		imageFormatCheckBox.setVisibility(View.GONE);
            		thumbnailView = (ImageView) dialog.findViewById(R.id.iv_imgthumb);
            		TextView filename = (TextView) dialog.findViewById(R.id.tv_filename);
            		Uri mediapathuri = null;

            		if (args.getString("filepath") == null) {
            		    Toast.makeText(context, com.dkm.imes.R.string.error_generic, Toast.LENGTH_SHORT).show();
                        host.dismiss();
            		    break;
            		}

            		mediapathuri = Uri.parse(args.getString("filepath"));

            		// Icon lookup tries the MIME type from the file extension, then audio/mp3 for
            		// .mp3 files, then a type guessed from the name with '#' removed.
            		Drawable icon = resolveIconForMime(mediapathuri,
            		        MimeTypeMap
            				.getSingleton()
            				.getMimeTypeFromExtension(
            					MimeTypeMap.getFileExtensionFromUrl(args.getString("filepath"))));

            		if (icon == null) {
            		    if (args.getString("filepath").endsWith(".mp3")) {
            			icon = resolveIconForMime(mediapathuri, "audio/mp3");
            		    } else {
            			icon = resolveIconForMime(mediapathuri,
            				URLConnection.guessContentTypeFromName(args.getString("filepath").replace("#", "")));
            		    }
            		}

            		if (icon != null) {
            			thumbnailView.setImageDrawable(icon);
            		} else {
            			thumbnailView.setImageResource(R.drawable.icon);
            		}

            		filename.setVisibility(View.VISIBLE);
                    filename.setText(new File(args.getString("filepath")).getName());
            		messageEditText.setText("");

            		boolean img = false;
            		String uri = args.getString("filepath");

            		// The suffix match is case-sensitive and covers only the listed forms, so
            		// "a.jpeg" is not treated as an image here.
            		if (uri.endsWith(".jpg") ||
            	        uri.endsWith(".png") || 
            		    uri.endsWith(".JPG") ||
            		    uri.endsWith(".PNG") ||
            		    uri.endsWith(".JPEG")) {
            		    img = true;
            		}
            		
            		if (img == true) {
            			// The edit button appears only when a camera app is installed; it then
            			// shows the real image preview.
            			if (CameraAppChecker.isCameraAppInstalled(this.getActivity())) {
    	            		Bitmap btm = ImageReScaler.rescaleFromFilePath(context, args.getString("filepath"), 100.0F);
    	            		
    	            		if (btm != null) {
    	            			thumbnailView.setImageBitmap(btm);
    	            		}
    	            		
    	            		Button edit = (Button) dialog.findViewById(R.id.edit_btn);
    	            		edit.setVisibility(View.VISIBLE);
    	            		edit.setOnClickListener(new EditButtonListener(this, args, host));
            			}
            		}

                } else if (args.getString("type").compareTo("fizzlink") == 0) {

                    imageFormatCheckBox.setVisibility(View.GONE);
             		thumbnailView = (ImageView) dialog.findViewById(R.id.iv_imgthumb);
            		thumbnailView.setVisibility(View.GONE);
            		TextView filename = (TextView) dialog.findViewById(R.id.tv_filename);
            		filename.setVisibility(View.VISIBLE);
                    filename.setText(getString(com.dkm.imes.R.string.fizzlink_message_title));
            		messageEditText.setText("");

                } else if (args.getString("type").compareTo("sticker") == 0) {

                    imageFormatCheckBox.setVisibility(View.GONE);
             		thumbnailView = (ImageView) dialog.findViewById(R.id.iv_imgthumb);
                    // The code argument is sticker JSON; its stickerId field picks the preview
                    // image.
                    stickerLoader.load(getJsonValue(args.getString("code"),"stickerId"), thumbnailView, true);
            		messageEditText.setText("");
                }

                break;
            case 6:
			{
				int pos = args.getInt("conv_position");
				

				String datapath = args.getString("dataPath");
				String imgpath = args.getString("imagePath");
				String slink = args.getString("sLink");
				final Button sLinkDialog = (Button) dialog.findViewById(R.id.slink_button);
				Button resend = (Button) dialog.findViewById(R.id.resend_text_dialog_item);
		
				// Contact and sticker messages offer no copy, quote or resend.
				if (args.getBoolean("contact") || args.getBoolean("sticker_message")) {
				    Button copy = (Button) dialog.findViewById(R.id.copy_text_dialog_item);
				    Button quote = (Button) dialog.findViewById(R.id.quote_text_dialog_item);
				    copy.setVisibility(View.GONE);
				    resend.setVisibility(View.GONE);
				    quote.setVisibility(View.GONE);
				}
		
				/*
				 * Broadcast messages and messages of others cannot be
				 * resent
				 */
				if (args.getBoolean("bcast") || args.getString("objowner").compareTo(myPin) != 0) {
				    resend.setVisibility(View.GONE);
				}
		
				String objOwner = args.getString("objowner");
				long objSequence = args.getLong("objsequence");
		
				if (slink == null || slink.compareTo("") == 0) {
				    sLinkDialog.setVisibility(View.GONE);
				}
		
				final Button dialogSaveItem = (Button) dialog.findViewById(R.id.save_dialog_item);
				Button forwardFileDialogItem =
					(Button) dialog.findViewById(R.id.forward_file_text_dialog_item);
			
		                // The save button shows only when the message carries an image or data
		                // path, and only then is the row remembered in lastClickedPosition.
		                if (args.getString("imagepath") == null &&
		                    args.getString("datapath") == null) {
		            	    dialogSaveItem.setVisibility(View.GONE);
		                } else {
		            	    dialogSaveItem.setVisibility(View.VISIBLE);
		            	    lastClickedPosition = pos;
		                }
			
		                sLinkDialog.setOnClickListener(new ChatShareSlinkClickListener(this, slink, datapath, imgpath, objOwner, objSequence, host));
		                dialogSaveItem.setOnClickListener(new ChatPickDirClickListener(this, host));
		                forwardFileDialogItem.setOnClickListener(new NoOpClickListener(this));
		
			}
                    
			break;

            case 8:
                              
                            // The recorder is created and started when dialog 8 shows; any start
                            // failure drops it and closes the dialog.
                            voiceRecorder = new VoiceRecorder(myPin);
                            
                            voiceRecorder.setListener(new VoicePlayListener(this, dialog));
                            
                            try {
                                if (voiceRecorder != null) {
                                    voiceRecorder.start();
                                }
			    
			    } catch (IOException e) {
			    	voiceRecorder = null;
				    host.dismiss();
			    } catch (RuntimeException e1) {
				    voiceRecorder = null;
                                host.dismiss();
                            }

                break;
            case 21:
                // The contact text is used once and cleared; without it the dialog closes
                // immediately.
                if (pendingContactText != null) {
                
                    ListView contactsList = (ListView)dialog.findViewById(R.id.contact_list);
                    contactsList.setAdapter(new ContactsAdapter(context, host, chatService, chatCallback, myUsername, friendName, pendingContactText));
                    pendingContactText = null;
                    
                } else {
                    host.dismiss();
                }
                
                break;
            case 23:
                TextView pinTxt =(TextView) dialog.findViewById(R.id.userpin);
                pinTxt.setText(args.getString("friendpin"));
                break;
            default:
                break;
        }
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		try {
			actionListener = (RestorableView) activity;

		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement IOnChatFragmentAction");
		}
		context = activity;
		if (activity instanceof ChatActivity) ((ChatActivity)activity).setChatListener(this);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		chatCallback = new ChatFragmentCallback(this);

		IntentFilter filter;
		
		filter = new IntentFilter("com.bradera.ui.PHOTOPICKERRESULT");
		filter.addAction("com.bradera.ui.VIDEOPICKERRESULT");
		filter.addAction("com.bradera.ui.ACTION_UI_SELCETFILERESULT");
		filter.addAction("com.bradera.ui.ACTION_UI_SENDCONTACT_RESULT");
		filter.addAction("com.bradera.ui.STATUSLIKERESULT");

		// Each registration here is matched by an unregister in onDestroy.
		context.registerReceiver(photoPickerReceiver, filter);
		
		filter = new IntentFilter("com.bradera.ui.ACTION_UI_FRIENDALIAS_CHANGE");
		context.registerReceiver(aliasChangeReceiver, filter);
		
		filter = new IntentFilter("com.bradera.ui.TAKEFOTOKAMERA");
		context.registerReceiver(cameraReceiver, filter);

        DiskCacheParams cacheParams =
                       new DiskCacheParams("");
    
        /* A third of the memory class is allocated to bitmaps */
    
        cacheParams.memorySize =
                VersionUtil.getMemoryClass(context) * 1024 * 1024 / 3;
        
        /* We don't need to reference disk cached images in this case */
        cacheParams.diskCacheEnabled = false;
                    
    	imageLoader = new ImageLoader(this.context);
    	imageLoader.setImageCache(DiskCacheManager.create(getActivity(),cacheParams));
    	imageLoader.setLoadingText(getString(R.string.loading_message));

        ImageCacheConfig imageCacheParams =
        	       new ImageCacheConfig("");

        /* A third of the memory class is allocated to bitmaps */

        imageCacheParams.memorySize = VersionUtil.getMemoryClass(context) * 1024 * 1024 / 3;
        imageCacheParams.diskCacheEnabled = false;
        
    	avatarLoader = new SizedBitmapLoader(context);
    	thumbLoader = new SvgBitmapCache(context);
    	thumbLoader.setImageCache(ImageCacheFactory.createCache(getActivity(), imageCacheParams));
	
	CacheConfig contactCacheParams =
	new CacheConfig("");
	
	// Both sticker loaders share a StickerCache built with maxSize 100.
	contactCacheParams.maxSize = 100;
	 
	contactLoader = new AnimatedStickerLoader(context);
	contactLoader.setCaches(StickerCache.getInstance(getActivity(),contactCacheParams),ImageCacheFactory.createCache(getActivity(), imageCacheParams));
	
	stickerLoader = new StickerImageLoader(context);
	stickerLoader.setCaches(StickerCache.getInstance(getActivity(),contactCacheParams), ImageCacheFactory.createCache(getActivity(), imageCacheParams));
	
	// themeResources is assigned only by initChatAdapter, so on a new instance the default loading
	// bitmap is used.
	if (themeResources != null && !themeDisabled && themeName != null && themeName.compareTo("") != 0) {
	    int defAvatar = themeResources.getIdentifier("nopicture","drawable",themeName); 
	    avatarLoader.setLoadingImage(ImageReScaler.decodeScaledResource(themeResources, defAvatar, 48.0F));
	} else {
	    avatarLoader.loadDefaultLoadingBitmap();
	}

		// With the service already bound, the sticker loaders get the existing service reference
		// instead of a new binding.
		if (serviceBound == false) { // a condition preventing more than one binding;
		    Intent intent = IntentRouter.createIntent(getActivity(),
		    	"com.bradera.service.UISERVICE");
		    (getActivity()).getApplicationContext().bindService(intent, serviceConnection,
		                                        Context.BIND_AUTO_CREATE);
		    serviceBound = false;
		} else {
			if (stickerLoader != null) {
				stickerLoader.setConnection(chatService);
			}
			if (contactLoader != null) {
				contactLoader.setConnection(chatService);
			}
		}
	}

    @Override
    public void onPageRemoved(int pageId) {
        switch (pageId) {
            case 8:
		if (this.voiceRecorder != null) {
		try {
                voiceRecorder.stop();
                voiceRecorder = null;
               		if (this.tempFilePath != null) {
		    	    new File(this.tempFilePath).delete();
                    this.tempFilePath = null;
		    	}
		        } catch (IOException e) {
		        	/* ignored */
		    	}
                    }
                break;
            default:
                break;
        }
    }

	/**
	 * Starts the system video recorder with a 30 second limit, low quality (0) and a 2000000 byte
	 * cap; the result returns under request code 108.
	 */
	public void startVideoCapture() {
		
		Bundle attachargument = new Bundle();
		attachargument.putString("tag", "ChatFragment");

		String cfVidDir = storageRoot+"/.cfvideo";

		// Creates the hidden video folder under storage root.
		new File(cfVidDir).mkdirs();
		Intent intent = null;
	
		intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 30);
		intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
		intent.putExtra(MediaStore.EXTRA_SIZE_LIMIT, Long.valueOf(2000000L));
		intent.putExtra(MediaStore.EXTRA_OUTPUT, MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString());
		getActivity().startActivityForResult(intent, 108);
	}

    @Override
    public void onTabSelected(int action) {
	if (action == KeyEvent.KEYCODE_MENU) {
	    popupMenu.show(menuButton);
	    hideKeyboard(chatMenuView.getStaticInput());
       }
    }
	
    @Override
    public void onPageHidden(int pageId, android.support.v4.app.DialogFragment host, View dialog, Bundle args) {
        switch (pageId) {
            case 3:
                Button here = (Button) dialog.findViewById(R.id.quote_here);
                Button other = (Button) dialog.findViewById(R.id.quote_other);
                Button cancel = (Button) dialog.findViewById(R.id.cancle);

                cancel.setOnClickListener(new ChatQuoteCancelClickListener(this, host));
                here.setOnClickListener(new QuoteHereListener(this, args, host));
                other.setOnClickListener(new ShareMessageClickListener(this, args, host));
                break;
            case 5:
        		messageEditText = (EditText) dialog.findViewById(R.id.editText);
        		imageFormatCheckBox = (CheckBox) dialog.findViewById(R.id.imageFormat);
        		// The checkbox is shown again here because onPageShown hides it for file, link and
        		// sticker attachments.
        		imageFormatCheckBox.setVisibility(View.VISIBLE);
        		TextView textView = (TextView) dialog.findViewById(R.id.tv_title);
                textView.setText(args.getString("dialogtitle"));
        
        		Button positif = (Button) dialog.findViewById(R.id.positif_btn);
        		positif.setOnClickListener(new AttachSendClickListener(this, args, host));
        
        		Button negatif = (Button) dialog.findViewById(R.id.negatif_btn);
        		negatif.setOnClickListener(new DismissDialogClickListener(this, host));
        
                break;
            case 6:
            {
                Button copy = (Button) dialog.findViewById(R.id.copy_text_dialog_item);
                Button resend = (Button) dialog.findViewById(R.id.resend_text_dialog_item);
                Button delete = (Button) dialog.findViewById(R.id.delete_text_dialog_item);
                Button quoteHere = (Button) dialog.findViewById(R.id.quote_text_dialog_item);
    
                quoteHere.setOnClickListener(new QuoteClickListener(this, args, host));
                delete.setOnClickListener(new DeleteClickListener(this, args, host));
                copy.setOnClickListener(new CopyClickListener(this, args, host));
                resend.setOnClickListener(new ChatResendMessageClickListener(this, args, host));
    
                break;
            }
            case 7:
                Button kamera = (Button) dialog.findViewById(R.id.kamera_item);
                Button galery = (Button) dialog.findViewById(R.id.galery_item);
                kamera.setOnClickListener(new CameraCaptureClickListener(this, host));
                galery.setOnClickListener(new PickImageClickListener(this, host));
                break;
            case 8:
                               
                ImageButton  stopbutton = (ImageButton) dialog.findViewById(R.id.sendvoice_button);
        		stopbutton.setOnClickListener(new VoiceSendClickListener(this, host));
                
                ImageButton egtstopbutton = (ImageButton)dialog.findViewById(R.id.canclevoice_button);
                egtstopbutton.setOnClickListener(new VoiceCancelClickListener(this, host));
                break;
            case 12:
                Button video = (Button) dialog.findViewById(R.id.kamera_item);
		video.setText(getString(R.string.android_video_recorder));
                Button videoalbum = (Button) dialog.findViewById(R.id.galery_item);
		videoalbum.setText(getString(R.string.bradera_video_recorder));

                video.setOnClickListener(new VideoCameraListener(this, host));
                videoalbum.setOnClickListener(new VideoGalleryListener(this, host));
                break;
            case 23:
                Button btn = (Button) dialog.findViewById(R.id.cancel_button);
        		btn.setOnClickListener(new CancelDialogClickListener(this, host));
        		TextView txt = (TextView) dialog.findViewById(R.id.tv_title);
        		txt.setText(getResources().getString(R.string.allready_a_friend_dialog_title));
                break;
            default:
                break;
        }
    }
	
    @Override
    public void setTitle(String aCode) {
		
		if (topbarEmoticon.isPanelShown()) {
		    topbarEmoticon.hidePanel();
		}

		Bundle argument = new Bundle();

		argument.putString("code", aCode);
		argument.putString("type", "sticker");
		argument.putString("dialogtitle", context.getString(R.string.send_sticker));
		argument.putString("tag", "ChatFragment");
		
		DialogFactory.showDialog(5, argument, getActivity().getSupportFragmentManager(), this, context);
	}
	
	/**
	 * Opens dialog 7, whose camera and gallery buttons are wired in onPageHidden.
	 */
	public void showStickerDialog() {
	
		Bundle argument = new Bundle();
		argument.putString("tag", "ChatFragment");
	
		DialogFactory.showDialog(7, argument, getActivity().getSupportFragmentManager(), this, context);
	}
	
	/**
	 * Clears the keyboard, expanded menu and emoticon panel before showing the link view, so only
	 * one overlay is visible.
	 */
	public void onStickerSelected(String aButton) {	
		hideKeyboard(chatMenuView.getStaticInput());
		
		if (chatMenuView.isExpanded()) {
		    chatMenuView.toggle();
		}
		
		if (topbarEmoticon.isPanelShown()) {
		    topbarEmoticon.hidePanel();
		}
		
		linkInterceptView.showLink(aButton);
	}

    /* Launches a picker to attach files. */
	public void pickFile() {
	    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
	    intent.setType("*/*");
	    getActivity().startActivityForResult(intent, 104);
	}

    /**
     * Saves the instance state; only done on API level 11 and up.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            outState
                    .putString("WORKAROUND_FOR_BUG_19917_KEY",
                            "WORKAROUND_FOR_BUG_19917_VALUE");
            super.onSaveInstanceState(outState);
        }
    }

	/**
	 * Called when user returns to view so that fields can be restored
	 */
	@Override
	public void onStart() {
		super.onStart();
		
		friendAlias = getArguments().getString("friendalias");
        useAlias  = getArguments().getInt("usealias", 0);
		
		if (avatarLoader != null && avatarLoader.isExitTasksEarly() == true) {
		    avatarLoader.setTransitionEnabled(false);
		    avatarLoader.loadImage(friendPin, avatarView);
		}
		
        if (friendName != null) {
			
			// A non-zero usealias argument shows the alias; with no friend name at all the pin is
			// shown.
			if (this.useAlias != 0) {
			    nameTextView.setText(EmojiSpanner.applyEmoji(context, friendAlias));
			} else {
			    nameTextView.setText(EmojiSpanner.applyEmoji(context, friendName));
			}
			
        } else {
            nameTextView.setText(friendPin);
        }

        if (friendStatus != null) {
            try {

                statusTextView.setText(EmojiSpanner.applyEmoji(context, friendStatus));
                
            } catch (Exception e) {
                statusTextView.setText("");
            }

        } else {
                // A missing status shows the literal placeholder text.
                statusTextView.setText("*nostatus*");
        }
		
		chatCallback.start();
		
		// Every listener added here is removed in onStop, keeping registrations paired across
		// start and stop.
		if (serviceBound) {
		    chatService.addFriendProfileUpdateListener(chatCallback);
		    chatService.addStatusCommentListener(chatCallback);
		    chatService.addNewMessageListener(chatCallback);
		    chatService.addTypingListener(chatCallback);
		    chatService.addDeliveryStatusListener(chatCallback);
		    chatService.addPingListener(chatCallback);
		    chatService.addTopicMemberListener(chatCallback);
		    chatService.addUploadStartListener(chatCallback);
		    chatService.addNewThemeListener(chatCallback);
		    chatService.addFriendListener(chatCallback);
		    chatService.addImageFileReceivedListener(chatCallback);
		    chatService.addNeutralCommentResponseListener(chatCallback);
		}
	}
	
	@Override
	public void onStop() {
		super.onStop();
		
		chatCallback.stop();
		
		if (serviceBound) {
		    chatService.removeFriendProfileUpdateListener(chatCallback);
		    chatService.removeStatusCommentListener(chatCallback);
		    chatService.removeNewMessageListener(chatCallback);
		    chatService.removeTypingListener(chatCallback);
		    chatService.removeDeliveryStatusListener(chatCallback);
		    chatService.removePingListener(chatCallback);
		    chatService.removeTopicMemberListener(chatCallback);
		    chatService.removeUploadStartListener(chatCallback);
		    chatService.removeNewThemeListener(chatCallback);
		    chatService.removeFriendListener(chatCallback);
		    chatService.removeImageFileReceivedListener(chatCallback);
            chatService.removeNeutralCommentResponseListener(chatCallback);
		}
		
		if (this.tempFilePath != null) {
		    new File(this.tempFilePath).delete();
		    this.tempFilePath = null;
		    
		}
		
		if (chatAdapter != null) {
			((ChatConversationAdapter)chatAdapter).pausePlayback();
		}
	}
	
	/**
	 * Called when an item in the list is clicked.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)	{
	
	    selectedPosition = position;
	    
	    // Row positions map directly to cursor positions, so the cursor must belong to the list's
	    // current adapter.
	    messageCursor.moveToPosition(position);
	    
	    int messageColumnIndex = messageCursor.getColumnIndex("imagepath"); 
	    int messageColumnIndex1 = messageCursor.getColumnIndex("datafilepath"); 
	    int messageColumnIndex2 = messageCursor.getColumnIndex("messagetype");
	    int messageColumnIndex3 = messageCursor.getColumnIndex("deliverystatus");
	    int messageColumnIndex4 = messageCursor.getColumnIndex("message");

	    if (messageCursor.getString(messageColumnIndex) != null) {
		String nextActivity =
			"com.bradera.ui.PROFILEPHOTOVIEW";

		Intent profileIntent = IntentRouter.createIntent(getActivity(),nextActivity);
		profileIntent.putExtra("filepath", messageCursor.getString(messageColumnIndex));
		(getActivity()).startActivity(profileIntent);

	    } else if (messageCursor.getString(messageColumnIndex1) != null) {
	    	Uri uri = Uri.fromFile(new File(messageCursor.getString(messageColumnIndex1)));
	    	
	    	if (uri != null) {
	    		String uriString = uri.toString().toLowerCase(Locale.US);
	    		Intent mediaIntent = new Intent(android.content.Intent.ACTION_VIEW);
	    		String mimeType = null;
	    		
	    		if (uriString.endsWith(".jpg") || 
		    		uriString.endsWith(".jpeg") || 
		    		uriString.endsWith(".png")) {
		    		mimeType = "image/*";
		    	} else if (uriString.endsWith(".3gp") ||
                                   uriString.endsWith(".mp4") ||
                                   uriString.endsWith(".mkv") ||
                                   uriString.endsWith(".avi") ||
	    			uriString.endsWith(".flv")) {
	    			mimeType = "video/*";
	    	    } else if (uriString.endsWith(".ogg") || 
				   uriString.endsWith(".mp3") ||
				   uriString.endsWith(".amr")) {
			    mimeType = "audio/*";
			    
	    		} else if (uriString.endsWith(".m4a")) {
	    			mimeType = "audio/*";
	    			
	    		} else if (uriString.endsWith(".svg") || 
		    			uriString.endsWith(".svgz") || 
		    			uriString.endsWith(".svg.gz")) {
		    		mediaIntent = IntentRouter.createIntent(getActivity(),"com.bradera.svg.SVGViewer");
		    		mimeType = "image/svg+xml";
		    	} else if (uriString.endsWith(".apk")) {
		    		mimeType = "*/*";
		    		try 
		    		{
		    			Intent intent = new Intent();
		    			intent.setAction(android.content.Intent.ACTION_VIEW);
		    			intent.setDataAndType(uri, "application/vnd.android.package-archive");
		    			getActivity().startActivity(intent);
		    			return;
		    		}
		    		catch (Exception e)
		    		{
		    			/* fall back to a generic viewer below */
		    		}
		        } else {
		    		mimeType = URLConnection.guessContentTypeFromName(uriString);
		    	}

		    	if (mimeType == null) {
		    	    mimeType = "*/*";
		    	}
		    	String string1 = 
				"ACTION_VIEW: mimetype="+mimeType+", uri="+uriString;
	
				mediaIntent.setDataAndType(uri, mimeType);

			try {
				// Images open in the app's photo viewer with the file path; other types go to the
				// external viewer under request code 105.
				if (mimeType.compareTo("image/*") == 0) {
			    	String nextActivity1 =
			    		"com.bradera.ui.PROFILEPHOTOVIEW";
		            		Intent profileIntent = IntentRouter.createIntent(getActivity(),nextActivity1);
		            		profileIntent.putExtra("filepath", messageCursor.getString(messageColumnIndex1));
		            		(getActivity()).startActivity(profileIntent);
                		} else {
		    			(getActivity()).startActivityForResult(mediaIntent, 105);
                }

			} catch (Exception ex) {

                ex.printStackTrace();
                // If starting the viewer throws, the app's SVG viewer is tried as a last resort.
                mediaIntent = IntentRouter.createIntent(getActivity(),"com.bradera.svg.SVGViewer");
				mediaIntent.setDataAndType(uri, "image/svg+xml");
				(getActivity()).startActivityForResult(mediaIntent, 105);
			}		    			
	    	}
	    	
	    } else if (messageCursor.getInt(messageColumnIndex2) == MessageType.PERSONCONTACT.ordinal() &&
	    		 messageCursor.getInt(messageColumnIndex3) == DeliveryState.RECEIVED.ordinal()) {
	    
	        // The text is parked in the static field for dialog 21, which builds its contact list
	        // from it.
	        pendingContactText = messageCursor.getString(messageColumnIndex4);
	        
	        Bundle argument = new Bundle();
	        argument.putString("tag", "ChatFragment");
	    
	        DialogFactory.showDialog(21, argument, getActivity().getSupportFragmentManager(), this, context);
	    }
	}
	
	@Override
	public void onResume() {
	    super.onResume();

	    if (avatarLoader != null) {
		avatarLoader.setTransitionEnabled(false);
	    }
	    if (thumbLoader != null) {
		thumbLoader.setTransitionEnabled(false);
	    }
	    if (stickerLoader != null) {
		stickerLoader.setTransitionEnabled(false);
	    }
	    if (contactLoader != null) {
		contactLoader.setTransitionEnabled(false);
	    }

	    if (serviceBound && chatService != null) {
		/**
		 * Requests the conversation of this chat
		 */
		String msgid = CatfishService.getCatfishId() +":" +friendPin;
		String tag = "----Request conversation: "+msgid+ "---";
		chatService.requestConversation(chatCallback, msgid, true);
	    }

	    if (messageListView != null && bottomFriendList != null) {

		ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams)this.messageListView.getLayoutParams();
	
		// The list's bottom margin follows the bottom friend list, for example 120 px when that
		// list is 120 px tall, and returns to the saved margin when it is empty.
		if (lp != null && bottomFriendList.getHeight() > 0) {
			lp.setMargins(0, 0, 0, bottomFriendList.getHeight());
			this.messageListView.requestLayout();
		} else if (bottomFriendList.getHeight() == 0 && this.listBottomMargin > 0) {
			lp.setMargins(0, 0, 0, this.listBottomMargin);
			this.messageListView.requestLayout();
		} 
	
		bottomListHeight = bottomFriendList.getHeight();
	    }
	
	    // Queued results run only with the service bound; otherwise finishLoad releases them
	    // later.
	    if (serviceBound) {
		flushPendingMessages();
	    }
	}

	@Override
	public void onPause() {
	    super.onPause();

	    if (avatarLoader != null) {
	    	avatarLoader.setTransitionEnabled(true);
	    }
	
	    if (thumbLoader != null) {
        	thumbLoader.setTransitionEnabled(true);
	    }
	    
	    if (stickerLoader != null) {
	    	stickerLoader.setTransitionEnabled(true);
	    }
	 
	    if (contactLoader != null) {
	    	contactLoader.setTransitionEnabled(true);
	    }
	}
}
