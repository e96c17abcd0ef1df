/*
 * Runs the screen for one discussion topic: a message list read from messageCursor, a composer
 * with menus and an emoticon toolbar, and dialogs for sending photos, files, stickers and voice.
 * onCreateView reads topic and user values from the host activity's intent extras, builds loaders,
 * menus and theme overrides, and registers four broadcast receivers. onStart binds a UI service
 * and loads the saved wallpaper. While resumed and bound, poolCallback listens to catfishApi for
 * fifteen event kinds; onStop removes them and onDestroy undoes the rest. Dialogs shown through
 * DialogFactory get this fragment as callback and are wired per dialog id in onPageShown,
 * onPageHidden and onPageRemoved.
 */
package com.bradera.fragment;

import android.app.Activity;
import android.app.AlertDialog;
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
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.MimeTypeMap;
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
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bradera.app.EmojiSpanner;
import com.bradera.callback.EmoticonToolbarBinder;
import com.bradera.callback.PageLifecycle;
import com.bradera.customview.CFChatMenuView;
import com.bradera.customview.CFInterceptLink;
import com.bradera.customview.CFTopbarEmoticon;
import com.bradera.customview.MenuPopup;
import com.bradera.dialog.DialogFactory;
import com.bradera.media.ImageReScaler;
import com.bradera.media.PhotoStorage;
import com.bradera.media.SizedBitmapLoader;
import com.bradera.media.SvgBitmapCache;
import com.bradera.media.VoiceRecorder;
import com.bradera.navigation.IntentRouter;
import com.bradera.pool.DownloadTask;
import com.bradera.service.CatfishApi;
import com.bradera.service.CatfishService;
import com.bradera.service.DeliveryState;
import com.bradera.service.MessageType;
import com.bradera.setting.CatfishPreferences;
import com.bradera.sticker.AnimatedStickerLoader;
import com.bradera.sticker.CacheConfig;
import com.bradera.sticker.StickerCache;
import com.bradera.sticker.StickerImageLoader;
import com.bradera.util.BitmapUtils;
import com.bradera.util.ClosableInterceptView;
import com.bradera.util.DiskCacheManager;
import com.bradera.util.DiskCacheParams;
import com.bradera.util.UriUtils;
import com.bradera.util.ImageCacheConfig;
import com.bradera.util.ImageCacheFactory;
import com.bradera.util.ImageLoader;
import com.bradera.util.VersionUtil;
import com.dkm.imes.R;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import org.json.JSONObject;

/**
 * One instance handles taps and long presses on its own ListView and also acts as the
 * PageLifecycle callback handed to DialogFactory, so it receives both row events and dialog setup
 * calls.
 */
