/*
 * Shows the members of one pool in a list and wires the dialogs opened on them. onAttach keeps the
 * host activity. onCreateView builds the list, search bar and buttons, reads the topic key from
 * the activity's intent, and creates the controller and image loader; it then applies an installed
 * theme package if one is set. onStart binds the UI service, and onResume, while bound, registers
 * the controller and fetches the pool's members. The dialog callbacks fill pages 4, 23 and 24 and
 * attach the small listener classes, which reach back into this fragment's package-private fields
 * and the static currentUserId. onDestroy releases the controller, detaches it from the service
 * and unbinds.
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
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bradera.callback.PageLifecycle;
import com.bradera.media.ImageReScaler;
import com.bradera.media.SizedBitmapLoader;
import com.bradera.navigation.IntentRouter;
import com.bradera.service.CatfishApi;
import com.bradera.service.CatfishService;
import com.bradera.setting.CatfishPreferences;
import com.bradera.util.ImageCacheConfig;
import com.bradera.util.ImageCacheFactory;
import com.dkm.imes.R;

import java.util.ArrayList;

/**
 * Fragment listing a pool's members, with friend and kick dialogs. Lifecycle hooks use the support
 * library's method names: onAttach(Activity) attaches, onCreateView(LayoutInflater…) builds the view, onStart
 * starts, onResume resumes, onPause pauses, onDestroy destroys.
 */
public final class PoolMemberFragment extends Fragment implements PageLifecycle {
    /**
     * Static, so every instance and the listener classes that compare ids share one value. It is
     * set from CatfishService.getCatfishId() in onCreateView and again when page 24's title is
     * set, and stays null until then.
     */
    public static String currentUserId = null;
    /**
     * Found or created in the support FragmentManager under "RetainPoolMemberFragment" each time
     * page 24 is shown. It carries friendNames across a recreated instance.
     */
    private RetainFragment retainFragment;
    private ListView memberList;
    private Button refreshButton;
    private Button discussButton;
    /**
     * True while the search bar covers the title. SearchOpenListener sets it, and hideSearch
     * clears it before animating.
     */
    boolean searchVisible;
    EditText searchField;
    private LinearLayout titleBar;
    private RelativeLayout bottomBar;
    /**
     * Resources of the theme package named by the "theme" preference. It stays null until
     * getResourcesForApplication succeeds, and every theme lookup below is gated on it being
     * non-null.
     */
    private Resources themeResources;
    private String themePackage;
    /**
     * When true, all theme lookups are skipped. The constructor sets it to false.
     */
    private boolean themeDisabled;
    Cursor poolCursor;
    ListAdapter listAdapter;
    SizedBitmapLoader imageFetcher;
    /**
     * The pool's topic key from the intent's "topic_key" extra. It is passed to
     * fetchConferenceMembers and, through GrillConfirmListener, to member removal.
     */
    String topicKey;
    /**
     * Created in onCreateView and passed as the first argument to each service call. It is
     * registered as a topic member listener in onResume and removed in onDestroy.
     */
    public PoolMemberDbCallback controller;
    /**
     * Gates onResume's service calls and onDestroy's unbind. onStart binds only while it is false.
     */
    boolean serviceBound;
    public CatfishApi serviceClient;
    LayoutInflater inflater;
    /**
     * Its rows must line up with friendNames by index, because getFriendAlias moves this cursor to
     * an id's position in that list.
     */
    Cursor friendCursor;
    /**
     * Raw list of the ids matched against a member's "sender" value. Each onCreateView replaces it
     * with an empty list, and onPageShown may swap in the retained copy.
     */
    ArrayList friendNames;
    Bundle arguments;
    View rootView;
    /**
     * The host activity stored in onAttach. onCreateView, the dialog callbacks and the listeners
     * use it directly.
     */
    Activity activity;
    ServiceConnection serviceConnection;

    public PoolMemberFragment() {
        retainFragment = null;
        memberList = null;
        refreshButton = null;
        discussButton = null;
        searchField = null;
        titleBar = null;
        bottomBar = null;
        themeResources = null;
        themePackage = null;
        themeDisabled = false;
        poolCursor = null;
        listAdapter = null;
        imageFetcher = null;
        topicKey = null;
        controller = null;
        serviceBound = false;
        serviceClient = null;
        inflater = null;
        friendCursor = null;
        // Made once per instance so that onStart binds and onDestroy unbinds with the same object,
        // as unbindService requires. onDestroy nulls it afterwards.
        serviceConnection = new CatfishServiceConnection(this);
    }

