/*
 * Runs the friend list screen. It inflates a cursor-backed list, a top bar with a status panel, a
 * search bar and a bottom menu, then binds to a UI service and registers FriendListCallback as its
 * listener while the fragment is resumed. Activity results become Messages for a static handler;
 * until the service is bound and the fragment is resumed they wait in a static list, which
 * onResume flushes. Drawables can come from another installed package named by the "theme"
 * preference. onCreate registers receivers and binds, onResume attaches listeners and requests a
 * refresh, and onDestroy undoes both in reverse.
 */
package com.bradera.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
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
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bradera.activity.FriendListActivity;
import com.bradera.callback.ActivityAwareHost;
import com.bradera.callback.PageLifecycle;
import com.bradera.callback.ViewStateListener;
import com.bradera.chat.FriendListAdapter;
import com.bradera.chat.StatusAdapter;
import com.bradera.app.EmojiSpanner;
import com.bradera.customview.CFBottomFriendListView;
import com.bradera.customview.CFTopbarStatus;
import com.bradera.customview.StatusCallback;
import com.bradera.dialog.DialogFactory;
import com.bradera.media.CachedBitmapLoader;
import com.bradera.media.ImageReScaler;
import com.bradera.media.SizedBitmapLoader;
import com.bradera.menu.ThemedMenuInflater;
import com.bradera.navigation.IntentRouter;
import com.bradera.service.CatfishApi;
import com.bradera.service.CatfishService;
import com.bradera.setting.CatfishPreferences;
import com.bradera.util.ImageCacheConfig;
import com.bradera.util.ImageCacheFactory;
import com.dkm.imes.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

public final class FriendListFragment extends Fragment implements AdapterView.OnItemClickListener, StatusCallback, PageLifecycle, ActivityAwareHost
{
    /**
     * The icon switches between the status-on and status-off drawables, themed or default,
     * according to the "has_statuscomment" preference in onResume and startFriendListView.
     */
    public ImageButton statusButton;
    /**
     * Static, so every instance sees the value last read by loadTheme; null or empty means the
     * built-in look is used.
     */
    static String themePackage = null;
    ViewStateListener actionListener = null;
    Context context = null;
    CFBottomFriendListView bottomFriendList = null;
    CFTopbarStatus topbarStatus;
    Bundle arguments = null;
    /**
     * When true, an item click also marks that row's pin as selected and reruns
     * startFriendListView; hideKeyboard sets it, and createFriendAdapter passes its current value
     * to the adapter.
     */
    boolean choiceEnabled = false;
    private String selectedPin = null;
    FriendListCallback friendServiceCallback = null;
    CatfishApi friendService = null;
    boolean themeDisabled = false;
    /**
     * Guards every call on friendService; onCreate sets it false before binding, and onDestroy
     * resets it after unbinding.
     */
    boolean serviceBound = false;
    private Cursor friendCursor = null;
    android.support.v4.widget.CursorAdapter friendAdapter = null;
    SizedBitmapLoader imageLoader = null;
    private CachedBitmapLoader placeholderLoader = null;
    /**
     * Set by startFriendListView when no username is stored; while true, the list fetch, the
     * profile refresh and the status-button update are skipped.
     */
    boolean registrationPending = false;
    boolean loadOnConnect = true;
    /**
     * True between onPause and onResume; startFriendListView then only bumps refreshCount and
     * reruns an active search instead of fetching the whole list.
     */
    boolean pendingMode = false;
    /**
     * onResume resets this to 0 when it fetches the list, and startFriendListView adds one for
     * each refresh it skips.
     */
    int refreshCount = 1;
    int pendingCount = 0;
    int scrollState = 0;
    /**
     * onStart sets this when the launching intent carries one of the recognised notification
     * actions, and clears it for any other non-null action.
     */
    boolean hasNewNotification = false;
    /**
     * When non-null this context binds and unbinds the service; otherwise the application context
     * is used, and bind and unbind take the same branch so both reach the same context.
     */
    private Activity hostActivity = null;
    /**
     * onStart posts message 0 here, carrying a FragmentWeakRef to this fragment.
     */
    private static Handler mainHandler = new PendingNotificationHandler();
    /**
     * Static and shared by all instances; holds activity-result Messages from resultHandler until
     * they can be delivered, and onDestroy empties it.
     */
    private static ArrayList pendingMessages = new ArrayList();
    /**
     * One flag per optimize item, indexed like optimizeItems, which onPageHidden builds with five
     * names for dialog 35.
     */
    boolean[] optimizeChecked = {false, false, false, false, false};
    String[] optimizeItems = null;
    private TextView headerText = null;
    TextView changeLogView = null;
    TextView contributorsView = null;
    TextView statusCommentCount = null;
    /**
     * True while the search bar replaces the title; isEditable clears it when backing out, and
     * onResume clears it when the bar is gone.
     */
    boolean searchMode;
    Resources themeResources = null;
    private RelativeLayout topbarLayout = null;
    ListView friendListView = null;
    private ArrayList queuedItems = new ArrayList(3);
    /**
     * Receives activity results with the request code as message.what and a
     * FriendListFragmentIntentHolder as obj.
     */
    private static Handler resultHandler = new FriendListDeferredInvokeHandler();
    RelativeLayout rootView = null;
    private RelativeLayout contentLayout = null;
    FriendListActivity activity = null;
    /**
     * When true, refreshes rerun searchFriends with the current input instead of loading the whole
     * list, and onStart leaves the search bar as it is.
     */
    boolean searchQueryActive = false;
    EditText searchInput = null;
    private ImageView profilePicture = null;
    TextView titleText = null;
    boolean menuKeyPressed = false;
    /**
     * Each connection and receiver holds this fragment; all are released in onDestroy.
     */
    ServiceConnection uiServiceConnection = new FriendServiceConnection(this);
    BroadcastReceiver friendUpdateReceiver = new ProfileResultReceiver(this);
    BroadcastReceiver friendSearchReceiver = new ChatIntentReceiver(this);
    BroadcastReceiver profileRestoreReceiver = new UserStatusReceiver(this);
    BroadcastReceiver networkInfoReceiver = new ConnectionStateReceiver(this);
    BroadcastReceiver invalidDeviceReceiver = new InvalidDeviceReceiver(this);
    BroadcastReceiver friendAliasReceiver = new FriendPinReceiver(this);
    private BaseAdapter optimizeAdapter = new OptimizeItemAdapter(this);
    private BroadcastReceiver dialogDeleteReceiver = new NextServerRequestReceiver(this);

    /**
     * Builds a detached Menu for onCreateView to inflate the home menu into, so it can be handed
     * to the bottom menu view.
     */
    private static Menu createMenu(Context context)
    {
        Menu menuInstance = null;

        try
        {
            // MenuBuilder is a hidden platform class reached by reflection; if it is absent or its
            // constructor changes, this returns a popup menu's menu instead.
            menuInstance = (Menu) Class.forName("com.android.internal.view.menu.MenuBuilder")
                    .getDeclaredConstructor(Context.class)
                    .newInstance(context);
        }
        catch (Exception e1)
        {
            e1.printStackTrace();
            // The PopupMenu only lends its Menu; the throwaway anchor View is never attached to a
            // window.
            menuInstance = new PopupMenu(context, new View(context)).getMenu();
        }

        return menuInstance;
    }

    /**
     * Reads the "theme" preference into the static themePackage and, for a non-empty name, loads
     * that package's Resources into themeResources. When no theme is set, themeResources keeps
     * whatever an earlier call stored, so callers check themePackage as well.
     */
    void loadTheme()
    {
        try
        {
            CatfishPreferences catfishPreferences = CatfishService.getPreferenceStore();

            if (catfishPreferences != null)
            {
                themePackage = catfishPreferences.getString("theme", null);
            }

            // compareTo("") != 0 means the name is not empty.
            if ((themePackage != null) && (themePackage.compareTo("") != 0))
            {
                themeResources = this.activity.getPackageManager().getResourcesForApplication(themePackage);
            }
        }
        catch (PackageManager.NameNotFoundException nameNotFoundException)
        {
            nameNotFoundException.printStackTrace();
            Log.e("FriendListFragment", "ganti theme gagal");
            // Clearing the preference stops later calls from failing again on the same missing
            // package.
            CatfishService.getPreferenceStore().edit().putString("theme", null).commit();
            Toast.makeText(this.context, this.context.getResources().getString(R.string.not_theme), Toast.LENGTH_LONG).show();
        }
    }

