/*
 * Shows the list of pool topics and binds to the UI service that supplies them. onAttach takes the
 * hosting activity as callback and tab source, onCreate binds the service, onCreateView builds the
 * views, popup menu and theme, and onResume registers the cursor callback and fetches topics once
 * the service is bound. Results from started activities become messages for a shared static
 * handler; they are queued while the service is unbound or the fragment is not resumed, and
 * flushed on the next bound resume. onStart can open one notification dialog per launch action,
 * and onPageHidden wires that dialog's buttons.
 */
package com.bradera.fragment;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bradera.activity.PoolListActivity;
import com.bradera.adapter.PoolListCursorAdapter;
import com.bradera.callback.PageLifecycle;
import com.bradera.callback.ShowHideRestorable;
import com.bradera.callback.TabSelectionListener;
import com.bradera.customview.MenuPopup;
import com.bradera.dialog.DialogFactory;
import com.bradera.navigation.IntentRouter;
import com.bradera.service.CatfishApi;
import com.bradera.service.CatfishService;
import com.bradera.service.ServiceCallback;
import com.bradera.setting.CatfishPreferences;
import com.dkm.imes.R;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * DialogFactory is handed this fragment as the PageLifecycle for dialog 36, and PoolListActivity
 * receives it as its TabSelectionListener in onAttach.
 */