    /**
     * Looks up a friend's alias. The id's index in friendNames picks the friendCursor row, and
     * that row's "friendalias" column is returned; for example, friendNames ["a", "b"] and id "b"
     * read row 1. A null id, list or cursor, an id not in the list, or any exception while reading
     * returns fallbackName unchanged.
     */
    String getFriendAlias(String friendId, String fallbackName) {
        if (friendId != null && friendNames != null && friendCursor != null && friendNames.contains(friendId)) {
            try {
                friendCursor.moveToPosition(friendNames.indexOf(friendId));
                int i = friendCursor.getColumnIndex("friendalias");
                // Assigned only after getString returns, so a failure leaves the fallback in
                // place. A null alias in the row replaces the fallback with null.
                fallbackName = friendCursor.getString(i);
            } catch (Exception exception) {
            }
        }
        return fallbackName;
    }


    /**
     * Arguments are passed through setArguments(bundle) before the fragment is attached.
     */
    public static PoolMemberFragment newInstance(Bundle bundle) {
        PoolMemberFragment fragment = new PoolMemberFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Teardown runs in this order: the controller is released and the listener removed while
     * serviceClient is still connected, then the connection is unbound and the references dropped.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        controller.release();
        if (poolCursor != null) {
            poolCursor = null;
        }
        if (friendCursor != null) {
            friendCursor = null;
        }
        poolCursor = null;
        friendCursor = null;
        imageFetcher = null;
        // Runs only when a binding was made. The listener is removed through serviceClient before
        // unbindService closes the connection.
        if (serviceBound) {
            serviceClient.removeTopicMemberListener(controller);
            activity.unbindService(serviceConnection);
        }
        serviceConnection = null;
        controller = null;
    }