    // Retries once after a garbage collection when swapping the cursor fails
    static void swapAdapterCursor(android.support.v4.widget.CursorAdapter adapter, Cursor cursor)
    {
        // CursorAdapter.changeCursor closes the previous cursor. The retry is not guarded, so a
        // second failure propagates to the caller.
        try
        {
            adapter.changeCursor(cursor);
        }
        catch (RuntimeException runtimeException)
        {
            runtimeException.printStackTrace();
            Log.e("FriendListFragment", "EXCEPTION: " + runtimeException.toString() + ": RETRY WITH GC");
            System.gc();
            adapter.changeCursor(cursor);
        }
    }

    /**
     * Walks the view tree depth first. It detaches background callbacks, drops ImageView bitmaps
     * and empties every ViewGroup, which lets onDestroy release drawables and bitmaps held by the
     * layout.
     */
    private void recycleViews(View view)
    {
        if (view.getBackground() != null)
        {
            view.getBackground().setCallback(null);
        }

        if ((view instanceof ImageView))
        {
            ((ImageView)view).setImageBitmap(null);
        }
        else if ((view instanceof ViewGroup))
        {
            ViewGroup viewGroup = (ViewGroup)view;

            for (int i = 0; i < viewGroup.getChildCount(); i++)
            {
                recycleViews(viewGroup.getChildAt(i));
            }

            // AdapterView throws UnsupportedOperationException from removeAllViews, so its
            // children are recycled but left attached.
            if (!(view instanceof AdapterView))
            {
                viewGroup.removeAllViews();
            }
        }
    }

