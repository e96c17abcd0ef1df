/*
 * Shows one user's status as a header, with its name, avatar, text and like count, above a list of
 * comments and an input bar for posting text, stickers, photos, voice and video. The host activity
 * is captured in onAttach, receivers, image loaders and the service binding are set up in
 * onCreate, widgets and menus are built in onCreateView, and onStart copies the status fields from
 * the host intent into static fields, fills the header and applies the theme. While started and
 * bound, statusCallback is registered with catfishService, and onStop removes it again. Activity
 * results and update requests become Messages for the static uiHandler; they wait in the static
 * pendingMessages list until the fragment is bound and resumed. Dialogs opened through
 * DialogFactory are filled in by onPageShown and onPageHidden, matched by an integer id, and
 * cleaned up by onPageRemoved.
 */
package com.bradera.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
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
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bradera.activity.StatusCommentActivity;
import com.bradera.app.EmojiSpanner;
import com.bradera.callback.NavigationCallback;
import com.bradera.callback.PageLifecycle;
import com.bradera.callback.StatefulEmoticonView;
import com.bradera.chat.StatusCommentAdapter;
import com.bradera.customview.CFChatMenuView;
import com.bradera.customview.CFInterceptLink;
import com.bradera.customview.CFTopbarEmoticon;
import com.bradera.customview.MenuPopup;
import com.bradera.dialog.DialogFactory;
import com.bradera.media.FileBitmapLoader;
import com.bradera.media.ImageReScaler;
import com.bradera.media.PhotoStorage;
import com.bradera.media.SizedBitmapLoader;
import com.bradera.media.SvgBitmapCache;
import com.bradera.media.VoiceRecorder;
import com.bradera.navigation.IntentRouter;
import com.bradera.service.CatfishApi;
import com.bradera.service.CatfishService;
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public final class StatusCommentFragment extends Fragment implements PageLifecycle, NavigationCallback {

    /**
     * Shows likeStatus as text; it is assigned and filled in onStart.
     */
    TextView likeNum;
    /**
     * Popup built in onCreateView from R.menu.status_menu; onTabSelected shows it anchored to
     * menuButton when the menu key is pressed.
     */
    MenuPopup topMenu = null;
    /**
     * Bottom input widget; its static input becomes commentInput, and onStart restores its draft
     * under the "sc:" key.
     */
    CFChatMenuView chatMenu = null;
    /**
     * Both paths are read once, when the class loads, from the primary external storage directory.
     */
    public static final String externalStoragePath = Environment.getExternalStorageDirectory().getAbsolutePath();
    public static final String appDataPath = Environment.getExternalStorageDirectory().getAbsolutePath()+"/Android/data/com.dkm.imes";

    /**
     * These statics are overwritten from the host intent on every onStart, so they reflect the
     * most recently started instance and are shared by every instance of the class.
     */
    static boolean isOwner;
    static String userStatus;
    static int useAlias;
    static String userPin;
    /**
     * Filled only while null, so the first CatfishService.getCatfishId() result is kept for the
     * life of the class.
     */
    static String myPin;
    static String userAlias;
    static String userName;
    static long userStatusSeq;

    /**
     * Optional bar at the bottom; onResume sizes the list's bottom margin to its height.
     */
    LinearLayout friendListBottom = null;
    /**
     * The list view's bottom margin as inflated, saved in onCreateView so onResume can put it
     * back.
     */
    int bottomMargin = 0;
    int bottomHeight = 0;

    /** Callback to talk to parent host */
    StatefulEmoticonView actionListener = null;

    /** Host context */
    Context context = null;

    /**
     * An ImageLoader backed by a DiskCacheManager cache, built in onCreate and handed to the
     * comment adapter; onStart sets its loading text.
     */
    ImageLoader progressDialog = null;

    /** CatfiSh service callbacks */
    StatusCommentCallbacks statusCallback = null;
    /**
     * Service interface used for listener registration and loading; onStart and onStop call it
     * only when isBound is true, and onDestroy clears it.
     */
    CatfishApi catfishService = null;

    /** Service binding state */
    boolean isBound = false;

    /**
     * The three cursors are closed and cleared in onDestroy; a null cursor is skipped there.
     */
    Cursor listCursor = null;
    Cursor detailCursor = null;
    Cursor extraCursor = null;
    /**
     * Built by createCommentAdapter as a StatusCommentAdapter; onStop casts it back to that type
     * to pause playback.
     */
    android.support.v4.widget.CursorAdapter commentAdapter = null;

    /**
     * Each loader is created in onCreate. onStart and onResume turn its transitions off, and
     * onPause turns them on.
     */
    SizedBitmapLoader avatarLoader = null;
    SvgBitmapCache imageLoader = null;
    FileBitmapLoader videoLoader = null;
    StickerImageLoader stickerLoader = null;
    AnimatedStickerLoader thumbLoader = null;

    private int counter = 0;
    /**
     * Copied from the intent's "sequence" extra in onStart, with 0 when the extra is absent.
     */
    long sequence = 0;

    private Activity hostActivity = null;

    /**
     * When true in onResume while bound, the conversation for userPin is reloaded once and the
     * flag is reset to false.
     */
    boolean resumeRefresh = false;
    /**
     * Chooses the like or unlike title of the like button in dialog 1.
     */
    boolean isLiked = false;
    boolean isBusy = false;
    boolean isLoaded = false;
    boolean isHidden = false;
    private ImageButton actionButton = null;

    /**
     * Raw list, cleared and then dropped in onDestroy.
     */
    ArrayList selectedItems = null;
    ArrayList<String> cachedItems = null;
    private int lastIndex = 0;

    /**
     * friendPins and friendNames are filled side by side by setContactAt at the same index, and
     * both are passed to the comment adapter.
     */
    ArrayList<String> friendPins = null;
    ArrayList<String> friendNames = null;
    boolean firstLoad = true;

    EditText commentInput = null;
    MediaPlayer mediaPlayer = null;
    private Thread workerThread = null;
    private boolean isRunning = false;

    boolean isRefreshing = false;
    ListView listView;
    /**
     * Set from outside through setPosition.
     */
    int position;
    /**
     * Starts at -1 and is set to the item position when dialog 1 opens for an entry that has an
     * imagePath.
     */
    int selectedPosition = -1;
    /**
     * likeStatus is the count shown in likeNum, read from the intent or, for the owner, from
     * preferences; meLikeThis is read from the intent.
     */
    int likeStatus,meLikeThis;

    LinearLayout likeLayout;
    Uri imageUri = null;

    private RelativeLayout topBar = null;
    Intent pendingIntent = null;
    RetainFragment chatHelper = null;
    /**
     * These maps are created here and passed to StatusCommentAdapter, which shares the same
     * instances; they are keyed by pin or by sequence string.
     */
    Map<String, ProgressBar> pinToAvatar = new HashMap<>();
    Map<String, TextView> pinToName = new HashMap<>();
    Map<String, Integer> seqToLike = new HashMap<>();
    final Map<String, Boolean> seqToComment = new HashMap<>();
    Map<String, Boolean> seqToStatus = new HashMap<>();

    ImageView userPic = null;
    String pendingText = null;
    String pendingType = null;
    private ImageView headerImage = null;

    /**
     * applyTheme fills themePackage from preferences and themeResources from that installed
     * package; when themeDisabled is true, resources are not loaded.
     */
    private Resources themeResources = null;
    private String themePackage = null;
    private boolean themeDisabled = false;
    /**
     * Root of the inflated layout; every findViewById in onStart runs against it, so onCreateView
     * must run first.
     */
    RelativeLayout rootView = null;

    private ImageButton menuButton = null;

    // Creates a menu instance through the hidden MenuBuilder class
    private static Menu createMenu(Context context)
    {
        // Returns a popup menu's menu if the class or its Context constructor cannot be found or
        // instantiated.
        Menu menu = null;
        Class <?> menuBuilderClass;
        Constructor <?> constructor;

        try {
            // The class and its Context constructor are looked up by name; any failure on the way,
            // including a missing class, drops into the catch.
            menuBuilderClass = Class.forName("com.android.internal.view.menu.MenuBuilder");
            constructor = menuBuilderClass.getDeclaredConstructor(Context.class);

            menu = (Menu)constructor.newInstance(context);
        }catch (Exception e)
        {
            e.printStackTrace();
            // Fallback path: a PopupMenu anchored to an unattached View is used only to get an
            // empty Menu object.
            menu = new PopupMenu(context, new View(context)).getMenu();
        }

        return menu;
    }


    /**
     * Overlay that shows quoted text; closePopups and onDestroy release it.
     */
    CFInterceptLink interceptLink = null;
    /**
     * Shared payload for the what=200 messages sent by postUpdateMessage.
     */
    FragmentMessage defaultMessage = new FragmentMessage(this);
    private AdapterView.OnItemClickListener itemClickListener = new StatusCommentItemClickListener(this);
    /**
     * Path of a temporary recording file; onPageRemoved deletes it when dialog 8 is removed.
     */
    String tempFilePath = null;

    /**
     * Service connection to the Catfish UI service.
     */
    ServiceConnection serviceConnection = new StatusCommentServiceConnection(this);
    /**
     * profileReceiver listens for two actions, and all three receivers are registered in onCreate.
     */
    BroadcastReceiver profileReceiver = new StatusCommentResultReceiver(this);
    BroadcastReceiver takePhotoReceiver = new PhotoPathReceiver(this);
    BroadcastReceiver aliasReceiver = new FriendUpdateReceiver(this);

    /**
     * Walks the view tree depth first: it detaches background drawable callbacks, clears ImageView
     * bitmaps and empties groups, so the views stop referring to drawables and bitmaps.
     */
    private void recycleView(View view) {

        if (view.getBackground() != null) {
            view.getBackground().setCallback(null);
        }

        if (view instanceof ImageView) {
            ImageView i = (ImageView) view;
            i.setImageBitmap(null);

        } else if (view instanceof ViewGroup) {
            // Children are visited before the group is emptied, so every descendant is cleared
            // first.
            for (int i = 0;i< ((ViewGroup)view).getChildCount();i++) {
                recycleView(((ViewGroup)view).getChildAt(i));
            }

            // AdapterView does not support removing its children directly
            if (! (view instanceof AdapterView<?>) ) {
                ((ViewGroup)view).removeAllViews();
            }
        }
    }

    /**
     * ============================================================================================
     *  Fragment lifecycle implementation
     * ============================================================================================
     */


    public final static StatusCommentFragment newInstance5(Bundle args) {
        // Factory that attaches args; promoteContact later reads "intentstring" from these
        // arguments.
        StatusCommentFragment f  = new StatusCommentFragment();

        f.setArguments(args);

        return f;
    }

    /**
     * Static, so it returns the value set by whichever instance ran onStart last, or 0 if none
     * has.
     */
    public final static long getUserStatusSeq() {
        return userStatusSeq;
    }


    @Override
    public final void onDestroy() {
        // Teardown order: drop queued messages, release the overlay, unregister receivers, unbind,
        // close cursors, then clear references and the view tree.
        super.onDestroy();
        // pendingMessages is static, so this also discards messages queued by any other instance.
        if (pendingMessages != null && !pendingMessages.isEmpty()) {
            pendingMessages.clear();
        }

        if (interceptLink != null && interceptLink instanceof ClosableInterceptView) {
            interceptLink.release();
        }

        // These three receivers must match the registrations made in onCreate(Bundle); profileReceiver
        // was registered twice with two filters, and one unregister call removes it for both.
        context.unregisterReceiver(profileReceiver);
        context.unregisterReceiver(takePhotoReceiver);
        context.unregisterReceiver(aliasReceiver);

        // Unbinding goes through the application context, matching the bindService calls in
        // onCreate and onStart.
        if (isBound) {
            getActivity().getApplicationContext().unbindService(serviceConnection);
        }

        this.statusCallback = null;
        this.catfishService = null;

        // Each cursor is closed before its field is cleared, so no open cursor is left without a
        // reference.
        if (listCursor != null) listCursor.close();
        listCursor = null;
        if (detailCursor != null) detailCursor.close();
        detailCursor = null;
        if (extraCursor != null) extraCursor.close();
        extraCursor = null;

        // After this, serviceConnection is null, so the fragment cannot bind again; onCreate() and onStart()
        // must not run again on this instance after this teardown.
        serviceConnection = null;

        if (selectedItems != null) {
            selectedItems.clear();
        }

        selectedItems = null;

        if (cachedItems != null) {
            cachedItems.clear();
        }

        // Loaders are dropped here, so any later lifecycle call sees null; onStart, onResume and
        // onPause check for null before using them.
        avatarLoader = null;
        imageLoader = null;
        stickerLoader = null;
        thumbLoader = null;

        cachedItems = null;

        friendPins = null;
        friendNames = null;

        commentInput = null;

        // Clears bitmaps and child views of the whole layout; rootView must be non-null, so
        // onCreateView must have run.
        recycleView(rootView);

        System.gc();
    }

    /**
     * Hides the soft keyboard using the window token of the given field; context must already be
     * set by onAttach.
     */
    void hideKeyboard(EditText v) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    public final boolean isBound() {
        return isBound;
    }

    @Override
    public final boolean canGoBack() {

        // Returning true consumes the back press once a popup was closed; otherwise the draft key
        // is sent to the service and false lets the host go back.
        if (closePopups()) return true;
        else {
            // The key "sc:<userPin>:<userStatusSeq>" is the same draft key onStart() passes to
            // restoreDraft, e.g. "sc:A1B2:42" for pin A1B2 and sequence 42; it is sent on back so
            // the draft for this status can be kept.
            String sequence = "sc:"+userPin+":"+String.valueOf(userStatusSeq);
            // With no service bound, the draft key is not sent and back still proceeds.
            if (catfishService != null) {
                catfishService.updateStickerAutoplay(statusCallback,sequence,MessageType.STIKER_MESSAGE_STATUS);
            }
            return false;
        }
    }



    /**
     * The argument is parsed as a JSON object; the result is the "name" of the first "contacts"
     * entry, or "no" when that key is missing or parsing fails, e.g. {"contacts":[{"name":"Ann"}]}
     * gives "Ann".
     */
    public static String getContactName(final String phoneNumber)
    {
        String json = "no";
        try {
            JSONObject jobj = new JSONObject(phoneNumber);
            String isi = "isi:"+phoneNumber;

            if (jobj.has("contacts")) {
                JSONObject jArray = jobj.getJSONArray("contacts").getJSONObject(0);
                json = jArray.getString("name");
            }
        } catch (Exception e) {
            android.util.Log.e("StatusCommentFragment", "Error: "+e.toString());
        }
        return json;
    }

    /**
     * The argument is parsed as JSON; key "data" prefers "imagepath" over "datapath", and other
     * keys are read directly, e.g. {"imagepath":"a.jpg","datapath":"b.bin"} with "data" gives
     * "a.jpg"; it returns null when absent or unparsable.
     */
    public static String getJsonValue(String phoneNumber, String key)
    {
        String json = null;
        try {
            JSONObject jobj = new JSONObject(phoneNumber);
            if (key.compareTo("data") == 0) {
                if (jobj.has("imagepath"))
                    json = jobj.getString("imagepath");
                else
                if (jobj.has("datapath"))
                    json = jobj.getString("datapath");
            } else
            if (jobj.has(key)) {
                json = jobj.getString(key);
            }
        } catch (Exception e) {
            android.util.Log.e("StatusCommentFragment", "Error: "+e.toString());
        }
        return json;
    }

    /**
     * Inserts the pin and name of the first "contacts" entry at index k in friendPins and
     * friendNames; k must be within 0 to each list's size, as List.add requires, and on an
     * exception a null is inserted at k in each list.
     */
    public void setContactAt(String phoneNumber,int k)
    {
        try {
            JSONObject jobj = new JSONObject(phoneNumber);
            if (jobj.has("contacts")) {
                JSONObject jArray = jobj.getJSONArray("contacts").getJSONObject(0);
                friendPins.add(k,jArray.getString("pin"));
                friendNames.add(k,jArray.getString("name"));
            }
        } catch (Exception e) {
            friendPins.add(k,null);
            friendNames.add(k,null);
        }
    }

    /**
     * Needs context and actionListener from onAttach; it builds the top menu, emoticon bar, chat
     * input and list, and returns the root that onStart later fills.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {

// root view
        rootView = (RelativeLayout) inflater.inflate(R.layout.statuscommentfragment, parent, false);


        // get theme
        applyTheme();

        // interceptLayer
        interceptLink = (CFInterceptLink)rootView.findViewById(R.id.cf_intercept_link);
        // add customlistener
        interceptLink.hideLink();
        interceptLink.setDismissCallback(new StatusCommentRefreshListener(this));


// menu
        LinearLayout topComment = (LinearLayout)rootView.findViewById(R.id.ll_home);
        topComment.setOnClickListener(new StickerSendListener(this));

        // f menu
        MenuInflater mif =  getActivity().getMenuInflater();
        // The menu comes from createMenu, so the hidden MenuBuilder is used when it is available
        // and an empty PopupMenu menu otherwise.
        Menu m = createMenu(context);
        mif.inflate(R.menu.status_menu,m);

        topMenu = new MenuPopup(context);

        topMenu.loadMenu(m);

        topMenu.setListener(new OptionsMenuItemListener(this,m));
        topMenu.setDismissListener(new CommentViewListener(this));

        menuButton = (ImageButton) rootView.findViewById(R.id.ib_menu);
        menuButton.setOnClickListener(new StatusCommentMenuClickListener(this));

        // top bar
        // emoticon widget
        emoticonBar = (CFTopbarEmoticon)rootView.findViewById(R.id.toolbarEmoticon);
        emoticonBar.showBottomTabs();

        // The emoticon cache gets an eighth of the maximum heap with no disk cache, e.g. a 256 MB
        // limit gives 32 MB.
        ImageCacheConfig imageConfig = new ImageCacheConfig("");

        imageConfig.memorySize = (int) Runtime.getRuntime().maxMemory() / 8;
        imageConfig.diskCacheEnabled = false;
        emoticonBar.setListener(ImageCacheFactory.createCache(getActivity(), imageConfig));


        // chat bottom widget
        chatMenu = (CFChatMenuView) rootView.findViewById(R.id.cf_cm_chat);

        // The themed input background is used only when a theme package is set, loaded and enabled
        // and provides "inputbg_comment_selector"; otherwise the default is reset.
        if (themeResources != null && !themeDisabled && themePackage != null && themePackage.compareTo("") != 0) {
            int resId = themeResources.getIdentifier("inputbg_comment_selector", "drawable", themePackage);
            if (resId > 0) {
                chatMenu.setInputBackground(themeResources.getDrawable(resId));
            } else {
                chatMenu.resetInputBackground();
            }
        } else {
            chatMenu.resetInputBackground();
        }

        mif =  getActivity().getMenuInflater();
        // A second menu from status_comment_menu feeds the chat menu's items, separate from the
        // top popup menu.
        m = createMenu(getActivity());
        mif.inflate(R.menu.status_comment_menu,m);

        chatMenu.setMenu(m);

        chatMenu.setMenuClickListener(new ChatMenuClickListener(this));
        chatMenu.setInputListener(new KeyboardVisibilityListener(this));

// Like layout
        // set list view
        listView = (ListView)rootView.findViewById(android.R.id.list);
        // Long press and plain click on list rows go to separate listeners; the click listener is
        // the shared itemClickListener field.
        listView.setOnItemLongClickListener(new LikeLongClickListener(this));
        listView.setOnItemClickListener(itemClickListener);
        likeLayout = (LinearLayout)rootView.findViewById(R.id.likeLinear);

// interceptView
        commentInput = chatMenu.getStaticInput();

        // Focus changes on the comment field go to CommentFocusListener.
        commentInput.setOnFocusChangeListener(new CommentFocusListener(this));

        // The host links the emoticon bar to the comment field, so picked emoticons go into this
        // input.
        actionListener.bindEmoticonBar(emoticonBar,commentInput);

        chatMenu.getStaticInput().addTextChangedListener(new CommentTextWatcher(this));

        friendListBottom = (LinearLayout)rootView.findViewById(R.id.ll_static_bottom_friend_list);

        // Layout params may be null before the view is attached to a parent, so the saved margin
        // then stays 0.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) listView.getLayoutParams();
        // The layout's original bottom margin is kept so onResume() can restore it when the bottom friend
        // list has no height.
        if(params!=null) bottomMargin = params.bottomMargin;

        // With normal transcript mode the list scrolls to new items only when its last item is
        // already visible.
        listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);

        return rootView;
    }

    /**
     * Delegates to UriUtils.getPath with the host context.
     */
    public final String getRealPathFromUri(Uri uri) {
        return UriUtils.getPath(context, uri);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {

        final String msgStr = "-- onActivityResult requestCode:"+requestCode+" --";

        // Results other than RESULT_OK are dropped without a message.
        if (resultCode == Activity.RESULT_OK) {

            // The request code becomes the message's what, and the payload wraps this fragment and
            // the result intent for uiHandler.
            Message msg = uiHandler.obtainMessage(requestCode,new FragmentMessage(this,data));
            if (msg == null) {
                Log.e("StatusCommentFragment", "onActivityResult: FATAL ERROR: FAIL TO OBTAIN MESSAGE OBJECT");
            } else {
                // Results that arrive before binding or while not resumed are queued; onResume
                // flushes them once bound.
                if (!isBound || !isResumed()) {
                    // deliver later, once bound and resumed
                    pendingMessages.add(msg);
                } else {
                    uiHandler.sendMessage(msg);
                }
            }
        }
    }

    /**
     * Opens dialog 8 tagged with this fragment's name; onPageShown starts a VoiceRecorder for that
     * id and onPageRemoved stops it.
     */
    public void shareVoice() {
        Bundle args = new Bundle();
        args.putString("tag","StatusCommentFragment");
        DialogFactory.showDialog(8, args, getActivity().getSupportFragmentManager(), this, context);
    }

    /**
     * Opens dialog 7, whose camera and gallery buttons are wired in onPageHidden.
     */
    public void sharePhoto() {
        Bundle args = new Bundle();
        args.putString("tag","StatusCommentFragment");
        DialogFactory.showDialog(7, args, getActivity().getSupportFragmentManager(), this, context);
    }

    /**
     * Opens dialog 12, whose two recorder buttons are relabelled and wired in onPageHidden.
     */
    public void shareVideo() {
        Bundle args = new Bundle();
        args.putString("tag","StatusCommentFragment");
        DialogFactory.showDialog(12, args, getActivity().getSupportFragmentManager(), this, context);
    }

    public void setPosition(int pos) {
        this.position = pos;
    }

    /**
     * Fills the contents of a dialog view according to the id; ids not listed are ignored.
     */
    @Override
    public final void onPageShown(int id, android.support.v4.app.DialogFragment dialog, View view, Bundle bundle) {
        String msgStr = "-- OnShowDialog with ID:" + id + " --";
        switch (id) {
            case 1: {
                Button likeButton = (Button) view.findViewById(R.id.like_button);
                // The like button's title follows the fragment-wide isLiked flag, not a value from
                // the bundle.
                if (isLiked) {
                    likeButton.setText(R.string.unlike_button_title);
                } else {
                    likeButton.setText(R.string.like_button_title);
                }
                int itemPosition = bundle.getInt("cf_position", -1);
                String dataPath = bundle.getString("dataPath");
                String imagePath = bundle.getString("imagePath");
                bundle.getString("sLink");
                String friendPin = bundle.getString("friendpin");
                String seqString = bundle.getString("sequence");
                String imageThumbPath = bundle.getString("imageThumbPath");
                String msg = bundle.getString("msg");
                int msgType = bundle.getInt("msgtype");
                Button sLinkButton = (Button) view.findViewById(R.id.slink_button);
                Button ownerDeleteButton = (Button) view.findViewById(R.id.owner_delete_button);
                Button objCommentButton = (Button) view.findViewById(R.id.objcomment_button);
                // Only the status owner sees the owner delete button.
                if (isOwner) {
                    ownerDeleteButton.setVisibility(View.VISIBLE);
                } else {
                    ownerDeleteButton.setVisibility(View.GONE);
                }
                String objOwner = bundle.getString("objowner");
                long objSequence = bundle.getLong("objsequence");
                // The share-link button needs a non-empty "objowner", an "objsequence" above 0, a
                // data or image path, and a type other than voice or video status, e.g. owner
                // "A1", sequence 5 and an imagePath on a plain status shows it; otherwise the
                // object comment button is hidden too.
                if (objOwner != null && objOwner.compareTo("") != 0 && objSequence > 0L && (dataPath != null || imagePath != null)
                        && msgType != MessageType.BCASTVOICESTATUS.ordinal()
                        && msgType != MessageType.BCASTVIDEOSTATUS.ordinal()) {
                    sLinkButton.setVisibility(View.VISIBLE);
                } else {
                    sLinkButton.setVisibility(View.GONE);
                    objCommentButton.setVisibility(View.GONE);
                }
                bundle.getString("friendname");
                bundle.getString("friendalias");
                bundle.getString("usealias");
                Button friendRequestButton = (Button) view.findViewById(R.id.friendrequest_button);
                Button deleteFriendButton = (Button) view.findViewById(R.id.delete_this_friend_button);
                friendRequestButton.setTag(Integer.valueOf(itemPosition));
                boolean isFriend = bundle.getBoolean("friend");
                // For a friend the button shows the private chat title and delete is offered;
                // otherwise it shows the friend request title.
                if (isFriend) {
                    friendRequestButton.setText(bundle.getString("privatechat_btntitle"));
                    deleteFriendButton.setVisibility(View.VISIBLE);
                } else {
                    friendRequestButton.setText(bundle.getString("friendrequest_btntitle"));
                    friendPin.compareTo(CatfishService.getCatfishId());
                    deleteFriendButton.setVisibility(View.GONE);
                }
                friendRequestButton.setOnClickListener(new ConversationClickListener(this, isFriend, friendPin, dialog, bundle));
                deleteFriendButton.setOnClickListener(new DeleteFriendDialogClickListener(this, bundle, dialog));
                sLinkButton.setOnClickListener(new ShareLinkClickListener(this, bundle, dialog));
                // The "sequence" string is parsed as a long here, so it must hold a decimal number
                // or parseLong throws.
                objCommentButton.setOnClickListener(new ObjectCommentClickListener(this, imageThumbPath, msg, friendPin, Long.parseLong(seqString), userPin));
                ownerDeleteButton.setOnClickListener(new DeleteCommentClickListener(this, bundle, dialog));
                Button saveButton = (Button) view.findViewById(R.id.save_button);
                // Save is offered only for entries with an imagePath, and the selected position is
                // kept for it.
                if (imagePath != null) {
                    saveButton.setVisibility(View.VISIBLE);
                    selectedPosition = itemPosition;
                } else {
                    saveButton.setVisibility(View.GONE);
                }
                saveButton.setOnClickListener(new FilePickClickListener(this, dialog));
                ((Button) view.findViewById(R.id.like_view_button))
                        .setOnClickListener(new LikeListClickListener(this, itemPosition, dialog));
                // Sticker comments hide the copy, resend and quote actions.
                if (bundle.getBoolean("sticker_message")) {
                    Button copyButton = (Button) view.findViewById(R.id.copy_button);
                    Button resendButton = (Button) view.findViewById(R.id.resend_text_button);
                    Button quoteButton = (Button) view.findViewById(R.id.quote_button);
                    copyButton.setVisibility(View.GONE);
                    resendButton.setVisibility(View.GONE);
                    quoteButton.setVisibility(View.GONE);
                }
                break;
            }
            case 4:
                ((TextView) view.findViewById(R.id.username)).setText(bundle.getString("sendername"));
                break;
            case 5:
                ((Button) view.findViewById(R.id.edit_btn)).setVisibility(View.GONE);
                if (bundle.getString("type") != null && bundle.getString("type").compareTo("image") == 0) {
                    // For images, the picture at "filepath" is decoded; decodeFile returns null on
                    // failure, so the no-picture drawable is used instead.
                    thumbImage = (ImageView) view.findViewById(R.id.iv_imgthumb);
                    // imageFormatBox is assigned by onPageHidden for id 5; the sticker and other
                    // branches below use it without a null check, so that call must come first.
                    if (imageFormatBox != null) {
                        imageFormatBox.setChecked(false);
                    }
                    try {
                        Bitmap bitmap = BitmapFactory.decodeFile(bundle.getString("filepath"));
                        if (bitmap != null) {
                            thumbImage.setImageBitmap(bitmap);
                        } else {
                            thumbImage.setImageDrawable(context.getResources().getDrawable(R.drawable.nopic));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    ((EditText) view.findViewById(R.id.editText)).setText("");
                } else if (bundle.getString("type") != null && bundle.getString("type").compareTo("sticker") == 0) {
                    imageFormatBox.setVisibility(View.GONE);
                    thumbImage = (ImageView) view.findViewById(R.id.iv_imgthumb);
                    thumbImage.setVisibility(View.VISIBLE);
                    // The sticker id is taken from the JSON in "code", the value setTitle put
                    // there.
                    stickerLoader.load(getJsonValue(bundle.getString("code"), "stickerId"), thumbImage, true);
                    ((EditText) view.findViewById(R.id.editText)).setText("");
                } else {
                    imageFormatBox.setVisibility(View.GONE);
                }
                break;
            case 8:
                // A new recorder is made for each display of dialog 8; if start fails, the
                // recorder is dropped and the dialog dismissed.
                voiceRecorder = new VoiceRecorder(userPin);
                voiceRecorder.setListener(new VoiceAmpListener(this, view));
                try {
                    if (voiceRecorder != null) {
                        voiceRecorder.start();
                    }
                } catch (IOException | RuntimeException e) {
                    voiceRecorder = null;
                    dialog.dismiss();
                }
                break;
            case 23:
                ((TextView) view.findViewById(R.id.userpin)).setText(bundle.getString("friendpin"));
                break;
            default:
                break;
        }
    }

    @Override
    public final void onPageHidden(int id, android.support.v4.app.DialogFragment dialog, View view, Bundle bundle) {
        String msgStr = "-- OnCreateDialog with ID:" + id + " --";
        switch (id) {
            case 1:
                ((Button) view.findViewById(R.id.cancel_button)).setOnClickListener(new CommentActionCancelClickListener(this, dialog));
                ((Button) view.findViewById(R.id.copy_button))
                        .setOnClickListener(new CopyCommentClickListener(this, bundle, dialog));
                ((Button) view.findViewById(R.id.resend_text_button))
                        .setOnClickListener(new StatusCommentResendClickListener(this, bundle, dialog));
                ((Button) view.findViewById(R.id.like_button))
                        .setOnClickListener(new LikeCommentClickListener(this, bundle, dialog));
                ((Button) view.findViewById(R.id.quote_button))
                        .setOnClickListener(new OpenCommentFragmentClickListener(this, bundle, dialog));
                break;
            // Dialog 2 confirms deleting a friend and shows the friend's pin and alias.
            case 2:
                ((Button) view.findViewById(R.id.cancel_button)).setOnClickListener(new CancelDeleteFriendClickListener(this, dialog));
                ((Button) view.findViewById(R.id.deletefriend_button))
                        .setOnClickListener(new DialogConfirmListener(this, dialog));
                ((TextView) view.findViewById(R.id.friendpin)).setText(bundle.getString("friendpin"));
                ((TextView) view.findViewById(R.id.friendname)).setText(bundle.getString("friendalias"));
                break;
            // Dialog 3 offers quoting here or sharing elsewhere.
            case 3:
                ((Button) view.findViewById(R.id.cancle)).setOnClickListener(new CommentQuoteCancelClickListener(this, dialog));
                ((Button) view.findViewById(R.id.quote_here)).setOnClickListener(new QuoteHereClickListener(this, bundle, dialog));
                ((Button) view.findViewById(R.id.quote_other))
                        .setOnClickListener(new ShareCommentClickListener(this, bundle, dialog));
                break;
            case 4:
                ((Button) view.findViewById(R.id.bt_add_friend))
                        .setOnClickListener(new StatusCommentSendListener(this, bundle, dialog, view));
                ((Button) view.findViewById(R.id.bt_cancel)).setOnClickListener(new DialogCancelListener(this, dialog));
                break;
            case 5: {
                ImageView thumbView = (ImageView) view.findViewById(R.id.iv_imgthumb);
                TextView fileNameView = (TextView) view.findViewById(R.id.tv_filename);
                // The checkbox is stored in a field so onPageShown can reset or hide it for the
                // same dialog.
                imageFormatBox = (CheckBox) view.findViewById(R.id.imageFormat);
                imageFormatBox.setVisibility(View.VISIBLE);
                ((TextView) view.findViewById(R.id.tv_title)).setText(bundle.getString("dialogtitle"));
                EditText editText = (EditText) view.findViewById(R.id.editText);
                String thumbStr = "thumb uri:" + bundle.getString("showthumb");
                // "showthumb" is parsed as a Uri and its path decoded; a missing value hides the
                // thumbnail, and a failed decode shows the no-picture drawable.
                if (bundle.getString("showthumb") == null) {
                    thumbView.setVisibility(View.GONE);
                } else {
                    Uri uri = Uri.parse(bundle.getString("showthumb"));
                    Bitmap bitmap;
                    try {
                        bitmap = BitmapFactory.decodeFile(uri.getPath());
                    } catch (Exception e) {
                        e.printStackTrace();
                        bitmap = null;
                    }
                    if (bitmap != null) {
                        thumbView.setImageBitmap(bitmap);
                    } else {
                        thumbView.setImageDrawable(context.getResources().getDrawable(R.drawable.nopic));
                    }
                }
                if (bundle.getString("showname") == null) {
                    fileNameView.setVisibility(View.GONE);
                } else {
                    fileNameView.setText(bundle.getString("showname"));
                }
                // The "hideedittext" flag hides the file-name label, whatever "showname" held.
                if (bundle.getBoolean("hideedittext", false)) {
                    fileNameView.setVisibility(View.GONE);
                }
                ((Button) view.findViewById(R.id.negatif_btn)).setOnClickListener(new StatusCommentSendCancelClickListener(this, dialog));
                ((Button) view.findViewById(R.id.positif_btn))
                        .setOnClickListener(new SendInputClickListener(this, dialog, bundle, editText));
                break;
            }
            case 7: {
                Button cameraButton = (Button) view.findViewById(R.id.kamera_item);
                Button galleryButton = (Button) view.findViewById(R.id.galery_item);
                cameraButton.setOnClickListener(new StatusCommentTakePhotoClickListener(this, dialog));
                galleryButton.setOnClickListener(new StatusCommentPickImageClickListener(this, dialog));
                break;
            }
            case 8:
                ((ImageButton) view.findViewById(R.id.sendvoice_button))
                        .setOnClickListener(new SendVoiceClickListener(this, dialog));
                ((ImageButton) view.findViewById(R.id.canclevoice_button))
                        .setOnClickListener(new CancelVoiceClickListener(this, dialog));
                break;
            case 12: {
                // Dialog 12 reuses the camera and gallery buttons of the photo chooser layout,
                // relabelled as two video recorder choices.
                Button androidRecorderButton = (Button) view.findViewById(R.id.kamera_item);
                androidRecorderButton.setText(getString(R.string.android_video_recorder));
                Button braderaRecorderButton = (Button) view.findViewById(R.id.galery_item);
                braderaRecorderButton.setText(getString(R.string.bradera_video_recorder));
                androidRecorderButton.setOnClickListener(new RecordVideoClickListener(this, dialog));
                braderaRecorderButton.setOnClickListener(new VideoChatClickListener(this, dialog));
                break;
            }
            case 23:
                ((Button) view.findViewById(R.id.cancel_button)).setOnClickListener(new StatusCommentAlreadyFriendCancelClickListener(this, dialog));
                break;
            default:
                break;
        }
    }

    @Override
    public final void onPageRemoved(int id) {
        String msgStr = "-- Dismiss Dialog with ID:" + id + " --";
        switch (id) {
            case 8:
                if (voiceRecorder != null) {
                    try {
                        voiceRecorder.stop();
                        voiceRecorder = null;
                        if (tempFilePath != null) {
                            new File(tempFilePath).delete();
                            tempFilePath = null;
                        }
                    } catch (IOException e) {}
                }
                break;
            default:
                break;
        }
    }

    @Override
    public final void setTitle(String code) {
        if (emoticonBar.isPanelShown()) {
            emoticonBar.hidePanel();
        }
        Bundle args = new Bundle();
        args.putString("code", code);
        args.putString("type", "sticker");
        args.putString("dialogtitle", context.getString(R.string.send_sticker));
        args.putString("tag", "StatusCommentFragment");
        DialogFactory.showDialog(5, args, getActivity().getSupportFragmentManager(), this, context);
    }

    @Override
    public final void onTabSelected(int keyCode) {
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            topMenu.show(menuButton);
            hideKeyboard(chatMenu.getStaticInput());
        }
    }

    /**
     * Attach to the host activity.
     */
    @Override
    public final void onAttach(Activity host) {
        super.onAttach(host);

        try {
            // The host must implement StatefulEmoticonView; otherwise the rethrown exception names
            // the required interface.
            this.actionListener = (StatefulEmoticonView) host;
        } catch (ClassCastException e) {

            // The activity doesn't implement the interface, throw exception
            throw new ClassCastException(host.toString() + " must implement IOnStatusCommentFragmentAction");
        }

        this.context = host;
        // The host must also be a StatusCommentActivity, or this cast throws; the fragment then
        // registers itself as the activity's comment controller.
        this.activity = (StatusCommentActivity) host;
        this.activity.setCommentController(this);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        // Needs context from onAttach; it registers receivers, builds caches and loaders, and
        // starts binding.
        super.onCreate(savedInstanceState);

        // create callback objects
        statusCallback = new StatusCommentCallbacks(this);

        IntentFilter intentFilter = new IntentFilter("com.bradera.ui.MYPROFILEVIEWRESULT");
        // The same receiver is registered for two actions; onDestroy removes it with a single
        // unregister call.
        context.registerReceiver(profileReceiver, intentFilter);

        IntentFilter intentFilter2 = new IntentFilter("com.bradera.ui.STATUSLIKERESULT");
        context.registerReceiver(profileReceiver, intentFilter2);

        IntentFilter intentFilter3 = new IntentFilter("com.bradera.ui.TAKEFOTOKAMERASTATUSCOMMENT");
        // This receiver is registered on getActivity() rather than context; both refer to the host activity
        // here, which onDestroy() relies on when it unregisters through context.
        getActivity().registerReceiver(takePhotoReceiver, intentFilter3);

        IntentFilter intentFilter4 = new IntentFilter("com.bradera.ui.ACTION_UI_FRIENDALIAS_CHANGE");
        context.registerReceiver(aliasReceiver, intentFilter4);

        cachedItems =  new ArrayList();

        // friend set
        friendPins = new ArrayList<>();
        friendNames = new ArrayList<>();

        final ImageCacheConfig imageCacheConfig = new ImageCacheConfig("");

        // Set memory cache to use 1/3 memory class
        imageCacheConfig.memorySize = 1024 * 1024 * VersionUtil.getMemoryClass(context) / 3;
        imageCacheConfig.diskCacheEnabled = false;

        // bitmap loader
        this.avatarLoader = new SizedBitmapLoader(context, CatfishService.getCatfishId());
        // createCache is called separately for each loader with the same config.
        this.avatarLoader.setImageCache(ImageCacheFactory.createCache(getActivity(),imageCacheConfig));

        this.imageLoader = new SvgBitmapCache(context);
        this.imageLoader.setImageCache(ImageCacheFactory.createCache(getActivity(),imageCacheConfig));

        this.videoLoader = new FileBitmapLoader(context);
        this.videoLoader.setImageCache(ImageCacheFactory.createCache(getActivity(),imageCacheConfig));

        CacheConfig stickerCacheConfig = new CacheConfig("");
        stickerCacheConfig.maxSize = 100;

        this.thumbLoader = new AnimatedStickerLoader(context);
        this.thumbLoader.setCaches(StickerCache.getInstance(getActivity(),stickerCacheConfig), ImageCacheFactory.createCache(getActivity(),imageCacheConfig));

        this.stickerLoader = new StickerImageLoader(context);
        this.stickerLoader.setCaches(StickerCache.getInstance(getActivity(),stickerCacheConfig), ImageCacheFactory.createCache(getActivity(),imageCacheConfig));

        // The default loading bitmap and the video loader's placeholder are set only when the
        // avatar loader exists, which holds right after the lines above.
        if (avatarLoader != null) {
            avatarLoader.loadDefaultLoadingBitmap();
            videoLoader.setLoadingImage(ImageReScaler.loadNoPicBitmap(context));
        }

        // bind to the service
        if (!isBound) {
            isBound = false;

            Intent uisrv = IntentRouter.createIntent(getActivity(), "com.bradera.service.UISERVICE");
            // Binding through the application context lets the binding outlive this activity's
            // context; onDestroy() unbinds through the same application context.
            getActivity().getApplicationContext().bindService(uisrv, serviceConnection, Context.BIND_AUTO_CREATE);
        }

        final DiskCacheParams diskCachePrams = new DiskCacheParams("");
        // The ImageLoader's disk-cache params use the same one-third memory class sizing, with the
        // disk cache also turned off.
        diskCachePrams.memorySize = 1024 * 1024 * VersionUtil.getMemoryClass(context) / 3;
        diskCachePrams.diskCacheEnabled = false;

        this.progressDialog = new ImageLoader(context);
        progressDialog.setImageCache(DiskCacheManager.create(getActivity(), diskCachePrams));

        return;
    }

    /**
     * ============================================================================================
     * Action events
     * ============================================================================================
     */

    // Sends the queued messages once the fragment can handle them
    static void flushPendingMessages() {

        if (pendingMessages == null || pendingMessages.isEmpty()) return;

        for (Message msg : pendingMessages) {
            uiHandler.sendMessage(msg);
        }

        pendingMessages.clear();

    }

    /**
     * Asks uiHandler for an update with what 200; unlike onActivityResult, only the resumed state
     * is checked before sending.
     */
    void postUpdateMessage() {
        Message msg = uiHandler.obtainMessage(200, defaultMessage);
        if (msg != null) {
            if (isResumed()) {
                uiHandler.sendMessage(msg);
            } else {
                pendingMessages.add(msg);
            }
        }
    }

    /**
     * Builds the adapter around the current service, callbacks, user fields, loaders and shared
     * maps, so catfishService and userPin should be set first; if the list view is not yet known,
     * it is looked up in rootView.
     */
    void createCommentAdapter() {
        commentAdapter = new StatusCommentAdapter(context, this, catfishService, statusCallback, userPin, userName,
                progressDialog, imageLoader, userAlias, videoLoader, avatarLoader, stickerLoader, thumbLoader, getActivity(),
                friendPins, friendNames, pinToAvatar, seqToLike, seqToStatus, pinToName, seqToComment);
        if (listView != null) {
            listView.setAdapter(commentAdapter);
        } else if (rootView != null) {
            listView = (ListView) rootView.findViewById(android.R.id.list);
            listView.setAdapter(commentAdapter);
        }
    }

    @Override
    public final void onStart() {

        // Re-reads the status from the host intent on every start, re-registers listeners, and
        // rebuilds the header and theme.
        super.onStart();

        if (avatarLoader != null) avatarLoader.setTransitionEnabled(false);
        if (imageLoader != null) imageLoader.setTransitionEnabled(false);
        if (videoLoader != null) videoLoader.setTransitionEnabled(false);

        if (progressDialog != null) {
            progressDialog.setLoadingText(getString(R.string.loading_message));
        }

        Intent intent = getActivity().getIntent();

        userPin = intent.getStringExtra("userpin");
        userName = intent.getStringExtra("username");

        userStatus = intent.getStringExtra("userstatus");
        userAlias = intent.getStringExtra("useralias");
        isOwner = intent.getBooleanExtra("isowner",false);
        useAlias = intent.getIntExtra("usealias", 0);
        userStatusSeq = intent.getLongExtra("userstatusseq", 0);
        likeStatus = intent.getIntExtra("likestatus", 0);
        meLikeThis = intent.getIntExtra("melikethis", 0);
        sequence = intent.getLongExtra("sequence",0);

        if (myPin == null) {
            myPin = CatfishService.getCatfishId();
        }

        // For the owner, the like count stored in preferences replaces the intent's "likestatus".
        if (isOwner) {
            CatfishPreferences cp = CatfishService.getPreferenceStore();
            if (cp != null) {
                likeStatus = cp.getInt("likestatus", 0);
            }
        }

        String msgStr = "like count: "+likeStatus;

        // register status listeners with the service
        statusCallback.start();

        // If not yet bound, a bind is started here; otherwise the listeners are attached right
        // away.
        if (!isBound) {

            isBound = false;

            // grab the Catfish ui service port
            Intent uisrv = IntentRouter.createIntent(getActivity(), "com.bradera.service.UISERVICE");
            getActivity().getApplicationContext().bindService(uisrv, serviceConnection, Context.BIND_AUTO_CREATE);

        } else {
            // These registrations must match the unregister calls in onStop() one for one, or callbacks
            // keep reaching a stopped fragment.
            catfishService.addStatusCommentListener(this.statusCallback);
            catfishService.addCommentResponseListener(this.statusCallback);
            catfishService.addNeutralCommentResponseListener(this.statusCallback);
            catfishService.addFriendListener(this.statusCallback);
            catfishService.addPingListener(this.statusCallback);
            catfishService.addPingListener(this.statusCallback);
            catfishService.addDeliveryStatusListener(this.statusCallback);
            catfishService.addNewMessageListener(this.statusCallback);
        }

        // user pic

        TextView nameView = (TextView) rootView.findViewById(R.id.tv_name);
        TextView statusView = (TextView) rootView.findViewById(R.id.tv_status);

        LinearLayout likeLinear = (LinearLayout) rootView.findViewById(R.id.likeLinear);
        likeLinear.setOnClickListener(new StatusLikeClickListener(this));

        userPic = (ImageView) rootView.findViewById(R.id.iv_pic);
        userPic.setOnClickListener(new ProfileClickListener(this));

        // The owner's stored photo is shown rounded; other users' avatars load by pin through
        // avatarLoader.
        if (isOwner) {
            Bitmap photo = null;
            try {
                photo = PhotoStorage.getDefaultPhoto(context.getApplicationContext());
            }catch (Exception e) {
                e.printStackTrace();
            }
            userPic.setImageBitmap(BitmapUtils.roundBitmap(photo));

            if (userName != null) {
                nameView.setText(EmojiSpanner.applyEmoji(context,userName));
            } else
                nameView.setText(userPin);
        } else {
            avatarLoader.loadImage(userPin, userPic);

            // The alias is used only when useAlias is above 0 and the alias exists; otherwise the
            // name, and failing that the pin, e.g. useAlias 1 with a null alias shows the pin.
            if (useAlias > 0) {
                if (userAlias != null) nameView.setText(EmojiSpanner.applyEmoji(context,userAlias));
                else nameView.setText(userPin);
            } else {
                if (userName != null)
                    nameView.setText(EmojiSpanner.applyEmoji(context,userName));
                else
                    nameView.setText(userPin);
            }
        }

    try {

        // A null status shows the literal "*nostatus*", and a failure while applying emoji leaves
        // the field empty.
        if (userStatus != null) statusView.setText(EmojiSpanner.applyEmoji(context, userStatus));
        else statusView.setText("*nostatus*");

    } catch (Exception e)
    {
        statusView.setText("");

    }

        // draft save
        String sc = "sc:" + userPin + ":" + String.valueOf(userStatusSeq);
        chatMenu.restoreDraft(sc);

        // topBar
        topBar = (RelativeLayout) rootView.findViewById(R.id.topbar);
        topBar.setOnClickListener(new ProfileClickListener(this));

        likeNum = (TextView) rootView.findViewById(R.id.like_num);
        likeNum.setText(Integer.toString(likeStatus));

        LinearLayout mllData = (LinearLayout)rootView.findViewById(R.id.ll_data);

        RelativeLayout.LayoutParams mllData_p = (RelativeLayout.LayoutParams) mllData.getLayoutParams();
        // With likes, the data block sits left of the like block; without likes, the like block is
        // hidden and the data block sits left of the menu button.
        if (likeStatus > 0) {
            likeLinear.setVisibility(View.VISIBLE);
            mllData_p.addRule(RelativeLayout.LEFT_OF,R.id.likeLinear);
        } else {
            likeLinear.setVisibility(View.GONE);
            mllData_p.addRule(RelativeLayout.LEFT_OF,R.id.ib_menu);
        }

        mllData.setLayoutParams(mllData_p);

        // The theme is read again, so a change made since onCreateView applies on this start.
        applyTheme();
        if (themeResources != null && !themeDisabled && themePackage != null && themePackage.compareTo("") != 0) {
            final int bgtopbar = themeResources.getIdentifier("bg_topbar", "drawable", themePackage);
            final int mctopbar = themeResources.getIdentifier("mainColor","string",themePackage);
            final int sctopbar = themeResources.getIdentifier("secondaryColor","string",themePackage);
            final int fgtopbar = themeResources.getIdentifier("frontBackground","string",themePackage);
            final int dptopbar = themeResources.getIdentifier("bg_topbardrop", "drawable", themePackage);
            final int iccatfiz = themeResources.getIdentifier("ic_bradera", "drawable", themePackage);
            final int arrowback = themeResources.getIdentifier("arrow_singleleft", "drawable", themePackage);
            final int icmenu = themeResources.getIdentifier("ic_menu", "drawable", themePackage);
            final int btnclick = themeResources.getIdentifier("btn_topbar_onclick", "drawable", themePackage);
            final int likeimg = themeResources.getIdentifier("ic_hot", "drawable", themePackage);


            RelativeLayout tmlAll = (RelativeLayout)rootView.findViewById(R.id.rl_content);
            ImageView tmlHome = (ImageView)rootView.findViewById(R.id.iv_home);
            ImageView tmlBack = (ImageView)rootView.findViewById(R.id.iv_upnav);
            ImageView tlikeImg = (ImageView)rootView.findViewById(R.id.likeimg);
            LinearLayout tmlHomeBg = (LinearLayout)rootView.findViewById(R.id.ll_home);
            TextView tmwName = (TextView)rootView.findViewById(R.id.tv_name);
            TextView tmwStatus = (TextView)rootView.findViewById(R.id.tv_status);

            // The foreground value is used as a color only if it exists and starts with '#';
            // otherwise the theme's "bg" drawable is used.
            if (fgtopbar > 0 && themeResources.getString(fgtopbar).charAt(0) == '#') {
                tmlAll.setBackgroundColor(Color.parseColor(themeResources.getString(fgtopbar)));
            } else {
                int idres = themeResources.getIdentifier("bg", "drawable", themePackage);
                if (idres > 0) tmlAll.setBackgroundDrawable(themeResources.getDrawable(idres));
            }

            if (likeimg > 0) tlikeImg.setImageDrawable(themeResources.getDrawable(likeimg));

            // Color.parseColor throws IllegalArgumentException if the theme string is not a valid
            // color.
            if (mctopbar > 0) tmwName.setTextColor(Color.parseColor(themeResources.getString(mctopbar)));
            if (sctopbar > 0) tmwStatus.setTextColor(Color.parseColor(themeResources.getString(sctopbar)));
            if (bgtopbar > 0) topBar.setBackgroundDrawable(themeResources.getDrawable(bgtopbar));

            if (iccatfiz > 0) tmlHome.setImageDrawable(themeResources.getDrawable(iccatfiz));
            if (arrowback > 0) tmlBack.setImageDrawable(themeResources.getDrawable(arrowback));
            if (icmenu > 0) menuButton.setImageDrawable(themeResources.getDrawable(icmenu));

            // Setting a drawable background can replace a view's padding with the drawable's own,
            // so each view's padding is read before the swap and set again after.
            if (btnclick > 0) {
                tmlHomeBg.setBackgroundDrawable(themeResources.getDrawable(btnclick));

                // keep the original padding when swapping the background
                int left = userPic.getPaddingLeft();
                int top = userPic.getPaddingTop();
                int right = userPic.getPaddingRight();
                int bottom = userPic.getPaddingBottom();

                userPic.setBackgroundDrawable(themeResources.getDrawable(btnclick));
                userPic.setPadding( left, top, right, bottom);

                left = menuButton.getPaddingLeft();
                top = menuButton.getPaddingTop();
                right = menuButton.getPaddingRight();
                bottom = menuButton.getPaddingBottom();

                menuButton.setBackgroundDrawable(themeResources.getDrawable(btnclick));
                menuButton.setPadding( left, top, right, bottom);
            }
        }

        userPic = null;
    }

    @Override
    public final void onStop() {

        // Stops the callbacks, then removes the same listeners onStart added when bound, and
        // pauses any adapter playback.
        super.onStop();

        // unregister all callbacks
        statusCallback.stop();

        // detach the listeners from the service
        if (isBound) {

            catfishService.removeStatusCommentListener(this.statusCallback);
            catfishService.removeCommentResponseListener(this.statusCallback);
            catfishService.removeNeutralCommentResponseListener(this.statusCallback);
            catfishService.removeFriendListener(this.statusCallback);
            catfishService.removePingListener(this.statusCallback);
            catfishService.removePingListener(this.statusCallback);
            catfishService.removeDeliveryStatusListener(this.statusCallback);
            catfishService.removeNewMessageListener(this.statusCallback);

        }

        // Playback in list items is paused so audio does not keep going after the fragment stops.
        if (commentAdapter != null) {
            ((StatusCommentAdapter)commentAdapter).pausePlayback();
        }
    }

    @Override
    public final void onResume() {
        // Disables loader transitions, reloads the conversation if asked, fits the list above the
        // bottom bar, and delivers queued messages.
        super.onResume();

        if (avatarLoader != null) avatarLoader.setTransitionEnabled(false);
        if (imageLoader != null) imageLoader.setTransitionEnabled(false);
        if (videoLoader != null) videoLoader.setTransitionEnabled(false);
        if (stickerLoader != null) stickerLoader.setTransitionEnabled(false);
        if (thumbLoader != null)  thumbLoader.setTransitionEnabled(false);

        if (isBound && catfishService != null) {
            if (resumeRefresh) {
                catfishService.loadStatConversation(this.statusCallback, userPin);
                resumeRefresh = false;
            }
        }

        if (listView != null && friendListBottom != null) {

            ViewGroup.MarginLayoutParams params;

            params = (ViewGroup.MarginLayoutParams) listView.getLayoutParams();
            // A visible bottom bar sets the list's bottom margin to its height, e.g. 120 px gives
            // a 120 px margin; with zero height, the original margin is restored if it was above
            // 0.
            if (params != null && friendListBottom.getHeight() > 0) {
                params.setMargins(0, 0, 0, friendListBottom.getHeight());
                listView.requestLayout();
            } else {
                if((friendListBottom.getHeight() == 0) && bottomMargin > 0) {
                    params.setMargins(0, 0, 0, bottomMargin);
                    listView.requestLayout();
                }
            }

            // The bar height measured on this resume is saved.
            bottomHeight = friendListBottom.getHeight();
        }

        // Queued messages are sent only once bound; if not bound, they stay queued for a later
        // resume.
        if (isBound) flushPendingMessages();
    }

    @Override
    public final void onPause() {
        // Turns the loader transitions back on.
        super.onPause();

        // Loader transitions are disabled in onStart() and onResume() and turned back on only here, while the
        // fragment is paused.
        if (avatarLoader != null) avatarLoader.setTransitionEnabled(true);
        if (imageLoader != null) imageLoader.setTransitionEnabled(true);
        if (videoLoader != null) videoLoader.setTransitionEnabled(true);
        if (stickerLoader != null) stickerLoader.setTransitionEnabled(true);
        if (thumbLoader != null) thumbLoader.setTransitionEnabled(true);

    }

    /**
     * Reads the "theme" package name from preferences and loads that installed package's
     * resources; if the package is missing, the preference is cleared, a toast is shown and
     * themeResources keeps its previous value.
     */
    private void applyTheme() {
        try {

            final CatfishPreferences cp = CatfishService.getPreferenceStore();

            if (cp != null) themePackage = cp.getString("theme",null);

            if (!themeDisabled && themePackage != null && themePackage.compareTo("") != 0) {
                themeResources = context.getPackageManager().getResourcesForApplication(themePackage);
            }
        } catch (final PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            Log.e("StatusCommentFragment","fail to change theme");
            CatfishService.getPreferenceStore().edit().putString("theme", null).commit();
            Toast.makeText(context, getResources().getString(R.string.not_theme), Toast.LENGTH_LONG).show();
        }
    }

    // close all pop ups, return true if one was closed
    final boolean closePopups() {
        boolean closed = true;
        if (emoticonBar.isPanelShown()) {
            emoticonBar.hidePanel();
        } else if (chatMenu.isExpanded()) {
            chatMenu.toggle();
        } else if (interceptLink.isShowing()) {
            interceptLink.release();
        } else {
            closed = false;
        }

        return closed;
    }

    /**
     * Starts contact selection through the host activity with request code 1, passing on the
     * "intentstring" argument.
     */
    public void promoteContact() {
        Intent fIntent = IntentRouter.createIntent(getActivity(), "com.bradera.ui.SINGLECONTACTSELECT");
        fIntent.putExtra("intentstring",getArguments().getString("intentstring"));
        getActivity().startActivityForResult(fIntent, 1);
    }

    /**
     * Clears the keyboard, the chat menu and the emoticon panel first so the quote overlay is the
     * only thing shown.
     */
    public void quoteText(String text) {
        hideKeyboard(chatMenu.getStaticInput());
        if (chatMenu.isExpanded()) chatMenu.toggle();
        if (emoticonBar.isPanelShown()) emoticonBar.hidePanel();
        interceptLink.showLink(text);
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
            // Workaround for bug 19917
            outState.putString("WORKAROUND_FOR_BUG_19917_KEY", "WORKAROUND_FOR_BUG_19917_VALUE");
            super.onSaveInstanceState(outState);
        }
    }

    /**
     * Messages waiting until the fragment is bound and resumed.
     */
    static ArrayList<Message> pendingMessages = new ArrayList<Message>();

    private StatusCommentActivity activity;

    /**
     * Created when dialog 8 is shown and stopped and cleared when that dialog is removed.
     */
    VoiceRecorder voiceRecorder;
    CFTopbarEmoticon emoticonBar;
    /**
     * Set by onPageHidden for dialog 5 and read by onPageShown for the same dialog.
     */
    CheckBox imageFormatBox;
    private ImageView thumbImage;

    /**
     * Handler for messages posted by this fragment.
     */
    static Handler uiHandler = new StatusCommentHandler();

}