    /**
     * Builds the view each time the fragment needs one. It looks up widgets and wires their
     * listeners, creates the controller, adapter and image loader, then reads the theme
     * preference. When a theme package's resources load, it restyles the bars, buttons and icons
     * from them.
     */
    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle bundle) {
        rootView = layoutInflater.inflate(R.layout.pool_member_fragment_layout, container, false);
        // Extras come from the host activity's intent, not from the bundle passed to newInstance.
        // Both "pending" and "topic_key" are read from the intent.
        arguments = activity.getIntent().getExtras();
        memberList = (ListView) rootView.findViewById(android.R.id.list);
        memberList.setOnItemLongClickListener(new FriendItemLongClickListener(this));
        ImageButton searchImageButton = (ImageButton) rootView.findViewById(R.id.ib_search);
        searchImageButton.setOnClickListener(new SearchOpenListener(this));
        refreshButton = (Button) rootView.findViewById(R.id.bt_refresh_list);
        refreshButton.setOnClickListener(new TopicSubscribeClickListener(this));
        discussButton = (Button) rootView.findViewById(R.id.bt_discuss);
        discussButton.setOnClickListener(new OpenPoolDiscussListener(this));
        // A pending pool hides the discuss button.
        if (arguments.getBoolean("pending", false)) {
            discussButton.setVisibility(View.GONE);
        }
        searchField = (EditText) rootView.findViewById(R.id.et_search);
        searchField.addTextChangedListener(new SearchTextWatcher(this));
        // Created here, so onStart's controller.start() relies on onCreateView running first,
        // which the support library's lifecycle order gives.
        controller = new PoolMemberDbCallback(this);
        listAdapter = new FriendListAdapter(this, activity);
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        memberList.setAdapter(listAdapter);
        topicKey = activity.getIntent().getExtras().getString("topic_key");
        // Refreshed on every view creation, so the id checks in the dialog listeners compare
        // against CatfishService's current id.
        currentUserId = CatfishService.getCatfishId();
        // Starts empty for each new view. Page 24 fills it from the retained fragment while it is
        // still empty.
        friendNames = new ArrayList();
        ImageView resetImageView = (ImageView) rootView.findViewById(R.id.btn_reset);
        resetImageView.setOnClickListener(new ClearTextClickListener(this));
        LinearLayout homeLinearLayout = (LinearLayout) rootView.findViewById(R.id.ll_home);
        homeLinearLayout.setOnClickListener(new OpenFriendListClickListener(this));
        titleBar = (LinearLayout) rootView.findViewById(R.id.toolbarjudul);
        bottomBar = (RelativeLayout) rootView.findViewById(R.id.botomtolbar);
        ImageCacheConfig cacheConfig = new ImageCacheConfig("");
        // One eighth of the VM's heap limit; for example, a maxMemory() of 67108864 bytes (64 MB)
        // gives 8388608. Disk caching is turned off, so the cache lives only in memory.
        cacheConfig.memorySize = (int) Runtime.getRuntime().maxMemory() / 8;
        cacheConfig.diskCacheEnabled = false;
        imageFetcher = new SizedBitmapLoader(activity, CatfishService.getCatfishId());
        // The cast requires the host to be a FragmentActivity, which a support Fragment's host is.
        imageFetcher.setImageCache(ImageCacheFactory.createCache((FragmentActivity) activity, cacheConfig));
        // themeResources is loaded further down in this method, so on a fresh instance it is still
        // null here and the default loading bitmap is used. The theme's "nopicture" drawable
        // becomes the placeholder only when the field was set earlier on this instance.
        if (themeResources != null && !themeDisabled && themePackage != null && themePackage.compareTo("") != 0) {
            int noPictureId = themeResources.getIdentifier("nopicture", "drawable", themePackage);
            imageFetcher.setLoadingImage(ImageReScaler.decodeScaledResource(themeResources, noPictureId, 48F));
        } else {
            imageFetcher.loadDefaultLoadingBitmap();
        }
        ImageButton resetImageButton = (ImageButton) rootView.findViewById(R.id.ib_reset);
        resetImageButton.setOnClickListener(new ClearInputClickListener(this));
        // Reads the theme preference and loads that package's resources. themePackage keeps its
        // previous value when no preference store is returned.
        try {
            CatfishPreferences preferences = CatfishService.getPreferenceStore();
            if (preferences != null) {
                themePackage = preferences.getString("theme", null);
            }
            // A missing or empty theme name means the built-in look, so getResourcesForApplication
            // is called only for a non-empty name.
            if (!themeDisabled && themePackage != null && themePackage.compareTo("") != 0) {
                themeResources = activity.getPackageManager().getResourcesForApplication(themePackage);
            }
        } catch (PackageManager.NameNotFoundException exception) {
            exception.printStackTrace();
            Log.e("PoolMemberFragment", "ganti theme gagal");
            CatfishPreferences preferences1 = CatfishService.getPreferenceStore();
            android.content.SharedPreferences.Editor editor = preferences1.edit();
            editor.putString("theme", null);
            editor.commit();
            Toast.makeText(activity, getResources().getString(R.string.not_theme), Toast.LENGTH_LONG).show();
        }
        // Same gate as above. getIdentifier returns 0 for any name the theme package lacks, so
        // each > 0 test below keeps the layout's own resource for that item.
        if (themeResources != null && !themeDisabled && themePackage != null
                && themePackage.compareTo("") != 0) {
            int mainColorId = themeResources.getIdentifier("mainColor", "string", themePackage);
            themeResources.getIdentifier("secondaryColor", "string", themePackage);
            TextView titleView = (TextView) rootView.findViewById(R.id.tv_title);
            if (mainColorId > 0) {
                // The theme's "mainColor" string must be in a form Color.parseColor accepts, such
                // as "#RRGGBB", or it throws IllegalArgumentException.
                titleView.setTextColor(Color.parseColor(themeResources.getString(mainColorId)));
            }
            int backgroundId = themeResources.getIdentifier("bg", "drawable", themePackage);
            int topbarBackgroundId = themeResources.getIdentifier("bg_topbar", "drawable",
                    themePackage);
            int topbarButtonId = themeResources.getIdentifier("btn_topbar_onclick", "drawable",
                    themePackage);
            int upArrowId = themeResources.getIdentifier("arrow_singleleft", "drawable",
                    themePackage);
            int poolIconId = themeResources.getIdentifier("ic_pool", "drawable", themePackage);
            int findIconId = themeResources.getIdentifier("ic_find", "drawable", themePackage);
            int searchBackgroundId = themeResources.getIdentifier("inputbg_transwhite_focus", "drawable",
                    themePackage);
            int clickBackgroundId = themeResources.getIdentifier("btn_on_click", "drawable",
                    themePackage);
            int deleteLightIconId = themeResources.getIdentifier("ic_deletex_light", "drawable",
                    themePackage);
            int deleteIconId = themeResources.getIdentifier("ic_deletex", "drawable",
                    themePackage);
            int dividerId = themeResources.getIdentifier("divider_horisontallight", "drawable",
                    themePackage);
            int bottombarBackgroundId = themeResources.getIdentifier("bg_bottombar", "drawable",
                    themePackage);
            int darkButtonId = themeResources.getIdentifier("btn_dark_selector", "drawable",
                    themePackage);
            // Setting a background drawable resets padding, so each view's padding is saved and restored
            RelativeLayout conferenceLayout = (RelativeLayout) rootView.findViewById(R.id.viewConferenceMember);
            int conferencePaddingTop = conferenceLayout.getPaddingTop();
            int conferencePaddingBottom = conferenceLayout.getPaddingBottom();
            int conferencePaddingRight = conferenceLayout.getPaddingRight();
            int conferencePaddingLeft = conferenceLayout.getPaddingLeft();
            if (backgroundId > 0) {
                conferenceLayout.setBackgroundDrawable(themeResources.getDrawable(backgroundId));
            }
            conferenceLayout.setPadding(conferencePaddingLeft, conferencePaddingTop, conferencePaddingRight, conferencePaddingBottom);
            RelativeLayout topbarLayout = (RelativeLayout) rootView.findViewById(R.id.rl_topbar);
            int topbarPaddingTop = topbarLayout.getPaddingTop();
            int topbarPaddingBottom = topbarLayout.getPaddingBottom();
            int topbarPaddingRight = topbarLayout.getPaddingRight();
            int topbarPaddingLeft = topbarLayout.getPaddingLeft();
            if (topbarBackgroundId > 0) {
                topbarLayout.setBackgroundDrawable(themeResources.getDrawable(topbarBackgroundId));
            }
            topbarLayout.setPadding(topbarPaddingLeft, topbarPaddingTop, topbarPaddingRight, topbarPaddingBottom);
            LinearLayout homeLayout = (LinearLayout) rootView.findViewById(R.id.ll_home);
            int homePaddingTop = homeLayout.getPaddingTop();
            int homePaddingBottom = homeLayout.getPaddingBottom();
            int homePaddingRight = homeLayout.getPaddingRight();
            int homePaddingLeft = homeLayout.getPaddingLeft();
            if (topbarButtonId > 0) {
                homeLayout.setBackgroundDrawable(themeResources.getDrawable(topbarButtonId));
            }
            homeLayout.setPadding(homePaddingLeft, homePaddingTop, homePaddingRight, homePaddingBottom);
            ImageView upNavView = (ImageView) rootView.findViewById(R.id.iv_upnav);
            ImageView homeIconView = (ImageView) rootView.findViewById(R.id.iv_home);
            ImageButton searchButton = (ImageButton) rootView.findViewById(R.id.ib_search);
            int searchButtonPaddingTop = searchButton.getPaddingTop();
            int searchButtonPaddingBottom = searchButton.getPaddingBottom();
            int searchButtonPaddingRight = searchButton.getPaddingRight();
            int searchButtonPaddingLeft = searchButton.getPaddingLeft();
            if (topbarButtonId > 0) {
                searchButton.setBackgroundDrawable(themeResources.getDrawable(topbarButtonId));
            }
            searchButton.setPadding(searchButtonPaddingLeft, searchButtonPaddingTop, searchButtonPaddingRight, searchButtonPaddingBottom);
            RelativeLayout searchLayout = (RelativeLayout) rootView.findViewById(R.id.rl_search);
            int searchPaddingTop = searchLayout.getPaddingTop();
            int searchPaddingBottom = searchLayout.getPaddingBottom();
            int searchPaddingRight = searchLayout.getPaddingRight();
            int searchPaddingLeft = searchLayout.getPaddingLeft();
            if (searchBackgroundId > 0) {
                searchLayout.setBackgroundDrawable(themeResources.getDrawable(searchBackgroundId));
            }
            searchLayout.setPadding(searchPaddingLeft, searchPaddingTop, searchPaddingRight, searchPaddingBottom);
            ImageButton resetButton = (ImageButton) rootView.findViewById(R.id.ib_reset);
            int resetPaddingTop = resetButton.getPaddingTop();
            int resetPaddingBottom = resetButton.getPaddingBottom();
            int resetPaddingRight = resetButton.getPaddingRight();
            int resetPaddingLeft = resetButton.getPaddingLeft();
            // The reset button takes both an icon and a press background from the theme.
            if (deleteLightIconId > 0) {
                resetButton.setImageDrawable(themeResources.getDrawable(deleteLightIconId));
            }
            if (clickBackgroundId > 0) {
                resetButton.setBackgroundDrawable(themeResources.getDrawable(clickBackgroundId));
            }
            resetButton.setPadding(resetPaddingLeft, resetPaddingTop, resetPaddingRight, resetPaddingBottom);
            ImageView findIconView = (ImageView) rootView.findViewById(R.id.iv_find);
            ImageView resetIconView = (ImageView) rootView.findViewById(R.id.btn_reset);
            // This is the same ListView as memberList, found again; only its divider is themed.
            ListView listView = (ListView) rootView.findViewById(android.R.id.list);
            int listPaddingTop = listView.getPaddingTop();
            int listPaddingBottom = listView.getPaddingBottom();
            int listPaddingRight = listView.getPaddingRight();
            int listPaddingLeft = listView.getPaddingLeft();
            if (dividerId > 0) {
                listView.setDivider(themeResources.getDrawable(dividerId));
            }
            listView.setPadding(listPaddingLeft, listPaddingTop, listPaddingRight, listPaddingBottom);
            RelativeLayout bottombarLayout = (RelativeLayout) rootView.findViewById(R.id.botomtolbar);
            int bottombarPaddingTop = bottombarLayout.getPaddingTop();
            int bottombarPaddingBottom = bottombarLayout.getPaddingBottom();
            int bottombarPaddingRight = bottombarLayout.getPaddingRight();
            int bottombarPaddingLeft = bottombarLayout.getPaddingLeft();
            if (bottombarBackgroundId > 0) {
                bottombarLayout.setBackgroundDrawable(themeResources.getDrawable(bottombarBackgroundId));
            }
            bottombarLayout.setPadding(bottombarPaddingLeft, bottombarPaddingTop, bottombarPaddingRight, bottombarPaddingBottom);
            Button button = (Button) rootView.findViewById(R.id.bt_discuss);
            int discussPaddingTop = button.getPaddingTop();
            int discussPaddingBottom = button.getPaddingBottom();
            int discussPaddingRight = button.getPaddingRight();
            int discussPaddingLeft = button.getPaddingLeft();
            if (darkButtonId > 0) {
                button.setBackgroundDrawable(themeResources.getDrawable(darkButtonId));
            }
            button.setPadding(discussPaddingLeft, discussPaddingTop, discussPaddingRight, discussPaddingBottom);
            Button refreshThemedButton = (Button) rootView.findViewById(R.id.bt_refresh_list);
            int refreshPaddingTop = refreshThemedButton.getPaddingTop();
            int refreshPaddingBottom = refreshThemedButton.getPaddingBottom();
            int refreshPaddingRight = refreshThemedButton.getPaddingRight();
            int refreshPaddingLeft = refreshThemedButton.getPaddingLeft();
            if (darkButtonId > 0) {
                refreshThemedButton.setBackgroundDrawable(themeResources.getDrawable(darkButtonId));
            }
            refreshThemedButton.setPadding(refreshPaddingLeft, refreshPaddingTop, refreshPaddingRight, refreshPaddingBottom);
            if (upArrowId > 0) {
                upNavView.setImageDrawable(themeResources.getDrawable(upArrowId));
            }
            if (poolIconId > 0) {
                homeIconView.setImageDrawable(themeResources.getDrawable(poolIconId));
            }
            // One find icon serves both the search button and the icon inside the search bar.
            if (findIconId > 0) {
                searchButton.setImageDrawable(themeResources.getDrawable(findIconId));
                findIconView.setImageDrawable(themeResources.getDrawable(findIconId));
            }
            if (deleteIconId > 0) {
                resetIconView.setImageDrawable(themeResources.getDrawable(deleteIconId));
            }
        }
        return rootView;
    }

    /**
     * Fills a dialog page when it is shown. Page 4 shows the friend's name and wires the add
     * button, page 23 shows the friend's pin, and page 24 sets up the member's long-click options.
     * Any other id is ignored.
     */
    @Override
    public final void onPageShown(int pageId, android.support.v4.app.DialogFragment dialogFragment, View view, Bundle bundle) {
        switch (pageId) {
            case 4:
                TextView usernameView = (TextView) view.findViewById(R.id.username);
                String friendName = bundle.getString("friendname");
                usernameView.setText(friendName);
                Button button = (Button) view.findViewById(R.id.bt_add_friend);
                button.setOnClickListener(new AddFriendDialogListener(this, dialogFragment, view, bundle));
                break;
            case 23:
                TextView pinView = (TextView) view.findViewById(R.id.userpin);
                String friendPin = bundle.getString("friendpin");
                pinView.setText(friendPin);
                break;

            case 24:
                Button deleteButton = (Button) view.findViewById(R.id.bt_delete);
                final Button btnFriend = (Button) view.findViewById(R.id.bt_add_friend);
                // The member's id. The friendNames checks, the comparison with currentUserId and
                // the delete listener all use it.
                final String friendId = bundle.getString("sender");
                // A filled friend list is saved to a retained fragment. An empty one is restored
                // from it, because the list can be empty in a recreated instance. If nothing was
                // stored, the empty list is kept.
                if (friendNames.size() > 0) {
                    retainFragment = RetainFragment.findOrCreate(getActivity().getSupportFragmentManager(), "RetainPoolMemberFragment");
                    retainFragment.setData(friendNames);
                } else {
                    retainFragment = RetainFragment.findOrCreate(getActivity().getSupportFragmentManager(), "RetainPoolMemberFragment");
                    ArrayList retainedNames = (ArrayList) retainFragment.getData();
                    if (retainedNames != null) {
                        friendNames = retainedNames;
                    }
                }
                if (friendNames.contains(friendId)) {
                    // The delete option is visible only for existing friends.
                    deleteButton.setVisibility(View.VISIBLE);
                } else {
                    deleteButton.setVisibility(View.GONE);
                }
                // Attached even when the button is hidden, but a GONE button cannot be clicked, so
                // it only fires for friends.
                deleteButton.setOnClickListener(new DeleteFriendListener(this, friendId, dialogFragment));
                // Friendship is checked first. For example, with currentUserId "u1": an id "u2" in
                // friendNames gets a private-chat button, "u1" itself gets no button, and any
                // other id gets an add-friend button that leads to dialog 4.
                if (friendNames.contains(friendId)) {
                    btnFriend.setVisibility(View.VISIBLE);
                    btnFriend.setText(getString(R.string.private_chat));
                    btnFriend.setOnClickListener(new ChatOpenListener(this, bundle, dialogFragment));
                } else if ((friendId.compareTo(currentUserId)) == 0) {
                    btnFriend.setVisibility(View.GONE);
                } else {
                    btnFriend.setVisibility(View.VISIBLE);
                    btnFriend.setText(getString(R.string.add_friend_title));
                    btnFriend.setOnClickListener(new AddFriendClickListener(this, friendId, dialogFragment, bundle));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Keeps the activity before onCreateView, which reads its intent and system services through
     * this field.
     */
    @Override
    public final void onAttach(Activity hostActivity) {
        super.onAttach(hostActivity);
        activity = hostActivity;
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }


    /**
     * Reports the flag that SearchOpenListener sets and hideSearch clears.
     */
    public final boolean isSearchVisible() {
        return searchVisible;
    }

    /**
     * Nothing is released when a dialog page is removed.
     */
    @Override
    public final void onPageRemoved(int pageId) {
    }

    /**
     * Slides the search bar out to the right over 500 ms; for example, a 480 px wide bar moves
     * from 0 to 480. The flag is cleared first, so a second call during the animation does
     * nothing. SwitchLayoutAnimationListener receives both the search and title layouts.
     */
    public final void hideSearch() {
        if (searchVisible) {
            searchVisible = false;
            RelativeLayout searchLayout = (RelativeLayout) rootView.findViewById(R.id.rl_search);
            RelativeLayout titleLayout = (RelativeLayout) rootView.findViewById(R.id.rl_title);
            TranslateAnimation animation = new TranslateAnimation(0.0F, searchLayout.getWidth(), 0.0F, 0.0F);
            animation.setAnimationListener(new SwitchLayoutAnimationListener(this, searchLayout, titleLayout));
            animation.setDuration(500L);
            searchLayout.startAnimation(animation);
        }
    }

    /**
     * Sets each dialog page's title and cancel button. Page 4 gets the add-friend title, page 23
     * the already-a-friend title, and page 24 the long-click title plus a red grill button. Any
     * other id is ignored.
     */
    @Override
    public final void onPageHidden(int pageId, android.support.v4.app.DialogFragment dialogFragment, View view, Bundle bundle) {
        switch (pageId) {
            case 4:
                TextView titleView = (TextView) view.findViewById(R.id.tv_title);
                Resources res = activity.getResources();
                String title = res.getString(R.string.addfriend_dialog_title);
                titleView.setText(title);
                Button button = (Button) view.findViewById(R.id.bt_cancel);
                button.setOnClickListener(new DismissClickListener(this, dialogFragment));
                break;
            case 23:
                TextView friendTitleView = (TextView) view.findViewById(R.id.tv_title);
                Resources friendRes = activity.getResources();
                String friendTitle = friendRes.getString(R.string.allready_a_friend_dialog_title);
                friendTitleView.setText(friendTitle);
                Button friendCancelButton = (Button) view.findViewById(R.id.bt_cancel);
                friendCancelButton.setOnClickListener(new PoolMemberAlreadyFriendCancelClickListener(this, dialogFragment));
                break;
            case 24:
                TextView longClickTitleView = (TextView) view.findViewById(R.id.tv_title);
                Resources longClickRes = this.activity.getResources();
                String longClickTitle = longClickRes.getString(R.string.sc_longclick_dialog_title);
                longClickTitleView.setText(longClickTitle);
                Button cancelButton = (Button) view.findViewById(R.id.bt_cancel);
                cancelButton.setOnClickListener(new DialogDismissListener(this, dialogFragment));
                Button grillButton = (Button) view.findViewById(R.id.bt_grill);
                grillButton.setText(getString(R.string.grill_fizz));
                grillButton.setTextColor(Color.RED);
                grillButton.setOnClickListener(new GrillClickListener(this, bundle, dialogFragment));
                // Refreshed just before the creator check below.
                currentUserId = CatfishService.getCatfishId();
                String topic = bundle.getString("topicKey");
                // The creator is the part of the bundle's "topicKey" before the first ':'; for
                // example, "u1:pool7" gives "u1", and a key with no ':' is compared whole. This
                // reads the bundle's key, not the fragment's topicKey field.
                String[] creator = topic.split(":");
                // Only the pool's creator may remove members
                if ((creator[0].compareTo(currentUserId)) != 0) {
                    grillButton.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Binds the UI service when not already bound, starting the controller first. BIND_AUTO_CREATE
     * creates the service if it is not running.
     */
    @Override
    public final void onStart() {
        super.onStart();
        if (!serviceBound) {
            controller.start();
            serviceBound = false;
            Intent intent = IntentRouter.createIntent(activity, "com.bradera.service.UISERVICE");
            activity.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        }
    }

    /**
     * Unpauses image loading. Then, only while bound, it registers the controller as topic member
     * listener and requests this topic's members, passing the controller to both calls.
     */
    @Override
    public final void onResume() {
        super.onResume();
        if (imageFetcher != null) {
            imageFetcher.setPaused(false);
        }
        if (serviceBound) {
            serviceClient.addTopicMemberListener(controller);
            serviceClient.fetchConferenceMembers(controller, topicKey);
        }
    }

    /**
     * Pauses the image loader until onResume unpauses it. The null check matches the one in
     * onResume.
     */
    @Override
    public final void onPause() {
        super.onPause();
        if (imageFetcher != null) {
            imageFetcher.setPaused(true);
        }
    }

}