    /**
     * Shows the "statuscomment_count" preference on the badge. A count of 3 shows "3", while 0 or
     * a missing key hides the badge; nothing happens before onCreateView has found the view.
     */
    void updateStatusCommentCount(CatfishPreferences catfishPreferences)
    {
        if (this.statusCommentCount != null)
        {
            if (catfishPreferences.getInt("statuscomment_count", 0) > 0)
            {
                this.statusCommentCount.setVisibility(View.VISIBLE);
                this.statusCommentCount.setText(String.valueOf(catfishPreferences.getInt("statuscomment_count", 0)));
            }
            else
            {
                this.statusCommentCount.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The status is stored as a string, so a non-numeric value throws NumberFormatException from
     * parseInt.
     */
    void updateStatusIcon()
    {
        CatfishPreferences catfishPreferences = CatfishService.getPreferenceStore();

        // 0 shows green, 1 yellow, 2 red; 3, a missing key (defaulting to "3") and any other
        // number show white.
        if ((catfishPreferences != null) && (this.topbarStatus != null))
            switch (Integer.parseInt(catfishPreferences.getString("activity_status", "3")))
            {
            default:
                this.topbarStatus.setIndicatorIcon(R.drawable.ic_activitywhite);
                break;
            case 0:
                this.topbarStatus.setIndicatorIcon(R.drawable.ic_activitygreen);
                break;
            case 1:
                this.topbarStatus.setIndicatorIcon(R.drawable.ic_activityyellow);
                break;
            case 2:
                this.topbarStatus.setIndicatorIcon(R.drawable.ic_activityred);
                break;
            case 3:

                this.topbarStatus.setIndicatorIcon(R.drawable.ic_activitywhite);
                break;
            }
    }

    /**
     * Reloads the own profile picture each time, while a null name or status leaves the current
     * text unchanged. The name goes through EmojiSpanner before it is shown.
     */
    void updateProfile(String paramString1, String paramString2)
    {
        if (this.placeholderLoader != null)
        {
            this.placeholderLoader.loadImage(CatfishService.getCatfishId(), this.profilePicture);
        }

        if (paramString1 != null)
        {
            this.titleText.setText(EmojiSpanner.applyEmoji(this.context, paramString1));
        }

        if (paramString2 != null)
        {
            this.topbarStatus.setStatusText(paramString2);
        }
    }

    // Shifts the timestamp back by seven hours before comparing it with the current time
    public static boolean isAfterOffsetTime(long paramLong)
    {
        // The current time is read before the calendar is moved back, so both values come from the
        // same instant.
        Calendar calendar = Calendar.getInstance();
        long l = calendar.getTimeInMillis();
        // 25200000 ms is seven hours. A timestamp 8 h ahead of now becomes 1 h ahead and returns
        // true; one 6 h ahead falls 1 h behind and returns false.
        calendar.setTimeInMillis(paramLong - 25200000L);
        return calendar.getTimeInMillis() > l;
    }

    /**
     * Written synchronously with commit(); startFriendListView reads "flist_timestamp" back.
     */
    static void updateLastTimestamp(long paramLong)
    {
        CatfishService.getPreferenceStore().edit().putLong("flist_timestamp", paramLong).commit();
    }

    /**
     * Sends the queued messages in the order they were added and then empties the queue. They were
     * obtained from resultHandler, so each already targets it.
     */
    static void flushPendingMessages()
    {
        if ((pendingMessages != null) && (!pendingMessages.isEmpty()))
        {
            Iterator localIterator = pendingMessages.iterator();

            while (localIterator.hasNext())
            {
                Message message = (Message)localIterator.next();
                resultHandler.sendMessage(message);
            }

            pendingMessages.clear();
        }
    }

    /**
     * Does nothing before the service is bound; results arrive through friendServiceCallback.
     */
    void searchFriends(String paramString)
    {
        if (this.serviceBound)
        {
            this.friendService.searchContacts(this.friendServiceCallback, paramString);
        }
    }

    /**
     * The bundle goes to getArguments(); the arguments field is a separate Bundle that onCreate
     * creates.
     */
    public static FriendListFragment newInstance(Bundle bundle)
    {
        FriendListFragment friendListFragment = new FriendListFragment();
        friendListFragment.setArguments(bundle);
        return friendListFragment;
    }

    /**
     * The input is focused and emptied first. Then the title bar is hidden, and the search bar is
     * shown and slides in from the right edge over 500 ms; FragmentAnimationEndListener runs when
     * the slide ends.
     */
    static void enterSearchMode(FriendListFragment fragment)
    {
        fragment.searchInput.requestFocus();
        fragment.searchInput.setText("");
        RelativeLayout localRelativeLayout1 = (RelativeLayout)fragment.rootView.findViewById(R.id.rl_title);
        // The start offset is the title bar's current width, so the bar starts fully off screen,
        // for example 720 px for a 720 px bar.
        TranslateAnimation translateAnimation = new TranslateAnimation(localRelativeLayout1.getWidth(), 0.0F, 0.0F, 0.0F);
        translateAnimation.setDuration(500L);
        translateAnimation.setAnimationListener(new FragmentAnimationEndListener(fragment));
        localRelativeLayout1.setVisibility(View.GONE);
        RelativeLayout localRelativeLayout2 = (RelativeLayout)fragment.rootView.findViewById(R.id.rl_search);
        localRelativeLayout2.setVisibility(View.VISIBLE);
        localRelativeLayout2.startAnimation(translateAnimation);
    }

    /**
     * Flag 0 asks for the keyboard with no extra show flags; searchInput must already be inflated.
     */
    static void showSoftKeyboard(FriendListFragment fragment)
    {
        ((InputMethodManager)fragment.context.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(fragment.searchInput, 0);
    }

    /**
     * The adapter captures the service, its callback, the image loader and choiceEnabled at
     * creation, so this must run after the service is connected.
     */
    static void createFriendAdapter(FriendListFragment fragment)
    {
        fragment.friendAdapter = new FriendListAdapter(fragment.context, fragment.friendService, fragment.friendServiceCallback, fragment.imageLoader, fragment.actionListener, fragment.choiceEnabled);
        fragment.friendListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        fragment.friendListView.setAdapter(fragment.friendAdapter);
    }

    // Pushes the own profile to the service again once the maintenance interval has passed
    static void refreshProfileIfDue(FriendListFragment fragment)
    {
        // Runs only with a bound service and a registered user. A stored time of 0 (never pushed)
        // makes the difference the whole epoch time, so the first call pushes.
        if ((fragment.serviceBound) && (!fragment.registrationPending))
        {
            CatfishPreferences catfishPreferences = CatfishService.getPreferenceStore();
            Resources resources = fragment.context.getResources();
            long l1 = catfishPreferences.getLong("friendlistview_lastsetprofile", 0L);
            long l2 = System.currentTimeMillis();
            // The interval comes from a string resource parsed as a long in milliseconds; a
            // non-numeric value throws NumberFormatException.
            long l3 = Long.parseLong(resources.getString(R.string.profile_maintenance_time));
            String str1 = catfishPreferences.getString("username", null);
            String str2 = catfishPreferences.getString("userstatus", null);
            String str3 = CatfishService.getCatfishId();

            if (l2 - l1 > l3)
            {
                // The timestamp is saved before the service calls, so even if the push fails it is
                // not tried again until the next interval.
                catfishPreferences.edit().putLong("friendlistview_lastsetprofile", l2).commit();
                fragment.friendService.setUsername(fragment.friendServiceCallback, str3, str1);
                fragment.friendService.setUserStatus(fragment.friendServiceCallback, str3, str2);
                fragment.friendService.uploadBackgroundFile(str3, com.bradera.media.PhotoStorage.createOwnPhotoFile());
            }
        }
    }

    /**
     * Undoes onCreate and onResume. It empties the static result queue, unregisters the six
     * context receivers and the local one, and stops the callback. When bound, it removes every
     * service listener and unbinds through the same context that bound, then drops references and
     * recycles the view tree.
     */
    @Override
    public final void onDestroy()
    {
        super.onDestroy();

        if ((pendingMessages != null) && (!pendingMessages.isEmpty()))
        {
            pendingMessages.clear();
        }

        // unregisterReceiver throws IllegalArgumentException for an unknown receiver; these pair
        // one to one with the registrations in onCreate.
        this.context.unregisterReceiver(this.friendUpdateReceiver);
        this.context.unregisterReceiver(this.friendSearchReceiver);
        this.context.unregisterReceiver(this.profileRestoreReceiver);
        this.context.unregisterReceiver(this.networkInfoReceiver);
        this.context.unregisterReceiver(this.invalidDeviceReceiver);
        this.context.unregisterReceiver(this.friendAliasReceiver);
        LocalBroadcastManager.getInstance(this.context).unregisterReceiver(this.dialogDeleteReceiver);
        this.friendServiceCallback.stop();

        if (this.serviceBound)
        {
            this.friendService.removeFriendListener(this.friendServiceCallback);
            this.friendService.removeFriendProfileUpdateListener(this.friendServiceCallback);
            this.friendService.removeStatusCommentListener(this.friendServiceCallback);
            this.friendService.removeNewMessageListener(this.friendServiceCallback);
            this.friendService.removeNewFriendListener(this.friendServiceCallback);
            this.friendService.removeNewPoolMessageListener(this.friendServiceCallback);
            this.friendService.removeNewTopicListener(this.friendServiceCallback);
            this.friendService.removeDeletedByFriendListener(this.friendServiceCallback);
            this.friendService.removeFriendProfileUpdateListener(this.friendServiceCallback);
            this.friendService.removeVoiceChatReceivedListener(this.friendServiceCallback);
            this.friendService.removeDeliveryStatusListener(this.friendServiceCallback);
            this.friendService.removeNeutralCommentResponseListener(this.friendServiceCallback);
            this.friendService.removeCommentResponseListener(this.friendServiceCallback);
            this.friendService.removeDataFileReceivedListener(this.friendServiceCallback);
            this.friendService.removeImageFileReceivedListener(this.friendServiceCallback);
            this.friendService.removeRestoreListener(this.friendServiceCallback);
            this.friendService.removeRegisterDeviceListener(this.friendServiceCallback);
            // This branch must match the one in onCreate, because unbinding from a different
            // context than the one that bound throws.
            if (hostActivity == null)
                this.activity.getApplicationContext().unbindService(this.uiServiceConnection);
            else
                hostActivity.unbindService(this.uiServiceConnection);
        }

        this.serviceBound = false;
        this.friendServiceCallback = null;
        this.friendService = null;

        if (friendCursor != null)
        {
            friendCursor.close();
        }

        friendCursor = null;
        this.imageLoader = null;
        this.placeholderLoader = null;
        this.friendAdapter = null;
        this.uiServiceConnection = null;
        hostActivity = null;
        // recycleViews runs after the adapter and loaders are dropped, and it clears the bitmaps
        // still shown in the layout.
        recycleViews(this.rootView);
        EmojiSpanner.releaseCache();
        // Balances the incrementStatusCounter call in onCreate.
        CatfishService.decrementStatusCounter();
        System.gc();
    }

    /**
     * Puts the list into single-choice mode and turns on choiceEnabled, so later clicks also mark
     * the selected pin.
     */
    @Override
    public final void hideKeyboard()
    {
        friendListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        this.choiceEnabled = true;
    }

    /**
     * Back handling: it returns true when it consumed the key. An expanded home menu is collapsed
     * first; otherwise an open search bar slides away, and only then does it return false.
     */
    @Override
    public final boolean isEditable()
    {
        String str = "home menu:" + this.arguments.getBoolean("HomeMenuExpanded") + " search:" + this.searchMode + " query:" + this.searchQueryActive;
        boolean flag = false;
        // "HomeMenuExpanded" is read from the arguments field, which other code updates as the
        // bottom menu opens and closes.
        if (this.arguments.getBoolean("HomeMenuExpanded"))
        {
            this.bottomFriendList.toggle();
            flag = true;
        }
        else if (this.searchMode)
        {
            // The flag clears at once, while SwapLayoutAnimationListener swaps the two bars when
            // the 500 ms slide ends.
            this.searchMode = false;
            RelativeLayout localRelativeLayout1 = (RelativeLayout)this.rootView.findViewById(R.id.rl_search);
            RelativeLayout localRelativeLayout2 = (RelativeLayout)this.rootView.findViewById(R.id.rl_title);
            // The search bar slides out to the right, the reverse of the opening animation in
            // enterSearchMode.
            TranslateAnimation translateAnimation = new TranslateAnimation(0.0F, localRelativeLayout1.getWidth(), 0.0F, 0.0F);
            translateAnimation.setAnimationListener(new SwapLayoutAnimationListener(this, localRelativeLayout1, localRelativeLayout2));
            translateAnimation.setDuration(500L);
            localRelativeLayout1.startAnimation(translateAnimation);
            flag = true;
        }
        return flag;
    }

    /**
     * Needs the context set by onAttach. It finds the views, builds and themes the bottom menu,
     * wires the click, scroll and search listeners, restores the status panel state, and applies
     * the theme including the list divider.
     */
    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle)
    {
        this.rootView = ((RelativeLayout)layoutInflater.inflate(R.layout.friendlistfragment, viewGroup, false));
        this.statusCommentCount = ((TextView)this.rootView.findViewById(R.id.tv_count));
        this.statusCommentCount.setVisibility(View.GONE);
        this.bottomFriendList = ((CFBottomFriendListView)this.rootView.findViewById(R.id.bottomFriendList));
        this.titleText = ((TextView)this.rootView.findViewById(R.id.tv_title));
        this.friendListView = ((ListView)this.rootView.findViewById(R.id.listView1));

        // Fast scroll is turned off on KitKat and later; older versions keep the layout's setting.
        if ((this.friendListView != null) && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT))
        {
            this.friendListView.setFastScrollEnabled(false);
        }

        ThemedMenuInflater themedMenuInflater = new ThemedMenuInflater(this.context);
        // The menu is built with the context, not the inflater, so createMenu's fallback also
        // works here.
        Menu localMenu = createMenu(this.context);
        themedMenuInflater.inflate(R.menu.home_menu, localMenu);
        this.bottomFriendList.setMenu(localMenu);
        this.bottomFriendList.setClickListener(new CatfishMenuListener(this));
        this.bottomFriendList.setMenuListener(new MenuExpandCallbackImpl(this));
        this.bottomFriendList.setDismissListener(new FragmentMenuCallback(this));
        this.topbarLayout = ((RelativeLayout)this.rootView.findViewById(R.id.topbar));
        this.topbarLayout.setOnClickListener(new OwnerClickListener(this));
        this.statusButton = ((ImageButton)this.rootView.findViewById(R.id.ib_status));
        this.statusButton.setOnClickListener(new StatusOffClickListener(this));
        this.friendListView.setOnItemLongClickListener(new FriendLongClickListener(this, (byte)0));
        this.friendListView.setOnItemClickListener(this);
        this.friendListView.setOnScrollListener(new ScrollStateListener(this, (byte)0));
        ImageButton imageButton = (ImageButton)this.rootView.findViewById(R.id.ib_search);
        this.contentLayout = ((RelativeLayout)this.rootView.findViewById(R.id.rl_content));
        this.topbarStatus = ((CFTopbarStatus)this.rootView.findViewById(R.id.toolbarStatus));
        this.topbarStatus.setListener(this);
        this.topbarStatus.setHideListener(new ActionCallbackAdapter(this));
        this.topbarStatus.setShowListener(new StatusCallbackAdapter(this));
        imageButton.setOnClickListener(new ShowEditClickListener(this));
        this.profilePicture = ((ImageView)this.rootView.findViewById(R.id.iv_profilpic));
        this.profilePicture.setOnClickListener(new StatusOnClickListener(this, (byte)0));

        // Reopens the status panel if toggleTopbar last saved it as open.
        if ((PreferenceManager.getDefaultSharedPreferences(this.context).getBoolean("toolbarstatus_state_on", false)) && (!this.topbarStatus.isPanelShown()))
        {
            this.topbarStatus.showDropDown();
        }

        this.searchInput = ((EditText)this.rootView.findViewById(R.id.et_search));
        this.searchInput.addTextChangedListener(new FriendListSearchTextWatcher(this));
        ((ImageView)this.rootView.findViewById(R.id.ib_reset)).setOnClickListener(new FriendListClearSearchClickListener(this));
        // true also applies the themed list divider, which onResume skips with false.
        applyTheme(true);
        return this.rootView;
    }

    /**
     * Opens dialog 34, the activity-status picker; onPageShown fills its list and onPageHidden
     * wires its item clicks.
     */
    @Override
    public final void onPrimaryAction()
    {
        Bundle bundle = new Bundle();
        bundle.putString("tag", "FriendListFragment");
        DialogFactory.showDialog(34, bundle, this.activity.getSupportFragmentManager(), this, this.context);
    }

    /**
     * Only RESULT_OK (-1) results are forwarded; cancelled results are dropped.
     */
    @Override
    public final void onActivityResult(int paramInt1, int paramInt2, Intent intent)
    {
        String str = "onActivityResult: REQUESTCODE=" + String.valueOf(paramInt1);

        if (paramInt2 == -1)
        {
            // The request code becomes message.what and the intent is wrapped with this fragment,
            // so resultHandler can act on both later.
            Message message = resultHandler.obtainMessage(paramInt1, new FriendListFragmentIntentHolder(this, intent));

            if (message == null)
            {
                Log.e("FriendListFragment", "onActivityResult: FATAL ERROR: FAIL TO OBTAIN MESSAGE OBJECT");
            }
            else if ((this.serviceBound) && (isResumed()))
            {
                // Delivered immediately only when the service is bound and the fragment is
                // resumed; otherwise the message waits in pendingMessages for onResume.
                resultHandler.sendMessage(message);
            }
            else
            {
                pendingMessages.add(message);
            }
        }
    }

    /**
     * Fills a dialog's content according to its id (34, 35 or 36); other ids are ignored.
     */
    @Override
    public final void onPageShown(int paramInt, android.support.v4.app.DialogFragment paramf, View view, Bundle bundle)
    {
        switch (paramInt)
        {
        case 36:
            String str = "";

            // Lists each checked item as "-name" followed by a newline. With items 1 and 3 checked
            // the result is "-<item1>\n-<item3>\n"; it relies on optimizeItems, which dialog 35
            // filled.
            for (int i = 0; i < this.optimizeChecked.length; i++)
            {
                str = this.optimizeChecked[i] ? str + "-" + this.optimizeItems[i] + "\n" : str;
            }

            // With nothing checked the dialog is dismissed, although the text below is still set
            // on its view.
            if (str.compareTo("") == 0)
            {
                paramf.dismiss();
            }

            ((TextView)view.findViewById(R.id.tv_text)).setText(getString(R.string.optimize_alert1) + str);
            break;
        case 35:
            // A new array clears all five choices each time dialog 35 opens; the adapter is then
            // told to redraw.
            this.optimizeChecked = new boolean[]{false, false, false, false, false};
            this.optimizeAdapter.notifyDataSetChanged();
            break;
        case 34:
            // A fresh StatusAdapter is attached each time dialog 34 opens.
            ListView listView = (ListView)view.findViewById(R.id.useractivity_list);
            StatusAdapter statusAdapter = new StatusAdapter(this.context);
            listView.setAdapter(statusAdapter);
            break;
        }
    }

    /**
     * The host activity must implement ViewStateListener and also be a FriendListActivity;
     * otherwise either cast throws ClassCastException.
     */
    @Override
    public final void onAttach(Activity paramActivity)
    {
        super.onAttach(paramActivity);
        try
        {
            this.actionListener = ((ViewStateListener)paramActivity);
        }
        catch (ClassCastException classCastException)
        {
            throw new ClassCastException(paramActivity.toString() + " must implement IOnFriendListFragmentAction");
        }
        this.context = paramActivity;
        this.activity = ((FriendListActivity)paramActivity);
        // Registers this fragment with the activity as its ActivityAwareHost.
        this.activity.setActivityHost(this);
    }

    /**
     * Order matters. The theme is loaded before the loaders pick their placeholder, and the
     * callback exists before the receivers are registered and the service is bound, so connection
     * and broadcast handlers can use it.
     */
    @Override
    public final void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        // A fresh Bundle, unrelated to the one given to newInstance.
        this.arguments = new Bundle();
        // Balanced by decrementStatusCounter in onDestroy.
        CatfishService.incrementStatusCounter();
        // true re-reads the defaults from main_setting every time, but it fills only keys not yet
        // set.
        PreferenceManager.setDefaultValues(this.context, R.xml.main_setting, true);
        loadTheme();
        String str = "LOCALE: " + this.context.getResources().getConfiguration().locale.getDisplayName();
        ImageCacheConfig localImageCacheConfig1 = new ImageCacheConfig("");
        // Gives the memory cache one eighth of maxMemory(), so a 256 MB heap limit gives 32 MB.
        // The disk cache is disabled.
        localImageCacheConfig1.memorySize = ((int)Runtime.getRuntime().maxMemory() / 8);
        localImageCacheConfig1.diskCacheEnabled = false;
        this.imageLoader = new SizedBitmapLoader(this.context);
        this.imageLoader.setImageCache(ImageCacheFactory.createCache(this.activity, localImageCacheConfig1));
        this.placeholderLoader = new CachedBitmapLoader(this.context);

        // A themed "nopic" drawable scaled to 48 becomes the loading image for both loaders;
        // otherwise each loads its own default.
        if ((this.themeResources != null) && (!this.themeDisabled) && (themePackage != null) && (themePackage.compareTo("") != 0))
        {
            int i = this.themeResources.getIdentifier("nopic", "drawable", themePackage);
            this.imageLoader.setLoadingImage(ImageReScaler.decodeScaledResource(this.themeResources, i, 48.0F));
            this.placeholderLoader.setLoadingImage(ImageReScaler.decodeScaledResource(this.themeResources, i, 48.0F));
        }
        else
        {
            this.imageLoader.loadDefaultLoadingBitmap();
            this.placeholderLoader.loadDefaultLoadingBitmap();
        }

        // This receiver goes through LocalBroadcastManager, so it sees only in-process broadcasts
        // and is unregistered there, not on the context.
        LocalBroadcastManager.getInstance(this.context).registerReceiver(this.dialogDeleteReceiver, new IntentFilter("com.dkm.paytrenmessenger.intents.action.DIALOG_DELETE_BACKUP"));
        this.friendServiceCallback = new FriendListCallback(this);
        // One receiver handles three result actions; each of the other five receivers handles a
        // single action.
        IntentFilter localIntentFilter1 = new IntentFilter("com.bradera.ui.MYPROFILEVIEWRESULT");
        localIntentFilter1.addAction("com.bradera.ui.ADDNEWFRIENDRESULT");
        localIntentFilter1.addAction("com.bradera.ui.ACTION_UI_BCASTMESSAGE_RESULT");
        this.context.registerReceiver(this.friendUpdateReceiver, localIntentFilter1);
        IntentFilter localIntentFilter2 = new IntentFilter("com.bradera.ui.FRIENDSEARCHRESULT");
        this.context.registerReceiver(this.friendSearchReceiver, localIntentFilter2);
        IntentFilter localIntentFilter3 = new IntentFilter("com.dkm.paytrenmessenger.intents.action.RESTORE_USERPROFILE");
        this.context.registerReceiver(this.profileRestoreReceiver, localIntentFilter3);
        IntentFilter localIntentFilter4 = new IntentFilter("com.dkm.paytrenmessenger.intents.action.NETWORKINFO");
        this.context.registerReceiver(this.networkInfoReceiver, localIntentFilter4);
        IntentFilter localIntentFilter5 = new IntentFilter("com.dkm.paytrenmessenger.intents.action.INVALID_DEVICE");
        this.context.registerReceiver(this.invalidDeviceReceiver, localIntentFilter5);
        IntentFilter localIntentFilter6 = new IntentFilter("com.bradera.ui.ACTION_UI_FRIENDALIAS_CHANGE");
        this.context.registerReceiver(this.friendAliasReceiver, localIntentFilter6);
        // Stays false until the service connection reports; onResume and startFriendListView check
        // it.
        this.serviceBound = false;
        Intent intent = IntentRouter.createIntent(getActivity(), "com.bradera.service.UISERVICE");

        // BIND_AUTO_CREATE starts the service if it is not running.
        if (hostActivity == null)
            this.activity.getApplicationContext().bindService(intent, this.uiServiceConnection, Context.BIND_AUTO_CREATE);
        else
            hostActivity.bindService(intent, uiServiceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Stores the given value as the selected pin and redraws the list; friendAdapter must already
     * be a FriendListAdapter.
     */
    @Override
    public final void setTitle(String paramString)
    {
        this.selectedPin = paramString;
        ((FriendListAdapter)this.friendAdapter).setSelectedPin(this.selectedPin);
        this.friendAdapter.notifyDataSetChanged();
    }

    /**
     * Intentionally empty; nothing happens when a page is removed.
     */
    @Override
    public final void onPageRemoved(int paramInt)
    {
    }

    /**
     * Sends the user's own id, name and status to the host with "editstatus" true; missing
     * preferences go through as null.
     */
    @Override
    public final void onSecondaryAction()
    {
        CatfishPreferences catfishPreferences = CatfishService.getPreferenceStore();
        String str1 = catfishPreferences.getString("username", null);
        String str2 = catfishPreferences.getString("userstatus", null);
        String str3 = CatfishService.getCatfishId();
        Bundle bundle = new Bundle();
        bundle.putString("userpin", str3);
        bundle.putString("username", str1);
        bundle.putString("userstatus", str2);
        bundle.putBoolean("editstatus", true);
        this.actionListener.onLoadData(bundle);
    }

    /**
     * The menu key opens the home menu, or hides its toggle button if the menu is already open.
     * Letter keys feed the search box, and back and home do nothing here.
     */
    @Override
    public final void onTabSelected(int paramInt)
    {
        int b = 0;

        if (paramInt == KeyEvent.KEYCODE_MENU)
        {
            // menuKeyPressed records whether the menu key opened the menu.
            if (!this.arguments.getBoolean("HomeMenuExpanded"))
            {
                this.menuKeyPressed = true;
                this.bottomFriendList.toggle();
            }
            else
            {
                this.bottomFriendList.hideToggleButton();
                this.menuKeyPressed = false;
            }
        }
        else if ((paramInt != KeyEvent.KEYCODE_BACK) && (paramInt != KeyEvent.KEYCODE_HOME))
        {
            if ((paramInt >= KeyEvent.KEYCODE_A) && (paramInt <= KeyEvent.KEYCODE_Z))
            {
                // Letters map to upper-case ASCII. KEYCODE_A is 29, so KEYCODE_C (31) gives 31 -
                // 29 + 65 = 67, 'C'; other keys leave b at 0 and nothing is typed.
                b = paramInt - KeyEvent.KEYCODE_A + 65;
            }

            // A focused field already receives the key itself, so the character is appended only
            // when the field is not focused.
            if ((b != 0) && (!this.searchInput.isFocused()))
            {
                this.searchInput.append("" + (char) b);
            }
        }
    }

    /**
     * Wires the buttons of dialogs 2, 34, 35 and 36 by id and ignores other ids.
     */
    @Override
    public final void onPageHidden(int paramInt, android.support.v4.app.DialogFragment paramf, View view, Bundle bundle)
    {
        switch (paramInt)
        {
        case 2:
        {
            Button localButton4 = (Button)view.findViewById(R.id.cancel_button);
            Button localButton5 = (Button)view.findViewById(R.id.deletefriend_button);
            // Dialog 2 confirms deleting the friend whose pin and alias come in the bundle; the
            // delete button gets the bundle so it can act on that friend.
            localButton4.setOnClickListener(new FriendListDeleteFriendCancelClickListener(this, paramf));
            localButton5.setOnClickListener(new DismissAndSendClickListener(this, paramf, bundle));
            ((TextView)view.findViewById(R.id.friendpin)).setText(bundle.getString("friendpin"));
            ((TextView)view.findViewById(R.id.friendname)).setText(bundle.getString("friendalias"));
            break;
        }
        case 36:
        {
            Button localButton2 = (Button)view.findViewById(R.id.yes_button);
            Button localButton3 = (Button)view.findViewById(R.id.no_button);
            localButton2.setOnClickListener(new MemoryOptimizeClickListener(this, paramf));
            localButton3.setOnClickListener(new DialogDismissClickListener(this, paramf));
            break;
        }
        case 35:
        {
            // The order of these five names defines the indexes of optimizeChecked and the order
            // of the list in dialog 36.
            this.optimizeItems = new String[]{getString(R.string.optimize_item_private), getString(R.string.optimize_item_status), getString(R.string.optimize_item_pool), getString(R.string.optimize_item_profil), getString(R.string.optimize_item_gallery)};
            ((ListView)view.findViewById(R.id.optimizelist)).setAdapter(this.optimizeAdapter);
            Button localButton1 = (Button)view.findViewById(R.id.optimize_ok);

            Button button = (Button)view.findViewById(R.id.optimize_cancel);

            localButton1.setOnClickListener(new OptimizeReportClickListener(this));
            button.setOnClickListener(new OkDialogClickListener(this, paramf));
            break;
        }
        case 34:
        {
            ListView listView = (ListView)view.findViewById(R.id.useractivity_list);
            // Dialog 34's row clicks go to ActivityStatusItemListener, which also receives the
            // dialog.
            listView.setOnItemClickListener(new ActivityStatusItemListener(this, paramf));
        }
        }
    }

    /**
     * Flips the status panel and saves the new state under "toolbarstatus_state_on" in the default
     * SharedPreferences, which onCreateView reads. The panel view is made visible first in both
     * cases.
     */
    public final void toggleTopbar()
    {
        if ((this.context != null) && (this.topbarStatus != null))
        {
            SharedPreferences catfishPreferences = PreferenceManager.getDefaultSharedPreferences(this.context);
            this.topbarStatus.setVisibility(View.VISIBLE);
            // isPanelShown decides the direction, so two calls in a row return the panel to where
            // it was.
            if (!this.topbarStatus.isPanelShown())
            {
                this.topbarStatus.showDropDown();
                catfishPreferences.edit().putBoolean("toolbarstatus_state_on", true).commit();
            }
            else
            {
                this.topbarStatus.hideDropDown();
                catfishPreferences.edit().putBoolean("toolbarstatus_state_on", false).commit();
            }
        }
    }

    /**
     * Reloads the theme, then looks up each themed resource by name. getIdentifier returns 0 for a
     * missing name, so each piece is applied only when the theme package provides it. paramBoolean
     * controls only the list divider.
     */
    public final void applyTheme(boolean paramBoolean)
    {
        loadTheme();
        CatfishPreferences catfishPreferences = CatfishService.getPreferenceStore();

        // With no usable theme nothing is changed, so views keep whatever look they already have.
        if ((this.themeResources != null) && (!this.themeDisabled) && (themePackage != null) && (themePackage.compareTo("") != 0))
        {
            int i = this.themeResources.getIdentifier("bg_topbar", "drawable", themePackage);
            int j = this.themeResources.getIdentifier("btn_topbar_onclick", "drawable", themePackage);
            int k = this.themeResources.getIdentifier("ic_find", "drawable", themePackage);
            int m = this.themeResources.getIdentifier("ic_statusoff", "drawable", themePackage);
            int n = this.themeResources.getIdentifier("frontBackground", "string", themePackage);
            int i1 = this.themeResources.getIdentifier("divider_horisontallight", "drawable", themePackage);
            int i2 = this.themeResources.getIdentifier("inputbg_transwhite_focus", "drawable", themePackage);
            ImageButton localImageButton1 = (ImageButton)this.rootView.findViewById(R.id.ib_search);
            ListView listView = (ListView)this.rootView.findViewById(R.id.listView1);
            RelativeLayout relativeLayout = (RelativeLayout)this.rootView.findViewById(R.id.rl_search);
            // A positive id means the theme package defines the resource.
            if (i2 > 0)
            {
                relativeLayout.setBackgroundDrawable(this.themeResources.getDrawable(i2));
            }

            // frontBackground may hold a colour string starting with '#'; any other value falls
            // back to the theme's "bg" drawable.
            if ((n > 0) && this.themeResources.getString(n).startsWith("#"))
            {
                // Color.parseColor accepts "#RRGGBB" or "#AARRGGBB"; any other text after '#'
                // throws IllegalArgumentException.
                listView.setBackgroundColor(Color.parseColor(this.themeResources.getString(n)));
            }
            else
            {
                int i3 = this.themeResources.getIdentifier("bg", "drawable", themePackage);

                if (i3 > 0)
                {
                    listView.setBackgroundDrawable(this.themeResources.getDrawable(i3));
                }
            }

            // onResume passes false, so only onCreateView and a pending theme change replace the
            // divider.
            if ((paramBoolean) && (i1 > 0))
            {
                listView.setDivider(this.themeResources.getDrawable(i1));
            }

            if (i > 0)
            {
                this.topbarLayout.setBackgroundDrawable(this.themeResources.getDrawable(i));
            }

            if (k > 0)
            {
                localImageButton1.setImageDrawable(this.themeResources.getDrawable(k));
            }

            if (m > 0)
            {
                this.statusButton.setImageDrawable(this.themeResources.getDrawable(m));
            }

            if (j > 0)
            {
                // A background drawable can replace a view's padding, so each view's padding is
                // read before the background change and restored after it.
                int i4 = this.profilePicture.getPaddingLeft();
                int i5 = this.profilePicture.getPaddingTop();
                int i6 = this.profilePicture.getPaddingRight();
                int i7 = this.profilePicture.getPaddingBottom();
                int i8;

                if (j > 0)
                {
                    this.profilePicture.setBackgroundDrawable(this.themeResources.getDrawable(j));
                }

                this.profilePicture.setPadding(i4, i5, i6, i7);
                i8 = localImageButton1.getPaddingLeft();
                int i9 = localImageButton1.getPaddingTop();
                int i10 = localImageButton1.getPaddingRight();
                int i11 = localImageButton1.getPaddingBottom();

                if (j > 0)
                {
                    localImageButton1.setBackgroundDrawable(this.themeResources.getDrawable(j));
                }

                localImageButton1.setPadding(i8, i9, i10, i11);
                int i12 = this.statusButton.getPaddingLeft();
                int i13 = this.statusButton.getPaddingTop();
                int i14 = this.statusButton.getPaddingRight();
                int i15 = this.statusButton.getPaddingBottom();

                if (j > 0)
                {
                    this.statusButton.setBackgroundDrawable(this.themeResources.getDrawable(j));
                }

                this.statusButton.setPadding(i12, i13, i14, i15);
            }

            // Both custom views reload their themed drawables through reloadTheme; each is checked
            // for null first.
            if (this.topbarStatus != null)
            {
                this.topbarStatus.reloadTheme();
            }

            if (this.bottomFriendList != null)
            {
                this.bottomFriendList.reloadTheme();
            }
        }
    }

    /**
     * Below Honeycomb nothing is saved, not even the superclass state. On later versions a dummy
     * entry keeps the bundle non-empty before super saves the fragment state.
     */
    @Override
    public final void onSaveInstanceState(Bundle paramBundle)
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
        {
            paramBundle.putString("WORKAROUND_FOR_BUG_19917_KEY", "WORKAROUND_FOR_BUG_19917_VALUE");
            super.onSaveInstanceState(paramBundle);
        }
    }

    /**
     * Scans every installed application for one exact package name and returns true on the first
     * match; this is linear in the number of installed apps.
     */
    public final boolean isCatfishInstalled()
    {
        List list = this.context.getPackageManager().getInstalledApplications(0);
        Iterator localIterator = list.iterator();
        boolean flag = false;

        while (localIterator.hasNext())
        {
            ApplicationInfo applicationInfo = (ApplicationInfo)localIterator.next();

            if (!applicationInfo.packageName.equals("com.catfish"))
            {
                continue;
            }

            flag = true;
            break;
        }

        if (!flag)
        {
            Log.e("FriendListFragment", "package not found");
        }

        return flag;
    }

    /**
     * Resumes image loading and turns a recognised notification action on the launching intent
     * into a preference flag. It updates the star icon, posts message 0 to mainHandler and, with
     * no active search query, shows the title bar instead of the search bar.
     */
    @Override
    public final void onStart()
    {
        super.onStart();
        this.imageLoader.setPaused(false);
        this.placeholderLoader.setPaused(false);
        CatfishPreferences catfishPreferences = CatfishService.getPreferenceStore();
        Intent localIntent = this.activity.getIntent();
        String str = "FRIENDLIST ACTION=" + localIntent.getAction();

        if (catfishPreferences != null)
        {
            // A null action leaves hasNewNotification unchanged.
            if (localIntent.getAction() != null)
            {
                if (localIntent.getAction().compareTo("com.bradera.action.NEWMESSAGEPOOLRECEIVE") == 0)
                {
                    // The action is blanked so the same intent is not handled again on the next
                    // start. An empty action then takes the final else branch and clears
                    // hasNewNotification.
                    localIntent.setAction("");
                    catfishPreferences.edit().putBoolean("ui.HASNEW_POOLMESSAGE", true).commit();
                    this.hasNewNotification = true;
                }
                else if (localIntent.getAction().compareTo("com.bradera.action.NEWTOPICRECEIVE") == 0)
                {
                    localIntent.setAction("");
                    catfishPreferences.edit().putBoolean("ui.HASNEW_POOLMESSAGE", true).commit();
                    this.hasNewNotification = true;
                }
                else if (localIntent.getAction().compareTo("com.bradera.action.HASFRIENDREQUEST") == 0)
                {
                    localIntent.setAction("");
                    catfishPreferences.edit().putBoolean("ui.HASNEW_FRIENDREQUEST", true).commit();
                    this.hasNewNotification = true;
                }
                else if (localIntent.getAction().compareTo("com.bradera.action.NEWSERVERMESSAGERECEIVED") == 0)
                {
                    localIntent.setAction("");
                    catfishPreferences.edit().putBoolean("ui.HASNEW_SERVERMESSAGE", true).commit();
                    this.hasNewNotification = true;
                }
                else if (localIntent.getAction().compareTo("com.bradera.action.POOLCOUNTNOTIF") == 0)
                {
                    localIntent.setAction("");
                    catfishPreferences.edit().putBoolean("ui.HASNEW_POOLCOUNTNOTIF", true).commit();
                    this.hasNewNotification = true;
                }
                else if (localIntent.getAction().compareTo("com.bradera.action.TOPICPOOLDELETED") == 0)
                {
                    localIntent.setAction("");
                    catfishPreferences.edit().putBoolean("ui.HASNEW_TOPICPOOLDELETED", true).commit();
                    this.hasNewNotification = true;
                }
                else
                {
                    // Any unrecognised action, including the empty one left by an earlier start,
                    // clears the flag.
                    this.hasNewNotification = false;
                }
            }

            // A "list_friendlist" value of 0 gives star icon 0; any other value gives 1.
            if (catfishPreferences.getInt("list_friendlist", 0) == 0)
            {
                this.bottomFriendList.applyStarIcon(0);
            }
            else
            {
                this.bottomFriendList.applyStarIcon(1);
            }
        }

        // The fragment is wrapped in a FragmentWeakRef before going into the static handler's
        // message.
        Message message = mainHandler.obtainMessage(0, new FragmentWeakRef(this));

        if (message != null)
        {
            mainHandler.sendMessage(message);
        }
        else
        {
            Log.e("FriendListFragment", "FATAL ERROR: FAIL TO OBTAIN MESSAGE");
        }

        // With an active query the search bar stays as it was, so the results stay visible after
        // returning.
        if (!this.searchQueryActive)
        {
            RelativeLayout localRelativeLayout1 = (RelativeLayout)this.rootView.findViewById(R.id.rl_search);
            RelativeLayout localRelativeLayout2 = (RelativeLayout)this.rootView.findViewById(R.id.rl_title);
            localRelativeLayout1.setVisibility(View.GONE);
            localRelativeLayout2.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onStop()
    {
        super.onStop();
    }

    /**
     * Copies the clicked row into a bundle for the host's restoreState, with numeric columns
     * turned into strings. For an unread conversation it notifies the service first, and in choice
     * mode it also marks the row selected.
     */
    @Override
    public final void onItemClick(AdapterView adapterView, View view, int paramInt, long paramLong)
    {
        CatfishService.getPreferenceStore();
        Cursor localCursor = this.friendAdapter.getCursor();
        // The list position is used directly as the cursor row.
        localCursor.moveToPosition(paramInt);
        int i = localCursor.getColumnIndex("friendname");
        int j = localCursor.getColumnIndex("friendpin");
        int k = localCursor.getColumnIndex("status");
        int m = localCursor.getColumnIndex("haveunread");
        int n = localCursor.getColumnIndex("friendalias");
        int i1 = localCursor.getColumnIndex("usealias");
        int i2 = localCursor.getColumnIndex("likestatus");
        int i3 = localCursor.getColumnIndex("statusseq");
        int i4 = localCursor.getColumnIndex("melikethis");
        String str1 = localCursor.getString(j);
        int i5 = localCursor.getInt(i1);
        Bundle bundle = new Bundle();
        bundle.putString("friendpin", str1);
        bundle.putString("friendname", localCursor.getString(i));
        bundle.putString("friendalias", localCursor.getString(n));
        bundle.putString("friendstatus", localCursor.getString(k));
        bundle.putString("usealias", String.valueOf(i5));
        bundle.putString("likestatus", String.valueOf(localCursor.getInt(i2)));
        bundle.putString("statusseq", String.valueOf(localCursor.getLong(i3)));
        bundle.putString("melikethis", String.valueOf(localCursor.getInt(i4)));

        // A non-zero "haveunread" column triggers notifyConversation with the user's own id and
        // the friend's pin, and only while bound.
        if ((this.serviceBound) && (localCursor.getInt(m) != 0))
        {
            CatfishApi localCatfishApi1 = this.friendService;
            FriendListCallback localFriendListCallback1 = this.friendServiceCallback;
            String str2 = CatfishService.getCatfishId();
            localCatfishApi1.notifyConversation(str2, str1);
        }

        // In choice mode the clicked pin becomes the selected one and the whole
        // startFriendListView flow runs again.
        if (this.choiceEnabled)
        {
            this.selectedPin = str1;
            ((FriendListAdapter)this.friendAdapter).setSelectedPin(str1);
            startFriendListView();
        }

        // The host gets the bundle whether or not choice mode is on.
        this.actionListener.restoreState(bundle);
    }

    /**
     * Resumes loaders and reapplies the theme without the divider. While bound it re-registers
     * every listener, triggers a refresh and, for a registered user, reloads the list and the
     * status badge. It then syncs searchMode with the search bar, updates the status icon and
     * flushes queued results.
     */
    @Override
    public final void onResume()
    {
        super.onResume();
        // Clearing this lets the next startFriendListView fetch the list instead of only counting.
        this.pendingMode = false;
        this.imageLoader.setPaused(false);
        this.placeholderLoader.setPaused(false);
        // Reloads the own profile picture keyed by the service's id on every resume.
        this.placeholderLoader.loadImage(CatfishService.getCatfishId(), this.profilePicture);
        applyTheme(false);
        if (this.friendAdapter != null)
        {
            this.friendAdapter.notifyDataSetChanged();
        }

        if ((this.serviceBound) && (this.friendService != null))
        {
            // The callback starts before the listeners are attached; this mirrors onDestroy, which
            // stops it before they are removed.
            this.friendServiceCallback.start();
            CatfishApi localCatfishApi1 = this.friendService;
            FriendListCallback localFriendListCallback1 = this.friendServiceCallback;
            localCatfishApi1.addFriendListener(localFriendListCallback1);
            this.friendService.addFriendProfileUpdateListener(this.friendServiceCallback);
            this.friendService.addStatusCommentListener(this.friendServiceCallback);
            this.friendService.addNewMessageListener(this.friendServiceCallback);
            this.friendService.addNewFriendListener(this.friendServiceCallback);
            this.friendService.addNewPoolMessageListener(this.friendServiceCallback);
            this.friendService.addNewTopicListener(this.friendServiceCallback);
            this.friendService.addDeletedByFriendListener(this.friendServiceCallback);
            this.friendService.addFriendProfileUpdateListener(this.friendServiceCallback);
            this.friendService.addVoiceChatReceivedListener(this.friendServiceCallback);
            this.friendService.addDeliveryStatusListener(this.friendServiceCallback);
            this.friendService.addNeutralCommentResponseListener(this.friendServiceCallback);
            this.friendService.addCommentResponseListener(this.friendServiceCallback);
            this.friendService.addDataFileReceivedListener(this.friendServiceCallback);
            this.friendService.addImageFileReceivedListener(this.friendServiceCallback);
            this.friendService.addRestoreListener(this.friendServiceCallback);
            this.friendService.addRegisterDeviceListener(this.friendServiceCallback);
            CatfishApi localCatfishApi2 = this.friendService;
            FriendListCallback localFriendListCallback2 = this.friendServiceCallback;
            // After all listeners are attached, the service is asked to refresh.
            localCatfishApi2.triggerRefresh();
            // An active query is searched again so the visible results stay filtered.
            if (this.searchQueryActive)
            {
                searchFriends(this.searchInput.getText().toString());
            }
        }

        if ((this.serviceBound) && (this.friendService != null) && (!this.registrationPending))
        {
            // Opening the list clears the chat notification identified by
            // CatfishService.chatNotifyId.
            this.friendService.clearNotification(CatfishService.chatNotifyId);
            EmojiSpanner.clearCache();
            // The full list fetch below resets the count of refreshes skipped while paused.
            this.refreshCount = 0;
            CatfishApi localCatfishApi3 = this.friendService;
            FriendListCallback localFriendListCallback2 = this.friendServiceCallback;
            localCatfishApi3.fetchFriendListAndRefresh(localFriendListCallback2);
            CatfishPreferences catfishPreferences = CatfishService.getPreferenceStore();

            if (catfishPreferences.getBoolean("has_statuscomment", false))
            {
                int j;

                if ((themePackage != null) && (themePackage.compareTo("") != 0))
                {
                    j = this.themeResources.getIdentifier("ic_statuson", "drawable", themePackage);

                    if (j > 0)
                    {
                        this.statusButton.setImageDrawable(this.themeResources.getDrawable(j));
                    }
                }
                else
                {
                    this.statusButton.setImageDrawable(this.context.getResources().getDrawable(R.drawable.ic_statuson));
                }

                updateStatusCommentCount(catfishPreferences);
            }
            else
            {
                if ((themePackage != null) && (themePackage.compareTo("") != 0))
                {
                    int i = this.themeResources.getIdentifier("ic_statusoff", "drawable", themePackage);

                    if (i > 0)
                    {
                        this.statusButton.setImageDrawable(this.themeResources.getDrawable(i));
                    }
                }
                else
                {
                    this.statusButton.setImageDrawable(this.context.getResources().getDrawable(R.drawable.ic_statusoff));
                }

                this.statusCommentCount.setVisibility(View.GONE);
            }

            // "change_theme" is a one-shot flag: the full theme including the divider is applied
            // and the key is removed, so later resumes skip it.
            if (catfishPreferences.getBoolean("change_theme", false))
            {
                applyTheme(true);
                catfishPreferences.edit().remove("change_theme").commit();
            }
        }

        // The visibility of the search bar is the source of truth for searchMode after returning.
        if (((RelativeLayout)this.rootView.findViewById(R.id.rl_search)).getVisibility() == View.GONE)
        {
            this.searchMode = false;
        }

        updateStatusIcon();
        // Queued results are flushed only once the service is bound.
        if (this.serviceBound)
            flushPendingMessages();
    }

    /**
     * Pausing the loaders stops image work off screen, and pendingMode makes startFriendListView
     * skip full fetches until onResume.
     */
    @Override
    public final void onPause()
    {
        super.onPause();
        this.imageLoader.setPaused(true);
        this.placeholderLoader.setPaused(true);
        this.pendingMode = true;
    }

    /**
     * Checks the session and profile, then refreshes the list or the search. A missing preference
     * store or an inactive push channel finishes the activity; a zero creation id ends the
     * process; a missing username sends the user to registration. It also runs the forced-update
     * countdown.
     */
    final void startFriendListView()
    {
        String str7 = "startFriendListView:ThreadID " + Thread.currentThread().getId();
        CatfishPreferences catfishPreferences = CatfishService.getPreferenceStore();

        if ((catfishPreferences != null) && (CatfishService.isPushChannelActive()))
        {
            int i = catfishPreferences.getInt("com.bradera.preference.CREATION_ID", 0);

            // A creation id of 0 means no stored identity, and System.exit(0) ends the whole
            // process, not only this screen.
            if (i == 0)
            {
                System.exit(0);
            }
            else
            {
                updateStatusIcon();

                String str1 = catfishPreferences.getString("username", null);
                String str2 = catfishPreferences.getString("userstatus", null);
                long l1 = catfishPreferences.getLong("flist_timestamp", 0L);
                String str3 = CatfishService.getCatfishId();
                long l2 = catfishPreferences.getLong("userstatus_seq", 0L);

                // Continues when either the own id is known or the service is bound.
                if ((str3 != null) || (this.serviceBound))
                {
                    String str4 = "usename    : " + str1;
                    String str5 = "userstatus : " + str2;
                    String str6 = "flisttstamp: " + String.valueOf(l1);

                    // With no username the activity finishes and the registration screen starts
                    // with CLEAR_TOP; registrationPending then blocks the service calls below.
                    if (str1 == null)
                    {
                        this.registrationPending = true;
                        Intent intent = IntentRouter.createIntent(getActivity(), "com.dkm.paytren.RegisterActivity");
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        getActivity().finish();
                        getActivity().startActivity(intent);
                        CatfishService.getCatfishId();
                    }
                    else
                    {
                        this.registrationPending = false;
                        // A registered user's title shows the username instead of the id.
                        str3 = str1;
                    }

                    // A missing status is replaced by the string resource unregistered_user_status
                    // before it is displayed.
                    if (str2 == null)
                    {
                        str2 = this.context.getResources().getString(R.string.unregistered_user_status);
                    }

                    updateProfile(str3, str2);

                    if ((this.serviceBound) && (!this.registrationPending))
                    {
                        // When paused or after a notification, the full fetch is skipped and
                        // counted instead; only an active search is refreshed.
                        if ((this.pendingMode) || (this.hasNewNotification))
                        {
                            this.refreshCount += 1;

                            if (this.searchQueryActive)
                            {
                                searchFriends(this.searchInput.getText().toString());
                            }

                        }
                        else
                        {
                            String str19 = "status search:" + this.searchQueryActive + " isinya:" + this.searchInput.getText().toString() + " #status ui search:" + this.searchMode;

                            // With an active query only the search runs; otherwise the whole list
                            // is fetched and searchMode is cleared.
                            if (this.searchQueryActive)
                            {
                                searchFriends(this.searchInput.getText().toString());
                            }
                            else
                            {
                                CatfishApi catfishApi = this.friendService;
                                FriendListCallback friendListCallback = this.friendServiceCallback;
                                catfishApi.fetchFriendListAndRefresh(friendListCallback);
                                this.searchMode = false;
                            }
                        }

                        // The themed icon is used only when themeResources is loaded and
                        // themePackage is non-empty; otherwise the built-in drawable is used.
                        CatfishPreferences localCatfishPreferences1 = CatfishService.getPreferenceStore();

                        if (localCatfishPreferences1.getBoolean("has_statuscomment", false))
                        {
                            int n;

                            if ((this.themeResources != null) && (!this.themeDisabled) && (themePackage != null) && (themePackage.compareTo("") != 0))
                            {
                                n = this.themeResources.getIdentifier("ic_statuson", "drawable", themePackage);

                                if (n > 0)
                                {
                                    this.statusButton.setImageDrawable(this.themeResources.getDrawable(n));
                                }
                            }
                            else
                            {
                                this.statusButton.setImageDrawable(this.context.getResources().getDrawable(R.drawable.ic_statuson));
                            }

                            updateStatusCommentCount(localCatfishPreferences1);
                        }
                        else
                        {
                            int m;

                            if ((this.themeResources != null) && (!this.themeDisabled) && (themePackage != null) && (themePackage.compareTo("") != 0))
                            {
                                m = this.themeResources.getIdentifier("ic_statusoff", "drawable", themePackage);

                                if (m > 0)
                                {
                                    this.statusButton.setImageDrawable(this.themeResources.getDrawable(m));
                                }
                            }
                            else
                            {
                                this.statusButton.setImageDrawable(this.context.getResources().getDrawable(R.drawable.ic_statusoff));
                            }

                            this.statusCommentCount.setVisibility(View.GONE);
                        }
                    }

                    // The countdown applies only when a "forceupdate" key exists; the first pass
                    // just seeds "forceupdate_count" with 5.
                    if (catfishPreferences.contains("forceupdate"))
                    {
                        if (catfishPreferences.contains("forceupdate_count"))
                        {
                            // A count of 0 or below asks the host to refresh through onRefresh and
                            // then finishes the activity.
                            if (catfishPreferences.getInt("forceupdate_count", 5) <= 0)
                            {
                                this.actionListener.onRefresh();
                                this.activity.finish();
                            }
                            else if (catfishPreferences.getInt("forceupdate_count", 5) > catfishPreferences.getInt("forceupdate_count_lock", 5))
                            {
                                String str9 = "updatecount:" + catfishPreferences.getInt("forceupdate_count", 5) + " countlock:" + catfishPreferences.getInt("forceupdate_count_lock", 5);
                            }
                            else
                            {
                                // When the count is not above the lock, the lock becomes count -
                                // 1. Count 5 with the default lock 5 stores lock 4; the next call
                                // then finds 5 > 4 and does nothing until the count changes
                                // elsewhere.
                                int j = catfishPreferences.getInt("forceupdate_count", 5);
                                catfishPreferences.edit().putInt("forceupdate_count_lock", j - 1).commit();
                                String str10 = "updatecount:" + catfishPreferences.getInt("forceupdate_count", 5) + " countlock:" + catfishPreferences.getInt("forceupdate_count_lock", 5);
                            }
                        }
                        else
                        {
                            catfishPreferences.edit().putInt("forceupdate_count", 5).commit();
                        }
                    }
                }
            }
        }
        else
        {
            // Without the preference store or an active push channel the screen closes at once.
            this.activity.finish();
        }
    }

}
