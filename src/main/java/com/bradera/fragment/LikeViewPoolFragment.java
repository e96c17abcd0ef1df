/*
 * Hosts the like list for one topic message. onCreateView builds the list and its adapter, onStart
 * loads an optional theme package and binds the UI service, and onResume asks the service for the
 * like list once bound. Taps and long presses open dialogs 4 and 49 through DialogFactory, and
 * onPageShown wires their buttons using the position in cf_position. Row data lives in
 * senderCursor and friend pins in friendPins, both package-level fields shared with the adapter
 * and listeners. onDestroy releases the callback, closes both cursors and unbinds the service when
 * bound.
 */
package com.bradera.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bradera.activity.LikeViewPoolActivity;
import com.bradera.callback.PageLifecycle;
import com.bradera.navigation.IntentRouter;
import com.bradera.service.CatfishApi;
import com.bradera.service.CatfishService;
import com.bradera.setting.CatfishPreferences;
import com.dkm.imes.R;

import java.util.ArrayList;

public final class LikeViewPoolFragment extends Fragment implements PageLifecycle {

    private ListView listView = null;
    private Button actionButton = null;
    /**
     * Read through its sendername and senderpin columns. The adapter, listeners and dialogs all
     * move its position, so each reader repositions it before reading.
     */
    Cursor senderCursor = null;
    ListAdapter adapter = null;
    private Button secondaryButton = null;
    private TextView titleView = null;
    Activity activity = null;
    /**
     * Static, so it is shared across instances. onCreateView sets it from
     * CatfishService.getCatfishId(), and other code compares it against senderpin to spot the
     * user's own row.
     */
    public static String currentPin = null;
    /**
     * topicKey and messageSequence come from the host intent's topic_key and message_sequence
     * extras and are passed to fetchPoolLikeList.
     */
    String topicKey = null;
    long messageSequence = 0;
    public LikeViewPoolCallback helper = null;
    /**
     * This class only reads it or resets it to false. It gates binding in onStart, the like fetch
     * in onResume and unbinding in onDestroy.
     */
    boolean serviceBound = false;
    public CatfishApi service = null;
    LayoutInflater inflater = null;
    Cursor friendCursor = null;
    Resources themeResources = null;
    String themeName = null;
    boolean themeDisabled = false;

    /**
     * Pins of the user's friends. A sender found here gets no add icon in the list and gets a
     * private chat button in dialog 49. onCreateView creates it empty.
     */
    ArrayList friendPins = null;

    ServiceConnection serviceConnection = null;

    /**
     * Set in onAttach before onCreateView, which relies on it for the adapter context and the
     * intent extras.
     */
    LikeViewPoolActivity hostActivity = null;


    /**
     * The service connection is created per instance here, so it exists before onStart binds with
     * it.
     */
    public LikeViewPoolFragment() {
        // Required empty public constructor
        serviceConnection = new LikeViewPoolServiceConnection(this);
    }