public final class PoolListFragment extends Fragment implements
        PageLifecycle,
        TabSelectionListener {
    ListView listView = null;
    PoolListActivity activity = null;
    /**
     * Created in initAdapter; PoolItemClickListener reads the tapped row through its cursor.
     */
    android.support.v4.widget.CursorAdapter adapter = null;
    Bundle savedState = null;
    /**
     * The hosting activity, cast in onAttach; list taps and the home and create buttons report to
     * it.
     */
    ShowHideRestorable actionListener = null;
    Context context = null;
    /**
     * Passed to bindService in onCreate and to unbindService in onDestroy, then set to null.
     */
    ServiceConnection serviceConnection = new PoolServiceConnection(this);
    /**
     * Static, so every instance shares one user; filled by loadUserInfo and read by initAdapter,
     * PoolItemClickListener and ConfirmDeleteClickListener.
     */
    public static String userPin = null;
    public static String username = null;
    /**
     * Resources of the installed theme package, loaded in applyTheme and used to look up drawables
     * and colours by name.
     */
    private Resources themeResources = null;
    private String themePackage = null;
    private RelativeLayout rootView = null;
    private boolean themeFailed = false;
    private ImageButton menuButton = null;
    MenuPopup popupMenu;
    /**
     * Static queue of result messages held back until the service is bound and the fragment is
     * resumed; it is shared by all instances, so onDestroy of any instance empties it.
     */
    private static ArrayList pendingMessages = new ArrayList();
    private RelativeLayout topBar;
    private LinearLayout homeLayout;
    private ImageButton createButton;
    private ImageView homeIcon;
    /**
     * One-shot flags: onStart runs on every return to the screen, but each notification dialog is
     * shown at most once per fragment instance.
     */
    private boolean countNotifPending = true;
    private boolean topicDeletedPending = true;
    /**
     * Copied into the create-pool intent when request 1 is cancelled; a null field is left out of
     * the intent.
     */
    String extraTitle = null;
    String extraMessage = null;
    String extraPhoto = null;
    String extraSender = null;
    /**
     * Callback registered with the service as a listener for new pool messages, topics and more;
     * created in onCreate and dropped in onDestroy.
     */
    public PoolCursorCallback service = null;
    /**
     * This and serviceBound are volatile, so a write from any thread is visible to the reads in
     * onResume, onActivityResult and onDestroy.
     */
    public volatile CatfishApi poolService = null;
    volatile boolean serviceBound = false;
    /**
     * Static handler for activity results: each message carries the request code as what and, as
     * obj, a FragmentIntentHolder with this fragment and the result intent.
     */
    private static Handler messageHandler = new ShareMessageHandler();

    /**
     * Builds a Menu through reflection on a hidden framework class; returns a popup menu's menu on
     * any failure.
     */
    private static Menu createMenuBuilder(Context context) {
        Menu menu = null;
        // MenuBuilder is not public API, so it is loaded by name and its Context constructor is
        // invoked reflectively; any failure, including a missing class or constructor, goes to the
        // fallback.
        try {
            @SuppressWarnings("unchecked")
            Class<Menu> menuBuilderClass = (Class<Menu>)
                    Class.forName("com.android.internal.view.menu.MenuBuilder");
            Constructor<Menu> constructor =
                    menuBuilderClass.getDeclaredConstructor(Context.class);
            menu = constructor.newInstance(context);
        } catch (Exception ex) {
            ex.printStackTrace();
            // The fallback borrows the empty Menu of a PopupMenu anchored to a detached View; that
            // popup itself is never shown.
            menu = new PopupMenu(context, new View(context)).getMenu();
        }
        return menu;
    }

    /**
     * Walks a view tree to drop references: background drawable callbacks are detached, image
     * bitmaps are cleared, and each ViewGroup is emptied after all its children have been visited.
     */
    private void clearViewTree(View v) {
        if (v.getBackground() != null)
            v.getBackground().setCallback(null);
        if (v instanceof ImageView) {
            ImageView imageView = (ImageView) v;
            imageView.setImageBitmap(null);
        } else if (v instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) v;
            for (int i = 0; i < vg.getChildCount(); i++) {
                clearViewTree(vg.getChildAt(i));
            }
            // AdapterView throws if removeAllViews is called on it, so its children are cleared
            // but not detached.
            if (!(v instanceof AdapterView)) {
                vg.removeAllViews();
            }
        }
    }

    /**
     * Always returns false; the fragment takes no action of its own on back.
     */
    public static final boolean onActivityBackPressed() {
        return false;
    }

    /**
     * Until this runs both static user fields are null, and initAdapter and the click listeners
     * would pass null on.
     */
    static void loadUserInfo() {
        username = CatfishService.getPreferenceStore().getString("username", null);
        userPin = CatfishService.getCatfishId();
    }

    /**
     * Reads the theme package name from preferences and, when it is non-empty, loads that
     * package's resources and overrides the top bar, list, buttons and logo with drawables and
     * colours found by name. getIdentifier returns 0 for a missing name, so each override is
     * guarded and anything the theme lacks keeps the layout's default. firstRun is true only when
     * called from onCreateView, the only time the list divider is replaced.
     */
    private void applyTheme(boolean firstRun) {
        try {
            CatfishPreferences preference = CatfishService.getPreferenceStore();
            if (preference != null) {
                // If the store is null, themePackage keeps whatever value an earlier call left.
                themePackage = preference.getString("theme", null);
            }
            if (!themeFailed
                    && themePackage != null
                    && themePackage.compareTo("") != 0) {
                themeResources = this.context
                        .getPackageManager()
                        .getResourcesForApplication(themePackage);
            }
        } catch (PackageManager.NameNotFoundException nnfe) {
            nnfe.printStackTrace();
            Log.e("PoolListFragment", "ganti theme gagal");

            CatfishService.getPreferenceStore().edit().putString(
                    "theme", null).commit();
            themePackage = null;
            Toast.makeText(context,
                    context.getResources().getString(R.string.not_theme),
                    Toast.LENGTH_LONG).show();
        }
        if (!themeFailed
                && themePackage != null
                && themePackage.compareTo("") != 0) {
            // Each id stays 0 unless the theme defines a resource of that name and type.
            int accountNameId = 0,
                    topbarBitmapId = 0,
                    logoId = 0,
                    lineBitmapId = 0,
                    frontBackgroundId = 0,
                    addPoolId = 0,
                    menuIconId = 0,
                    topbarButtonDrawableId = 0,
                    topbardropDrawableId = 0;
            topbarBitmapId = themeResources.getIdentifier("bg_topbar", "drawable", themePackage);
            logoId = themeResources.getIdentifier("ic_bradera", "drawable", themePackage);
            accountNameId = themeResources.getIdentifier("nameColor", "string", themePackage);
            lineBitmapId = themeResources.getIdentifier("divider_horisontallight", "drawable", themePackage);
            frontBackgroundId = themeResources.getIdentifier("frontBackground", "string", themePackage);
            addPoolId = themeResources.getIdentifier("ic_addpool", "drawable", themePackage);
            menuIconId = themeResources.getIdentifier("ic_menu", "drawable", themePackage);
            topbarButtonDrawableId = themeResources.getIdentifier("btn_topbar_onclick", "drawable", themePackage);
            topbardropDrawableId = themeResources.getIdentifier("bg_topbardrop", "drawable", themePackage);

            // topbardrop
            RelativeLayout topbarDrop = (RelativeLayout) rootView.findViewById(R.id.topbardrop);
            if (topbardropDrawableId > 0) {
                topbarDrop.setBackgroundDrawable(
                        themeResources.getDrawable(
                                topbardropDrawableId));
            }

            // A colour value must start with '#', otherwise the "bg" drawable is tried instead.
            if (frontBackgroundId > 0 && themeResources.getString(frontBackgroundId).startsWith("#")) {
                listView.setBackgroundColor(
                        Color.parseColor(themeResources.getString(frontBackgroundId)));
            } else {
                // The same variable is reused for a fallback drawable named "bg"; if neither
                // exists, the list keeps its own background.
                frontBackgroundId = themeResources.getIdentifier("bg", "drawable", themePackage);
                if (frontBackgroundId > 0) {
                    listView.setBackgroundDrawable(
                            themeResources.getDrawable(
                                    frontBackgroundId));
                }
            }

            if (firstRun && lineBitmapId > 0) {
                listView.setDivider(themeResources.getDrawable(lineBitmapId));
            }

            if (addPoolId != 0) {
                createButton.setImageDrawable(
                        themeResources.getDrawable(addPoolId));
            }

            if (menuIconId != 0) {
                menuButton.setImageDrawable(
                        themeResources.getDrawable(menuIconId));
            }

            TextView accountNameTextView = (TextView) rootView.findViewById(R.id.textView1);
            // The account name colour is a string resource parsed by Color.parseColor, for example
            // "#FF0000" for red.
            if (accountNameId > 0) {
                accountNameTextView.setTextColor(
                        Color.parseColor(themeResources.getString(accountNameId)));
            }
            if (topbarBitmapId > 0) {
                topBar.setBackgroundDrawable(
                        themeResources.getDrawable(topbarBitmapId));
            }

            if (logoId > 0) {
                homeIcon.setImageDrawable(themeResources.getDrawable(logoId));
            }
            // One pressed-state drawable backs all three top bar controls: the home area and both
            // image buttons.
            if (topbarButtonDrawableId > 0) {
                // home
                homeLayout.setBackgroundDrawable(
                        themeResources.getDrawable(topbarButtonDrawableId));

                // tombol add pool
                View view = createButton;
                // setBackgroundDrawable replaces the view's padding with the drawable's own
                // padding, so the current padding is saved here and restored after the swap.
                int paddingLeft = view.getPaddingLeft();
                int paddingTop = view.getPaddingTop();
                int paddingRight = view.getPaddingRight();
                int paddingBottom = view.getPaddingBottom();
                view.setBackgroundDrawable(
                        themeResources.getDrawable(topbarButtonDrawableId));
                view.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);

                // tombol menu
                view = menuButton;
                paddingLeft = view.getPaddingLeft();
                paddingTop = view.getPaddingTop();
                paddingRight = view.getPaddingRight();
                paddingBottom = view.getPaddingBottom();
                view.setBackgroundDrawable(
                        themeResources.getDrawable(topbarButtonDrawableId));
                view.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
            }
        }
    }

    /**
     * The Bundle becomes the fragment's arguments, which the framework keeps when it re-creates
     * the fragment; no field is set here.
     */
    public static final PoolListFragment newInstance(Bundle savedState) {
        final PoolListFragment listFragment = new PoolListFragment();
        listFragment.setArguments(savedState);
        return listFragment;
    }

    /**
     * Sends every queued message to the handler in the order it was queued, then empties the
     * static list; onResume calls it once the service is bound.
     */
    static void flushPendingMessages() {
        if ((pendingMessages != null) && (!pendingMessages.isEmpty())) {
            ArrayList queuedMessages = pendingMessages;
            Iterator messageIt = queuedMessages.iterator();
            while (messageIt.hasNext()) {
                messageHandler.sendMessage((Message) messageIt.next());
            }
            queuedMessages.clear();
        }
    }

    /**
     * The adapter is given the current poolService, callback and static user fields, so these
     * should be set before this runs.
     */
    void initAdapter() {
        adapter = new PoolListCursorAdapter(context, poolService, service, userPin, username);
        listView.setAdapter(adapter);
    }

    /**
     * Tears down in a fixed order: pending results are dropped, the callback is released, and only
     * if the service was bound is each listener removed before unbinding. The view tree is cleared
     * last.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        if ((pendingMessages != null) && (!pendingMessages.isEmpty())) {
            pendingMessages.clear();
        }
        service.release();
        if (serviceBound) {
            poolService.removeNewMessageListener(service);
            poolService.removeNewFriendListener(service);
            poolService.removeTypingListener(service);
            poolService.removeFriendProfileUpdateListener(service);
            poolService.removeNewPoolMessageListener(service);
            poolService.removeTopicMemberListener(service);
            poolService.removeDataFileReceivedListener(service);
            poolService.removeStatusCommentListener(service);
            poolService.removePingListener(service);
            poolService.removeNewThemeListener(service);
            poolService.removeNewTopicListener(service);
            poolService.removeNewTopicListener(service);
            // Unbinding must use the application context that bound in onCreate; another context
            // would not find the connection and would throw.
            this.getActivity().getApplicationContext().unbindService(serviceConnection);
        }
        serviceConnection = null;
        service = null;
        clearViewTree(rootView);
        // System.gc is only a hint to the runtime.
        System.gc();
    }

    /**
     * this.context was set in onAttach, which runs before onCreateView, so the menu and popup can
     * be built here.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = (RelativeLayout) inflater
                .inflate(R.layout.poollistfragment, container, false);

        listView = (ListView) rootView.findViewById(android.R.id.list);
        homeLayout = (LinearLayout) rootView.findViewById(R.id.ll_home);
        createButton = (ImageButton) rootView.findViewById(R.id.ib_create);
        homeLayout.setOnClickListener(new HomeClickListener(this));
        createButton.setOnClickListener(new CreateClickListener(this));

        listView.setOnItemClickListener(new PoolItemClickListener(this));

        topBar = (RelativeLayout) rootView.findViewById(R.id.topbar);
        homeIcon = (ImageView) rootView.findViewById(R.id.iv_home);
        MenuInflater menuIn = this.getActivity().getMenuInflater();
        // The menu XML is inflated into the reflectively built Menu, which is then loaded into the
        // custom MenuPopup, whose item taps go to PopupMenuItemListener.
        Menu menu = PoolListFragment.createMenuBuilder(this.context);
        menuIn.inflate(R.menu.pool_list_menu, menu);
        popupMenu = new MenuPopup(this.context);
        popupMenu.loadMenu(menu);
        popupMenu.setListener(new PopupMenuItemListener(this, menu));
        popupMenu.setDismissListener(new PopupDismissListener(this));
        menuButton = (ImageButton) rootView.findViewById(R.id.ib_menu);
        menuButton.setOnClickListener(new MenuButtonClickListener(this));

        // Theme overrides run after every view is found, because applyTheme touches the list, top
        // bar and buttons; true lets it replace the divider.
        applyTheme(true);
        return rootView;
    }

    public final String getPathFromUri(Uri contentUri) {
        String path = null;
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = this.getActivity().managedQuery(contentUri, proj, null, null, null);
        if (cursor == null) {
            path = contentUri.getPath();
        } else {
            int column_index =
                    cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            // Only the first row is read.
            cursor.moveToFirst();
            path = cursor.getString(column_index);
        }
        return path;
    }

    /**
     * A successful result always becomes a handler message; a cancelled result matters only for
     * request 1, and any other result code is ignored.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            Message message = PoolListFragment.messageHandler.obtainMessage(
                    requestCode,
                    new FragmentIntentHolder(
                            this,
                            data));
            if (message == null) {
                Log.e("PoolListFragment", "onActivityResult: FATAL ERROR: FAIL TO OBTAIN MESSAGE OBJECT");
            } else {
                // The message waits in the static queue until onResume finds the service bound, so
                // results are handled only with a bound service.
                if ((!serviceBound) || (!isResumed())) {
                    pendingMessages.add(message);
                } else {
                    PoolListFragment.messageHandler.sendMessage(message);
                }
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            // Request 1 is the only cancelled request acted on: the create-pool activity is
            // launched with any stored title, message and photo, under request code 0.
            if (requestCode == 1) {
                Intent i;
                i = IntentRouter.createIntent(this.getActivity(),
                        "com.bradera.CreatePoolActivity");
                if (extraTitle != null) {
                    i.putExtra("title", extraTitle);
                }
                if (extraMessage != null) {
                    i.putExtra("message", extraMessage);
                }
                if (extraPhoto != null) {
                    i.putExtra("photo", extraPhoto);
                }
                activity.startActivityForResult(i, 0);
            }
        }

    }

    /**
     * Fills dialog 36 once its view exists. The "type" key that onStart put into data picks the
     * variant, so data must carry that key or the equals call fails on null.
     */
    @Override
    public final void onPageHidden(final int dialogId,
                                   final android.support.v4.app.DialogFragment dialog,
                                   final View view,
                                   final Bundle data) {
        switch (dialogId) {
            case 36:
                final Button yesButton = (Button) view.findViewById(R.id.yes_button);
                final TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
                final TextView dialogMessageTextView =
                        (TextView) view.findViewById(R.id.tv_text);
                final Button noButton = (Button) view.findViewById(R.id.no_button);
                // For a pool-count notice, the yes button goes to TopicDeleteClickListener with
                // the same data, and the no button only dismisses the dialog.
                if (data.getString("type").equals("POOL_COUNT_NOTIF")) {
                    tvTitle.setText(this.context.getString(R.string.pool_notification));
                    dialogMessageTextView.setText(data.getString("poolcountmessage"));
                    yesButton.setText(this.context.getString(R.string.clear_recentupdates));
                    yesButton.setOnClickListener(new TopicDeleteClickListener(this, data, dialog));
                    noButton.setText(this.context.getString(R.string.ignore_button_title));
                    noButton.setOnClickListener(new IgnoreNotifClickListener(this, dialog));
                } else {
                    // Any other type is treated as a deleted-topic notice: yes starts the
                    // directory picker under request 3, and no deletes the conference named by the
                    // intent's topic_key.
                    tvTitle.setText(this.context.getString(R.string.pool_deleted_notif));
                    dialogMessageTextView.setText(data.getString("notifmessage"));
                    yesButton.setText(this.context.getString(R.string.yes));
                    yesButton.setOnClickListener(new PickDirClickListener(this, dialog));
                    noButton.setText(this.context.getString(R.string.no));
                    noButton.setOnClickListener(new ConfirmDeleteClickListener(this, dialog));
                }
                break;
        }
    }

    @Override
    public final void onPageShown(final int id, final android.support.v4.app.DialogFragment dialog,
                                  final View view, final Bundle in) {
    }

    @Override
    public final void onPageRemoved(int id) {

    }


    /**
     * Runs before onCreate and onCreateView. It stores the activity as context, callback and
     * PoolListActivity, and registers this fragment for the activity's tab events. An activity
     * that is not a ShowHideRestorable gets a ClassCastException with a clearer message.
     */
    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            actionListener = (ShowHideRestorable) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement IOnPoolListActivityAction");
        }
        this.context = activity;
        // This cast has no such wrapper, so any other activity type throws a plain
        // ClassCastException.
        this.activity = (PoolListActivity) activity;
        this.activity.setListener(this);
    }

    /**
     * Creates the cursor callback before binding, because onResume and onDestroy use it.
     * bindService goes through the application context with BIND_AUTO_CREATE, which creates the
     * service if needed. serviceBound stays false here, and onResume and onActivityResult treat
     * false as not yet connected.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.service = new PoolCursorCallback(this);
        serviceBound = false;
        Intent intent = IntentRouter.createIntent(this.getActivity(),
                "com.bradera.service.UISERVICE");
        getActivity().getApplicationContext()
                .bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public final void onTabSelected(int tab) {
        // tab is compared with KEYCODE_MENU, so only that value opens the popup under the menu
        // button; every other value is ignored.
        if (tab == KeyEvent.KEYCODE_MENU) {
            this.popupMenu.show(menuButton);
        }
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Runs on every start. It clears the new-message notification and re-applies the theme without
     * touching the divider. For the two notification launch actions it shows dialog 36 once,
     * labelling the extras with a type and the tag PoolListFragment.
     */
    @Override
    public final void onStart() {
        super.onStart();
        @SuppressWarnings("static-access")
        NotificationManager nm = (NotificationManager) this.context.getSystemService(this.context.NOTIFICATION_SERVICE);
        nm.cancel(R.string.pool_newmessage_notify_id);
        String action = this.getActivity().getIntent().getAction();
        applyTheme(false);
        if (action.compareTo("com.bradera.ui.POOLCOUNTNOTIF") == 0) {
            // Cleared after the first show, so a later onStart on the same fragment does not
            // repeat the dialog.
            if (this.countNotifPending) {
                Bundle data = this.getActivity().getIntent().getExtras();
                data.putString("type", "POOL_COUNT_NOTIF");
                data.putString("tag", "PoolListFragment");
                DialogFactory.showDialog(36, data,
                        this.getFragmentManager(), this, this.getActivity());
                countNotifPending = false;
            }
        } else if (action.compareTo("com.bradera.ui.POOLTOPICDELETEDNOTIF") == 0) {
            if (this.topicDeletedPending) {
                Bundle data = this.getActivity().getIntent().getExtras();
                data.putString("type", "POOL_TOPIC_DELETED");
                data.putString("tag", "PoolListFragment");
                DialogFactory.showDialog(36, data,
                        this.getFragmentManager(), this, this.getActivity());
                topicDeletedPending = false;
            }
        }
    }

    /**
     * With the service bound, the callback starts and listens for new pool messages and topics,
     * then topics and a refresh are requested and results queued while the fragment was paused are
     * released. Without the binding only the callback is started, and only if poolService is
     * already set.
     */
    @Override
    public final void onResume() {
        super.onResume();
        if (serviceBound) {
            service.start();
            poolService.addNewPoolMessageListener(service);
            poolService.addNewTopicListener(service);
            poolService.fetchTopics(service);
            poolService.triggerRefresh();
            // Flushing last means queued results are handled after the topic fetch has been
            // requested.
            PoolListFragment.flushPendingMessages();
        } else {
            if (poolService != null) {
                service.start();
            }
        }
    }

}