public final class PoolDiscussFragment
extends Fragment
implements AdapterView.OnItemClickListener,
AdapterView.OnItemLongClickListener,
com.bradera.callback.PageLifecycle
{
	/**
	 * Activity results that arrive before the UI service is bound are parked here. onResume() replays
	 * them once the service is bound, and onDestroy() drops them. The list is static, so it is shared by
	 * every instance of this fragment.
	 */
	static ArrayList pendingMessages = new ArrayList();
	/**
	 * Class-wide handler for activity results. Each message it receives has the request code as
	 * its what value and an OwnerRef wrapping this fragment and the result intent as obj. It is
	 * created once when the class loads and, like pendingMessages, is shared by all instances.
	 */
	static Handler messageHandler = new PoolDiscussDeferredInvokeHandler();

	private Context context;
	/**
	 * Pins of known friends. The option dialogs built in onPageShown check a sender pin against it
	 * to show a private-chat button instead of an add-friend button. onCreateView replaces it with
	 * a new empty list each time the view is built.
	 */
	ArrayList friendList;
	ImageLoader imageLoader = null;
	com.bradera.sticker.StickerImageLoader stickerLoader = null;
	com.bradera.sticker.AnimatedStickerLoader animStickerLoader = null;
	Drawable stickerDrawable = null;
	com.bradera.customview.CFChatMenuView chatMenuView = null;
	LinearLayout bottomFriendList = null;
	/**
	 * Height of the bottom friend list as measured at the end of the last onResume, after the list
	 * view's bottom margin has been set to match it.
	 */
	int bottomListHeight = 0;
	BaseAdapter discussAdapter = null;
	com.bradera.media.SizedBitmapLoader thumbLoader = null;
	com.bradera.media.SvgBitmapCache svgLoader = null;
	boolean pendingRefresh = false;
	boolean firstLoad = true;
	Map<String, Integer> progressMap = new HashMap();
	Map<String, ProgressBar> progressBarMap = new HashMap();
	Map<String, TextView> progressTextMap = new HashMap();
	final Map<Long, Boolean> cancelMap = new HashMap();
	Map<String, Boolean> failMap = new HashMap();
	/**
	 * Both cursors are volatile and may be replaced at any time. They are closed and set to null
	 * in onDestroy() and again at the start of onCreateView, so always null-check them before moving to a
	 * row.
	 */
	volatile Cursor messageCursor = null;
	volatile Cursor secondaryCursor = null;
	/**
	 * One callback object serves every catfishApi listener kind registered in onResume and removed
	 * in onStop, and it is also passed to fetchPoolDiscussion and updatePoolStickerAutoplay. It is
	 * started in onStart and onResume, stopped in onPause and set to null in onDestroy, so
	 * lifecycle calls after onDestroy would find it null.
	 */
	PoolDatabaseCallback poolCallback = null;

	private Activity parentActivity = null;

	/**
	 * The user's pin from the "userpin" extra. Publisher rights are decided by comparing it with
	 * the part of topicKey before the first colon.
	 */
	String userPin = null;
	String userName = null;

	EditText editText;
	private ImageView dialogThumbView;
	/**
	 * Bottom margin of the list view as inflated, recorded in onCreateView; onResume puts it back
	 * when the bottom friend list has zero height.
	 */
	int defaultBottomMargin = 0;
	/**
	 * Service API used for refreshes, background deletion and listener registration. onResume and
	 * handleBackPressed check it for null, while syncTopic, clearBackground and the menu actions
	 * call it directly, so those must run only once it has been set.
	 */
	CatfishApi catfishApi = null;
	String messageText = null;
	String topicTitle = null;
	String imagePath = null;
	String imageThumb = null;
	String attachPath = null;
	String dataFilePath = null;
	String sender = null;
	String senderPin = null;
	/**
	 * Read from the "lastreadpos" extra, defaulting to -1 when the extra is missing.
	 */
	int unreadPosition = 0;
	String invitor = null;
	String date = null;
	long sequence = 0;
	com.bradera.customview.MenuPopup menuPopup;

	int memberCount = 0;
	int discussCount = 0;
	private View.OnClickListener topbarClickListener = null;
	/**
	 * Gates several steps. onStart binds only while it is false, onActivityResult dispatches at
	 * once only while it is true, and onResume, onStop and onDestroy register listeners, flush
	 * queued results, remove listeners and unbind only while it is true.
	 */
	boolean serviceBound = false;
	boolean quoted = false;
	private android.widget.RelativeLayout topBar = null;
	private android.widget.Button actionButton = null;
	Bundle arguments;
	/**
	 * Colon-separated topic key whose text before the first colon is treated as the publisher's
	 * pin. For "p1:77", split(":")[0] gives "p1", and a user whose pin is "p1" gets the drop-topic
	 * item and the grill button.
	 */
	String topicKey = null;
	ListView listView = null;
	private android.widget.TextView titleView = null;
	private android.widget.TextView messageView = null;

	private android.widget.TextView fileNameView = null;
	private android.widget.ImageButton menuButton = null;

	/**
	 * Values copied into the crop picker extras by cropImage. cropFaceDetection is sent inverted
	 * as "noFaceDetection", so its default of false asks the picker to skip face detection.
	 */
	protected int cropOutputX = 480;
	protected int cropOutputY = 0;
	protected int cropAspectX = 0;
	protected int cropAspectY = 0;
	protected boolean cropReturnData = false; /* return the cropped image as bitmap data */
	protected boolean cropScale = true;
	protected boolean cropFaceDetection = false;
	protected boolean cropCircle = false;
	/**
	 * The three public paths are set once in the static block below from the external storage root
	 * at class load time. BACKGROUND_IMAGE_PATH names the file inside POOL_DATA_DIR + "/bg" that
	 * createBackgroundUri creates.
	 */
	public static final String POOL_DATA_DIR;

	public static final String EXTERNAL_STORAGE_ROOT;

	public static final String BACKGROUND_IMAGE_PATH;

	public Bitmap cropBitmap = null;

	private ImageView poolPhotoView = null;
	private ImageView attachView = null;
	String sessionKey = null;
	VoiceRecorder voiceRecorder;
	String voicePath = null;
	/* file of the recording that is deleted when the voice dialog is cancelled */
	String recordFilePath = null;

	/**
	 * Counts how many times onResume has requested the discussion while bound.
	 */
	int syncCounter = 0;
	com.bradera.customview.CFTopbarEmoticon emoticonBar = null;
	/**
	 * Player for voice notes; onDestroy pauses it only when playing is true and playerThread is
	 * non-null.
	 */
	MediaPlayer mediaPlayer = null;
	Thread playerThread = null;
	boolean playing = false;
	private android.widget.ImageButton voiceButton = null;
	String contentStringA = null;
	String contentStringB = null;
	private com.bradera.callback.EmoticonToolbarBinder emoticonBinder = null;

	private RetainFragment retainFragment = null;
	CFInterceptLink interceptLink = null;
	private View rootView = null;
	ImageView bgImage = null;
	private RelativeLayout topbarLayout = null;
	/**
	 * Theme state. themePackage comes from the "theme" preference, and themeResources is loaded
	 * for it in onCreateView only when the name is non-empty and themeDisabled is false. onStart
	 * and the thumbnail code treat the theme as off when any of these checks fails.
	 */
	Resources themeResources = null;
	String themePackage = null;
	boolean themeDisabled = false;
	FragmentActivity activity = null;

	static{
		POOL_DATA_DIR = Environment.getExternalStorageDirectory().getAbsolutePath()+"/Android/data/com.dkm.imes";
		EXTERNAL_STORAGE_ROOT = Environment.getExternalStorageDirectory().getAbsolutePath();
		BACKGROUND_IMAGE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath()+"/Android/data/com.dkm.imes/bg/pool_background.jpg";
	}

	/**
	 * The bundle is handed to setArguments(...) before the fragment is returned. Callers must not pass
	 * arguments to the instance in any other way.
	 */
	public static PoolDiscussFragment newInstance(Bundle arg)
	{
		final PoolDiscussFragment ret = new PoolDiscussFragment();
		ret.setArguments(arg);
		return ret;
	}

	/**
	 * Dialog 8 is the voice recorder. Its prepare step in onPageShown starts a new
	 * VoiceRecorder, and onPageRemoved stops it and deletes the file.
	 */
	final void showVoiceRecordDialog()
	{
		// Shows the activity's managed dialog 0 and then dialog 8 through DialogFactory, passing
		// this fragment as the callback so the id-8 cases of onPageShown, onPageHidden and
		// onPageRemoved apply to it.
		this.activity.showDialog(0);
		DialogFactory.showDialog(8, null, this.getActivity().getSupportFragmentManager(), this, this.activity);
	}

	/**
	 * Launches the system video recorder after making sure a hidden ".cfvideo" directory with a
	 * ".nomedia" marker exists on external storage. The extras ask for at most 30 seconds, low
	 * quality (0) and at most 2,000,000 bytes.
	 */
	final void startVideoCapture()
	{
		new Bundle().putString("tag", "PoolDiscussFragment");
		File videoDir = new File(EXTERNAL_STORAGE_ROOT + "/.cfvideo");
		// mkdir runs only when the directory is missing. If it is missing and cannot be created,
		// nothing is launched and the user sees no message.
		if( videoDir.exists() || videoDir.mkdir() )
		{
			// A failure to create the marker file also returns before the intent is built.
			try
			{
				File noMediaFile = new File(EXTERNAL_STORAGE_ROOT + "/.cfvideo", ".nomedia");
				if( !noMediaFile.exists() )
				{
					noMediaFile.createNewFile();
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
				return;
			}
			Intent intent = new Intent("android.media.action.VIDEO_CAPTURE");
			intent.putExtra("android.intent.extra.durationLimit", 30);
			intent.putExtra("android.intent.extra.videoQuality", 0);
			intent.putExtra("output", MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString());
			intent.putExtra("android.intent.extra.sizeLimit", Long.valueOf(2000000L));
			this.activity.startActivityForResult(intent, 17);
		}
	}

	/**
	 * Dialog 7 is the photo source chooser; onPageHidden's case 7 attaches the camera and gallery
	 * listeners to its two buttons. The "tag" extra names this fragment.
	 */
	final void showPhotoSourceDialog()
	{
		Bundle data = new Bundle();
		data.putString("tag", "PoolDiscussFragment");
		DialogFactory.showDialog(7, data, this.getActivity().getSupportFragmentManager(), this, this.activity);
	}

	/**
	 * Lets the user pick a file of any type. Menu item 3 in onOptionsItemSelected starts the same
	 * intent with the same request code 11.
	 */
	final void pickFile()
	{
		Intent intent = new Intent("android.intent.action.GET_CONTENT");
		intent.setType("*/*");
		this.activity.startActivityForResult(intent, 11);
	}

	final void pickContactToSend()
	{
		Intent intent = IntentRouter.createIntent(this.getActivity(), "com.bradera.ui.SINGLECONTACTSELECT");
		this.activity.startActivityForResult(intent, 14);
	}

	/**
	 * Opens the recipient picker in list-only mode, with the user's pin and the "send_contact"
	 * flag set. It uses request code 1, the same code menu item 1 uses for its contact selection.
	 */
	final void pickBroadcastRecipients()
	{
		Intent intent = IntentRouter.createIntent(this.getActivity(), "com.bradera.ui.BROADCAST_RECEPIENT");
		intent.putExtra("cf_listonlymode", true);
		intent.putExtra("cf_userpin", this.userPin);
		intent.putExtra("send_contact", true);
		this.activity.startActivityForResult(intent, 1);
	}

	/**
	 * setButton and setButton2 are the older AlertDialog calls for the positive and negative
	 * buttons. The confirm listener handles "yes" and the cancel listener handles cancel.
	 */
	final void confirmLeaveTopic()
	{
		AlertDialog alertDialog = new AlertDialog.Builder(this.activity).create();
		alertDialog.setTitle(getString(R.string.leave_topic));
		alertDialog.setIcon(android.R.drawable.ic_dialog_alert);
		alertDialog.setMessage(getString(R.string.leave_topic_alert));
		alertDialog.setButton(getString(R.string.yes), new ConfirmODismissListener(this));
		alertDialog.setButton2(getString(R.string.cancel_button_title), new LeaveTopicCancelListener(this));
		alertDialog.show();
	}

	/**
	 * Only the topic publisher can drop the topic; for anyone else this logs and shows nothing.
	 */
	final void confirmDropTopic()
	{
		// For topicKey "u7:15" and userPin "u7", compareTo returns 0 and the confirmation dialog
		// opens.
		if( this.userPin.compareTo(this.topicKey.split(":")[0]) == 0 )
		{
			AlertDialog alertDialog = new AlertDialog.Builder(this.activity).create();
			alertDialog.setTitle(getString(R.string.drop_topic));
			alertDialog.setIcon(android.R.drawable.ic_dialog_alert);
			alertDialog.setMessage(getString(R.string.drop_topic_alert));
			alertDialog.setButton(getString(R.string.yes), new ConfirmPDismissListener(this));
			alertDialog.setButton2(getString(R.string.cancel_button_title), new DropTopicCancelListener(this));
			alertDialog.show();
		}
		else
		{
			Log.e("PoolDiscussFragment","user not publisher");
		}
	}

	/**
	 * Returns the activity stored in onAttach rather than calling getActivity(), so it is set from
	 * onAttach on and is never cleared by this class.
	 */
	final FragmentActivity getHostActivity()
	{
		return this.activity;
	}

	final Resources getHostResources()
	{
		return getResources();
	}

	final String getStringRes(int resId)
	{
		return getString(resId);
	}

	/**
	 * Asks the service to reload this topic's conversation; menu item 5 does the same.
	 */
	final void syncTopic()
	{
		this.catfishApi.refreshPoolConversation(this.userPin, this.topicKey);
	}

	final void pickDirectory()
	{
		Intent intent = new Intent("com.bradera.ui.FILEMANAGER_PICKDIR");
		this.activity.startActivityForResult(intent, 13);
	}

	/**
	 * Deletes the stored "pool" background through the service and shows the empty drawable at
	 * once, without waiting for the deletion.
	 */
	final void clearBackground()
	{
		this.catfishApi.deleteBackground("pool");
		this.bgImage.setImageResource(R.drawable.none);
	}

	/**
	 * Opens the gallery of this topic's items with startActivity, so no result comes back. The
	 * host intent's "intentstring" extra is forwarded only when it is present and non-null.
	 */
	final void openGallery()
	{
		Intent intent = IntentRouter.createIntent(this.getActivity(), "com.bradera.ui.GALLERYVIEWALLITEMGROUPACTIVITY");
		intent.putExtra("modeView", 1);
		intent.putExtra("title", this.topicTitle);
		intent.putExtra("topicKey", this.topicKey);
		Bundle extras = this.getActivity().getIntent().getExtras();
		if( extras != null && extras.containsKey("intentstring") && extras.getString("intentstring") != null )
		{
			intent.putExtra("intentstring", extras.getString("intentstring"));
		}
		startActivity(intent);
	}

	/**
	 * The host activity must implement EmoticonToolbarBinder; otherwise the cast throws
	 * ClassCastException before super.onAttach runs. Both references are kept for the fragment's
	 * whole life.
	 */
	@Override
	public final void onAttach(final Activity activity)
	{
		this.activity = (FragmentActivity)activity;
		this.emoticonBinder = (com.bradera.callback.EmoticonToolbarBinder)activity;
		super.onAttach(activity);
	}

	@Override
	public final void onCreate(Bundle savedState){
		super.onCreate(savedState);
	}

	/**
	 * This is the teardown hook. It undoes in order what onCreateView and onStart() set up: queued
	 * results, receivers, cursors, the service binding and the view tree.
	 */
	@Override
	public final void onDestroy(){
		super.onDestroy();

		// Because the list is static, this also discards results queued by any other instance of
		// the fragment.
		if( pendingMessages != null && !pendingMessages.isEmpty() )
		{
			pendingMessages.clear();
		}

		// release() is called only when the link view also implements ClosableInterceptView.
		if( this.interceptLink != null && this.interceptLink instanceof ClosableInterceptView )
		{
			this.interceptLink.release();
		}

		// Playback is only paused, and only when playing is true and playerThread is set; the
		// thread reference is then dropped.
		if( this.playing )
		{
			if( this.playerThread != null )
			{
				this.mediaPlayer.pause();
				this.playerThread = null;
			}

		}

		// All four receivers were registered in onCreateView. unregisterReceiver throws
		// IllegalArgumentException for a receiver that is not registered, so this step relies on
		// onCreateView having completed.
		activity.unregisterReceiver(this.takePhotoReceiver);
		activity.unregisterReceiver(this.selectPhotoReceiver);
		activity.unregisterReceiver(this.selectFileReceiver);
		activity.unregisterReceiver(this.aliasChangeReceiver);
		if( this.messageCursor != null ) this.messageCursor.close();
		if( this.secondaryCursor != null ) this.secondaryCursor.close();
		// The connection is unbound only if onStart() really bound it, which the serviceBound flag
		// records.
		if( serviceBound ) activity.unbindService(this.serviceConnection);

		// Dropping loader, cursor and connection references after closing them lets later code see
		// null instead of closed objects.
		this.thumbLoader = null;
		this.svgLoader = null;

		this.messageCursor = null;
		this.secondaryCursor = null;
		this.serviceConnection = null;
		this.poolCallback = null;
		this.stickerLoader = null;
		this.animStickerLoader = null;
		// Walks the whole view tree to detach drawables and bitmaps; rootView must have been set
		// by onCreateView.
		recycleView(this.rootView);
		System.gc();
	}

	/* MenuBuilder is an internal class, so it is created by reflection */
	private static android.view.Menu createPopupMenu(Context ctx){
		android.view.Menu menu = null;
		try{
			Class menuHelper = Class.forName("com.android.internal.view.menu.MenuBuilder");
			Constructor constructor = menuHelper.getDeclaredConstructor(new Class[] {Context.class});
			menu = (android.view.Menu)constructor.newInstance(new Object[] {ctx});
		}catch (Exception e){
			e.printStackTrace();
			// When reflection fails, a PopupMenu's menu is used instead, so a Menu is returned in
			// both cases.
			menu = new PopupMenu(ctx, new View(ctx)).getMenu();
		}
		return menu;
	}

	/**
	 * Opens an image picker with crop extras built from the crop fields. It asks for a PNG written
	 * to the file from createBackgroundUri, using request code 2. If no app handles the intent, a
	 * long toast is shown instead.
	 */
	final void cropImage(){
		try {
			Intent intent = new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			intent.setType("image/*");
			intent.putExtra("crop", "true");
			intent.putExtra("aspectX", this.cropAspectX);
			intent.putExtra("aspectY", this.cropAspectY);
			intent.putExtra("outputX", this.cropOutputX);
			intent.putExtra("outputY", this.cropOutputY);
			intent.putExtra("scale", this.cropScale);
			intent.putExtra("return-data", this.cropReturnData);
			// createBackgroundUri returns null when the file cannot be created; the "output" extra
			// is then null.
			intent.putExtra("output", createBackgroundUri());
			intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
			intent.putExtra("noFaceDetection", !this.cropFaceDetection);
			if(this.cropCircle){
				intent.putExtra("circleCrop", true);
			}
			activity.startActivityForResult(intent, 2);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(activity, R.string.photoPickerNotFoundText, Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Makes sure POOL_DATA_DIR/bg exists with a ".nomedia" marker and an existing background file,
	 * then returns a file Uri to it, or null on IOException. A directory that cannot be made
	 * surfaces as the IOException from createNewFile, since the mkdirs result is not read.
	 */
	private static Uri createBackgroundUri()
	{

		Uri ret = null;
		try
		{
			new File( POOL_DATA_DIR + "/bg" ).mkdirs();

			final File noMediaFile = new File( POOL_DATA_DIR + "/bg", ".nomedia" );

			if ( !noMediaFile.exists() )
				noMediaFile.createNewFile();

			// This path must match BACKGROUND_IMAGE_PATH, because onStart() loads the wallpaper from
			// that constant.
			final File f = new File( POOL_DATA_DIR + "/bg", "pool_background.jpg" );
			if ( !f.exists() )
				f.createNewFile();
			ret = Uri.fromFile( f );

		}
		catch ( final IOException e )
		{
			e.printStackTrace();
		}

		return ret;
	}

	/**
	 * Four receivers, each built with this fragment. All are registered in onCreateView and
	 * unregistered in onDestroy.
	 */
	BroadcastReceiver takePhotoReceiver = new PoolDiscussCameraPhotoReceiver(this);

	BroadcastReceiver selectPhotoReceiver = new TagFilePathReceiver(this);

	BroadcastReceiver selectFileReceiver = new ExtrasForwardReceiver(this);

	BroadcastReceiver aliasChangeReceiver = new PoolDiscussAliasChangeReceiver(this);

	/**
	 * Returns a muted colour fixed by the seed, so the same addvalue always gives the same colour.
	 * Each channel is drawn from 0..255 and averaged with 85, so it lies between (0+85)/2 = 42 and
	 * (255+85)/2 = 170. For example, a draw of 200 becomes (200+85)/2 = 142.
	 */
	public static int randomColor(int addvalue){

		new Color();
		Random rgen = new Random(addvalue);
		int red = rgen.nextInt( 256 );
		int green = rgen.nextInt( 256 );
		int blue = rgen.nextInt( 256 );
		red = (red + 85)/2;
		green = (green + 85)/2;
		blue = (blue + 85)/2;
		return Color.rgb(red,green,blue);
	}

	/* sends the results that arrived while the service was not bound */
	static void flushPendingMessages(){

		// Sends queued results in the order they were added.
		if( pendingMessages != null )
		{
			if( !pendingMessages.isEmpty() )
			{
				Message msg;
				// sendMessage sits in the loop's update clause, so it runs after each next() and
				// sends the message just read.
				for(Iterator iter = pendingMessages.iterator(); iter.hasNext(); messageHandler.sendMessage(msg) )
				{
					msg = (Message)iter.next();
				}

				// Clearing after sending keeps the same Message objects from being sent again on a
				// later call.
				pendingMessages.clear();
			}
		}
	}

	/**
	 * Picks an icon for a file by asking the package manager which activities can view the Uri
	 * with the given MIME type, then loading the icon of the last match. A null MIME type or no
	 * match gives null, which callers replace with a fallback icon.
	 */
	final Drawable resolveIconForMime(Uri uri, String mime)
	{
		Drawable drawable = null;

		if (mime != null) {
			PackageManager pm = activity.getPackageManager();
			Intent viewIntent = new Intent(Intent.ACTION_VIEW);

			viewIntent.setDataAndType(uri, mime);
			List resolveInfos = pm.queryIntentActivities(viewIntent,
					PackageManager.MATCH_DEFAULT_ONLY);

			if ((resolveInfos != null) && (resolveInfos.size() > 0)) {
				ResolveInfo info = (ResolveInfo) resolveInfos.get(resolveInfos.size()-1);
				drawable = info.loadIcon(pm);
			}
		}
		return drawable;
	}

	/**
	 * Recursive cleanup. It clears background drawable callbacks, empties each ImageView's bitmap,
	 * and removes the children of every ViewGroup except AdapterViews, whose removeAllViews throws
	 * UnsupportedOperationException. Children are visited before their parent is emptied.
	 */
	private void recycleView(View view)
	{
		if( view.getBackground() != null )
		{
			view.getBackground().setCallback(null);
		}
		if( view instanceof ImageView )
		{
			((ImageView) view).setImageBitmap(null);
		}
		else if( view instanceof ViewGroup )
		{
			ViewGroup group = (ViewGroup) view;
			for( int i = 0; i < group.getChildCount(); i++ )
			{
				recycleView(group.getChildAt(i));
			}
			if( !(view instanceof AdapterView) )
			{
				group.removeAllViews();
			}
		}
	}

	/**
	 * Builds the whole UI: topic values from the host intent, the attachment header, loaders and
	 * list adapter, title and message views, receivers, theme drawables, menus and the emoticon
	 * toolbar. onStart runs later and expects thumbLoader, svgLoader, imageLoader and poolCallback
	 * to have been set here.
	 */
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedState)
	{
		View view = inflater.inflate(R.layout.pool_discuss_fragment_layout, container, false);
		rootView = view;

		this.interceptLink = (CFInterceptLink)view.findViewById(R.id.cf_intercept_link);
		this.interceptLink.hideLink();
		this.interceptLink.setDismissCallback(new PanelRefreshListener(this));
		context = this.activity;

		this.poolCallback = new PoolDatabaseCallback(this);
		friendList = new ArrayList();

		// The values come from the host activity's intent extras, not from getArguments(). A null
		// extras bundle would make the reads below throw NullPointerException.
		arguments = this.activity.getIntent().getExtras();

		userPin = arguments.getString("userpin");
		userName = arguments.getString("username");
		topicKey = arguments.getString("topic_key");
		messageText = arguments.getString("message");
		topicTitle = arguments.getString("title");
		sender = arguments.getString("sender");
		senderPin = arguments.getString("senderpin");
		unreadPosition = arguments.getInt("lastreadpos",-1);
		String s = " --- mUnreadPosition --- = "+unreadPosition;

		date = arguments.getString("date");
		// The counts may arrive as strings or as ints. Strings are parsed only when both are
		// present, and Integer.parseInt throws NumberFormatException for non-numeric text.
		// Otherwise getInt gives 0 for a missing key.
		if( arguments.getString("member_count") != null && arguments.getString("discuss_count")!= null )
		{

			memberCount = Integer.parseInt(arguments.getString("member_count"));
			discussCount = Integer.parseInt(arguments.getString("discuss_count"));
		}
		else
		{
			memberCount = arguments.getInt("member_count");
			discussCount = arguments.getInt("discuss_count");
		}

		imagePath = arguments.getString("image_path");
		imageThumb = arguments.getString("image_thumb");
		attachPath = arguments.getString("attach_path");
		invitor = arguments.getString("invitor");

		sequence = arguments.getLong("sequence");

		this.bgImage = (ImageView) view.findViewById(R.id.iv_pool_discuss_bg);

		this.attachView = (ImageView) view.findViewById(R.id.iv_pool_discuss_attach);
		this.fileNameView = (TextView) view.findViewById(R.id.tv_pool_discuss_filename);

		// The attachment row is shown only when an attachment path was given.
		if( attachPath != null )
		{
			LinearLayout fileInfo = (LinearLayout) view.findViewById(R.id.ll_pool_discuss_attachment);
			fileInfo.setVisibility(View.VISIBLE);
			File file = new File(attachPath);
			// For files under DownloadTask.POOL_DIR, the first 13 characters of the name are
			// dropped before display, so a 20-character name shows its last 7. A name shorter than
			// 13 characters would throw StringIndexOutOfBoundsException.
			if( file.getAbsolutePath().startsWith(DownloadTask.POOL_DIR) )
			{
				fileNameView.setText(file.getName().substring(13));
			}
			else
			{
				fileNameView.setText(file.getName());
			}
		}
		final com.bradera.util.ImageCacheConfig cacheConfig = new com.bradera.util.ImageCacheConfig("");
		final com.bradera.sticker.CacheConfig stickerCacheConfig = new com.bradera.sticker.CacheConfig("");
		// The (int) cast applies to maxMemory() before the division, so a 96 MB heap limit gives a
		// 32 MB memory cache. Disk caching is off, and the sticker cache is capped at 100.
		cacheConfig.memorySize = (int) Runtime.getRuntime().maxMemory() / 3;
		cacheConfig.diskCacheEnabled = false;
		stickerCacheConfig.maxSize = 100;
		this.thumbLoader = new com.bradera.media.SizedBitmapLoader(this.activity, com.bradera.service.CatfishService.getCatfishId());
		this.thumbLoader.setImageCache(com.bradera.util.ImageCacheFactory.createCache(this.activity, cacheConfig));
		this.svgLoader = new com.bradera.media.SvgBitmapCache(this.activity);
		this.svgLoader.setImageCache(com.bradera.util.ImageCacheFactory.createCache(this.activity, cacheConfig));
		this.stickerLoader = new com.bradera.sticker.StickerImageLoader(this.activity);
		this.stickerLoader.setCaches(com.bradera.sticker.StickerCache.getInstance(this.activity, stickerCacheConfig), com.bradera.util.ImageCacheFactory.createCache(this.activity, cacheConfig));
		this.animStickerLoader = new com.bradera.sticker.AnimatedStickerLoader(this.activity);
		this.animStickerLoader.setCaches(com.bradera.sticker.StickerCache.getInstance(this.activity, stickerCacheConfig), com.bradera.util.ImageCacheFactory.createCache(this.activity, cacheConfig));
		listView = (ListView) view.findViewById(R.id.lv_pool_discuss);
		// Row positions in this list are the positions onItemClick and onItemLongClick move
		// messageCursor to.
		this.discussAdapter = new DiscussItemHolder(this, this.activity, this);
		listView.setAdapter(this.discussAdapter);
		listView.setOnItemClickListener(this);

		listView.setOnItemLongClickListener(this);

		// Stored for onResume, which restores it when the bottom friend list is empty.
		ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams)this.listView.getLayoutParams();
		if( lp != null )
		{
			this.defaultBottomMargin = lp.bottomMargin;
		}

		poolPhotoView = (ImageView) this.rootView.findViewById(R.id.iv_pool_discuss_poolphoto);

		ImageView imgT = (ImageView) view.findViewById(R.id.iv_pic);

		if(imageThumb != null)
		{
			// The theme counts as off when no theme resources are loaded, themes are disabled, or
			// the package name is null or empty. In that case the plain photo loader is used;
			// otherwise one that can fall back to the theme's pool image.
			if( this.themeResources == null || this.themeDisabled || this.themePackage == null || ( this.themePackage != null && this.themePackage.compareTo("") == 0 ) )
			{
				// A loaded thumbnail is cropped round. A null result is still set, which clears
				// the view.
				Bitmap thumb = com.bradera.media.PhotoStorage.loadUriPhoto(this.activity.getApplicationContext(), imageThumb);
				if(thumb != null)
				{
					thumb = com.bradera.util.BitmapUtils.roundBitmap(thumb);
					imgT.setImageBitmap(thumb);
				}
				else
				{
					imgT.setImageBitmap(thumb);
				}
			}
			else
			{
				Bitmap thumb = com.bradera.media.PhotoStorage.loadUriPhotoOrPoolDefault(this.activity.getApplicationContext(), imageThumb, this.themeResources, this.themePackage);
				if(thumb != null)
				{
					thumb = com.bradera.util.BitmapUtils.roundBitmap(thumb);
					imgT.setImageBitmap(thumb);
				}
				else
				{
					imgT.setImageBitmap(thumb);
				}
			}
		}
		else
		{
			imgT.setVisibility(View.GONE);
		}

		// One listener is shared by the title, the message and the top bar, so a tap on any of
		// them does the same thing.
		topbarClickListener = new TopicProfileClickListener(this);

		this.titleView = (TextView) view.findViewById(R.id.tv_pool_discuss_title);
		this.titleView.setText(arguments.getString("title"));
		this.titleView.setMovementMethod(new ScrollingMovementMethod());
		this.titleView.setOnClickListener(topbarClickListener);
		this.messageView = (TextView) view.findViewById(R.id.tv_pool_discuss_message);
		this.messageView.setText(EmojiSpanner.applyEmoji(activity, arguments.getString("message")));
		this.messageView.setMovementMethod(new ScrollingMovementMethod());
		this.messageView.setOnClickListener(topbarClickListener);

		LayoutInflater li = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		/*
		 * close query cursor
		 * just in case leak
		 */

		if( this.messageCursor != null ) this.messageCursor.close();
		if( this.secondaryCursor != null ) this.secondaryCursor.close();

		this.messageCursor = null;
		this.secondaryCursor = null;

		this.topBar = (RelativeLayout) view.findViewById(R.id.topbar);
		topBar.setOnClickListener(this.topbarClickListener);
		// The same view is looked up again as menuButton further down and given a
		// ToolbarClickListener. A view keeps a single click listener, so that later one replaces
		// this RefreshListener.
		ImageButton title = (android.widget.ImageButton) view.findViewById(R.id.ib_menu);
		title.setOnClickListener(new RefreshListener(this));

		// Each receiver listens for one action string. All four are registered on the activity and
		// must be unregistered in onDestroy.
		IntentFilter cameraKeyFilter = new IntentFilter("com.bradera.ui.TAKEPOOLFOTOKAMERA");
		activity.registerReceiver(this.takePhotoReceiver, cameraKeyFilter);

		IntentFilter gkf = new IntentFilter("com.bradera.ui.SELECTPOOLFOTOKAMERA");
		activity.registerReceiver(this.selectPhotoReceiver, gkf);
		IntentFilter fkf = new IntentFilter("com.bradera.ui.SELECTPOOLFILEKAMERA");
		activity.registerReceiver(this.selectFileReceiver, fkf);
		IntentFilter afc = new IntentFilter("com.bradera.ui.ACTION_UI_FRIENDALIAS_CHANGE");
		activity.registerReceiver(this.aliasChangeReceiver, afc);

		topbarLayout = (RelativeLayout) view.findViewById(R.id.topbar);

		// Reads the theme package from preferences and loads its resources. If the package is not
		// installed, getResourcesForApplication throws NameNotFoundException. The preference is
		// then reset to null, a toast is shown and themeResources stays null, so default visuals
		// are used.
		try {
			com.bradera.setting.CatfishPreferences prefs = com.bradera.service.CatfishService.getPreferenceStore();
			if(prefs != null)
			{
				String newTheme = prefs.getString("theme", null);
				this.themePackage = newTheme;
			}
			if( !this.themeDisabled && this.themePackage != null && ( this.themePackage != null && this.themePackage.compareTo("") != 0 ) )
			{
				this.themeResources = getActivity().getPackageManager().getResourcesForApplication(this.themePackage);
			}

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			Log.e("PoolDiscussFragment","ganti theme gagal");
			com.bradera.setting.CatfishPreferences prefs = com.bradera.service.CatfishService.getPreferenceStore();
			prefs.edit().putString("theme", null).commit();
			Toast.makeText(getActivity(), getResources().getString(R.string.not_theme), Toast.LENGTH_LONG).show();
		}

		if( this.themeResources != null && !this.themeDisabled && this.themePackage != null && ( this.themePackage != null && this.themePackage.compareTo("") != 0 ) )
		{
			// getIdentifier returns 0 for a missing resource, so the > 0 checks below apply only
			// the drawables the theme provides and keep the layout defaults for the rest.
			int bg = themeResources.getIdentifier("bg", "drawable", this.themePackage);
			int bg_topbar = themeResources.getIdentifier("bg_topbar", "drawable", this.themePackage);
			int js_menu = themeResources.getIdentifier("btn_topbar_onclick", "drawable", themePackage);
			int drop = themeResources.getIdentifier("bg_topbardrop", "drawable", themePackage);
			int back = themeResources.getIdentifier("arrow_singleleft", "drawable", themePackage);
			int ic_pool = themeResources.getIdentifier("ic_pool", "drawable", themePackage);
			int attach = themeResources.getIdentifier("attach", "drawable", themePackage);
			int ic_menu = themeResources.getIdentifier("ic_menu", "drawable", themePackage);

			if( bg > 0 )
			{
				this.rootView.findViewById(R.id.iv_pool_discuss_bg).setBackgroundDrawable(themeResources.getDrawable(bg));
			}

			if( bg_topbar > 0 )
			{
				this.rootView.findViewById(R.id.topbar).setBackgroundDrawable(themeResources.getDrawable(bg_topbar));
			}

			if( js_menu > 0 )
			{
				this.rootView.findViewById(R.id.ll_home).setBackgroundDrawable(themeResources.getDrawable(js_menu));
			}

			// The same js_menu drawable serves as background for both the home area and the menu
			// button.
			if( js_menu > 0 )
			{
				// setBackgroundDrawable replaces the view's padding with the drawable's own, so
				// the menu button's padding is read first and put back afterwards.
				int pt = this.rootView.findViewById(R.id.ib_menu).getPaddingTop();
				int pb = this.rootView.findViewById(R.id.ib_menu).getPaddingBottom();
				int pl = this.rootView.findViewById(R.id.ib_menu).getPaddingLeft();
				int pr = this.rootView.findViewById(R.id.ib_menu).getPaddingRight();

				this.rootView.findViewById(R.id.ib_menu).setBackgroundDrawable(themeResources.getDrawable(js_menu));

				this.rootView.findViewById(R.id.ib_menu).setPadding(pl,pt,pr,pb);
			}

			if( drop > 0 )
			{
				this.rootView.findViewById(R.id.iv_pool_discuss_topbardrop).setBackgroundDrawable(themeResources.getDrawable(drop));
			}

			if( back > 0 )
			{
				ImageView x = (ImageView) this.rootView.findViewById(R.id.iv_upnav);
				x.setImageDrawable(this.themeResources.getDrawable(back));
			}

			if( ic_pool > 0 )
			{
				ImageView x = (ImageView) this.rootView.findViewById(R.id.iv_pool_discuss_poolphoto);
				x.setImageDrawable(this.themeResources.getDrawable(ic_pool));
			}

			if( attach > 0 )
			{
				ImageView x = (ImageView) this.rootView.findViewById(R.id.iv_pool_discuss_attach);
				x.setImageDrawable(this.themeResources.getDrawable(attach));
			}

			if( ic_menu > 0 )
			{
				ImageView x = (ImageView) this.rootView.findViewById(R.id.ib_menu);
				x.setImageDrawable(this.themeResources.getDrawable(ic_menu));
			}

		}

		final com.bradera.util.DiskCacheParams diskParams = new com.bradera.util.DiskCacheParams("");
		// The memory class is in megabytes, so a class of 48 gives 1024 * 1024 * 48 / 3 =
		// 16,777,216 bytes. Disk caching is off.
		diskParams.memorySize = ( 1024 * 1024 * com.bradera.util.VersionUtil.getMemoryClass(activity) )/ 3;
		diskParams.diskCacheEnabled = false;
		this.imageLoader = new ImageLoader(activity);
		this.imageLoader.setImageCache(com.bradera.util.DiskCacheManager.create(activity, diskParams));
		this.chatMenuView = (com.bradera.customview.CFChatMenuView)view.findViewById(R.id.cf_cm_pool_discuss);
		// Restores any saved composer draft for this topic.
		this.chatMenuView.restoreDraft(topicKey);
		MenuInflater menuInflater = this.getActivity().getMenuInflater();
		// The chat bar's menu is filled from pool_discuss_menu. Item clicks go to
		// PoolDiscussMenuViewListener and input changes go to
		// PoolDiscussKeyboardVisibilityListener.
		Menu menu = createPopupMenu(this.getActivity());
		menuInflater.inflate(R.menu.pool_discuss_menu, menu);
		boolean publisherFlag = userPin != null ? userPin.compareTo(topicKey.split(":")[0]) != 0 : true;
		this.chatMenuView.setMenu(menu);
		this.chatMenuView.setMenuClickListener(new PoolDiscussMenuViewListener(this));
		this.chatMenuView.setInputListener(new PoolDiscussKeyboardVisibilityListener(this));

		MenuInflater menuInflater2 = this.getActivity().getMenuInflater();
		Menu menu2 = createPopupMenu(this.activity);
		menuInflater2.inflate(R.menu.pool_discuss_extended_menu, menu2);
		// The extended menu keeps the drop item only for the publisher and the leave item only for
		// everyone else. A null userPin counts as not the publisher.
		if( this.userPin != null && this.userPin.compareTo(this.topicKey.split(":")[0]) == 0 )
		{
			menu2.removeItem(R.id.leave_menu);
		}
		else
		{
			menu2.removeItem(R.id.drop_menu);
		}
		this.menuPopup = new com.bradera.customview.MenuPopup(activity);
		this.menuPopup.loadMenu(menu2);

		this.menuPopup.setListener(new PoolDiscussMenuItemListener(this));

		this.menuPopup.setDismissListener(new CustomViewListenerStub(this));

		this.menuButton = (ImageButton) view.findViewById(R.id.ib_menu);
		// handleKeyDown shows menuPopup anchored to this same button when the menu key is pressed.
		this.menuButton.setOnClickListener(new ToolbarClickListener(this));

		this.emoticonBar = (CFTopbarEmoticon) view.findViewById(R.id.toolbarEmoticon);
		this.emoticonBar.showBottomTabs();
		final com.bradera.util.ImageCacheConfig emoticonCacheConfig = new com.bradera.util.ImageCacheConfig("");
		// Uses the same budget of one third of the memory class as the image loader above.
		emoticonCacheConfig.memorySize = 1024 * 1024 * com.bradera.util.VersionUtil.getMemoryClass(getActivity()) / 3;
		emoticonCacheConfig.diskCacheEnabled = false;
		this.emoticonBar.setListener(com.bradera.util.ImageCacheFactory.createCache(this.getActivity(), emoticonCacheConfig));
		// Links the emoticon toolbar to the composer's input field through the host activity.
		this.emoticonBinder.bindEmoticonToolbar(this.emoticonBar, this.chatMenuView.getStaticInput());

		((LinearLayout) view.findViewById(R.id.ll_home)).setOnClickListener(new FriendListReturnClickListener(this));
		// The composer field gets focus, click, text-change and editor-action listeners, each
		// built with this fragment.
		this.chatMenuView.getStaticInput().setOnFocusChangeListener(new ScrollOnFocusListener(this));
		this.chatMenuView.getStaticInput().setOnClickListener(new ToggleOnClickListener(this));
		this.chatMenuView.getStaticInput().addTextChangedListener(new LayoutResizeWatcher(this));
		this.chatMenuView.getStaticInput().setOnEditorActionListener(new EmptyEditorActionListener(this));
		this.bottomFriendList = (LinearLayout) view.findViewById(R.id.ll_static_bottom_friend_list);
		// TRANSCRIPT_MODE_NORMAL scrolls to the newest row on a data change only when the last row
		// is already visible, so reading older messages is not interrupted.
		listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);

		return view;

	}

	/**
	 * Resolves a content Uri to a file path through UriUtils, with the host activity as context.
	 */
	public final String getPathFromUri(Uri uri)
	{
		return UriUtils.getPath(this.activity, uri);
	}

	/**
	 * Matches raw item ids 0 to 12; id 9 and any other value go to super. Several cases repeat
	 * helper methods: 3 does what pickFile does, 5 what syncTopic does, 6 what pickDirectory does,
	 * 11 calls cropImage, and 12 does what clearBackground does.
	 */
	@Override
	public final boolean onOptionsItemSelected(final MenuItem item) {
		boolean returnValue = true;

		switch(item.getItemId()) {

		case 0: /* drop topic */
		{
			// Same publisher test as confirmDropTopic, but with ConfirmOActionListener and
			// DialogNeutralListener as the button listeners.
			boolean me = userPin.compareTo(topicKey.split(":")[0]) == 0;

			if( me )
			{
				AlertDialog alertDialog = new AlertDialog.Builder(activity).create();

				alertDialog.setTitle(getString(R.string.drop_topic));

				alertDialog.setIcon(android.R.drawable.ic_dialog_alert);
				alertDialog.setMessage(getString(R.string.drop_topic_alert));

				alertDialog.setButton(getString(R.string.yes), new ConfirmOActionListener(this));
				alertDialog.setButton2(getString(R.string.cancel_button_title),new DialogNeutralListener(this));

				alertDialog.show();
			}
			else
			{
				Log.e("PoolDiscussFragment","user not publisher");
			}
			break;
		}
		case 1:
		{
			// Uses request code 1 like pickBroadcastRecipients, so the two share a request code.
			Intent intent = new Intent("com.bradera.ui.CONTACTSELECTION");
			intent.putExtra("cf_listonlymode",true);
			intent.putExtra("cf_userpin", userPin);
			activity.startActivityForResult(intent, 1);
			break;
		}
		case 2: /* leave topic */
		{
			AlertDialog alertDialog = new AlertDialog.Builder(activity).create();

			alertDialog.setTitle(getString(R.string.leave_topic));

			alertDialog.setIcon(android.R.drawable.ic_dialog_alert);
			alertDialog.setMessage(getString(R.string.leave_topic_alert));

			alertDialog.setButton(getString(R.string.yes), new ConfirmPActionListener(this));

			alertDialog.setButton2(getString(R.string.cancel_button_title),new DialogCloseListener(this) );

			alertDialog.show();
			break;
		}
		case 3:
		{
			Intent intent3 = new Intent("android.intent.action.GET_CONTENT");
			intent3.setType("*/*");
			activity.startActivityForResult(intent3, 11);
			break;
		}
		case 4:
		{
			// Opens the activity's managed dialog 0, the same first step as showVoiceRecordDialog.
			this.activity.showDialog(0);
			break;
		}
		case 5:
		{
			this.catfishApi.refreshPoolConversation(this.userPin, this.topicKey);
			break;
		}
		case 6:
		{
			Intent intent3 = new Intent("com.bradera.ui.FILEMANAGER_PICKDIR");
			activity.startActivityForResult(intent3, 13);
			break;
		}
		case 7:
		{
			Intent i = new Intent("com.bradera.ui.CONTACTTOPROMOTESELECTION");
			activity.startActivityForResult(i, 14);
			break;
		}
		case 8:
		{
			this.activity.showDialog(9);
			break;
		}
		case 10:
		{
			this.activity.showDialog(12);
			break;
		}
		case 11: /* set background */
		{
			cropImage();
			break;
		}
		case 12: /* clear background */
		{
			this.catfishApi.deleteBackground("pool");
			this.bgImage.setImageResource(R.drawable.none);
			break;
		}
		default: {returnValue = super.onOptionsItemSelected(item);}
		}
		return returnValue;
	}

	@Override
	public final void onPageShown(int id, android.support.v4.app.DialogFragment dialog, View view, Bundle args)
	{
		// Fills and wires a dialog's views for the given dialog id; ids without a case do nothing.
		switch( id )
		{
		// Dialog 4: the sender name is read from the cursor row at cf_position. The buttons are
		// wired even when the position is missing (-1), in which case the name stays as laid out.
		case 4:
		{
			int position = args.getInt("cf_position", -1);
			if( position >= 0 && this.messageCursor != null )
			{
				this.messageCursor.moveToPosition(position);
				int cName = this.messageCursor.getColumnIndex("sendername");
				((TextView) view.findViewById(R.id.username)).setText(this.messageCursor.getString(cName));
			}
			((Button) view.findViewById(R.id.bt_add_friend)).setOnClickListener(new SendReplyListener(this, position, view, dialog));
			((Button) view.findViewById(R.id.bt_cancel)).setOnClickListener(new PoolDiscussAddFriendCancelClickListener(this, dialog));
			break;
		}
		// Dialog 5 serves four send flows chosen by the "type" extra, checked in order: FIZZLINK,
		// FILE_SHARE, sticker, and anything else, including no type, as a photo share. Each branch
		// ends with break, which leaves the whole switch.
		case 5:
		{
			((Button) view.findViewById(R.id.edit_btn)).setVisibility(View.GONE);
			if( args.containsKey("type") && args.getString("type").compareTo("FIZZLINK") == 0 )
			{
				this.dialogThumbView = (ImageView) view.findViewById(R.id.iv_imgthumb);
				this.dialogThumbView.setVisibility(View.GONE);
				TextView titleText = (TextView) view.findViewById(R.id.tv_title);
				titleText.setVisibility(View.VISIBLE);
				titleText.setText(getString(R.string.fizzlink_message_title));
				Button positive = (Button) view.findViewById(R.id.positif_btn);
				this.editText = (EditText) view.findViewById(R.id.editText);
				this.editText.setText("");
				positive.setOnClickListener(new SlinkSendClickListener(this, dialog));
				((Button) view.findViewById(R.id.negatif_btn)).setOnClickListener(new CloseSheetClickListener(this, dialog));
				break;
			}
			if( args.containsKey("type") && args.getString("type").compareTo("FILE_SHARE") == 0 )
			{
				// Without a file path the share cannot continue, so a generic error toast is shown
				// and the dialog is closed.
				if( args.getString("filepath") == null )
				{
					Toast.makeText(this.activity.getApplicationContext(), R.string.error_generic, Toast.LENGTH_SHORT).show();
					dialog.dismiss();
					break;
				}
				Button positive = (Button) view.findViewById(R.id.positif_btn);
				EditText captionText = (EditText) view.findViewById(R.id.editText);
				ImageView thumbView = (ImageView) view.findViewById(R.id.iv_imgthumb);
				TextView titleText = (TextView) view.findViewById(R.id.tv_title);
				Uri uri = Uri.parse(args.getString("filepath"));
				// The icon lookup falls back in steps. For "/sdcard/a/song.mp3", the MIME type for
				// extension "mp3" is tried first; if no viewer is found, "audio/mp3" is tried. For
				// other names, the type guessed from the file name is tried. If there is still no
				// icon, the app's own icon is shown.
				Drawable icon = resolveIconForMime(uri,
						MimeTypeMap.getSingleton()
						.getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(args.getString("filepath"))));
				if( icon == null )
				{
					if( args.getString("filepath").endsWith(".mp3") )
					{
						icon = resolveIconForMime(uri, "audio/mp3");
					}
					else
					{
						icon = resolveIconForMime(uri, URLConnection.guessContentTypeFromName(args.getString("filepath")));
					}
				}
				if( icon != null )
				{
					thumbView.setImageDrawable(icon);
				}
				else
				{
					thumbView.setImageResource(R.drawable.icon);
				}
				titleText.setVisibility(View.VISIBLE);
				titleText.setText(new File(args.getString("filepath")).getName());
				captionText.setText("");
				positive.setOnClickListener(new FileSendClickListener(this, args, captionText, dialog));
				((Button) view.findViewById(R.id.negatif_btn)).setOnClickListener(new PoolDiscussFileShareCancelClickListener(this, dialog));
				break;
			}
			if( args.containsKey("type") && args.getString("type").compareTo("sticker") == 0 )
			{
				TextView titleText = (TextView) view.findViewById(R.id.tv_title);
				titleText.setVisibility(View.VISIBLE);
				titleText.setText(args.getString("dialogtitle"));
				this.dialogThumbView = (ImageView) view.findViewById(R.id.iv_imgthumb);
				// The sticker id is read from the "stickerId" field of the JSON in "code"; invalid
				// JSON gives null.
				this.stickerLoader.load(extractPath(args.getString("code"), "stickerId"), this.dialogThumbView, true);
				EditText captionText = (EditText) view.findViewById(R.id.editText);
				captionText.setText("");
				((Button) view.findViewById(R.id.positif_btn))
						.setOnClickListener(new StickerSendClickListener(this, captionText, args, dialog));
				((Button) view.findViewById(R.id.negatif_btn)).setOnClickListener(new StickerShareCancelClickListener(this, dialog));
				break;
			}
			Button positive = (Button) view.findViewById(R.id.positif_btn);
			EditText captionText = (EditText) view.findViewById(R.id.editText);
			ImageView thumbView = (ImageView) view.findViewById(R.id.iv_imgthumb);
			((TextView) view.findViewById(R.id.tv_title)).setText(R.string.photo_share);
			// decodeFile returns null for a missing or undecodable file, in which case the nopic
			// drawable is shown.
			Bitmap bitmap = BitmapFactory.decodeFile(args.getString("filepath"));
			if( bitmap != null )
			{
				thumbView.setImageBitmap(bitmap);
			}
			else
			{
				thumbView.setImageDrawable(this.activity.getResources().getDrawable(R.drawable.nopic));
			}
			captionText.setText("");
			positive.setOnClickListener(new PlainFileSendClickListener(this, args, captionText, dialog));
			((Button) view.findViewById(R.id.negatif_btn)).setOnClickListener(new PhotoShareCancelClickListener(this, dialog));
			break;
		}
		// Dialog 8 starts recording as soon as it is shown. If start() throws IOException, the
		// recorder is dropped and the dialog dismissed, so onPageRemoved finds no recorder to
		// stop.
		case 8:
			this.voiceRecorder = new VoiceRecorder(this.userPin);
			this.voiceRecorder.setListener(new VoiceRecordListener(this, view));
			try {
				this.voiceRecorder.start();
				break;
			} catch (IOException e) {
				this.voiceRecorder = null;
				dialog.dismiss();
				break;
			}
		// Dialog 11 is the message options sheet. Its values come from the bundle that
		// onItemLongClick built from the long-pressed row.
		case 11:
		{
			args.getInt("cf_position", -1);
			String objectOwner = args.getString("objectowner");
			long objectSequence = args.getLong("objectsequence");
			String dataPath = args.getString("datapath");
			String objImagePath = args.getString("imagepath");
			String thumbPath = args.getString("imagethumbpath");
			String message = args.getString("message");
			int msgType = args.getInt("msgtype");
			String senderUserPin = args.getString("userpin");
			((Button) view.findViewById(R.id.cancel_button)).setOnClickListener(new CloseListener(this, dialog));
			Button deleteButton = (Button) view.findViewById(R.id.delete_msg);
			deleteButton.setText(getString(R.string.delete_button_title));
			deleteButton.setOnClickListener(new MessageSequenceListener(this, args, dialog));
			Button slinkButton = (Button) view.findViewById(R.id.slink_button);
			Button commentButton = (Button) view.findViewById(R.id.objcomment_button);
			// Link and comment actions need an owner pin, a positive sequence, a data or image
			// path, and a message type other than BCASTCONFERENCE_VIDEO. Otherwise the link button
			// is hidden.
			if( objectOwner != null && objectOwner.compareTo("") != 0 && objectSequence > 0L && (dataPath != null || objImagePath != null)
					&& msgType != MessageType.BCASTCONFERENCE_VIDEO.ordinal() )
			{
				slinkButton.setOnClickListener(new PoolDiscussFizzlinkClickListener(this, dialog, args.getString("slink"), dataPath, objImagePath, objectOwner,
						objectSequence));
				commentButton.setOnClickListener(new PoolObjectCommentClickListener(this, thumbPath, message, objectOwner, objectSequence, CatfishService.getCatfishId()));
			}
			else
			{
				slinkButton.setVisibility(View.GONE);
			}
			Button copyButton = (Button) view.findViewById(R.id.copy_button);
			// A downloaded file offers "save to", which is hidden on the user's own messages. A
			// file that is pending, downloading or failed, or a message with no file, offers
			// copying the text instead.
			if( dataPath != null && dataPath.length() > 0
					&& args.getInt("deliverystat") != DeliveryState.CONFRCPENDINGDOWNLOAD.ordinal()
					&& args.getInt("deliverystat") != DeliveryState.CONFRCDOWNLOADING.ordinal()
					&& args.getInt("deliverystat") != DeliveryState.CONFRCFAILDOWNLOAD.ordinal() )
			{
				copyButton.setText(getString(R.string.save_to));
				if( senderUserPin.compareTo(this.userPin) == 0 )
				{
					copyButton.setVisibility(View.GONE);
				}
				else
				{
					copyButton.setVisibility(View.VISIBLE);
				}
				copyButton.setOnClickListener(new PickDirListener(this, args, dialog));
			}
			else
			{
				copyButton.setText(getString(R.string.copy_text_title));
				copyButton.setOnClickListener(new CopyTextListener(this, args, dialog));
			}
			Button openButton = (Button) view.findViewById(R.id.openfile_button);
			// The open button uses the same download-state test, but any non-null dataPath passes,
			// including an empty one.
			if( dataPath != null
					&& args.getInt("deliverystat") != DeliveryState.CONFRCPENDINGDOWNLOAD.ordinal()
					&& args.getInt("deliverystat") != DeliveryState.CONFRCDOWNLOADING.ordinal()
					&& args.getInt("deliverystat") != DeliveryState.CONFRCFAILDOWNLOAD.ordinal() )
			{
				openButton.setVisibility(View.VISIBLE);
			}
			else
			{
				openButton.setVisibility(View.GONE);
			}
			openButton.setOnClickListener(new OpenFileListener(this, args, dialog));
			Button likeButton = (Button) view.findViewById(R.id.like_button);
			// An "areulike" value of 0 offers like; any other value offers unlike.
			if( args.getInt("areulike") == 0 )
			{
				likeButton.setText(getString(R.string.like_button_title));
				likeButton.setOnClickListener(new LikeListener(this, args, dialog));
			}
			else
			{
				likeButton.setText(getString(R.string.unlike_button_title));
				likeButton.setOnClickListener(new UnlikeListener(this, args, dialog));
			}
			Button grillButton = (Button) view.findViewById(R.id.grill_button);
			grillButton.setText(getString(R.string.grill_fizz));
			grillButton.setTextColor(Color.RED);
			grillButton.setOnClickListener(new GrillMemberClickListener(this, args, dialog));
			// The grill button is shown only to the topic publisher, and only on messages sent by
			// someone else.
			if( this.topicKey.split(":")[0].compareTo(this.userPin) == 0 && senderUserPin.compareTo(this.userPin) != 0 )
			{
				grillButton.setVisibility(View.VISIBLE);
			}
			else
			{
				grillButton.setVisibility(View.GONE);
			}
			Button friendButton = (Button) view.findViewById(R.id.friendrequest_button);
			// With no sender pin, the friend button keeps its layout default and the method stops.
			if( senderUserPin == null )
			{
				Log.e("PoolDiscussFragment", "SENDER OR FRIENDPIN IS NULL (?)");
				break;
			}
			// Friends get a private-chat button, the user's own messages get no button, and anyone
			// else gets an add-friend button.
			if( this.friendList.contains(senderUserPin) )
			{
				friendButton.setVisibility(View.VISIBLE);
				friendButton.setText(getString(R.string.private_chat));
				friendButton.setOnClickListener(new OpenChatByPinListener(this, senderUserPin, dialog));
				break;
			}
			if( senderUserPin.compareTo(this.userPin) == 0 )
			{
				friendButton.setVisibility(View.GONE);
				break;
			}
			friendButton.setVisibility(View.VISIBLE);
			friendButton.setText(getString(R.string.add_friend_title));
			friendButton.setOnClickListener(new WantFriendListener(this, args, dialog));
			break;
		}
		// Dialog 12 puts the two video recorder choices on the buttons its layout names for camera
		// and gallery.
		case 12:
		{
			Button androidRecorderButton = (Button) view.findViewById(R.id.kamera_item);
			androidRecorderButton.setText(getString(R.string.android_video_recorder));
			Button braderaRecorderButton = (Button) view.findViewById(R.id.galery_item);
			braderaRecorderButton.setText(getString(R.string.bradera_video_recorder));
			androidRecorderButton.setOnClickListener(new VideoCaptureClickListener(this, dialog));
			braderaRecorderButton.setOnClickListener(new AttachmentClickListener(this, dialog));
			break;
		}
		// Dialog 20 shows sticker package details, including stickerDrawable when it is set. A
		// price of "0" is shown as the localised free text, and the fields are joined into simple
		// HTML rendered by Html.fromHtml.
		case 20:
		{
			ImageView stickerThumb = (ImageView) view.findViewById(R.id.sticker_thumb);
			if( this.stickerDrawable != null )
			{
				stickerThumb.setImageDrawable(this.stickerDrawable);
			}
			args.getInt("framenumber");
			String packageName = args.getString("stickerPackageName");
			String packageDescription = args.getString("stickerPackageDescription");
			String packagePublisher = args.getString("stickerPackagePublisher");
			String packagePrice = args.getString("stickerPackagePrice");
			String price = packagePrice.compareTo("0") == 0 ? this.activity.getString(R.string.free) : packagePrice;
			String html = "<b>" + this.activity.getString(R.string.sticker_name) + "</b><br>" + packageName
					+ "<br><br><b>" + this.activity.getString(R.string.description_agenda_title) + "</b><br>"
					+ packageDescription + "<br><br><b>" + this.activity.getString(R.string.sticker_publiser)
					+ "</b><br>" + packagePublisher + "<br><br><b>" + this.activity.getString(R.string.price)
					+ "</b><br>" + price;
			((TextView) view.findViewById(R.id.desc)).setText(Html.fromHtml(html));
			break;
		}
		// Dialog 48 is for a shared contact message; without a position or a cursor it closes at
		// once.
		case 48:
		{
			int position = args.getInt("cf_position", -1);
			if( position < 0 || this.messageCursor == null )
			{
				dialog.dismiss();
				break;
			}
			this.messageCursor.moveToPosition(position);
			int cMessage = this.messageCursor.getColumnIndex("message");
			String message = this.messageCursor.getString(cMessage);
			// The contact's pin is the text before the first colon of the message. "p9:Name" gives
			// "p9", which decides between a private chat and adding the promoted friend.
			String contactPin = message.split(":")[0];
			((Button) view.findViewById(R.id.cancel_button)).setOnClickListener(new PoolDiscussContactCancelClickListener(this, dialog));
			Button addButton = (Button) view.findViewById(R.id.addfriend_button);
			if( this.friendList.contains(message.split(":")[0]) )
			{
				addButton.setVisibility(View.VISIBLE);
				addButton.setText(getString(R.string.private_chat));
				addButton.setOnClickListener(new OpenChatByPinListener(this, contactPin, dialog));
				break;
			}
			addButton.setText(getString(R.string.add_promoted_friend));
			addButton.setOnClickListener(new ReportListener(this, args, dialog));
			break;
		}
		default:
			break;
		}
	}

	@Override
	public final void onPageHidden(int id, android.support.v4.app.DialogFragment dialog, View view, Bundle args)
	{
		// Wires the buttons for dialogs 3, 7 and 8; other ids do nothing. Dialog 3 offers cancel,
		// quote here and share elsewhere for the message in args.
		switch( id )
		{
		case 3:
			((Button) view.findViewById(R.id.cancle)).setOnClickListener(new CancelListener(this, dialog));
			((Button) view.findViewById(R.id.quote_here)).setOnClickListener(new QuoteMessageClickListener(this, args, dialog));
			((Button) view.findViewById(R.id.quote_other)).setOnClickListener(new ShareMessageListener(this, args, dialog));
			break;
		case 7:
		{
			Button cameraButton = (Button) view.findViewById(R.id.kamera_item);
			Button galleryButton = (Button) view.findViewById(R.id.galery_item);
			cameraButton.setOnClickListener(new TakePhotoClickListener(this, dialog));
			galleryButton.setOnClickListener(new PoolDiscussPickImageClickListener(this, dialog));
			break;
		}
		case 8:
			((ImageButton) view.findViewById(R.id.sendvoice_button))
					.setOnClickListener(new VoiceRecordClickListener(this, dialog));
			((ImageButton) view.findViewById(R.id.canclevoice_button))
					.setOnClickListener(new VoiceRecordCancelListener(this, dialog));
			break;
		default:
			break;
		}
	}

	@Override
	public final void onPageRemoved(int id)
	{
		// When dialog 8 is removed, a running recording is stopped and the file named by
		// recordFilePath is deleted. If stop() throws IOException, the later steps are skipped,
		// leaving voiceRecorder and the file in place.
		switch( id )
		{
		case 8:
			if( this.voiceRecorder != null )
			{
				try {
					this.voiceRecorder.stop();
					this.voiceRecorder = null;
					if( this.recordFilePath != null )
					{
						new File(this.recordFilePath).delete();
						this.recordFilePath = null;
					}
				} catch (IOException e) {}
			}
			break;
		default:
			break;
		}
	}

	public final void sendSticker(final String code)
	{
		// The emoticon panel is hidden before the confirmation opens.
		if( this.emoticonBar.isPanelShown() ) this.emoticonBar.hidePanel();

		Bundle data = new Bundle();
		data.putString("code", code);
		data.putString("type", "sticker");
		data.putString("dialogtitle", this.getActivity().getString(R.string.send_sticker));
		data.putString("tag", "PoolDiscussFragment");
		// Dialog 5 with type "sticker" is handled by the sticker branch of onPageShown, which
		// previews the sticker and wires the send and cancel buttons.
		DialogFactory.showDialog(5, data, this.getActivity().getSupportFragmentManager(), this, this.getActivity());
	}

	/* the menu key opens the popup menu */
	public final boolean handleKeyDown(final int keyCode, final KeyEvent event)
	{
		String s = "onKeyUp keycode = "+keyCode+" event = "+event.getAction();
		boolean handled;
		// Only the menu key is consumed; every other key returns false so the caller can handle
		// it.
		if( keyCode == KeyEvent.KEYCODE_MENU )
		{
			this.menuPopup.show(this.menuButton);
			handled = true;
		}
		else
		{
			handled = false;
		}
		return handled;
	}

	/**
	 * Hides the keyboard, collapses the chat menu and the emoticon panel, then shows the given
	 * pattern in the link view. handleBackPressed closes that view once the menu and panel are
	 * already closed.
	 */
	public final void insertText(final String pattern){

		this.hideKeyboard(this.chatMenuView.getStaticInput());
		if(this.chatMenuView.isExpanded())
		{
			this.chatMenuView.toggle();
		}
		if( this.emoticonBar.isPanelShown() ) this.emoticonBar.hidePanel();

		this.interceptLink.showLink(pattern);

	}

	void hideKeyboard(EditText editText)
	{
		InputMethodManager keyboard = (InputMethodManager) this.getActivity().getSystemService(
				Context.INPUT_METHOD_SERVICE);

		// Flags of 0 hide the keyboard for the window that holds the given field.
		keyboard.hideSoftInputFromWindow(editText.getWindowToken(),
				0);
	}

	@Override
	public final void onSaveInstanceState(final Bundle outState) {


	}

	/**
	 * For {"imagepath":"a.jpg","datapath":"b.bin"} and "data", the result is "a.jpg"; with only
	 * "datapath" present it is "b.bin". Any other expression is read as a key. Invalid JSON is
	 * logged and gives null.
	 */
	public static String extractPath(String jsonObjV, String expression){ /* "data" reads imagepath, else datapath */

		String data = null;

		try {
			JSONObject root = new JSONObject(jsonObjV);

			if( expression.compareTo("data") == 0 )
			{
				if( root.has("imagepath") )
				{
					data = root.getString("imagepath");
				}
				else if( root.has("datapath") )
				{
					data = root.getString("datapath");
				}
			}
			else
			{
				if(root.has(expression))
				{
					data = root.getString(expression);
				}
			}
		} catch (Exception e) {
			Log.e("PoolDiscussFragment", "Error: "+e.toString());
		}

		return data;
	}

	/**
	 * Reads one key from a JSON string. A missing key or invalid JSON gives null, and a value that
	 * is found is logged at error level.
	 */
	public static String extractJsonValue(String jsonObjV, String key){

		String data = null;

		try {
			JSONObject root = new JSONObject(jsonObjV);

			if(root.has(key))
			{
				data = root.getString(key);
				Log.e("PoolDiscussFragment", "data:@"+key+"@ datae:"+data);
			}
		} catch (Exception e) {
			Log.e("PoolDiscussFragment", "Error: "+e.toString());
		}

		return data;
	}


	/**
	 * Closes open UI in order: expanded chat menu, then emoticon panel, then link view. Each
	 * returns true so back does nothing else. With none open, it updates sticker autoplay for this
	 * topic when the API is set and returns false so the caller goes on.
	 */
	public final boolean handleBackPressed() {
		if(this.chatMenuView.isExpanded())
		{
			this.chatMenuView.toggle();
			return true;
		}
		else if( this.emoticonBar.isPanelShown() )
		{
			this.emoticonBar.hidePanel();
			return true;
		}
		else if(this.interceptLink.isShowing())
		{
			this.interceptLink.hideLink();
			return true;
		}
		else
		{
			if( catfishApi != null ) catfishApi.updatePoolStickerAutoplay(this.poolCallback, this.topicKey, com.bradera.service.MessageType.STIKER_MESSAGE_POOL);
			return false;
		}
	}

	/**
	 * Called when a long-press is detected
	 *
	 * @param parent
	 *            The AbsListView where the click happened
	 * @param view
	 *            The view within the AbsListView that was clicked
	 * @param position
	 *            The position of the view in the list
	 * @param id
	 *            The row id of the item that was clicked
	 * @return True if the event was consumed, false if it should fall through
	 */
	@Override
	public final boolean onItemLongClick(final AdapterView parent, final View view,
			final int position, final long id) {

		// Copies the long-pressed row into a bundle for dialog 11, which onPageShown reads back.
		// The sender pin is stored under both "userpin" and "objectowner", and the message type
		// under both "messagetype" and "msgtype". messageCursor must be non-null here.
		Bundle data = new Bundle();
		data.putInt("cf_position", position);

		messageCursor.moveToPosition(position);
		int clindexl =messageCursor.getColumnIndex("areulike");
		int clindexli =messageCursor.getColumnIndex("likecount");

		int csenderid = messageCursor.getColumnIndex("senderpin");

		int cdeliveryStatus = messageCursor.getColumnIndex("deliverystatus");
		int cslink = messageCursor.getColumnIndex("slink");
		int cdataPath = messageCursor.getColumnIndex("datafilepath");
		int cimagePath = messageCursor.getColumnIndex("imagepath");
		int cOwnerPin = messageCursor.getColumnIndex("senderpin");
		int cSequence = messageCursor.getColumnIndex("sequence");
		int cImgThumb = messageCursor.getColumnIndex("imagethumburi");
		int cMessage = messageCursor.getColumnIndex("message");
		int cpin =messageCursor.getColumnIndex("senderpin");
		int cmsgtype =messageCursor.getColumnIndex("messagetype");
		int cldeniter = messageCursor.getColumnIndex("messagetype");
		int cVoicePath = messageCursor.getColumnIndex("datafilepath");
		int vpath = messageCursor.getColumnIndex("voicefilepath");
		data.putString("userpin",messageCursor.getString(cpin));
		data.putString("objectowner",messageCursor.getString(cOwnerPin));
		data.putLong("objectsequence",messageCursor.getLong(cSequence));
		data.putString("datapath",messageCursor.getString(cdataPath));
		data.putString("imagepath",messageCursor.getString(cimagePath) );
		data.putString("imagethumbpath",messageCursor.getString(cImgThumb) );
		data.putString("message",messageCursor.getString(cMessage) );
		data.putInt("deliverystat",messageCursor.getInt(cdeliveryStatus));
		data.putInt("areulike",messageCursor.getInt(clindexl));
		data.putInt("likecount",messageCursor.getInt(clindexli));
		data.putInt("messagetype",messageCursor.getInt(cldeniter));
		data.putString("voicepath",messageCursor.getString(vpath) );
		data.putString("slink",messageCursor.getString(cslink));
		data.putInt("msgtype",messageCursor.getInt(cmsgtype) );

		data.putString("tag", "PoolDiscussFragment");

		DialogFactory.showDialog(11, data, this.getActivity().getSupportFragmentManager(), this, activity);
		return true;
	}

	@Override
	public final void onItemClick(final AdapterView parent, final View view, final int position,
			final long date11){

		// The row at the tapped position decides the action. The message type column holds a
		// MessageType ordinal, so a value outside the enum's range throws
		// ArrayIndexOutOfBoundsException.
		messageCursor.moveToPosition(position);

		int cname = messageCursor.getColumnIndex("datafilepath");
		int mtype = messageCursor.getColumnIndex("messagetype");
		int  deliverystatus = messageCursor.getColumnIndex("deliverystatus");
		MessageType messageType = MessageType.values()[messageCursor.getInt(mtype)];

		switch(messageType)
		{
		case PERSONCONTACT:
		{
			Bundle data = new Bundle();
			data.putInt("cf_position", position);
			data.putString("tag", "PoolDiscussFragment");

			this.messageCursor.moveToPosition(position);
			int cMessage = this.messageCursor.getColumnIndex("message");
			final String message = this.messageCursor.getString(cMessage);
			final String[] messageParts = message.split(":");

			// A contact dialog opens only for a contact other than the user; the pin is the text
			// before the first colon of the message.
			if(userPin.compareTo(messageParts[0]) != 0)
				DialogFactory.showDialog(48, data, this.getActivity().getSupportFragmentManager(), this, this.activity);

			break;
		}
		default:

			// Files are opened only when a path exists and the download is not pending, in
			// progress or failed.
			if(messageCursor.getString(cname) !=null && messageCursor.getInt(deliverystatus) != com.bradera.service.DeliveryState.CONFRCPENDINGDOWNLOAD.ordinal()
					&& messageCursor.getInt(deliverystatus) != com.bradera.service.DeliveryState.CONFRCDOWNLOADING.ordinal()
					&& messageCursor.getInt(deliverystatus) != com.bradera.service.DeliveryState.CONFRCFAILDOWNLOAD.ordinal())
			{
				Uri uri = Uri.fromFile(new File(messageCursor.getString(cname)));

				if (uri != null)
				{
					String ex = uri.toString().toLowerCase(Locale.US);

					Intent intent = new Intent(Intent.ACTION_VIEW);
					String ctype = null;

					if (ex.endsWith(".jpg")||ex.endsWith(".jpeg")||ex.endsWith(".png"))
					{
						intent = IntentRouter.createIntent(getActivity(), "com.bradera.ui.PROFILEPHOTOVIEW");
						intent.putExtra("filepath", messageCursor.getString(cname));
						activity.startActivityForResult(intent, 101);

					}
					else if (ex.endsWith(".3gp")||ex.endsWith(".mp4")||ex.endsWith(".mkv")|| ex.endsWith(".avi")
							|| ex.endsWith(".flv"))
					{
						ctype = "video/*";
						intent.setDataAndType(uri, ctype != null ? ctype : "*/*");
						// When no app handles the view intent, startActivityForResult throws, and
						// the file is handed to the in-app SVG viewer as a last resort; the
						// branches below repeat this pattern.
						try {
							activity.startActivityForResult(intent, 101);
						} catch (Exception exc) {
							exc.printStackTrace();

							Intent i = IntentRouter.createIntent(this.getActivity(), "com.bradera.svg.SVGViewer");
							i.setDataAndType(uri, "image/svg+xml");
							activity.startActivityForResult(i, 101);
						}
					}
					else if (ex.endsWith(".ogg")|| ex.endsWith(".mp3") || ex.endsWith(".amr"))
					{
						ctype = "audio/*";
						intent.setDataAndType(uri, ctype != null ? ctype : "*/*");
						try {
							activity.startActivityForResult(intent, 101);
						} catch (Exception exc) {
							exc.printStackTrace();

							Intent i = IntentRouter.createIntent(this.getActivity(), "com.bradera.svg.SVGViewer");
							i.setDataAndType(uri, "image/svg+xml");
							activity.startActivityForResult(i, 101);
						}

					}
					else if (ex.endsWith(".m4a"))
					{
						ctype = "audio/*";
						intent.setDataAndType(uri, ctype != null ? ctype : "*/*");
						try {
							activity.startActivityForResult(intent, 101);
						} catch (Exception exc) {
							exc.printStackTrace();

							Intent i = IntentRouter.createIntent(this.getActivity(), "com.bradera.svg.SVGViewer");
							i.setDataAndType(uri, "image/svg+xml");
							activity.startActivityForResult(i, 101);
						}
					}
					else if ( ex.endsWith(".svg") || ex.endsWith(".svgz") || ex.endsWith(".svg.gz") )
					{
						ctype = "image/svg+xml";

						Intent i = IntentRouter.createIntent(this.getActivity(), "com.bradera.svg.SVGViewer");
						i.setDataAndType(uri, ctype != null ? ctype : "*/*");
						try {
							activity.startActivityForResult(i, 101);
						} catch (Exception exc) {
							exc.printStackTrace();
							Intent pq = IntentRouter.createIntent(this.getActivity(), "com.bradera.svg.SVGViewer");
							pq.setDataAndType(uri, "image/svg+xml");
							activity.startActivityForResult(pq, 101);
						}
					}
					else if ( ex.endsWith(".apk") )
					{
						ctype = "*/*";
						try {
							Intent i2 = new Intent();
							i2.setAction(Intent.ACTION_VIEW);
							i2.setDataAndType(uri, "application/vnd.android.package-archive");
							startActivity(i2);
						} catch (Exception e) {
							/* no installer: open it as any file */
							intent.setDataAndType(uri, ctype);
							try {
								activity.startActivityForResult(intent, 101);
							} catch (Exception exc) {
								exc.printStackTrace();

								Intent i = IntentRouter.createIntent(this.getActivity(), "com.bradera.svg.SVGViewer");
								i.setDataAndType(uri, "image/svg+xml");
								activity.startActivityForResult(i, 101);
							}
						}

					}
					else
					{

						ctype = URLConnection.guessContentTypeFromName(ex);
						intent.setDataAndType(uri, ctype != null ? ctype : "*/*");

						try {
							activity.startActivityForResult(intent, 101);
						} catch (Exception e) {
							e.printStackTrace();

							Intent i = IntentRouter.createIntent(this.getActivity(), "com.bradera.svg.SVGViewer");
							i.setDataAndType(uri, "image/svg+xml");
							activity.startActivityForResult(i, 101);
						}

					}
				}
			}
			break;
		}
	}

	/**
	 * Only clears the thread reference under the fragment's lock; mediaPlayer is left as it is.
	 */
	public final synchronized void stopThread(){
		try{
			this.playerThread = null;
		}catch(Exception e){}
	}

	/**
	 * Results other than RESULT_OK are dropped. Each accepted result is wrapped with this fragment
	 * in an OwnerRef and keyed by requestCode for messageHandler.
	 */
	@Override
	public final void onActivityResult(final int requestCode, int resultCode, final Intent data){
		String s = "onActivityResult, resultCode = "+resultCode+" requestCode = "+requestCode;
		super.onActivityResult(requestCode, resultCode, data);

		if(resultCode == Activity.RESULT_OK )
		{
			Message message = PoolDiscussFragment.messageHandler.obtainMessage(requestCode, new OwnerRef(this, data) );

			if( message != null )
			{
				// Results are dispatched immediately only when the service is bound and isResumed() is
				// true. Otherwise they wait in pendingMessages until the next onResume() with the service
				// bound.
				if( serviceBound && isResumed() ) PoolDiscussFragment.messageHandler.sendMessage( message );
				else PoolDiscussFragment.pendingMessages.add(message);

			}
			else
			{
				Log.e("PoolDiscussFragment", "onActivityResult: FATAL ERROR: FAIL TO OBTAIN MESSAGE OBJECT");
			}
		}
	}

	/**
	 * Sets the loading placeholders, binds the UI service if it is not bound, and starts loading
	 * the wallpaper. The theme test picks either the loaders' default placeholder or the theme's
	 * "nopic" drawable.
	 */
	@Override
	public final void onStart(){
		super.onStart();

		this.imageLoader.setLoadingText(this.getString(R.string.loading_message));
		if( this.themeResources == null || this.themeDisabled || this.themePackage == null || ( this.themePackage != null && this.themePackage.compareTo("") == 0 ) )
		{
			this.thumbLoader.loadDefaultLoadingBitmap();
			this.svgLoader.loadDefaultLoadingBitmap();
		}
		else
		{
			final int holderResId = this.themeResources.getIdentifier("nopic", "drawable", this.themePackage);
			final Bitmap testBitmap = com.bradera.media.ImageReScaler.decodeScaledResource(this.themeResources, holderResId, 48f);
			this.thumbLoader.setLoadingImage(testBitmap);
			this.svgLoader.setLoadingImage(testBitmap);
		}
		// poolCallback is started before binding. The bind uses serviceConnection and goes through
		// parentActivity when it is set, otherwise through the attached activity.
		if(!serviceBound) {

			this.poolCallback.start();
			serviceBound = false;
			Intent intent = IntentRouter.createIntent( this.getActivity(), "com.bradera.service.UISERVICE");
			if(this.parentActivity == null)
			{
				activity.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
			}
			else
			{
				this.parentActivity.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
			}
		}

		// Same file as BACKGROUND_IMAGE_PATH. The wallpaper load is skipped when external storage
		// is not mounted or its bg directory cannot be created.
		final String wallpaperPath = Environment.getExternalStorageDirectory().getAbsolutePath()+"/Android/data/com.dkm.imes/bg/pool_background.jpg";
		File f = new File(wallpaperPath);
		String state = Environment.getExternalStorageState();
		boolean mExternalStorageAvailable = false;
		if (!state.equals(Environment.MEDIA_MOUNTED))
		{
			Log.e("PoolDiscussFragment", "WALPAPER: media not mounted in is state: " + state + ":DROP !!!");
			mExternalStorageAvailable = false;
		}
		else
		{
			mExternalStorageAvailable = true;
		}
		File parent = f.getParentFile();
		if( parent.exists() == false )
		{
			if( parent.mkdirs() == false )
			{
				Log.e("PoolDiscussFragment", "WALPAPER: Path to file could not be created.");
				mExternalStorageAvailable = false;
			}
		}

		if( mExternalStorageAvailable )
		{
			// Each onStart starts a new ContextBitmapLoadTask with the background path.
			final ContextBitmapLoadTask t = new ContextBitmapLoadTask(this, this.getActivity());
			t.execute(new String[]{BACKGROUND_IMAGE_PATH});
		}


	}

	@Override
	public final void onStop(){
		super.onStop();

		// This mirrors the registrations in onResume(), so a paused fragment stops receiving service
		// events.
		if(serviceBound){
			catfishApi.removeNewMessageListener(poolCallback);
			catfishApi.removeNewPoolMessageListener(poolCallback);
			catfishApi.removeChatUploadListener(poolCallback);
			catfishApi.removeStatusDownloadListener(poolCallback);
			catfishApi.removeStatusCommentListener(poolCallback);
			catfishApi.removeNewTopicListener(poolCallback);
			catfishApi.removeTopicMemberListener(poolCallback);
			catfishApi.removeImageFileReceivedListener(poolCallback);
			catfishApi.removeDeliveryStatusListener(poolCallback);
			catfishApi.removeTypingListener(poolCallback);
			catfishApi.removePingListener(poolCallback);
			catfishApi.removeNeutralCommentResponseListener(poolCallback);
			catfishApi.removeCommentResponseListener(poolCallback);
			catfishApi.removeTopicPoolDeletedListener(poolCallback);
			catfishApi.removeFriendProfileUpdateListener(poolCallback);

		}

	}

	/**
	 * Connection object that onStart binds with and onDestroy unbinds; onDestroy then sets it to
	 * null.
	 */
	ServiceConnection serviceConnection = new PoolDiscussServiceConnection(this);

	@Override
	public final void onPause(){
		// poolCallback is stopped at the end, and onResume starts it again.
		super.onPause();
		if(this.thumbLoader != null) this.thumbLoader.setTransitionEnabled(true);
		if(this.svgLoader != null) this.svgLoader.setTransitionEnabled(true);
		if(this.stickerLoader != null) this.stickerLoader.setTransitionEnabled(true);
		if(this.animStickerLoader != null) this.animStickerLoader.setTransitionEnabled(true);
		// Image fade transitions are enabled while paused and disabled again in onResume().
		this.poolCallback.stop();
	}

	@Override
	public final void onResume(){
		// Restarts the callback. When bound with an API, it registers all fifteen listeners and
		// requests the discussion. It then fits the list's bottom margin to the bottom friend list
		// and flushes results that arrived while unbound.
		super.onResume();
		if(this.thumbLoader != null) this.thumbLoader.setTransitionEnabled(false);
		if(this.svgLoader != null) this.svgLoader.setTransitionEnabled(false);
		if(this.stickerLoader != null) this.stickerLoader.setTransitionEnabled(false);
		if(this.animStickerLoader != null) this.animStickerLoader.setTransitionEnabled(false);
		this.poolCallback.start();

		if( this.serviceBound && catfishApi != null )
		{
			catfishApi.addNewMessageListener(poolCallback);
			catfishApi.addNewPoolMessageListener(poolCallback);
			catfishApi.addChatUploadListener(poolCallback);
			catfishApi.addStatusDownloadListener(poolCallback);
			catfishApi.addStatusCommentListener(poolCallback);
			catfishApi.addNewTopicListener(poolCallback);
			catfishApi.addTopicMemberListener(poolCallback);
			catfishApi.addImageFileReceivedListener(poolCallback);
			catfishApi.addDeliveryStatusListener(poolCallback);
			catfishApi.addTypingListener(poolCallback);
			catfishApi.addPingListener(poolCallback);
			catfishApi.addNeutralCommentResponseListener(poolCallback);
			catfishApi.addCommentResponseListener(poolCallback);
			catfishApi.addTopicPoolDeletedListener(poolCallback);
			catfishApi.addFriendProfileUpdateListener(poolCallback);

			this.syncCounter += 1;
			catfishApi.fetchPoolDiscussion(poolCallback,topicKey);

		}
		// For a bottom list 120 px tall, the margin becomes 120. With a height of 0 and a stored
		// default of 16, it goes back to 16. With both at 0, the margin is left alone. A height of
		// 0 also occurs before the first layout pass.
		if( this.listView != null && this.bottomFriendList != null )
		{
			final ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams)this.listView.getLayoutParams();

			if( lp != null && this.bottomFriendList.getHeight() > 0 )
			{
				lp.setMargins(0, 0, 0, this.bottomFriendList.getHeight());
				this.listView.requestLayout();
			}
			else if( this.bottomFriendList.getHeight() == 0 && this.defaultBottomMargin > 0 )
			{
				lp.setMargins(0, 0, 0, this.defaultBottomMargin);
				this.listView.requestLayout();
			}
			this.bottomListHeight = this.bottomFriendList.getHeight();
		}
		if( this.serviceBound )
		{
			// Sends the results queued by onActivityResult. pendingMessages is static, so results
			// queued by any instance are sent.
			PoolDiscussFragment.flushPendingMessages();
		}

	}

}