    /**
     * Arguments are stored with setArguments, but onCreateView reads its inputs from the host
     * activity's intent rather than from these arguments.
     */
    public static LikeViewPoolFragment newInstance(Bundle args) {
        LikeViewPoolFragment fragment = new LikeViewPoolFragment();

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // helper is created in onCreateView(), so this assumes the view was built before teardown.
        helper.release();
        // Cursors are closed and then nulled, so getCount reports zero rather than touching a
        // closed cursor.
        if (senderCursor != null) {
            senderCursor.close();
        }
        if (friendCursor != null) {
        	friendCursor.close();
        }
        senderCursor = null;
        friendCursor = null;
        // When bound, helper.release runs a second time before unbinding. serviceConnection is
        // cleared only after unbindService has used it.
        if (serviceBound) {
        	helper.release();
        	hostActivity.unbindService(serviceConnection);
        }
        serviceConnection = null;
        helper = null;
    }



    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.likeview_fragment_layout, container, false);
        listView = (ListView) view.findViewById(R.id.lv_likeview);
        listView.setOnItemLongClickListener(new LikeViewLongClickListener(this, (byte) 0));

        // The callback is created here, before onStart calls helper.start(), so onStart depends on
        // the view having been built.
        helper = new LikeViewPoolCallback(this);

        adapter = new LikeViewAdapter(this, hostActivity);
        listView.setAdapter(adapter);

        // getExtras() must be non-null, since topic_key and message_sequence are read without a
        // check; a missing message_sequence reads as 0.
        Bundle bundle = hostActivity.getIntent().getExtras();
        topicKey = bundle.getString("topic_key");
        messageSequence = bundle.getLong("message_sequence");

        currentPin = CatfishService.getCatfishId();

        friendPins = new ArrayList();

        final LinearLayout homeButton = (LinearLayout) view.findViewById(R.id.ll_home);
        homeButton.setOnClickListener(new FriendListClickListener(this));

        return view;

    }

    @Override
    public void onPageShown(int id, DialogFragment dialog,
                            View content, Bundle data) {
        switch (id) {
            case 4: {
                // -1 is the default when cf_position is absent. That skips filling in the name but
                // still wires both buttons.
                int position = data.getInt("cf_position", -1);
                if (position >= 0 && senderCursor != null) {
                    senderCursor.moveToPosition(position);
                    int senderNameColumn = senderCursor.getColumnIndex("sendername");
                    TextView tvUsername = (TextView) content.findViewById(R.id.username);
                    tvUsername.setText(senderCursor.getString(senderNameColumn));
                }
                Button btAdd = (Button) content.findViewById(R.id.bt_add_friend);
                btAdd.setOnClickListener(new LikeViewPoolSendRequestClickListener(this, data, dialog, content));
                Button btCancel = (Button) content.findViewById(R.id.bt_cancel);
                btCancel.setOnClickListener(new LikeViewPoolAddFriendCancelClickListener(this, dialog));
                break;
            }

            case 49: {
                int position = data.getInt("cf_position", -1);
                // A missing position or cursor dismisses the dialog; the button setup below still
                // runs whenever the cursor is open.
                if (position >= 0 && senderCursor != null) {

                } else {
                    dialog.dismiss();
                }
                if (senderCursor != null && !senderCursor.isClosed()) {

                    senderCursor.moveToPosition(position);

                    Button btCancel = (Button) content.findViewById(R.id.cancel_button);
                    btCancel.setOnClickListener(new LikeViewPoolActionCancelClickListener(this, dialog));
                    Button btAdd = (Button) content.findViewById(R.id.bt_add_friend);
                    // Both action buttons start hidden and at most one is shown: private chat for
                    // a friend, neither for the user's own row, and add friend for anyone else.
                    btAdd.setVisibility(View.GONE);
                    Button btPrivateChat = (Button) content.findViewById(R.id.bt_private_chat);
                    btPrivateChat.setVisibility(View.GONE);
                    int senderPinColumn = senderCursor.getColumnIndex("senderpin");


                    if (friendPins.contains(senderCursor.getString(senderPinColumn))) {
                        btPrivateChat.setVisibility(View.VISIBLE);
                        btPrivateChat.setText(getString(R.string.private_chat));
                        btPrivateChat
                                .setOnClickListener(new PrivateChatClickListener(
                                        this, senderPinColumn, dialog));

                    } else if (senderCursor.getString(senderPinColumn).compareTo(
                            currentPin) == 0) {
                        btAdd.setVisibility(View.GONE);
                        btPrivateChat.setVisibility(View.GONE);
                    } else {
                        btAdd.setVisibility(View.VISIBLE);
                        btAdd.setText(getString(R.string.add_friend_title));

                        btAdd.setOnClickListener(new LikeViewPoolAddFriendClickListener(this, data, dialog));

                    }
                }
                break;

            }

        }
    }

    @Override
    public void onPageRemoved(int id) {

    }

    @Override
    public void onPageHidden(int id, DialogFragment dialog,
                             View content, Bundle data) {

    }

    @Override
    public void onAttach(Activity activity) {
        // Casts the host, so attaching this fragment to any activity other than
        // LikeViewPoolActivity throws ClassCastException.
        hostActivity = (LikeViewPoolActivity) activity;
        super.onAttach(activity);
    }

    @Override
    public void onStart() {

        super.onStart();

        try {
            CatfishPreferences prefs = CatfishService.getPreferenceStore();
            if (prefs != null) {
                themeName = prefs.getString("theme", null);
            }
            if (!themeDisabled && themeName != null
                    && themeName.compareTo("") != 0) {
                themeResources = getActivity().getPackageManager()
                        .getResourcesForApplication(themeName);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            Log.e("LikeViewPoolFragment", "ganti theme gagal");
            CatfishService.getPreferenceStore().edit()
                    .putString("theme", null).commit();
            Toast.makeText(getActivity(),
                    getResources().getString(R.string.not_theme),
                    Toast.LENGTH_LONG).show();

        }


        // getIdentifier returns 0 for a missing resource, so each drawable is applied only if the
        // theme package defines it; absent ones keep the layout's defaults.
        if (themeResources != null && !themeDisabled && themeName != null && themeName.compareTo("") != 0) {
            int bg_bottombar = themeResources
                    .getIdentifier("bg_bottombar", "drawable", themeName);
            int bg_topbar = themeResources.getIdentifier("bg_topbar", "drawable", themeName);
            int btnTopBarOnClick = themeResources.getIdentifier("btn_topbar_onclick", "drawable", themeName);

            int buttonBack = themeResources.getIdentifier("arrow_singleleft", "drawable", themeName);
            int iconHome = themeResources.getIdentifier("ic_pool", "drawable", themeName);

            if (bg_bottombar > 0) {
                getView().findViewById(R.id.llRoot).setBackgroundDrawable(
                        themeResources.getDrawable(bg_bottombar));
            }
            if (bg_topbar > 0) {
                getView().findViewById(R.id.topbar).setBackgroundDrawable(
                        themeResources.getDrawable(bg_topbar));
            }
            if (btnTopBarOnClick > 0) {
                getView().findViewById(R.id.ll_home).setBackgroundDrawable(themeResources.getDrawable(btnTopBarOnClick));
            }
            if (buttonBack > 0) {
                ((ImageView) getView().findViewById(R.id.iv_upnav)).setImageDrawable(themeResources.getDrawable(buttonBack));
            }
            if (iconHome > 0) {
                ((ImageView) getView().findViewById(R.id.iv_home)).setImageDrawable(themeResources.getDrawable(iconHome));
            }

        }

        // Each time onStart finds the fragment unbound, helper.start() is called before
        // bindService.
        if (!serviceBound) {
            helper.start();
            serviceBound = false;
            Intent intent = IntentRouter.createIntent(getActivity(), "com.bradera.service.UISERVICE");
            hostActivity.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // The like list is fetched only when already bound, using the topic key and message
        // sequence read in onCreateView.
        if (serviceBound) {
            service.fetchPoolLikeList(helper, topicKey, messageSequence);
        }
    }

}
