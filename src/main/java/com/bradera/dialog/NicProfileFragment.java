/*
 * Profile dialog for a NIC taken from the 'url' argument. onCreateView wires the buttons, starts a
 * loading spinner and binds the UI service. ProfileServiceConnection requests the profile once
 * connected, and NicServiceCallback fills nameText, statusEdit and photoView from the replies,
 * then swaps profileLayout in for loadingLayout. The package-private fields are the state those
 * helper classes read and write, and onDestroy releases the callback, the binding and the cursor.
 * The fragment is also the PageLifecycle host for the page-4 add-friend dialog.
 */
package com.bradera.dialog;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bradera.callback.PageLifecycle;
import com.bradera.customview.CFLoadingView;
import com.bradera.media.WeakBitmapCache;
import com.bradera.navigation.IntentRouter;
import com.bradera.service.CatfishApi;
import com.bradera.service.CatfishService;
import com.dkm.imes.R;

import java.util.Locale;

public final class NicProfileFragment extends android.support.v4.app.DialogFragment implements PageLifecycle {

    /**
     * Handler() binds to the Looper of the thread that first loads this class; the helper classes
     * post their view updates through it.
     */
    static Handler mainHandler = new Handler();
    WeakBitmapCache photoLoader = null;
    private boolean outside = false;

    LinearLayout profileLayout = null;

    LinearLayout loadingLayout = null;

    /**
     * Set by ProfileServiceConnection on connect and null until then; SendMessageClickListener
     * calls it.
     */
    CatfishApi catfishBinder = null;

    boolean serviceBound = false;
    NicServiceCallback serviceCallback;

    /**
     * Stays empty if the 'url' argument cannot be parsed; it is upper-cased with Locale.US
     * wherever it is sent or compared.
     */
    String nic = "";
    /**
     * Status time in milliseconds, which NicServiceCallback subtracts from
     * System.currentTimeMillis().
     */
    long statusSeq = 0;

    /**
     * Owned by this fragment: NicServiceCallback closes the previous cursor before storing a new
     * one, and onDestroy closes the last.
     */
    Cursor cursor = null;

    private TextView nicText = null;

    TextView nameText = null;
    EditText statusEdit = null;
    ImageView photoView = null;

    Button addFriendButton = null;

    private Button nicMessageButton = null;
    Button privateMessageButton = null;

    CFLoadingView loadingView = null;

    ServiceConnection connection = new ProfileServiceConnection(this);

    public static NicProfileFragment newInstance(Bundle arguments) {
        NicProfileFragment fragemnt = new NicProfileFragment();
        fragemnt.setArguments(arguments);
        return fragemnt;
    }

    private View rootView;

    @Override
    public final void onDestroy() {
        if (serviceCallback != null) {
            serviceCallback.release();
        }
        // serviceBound is true only between onServiceConnected and onServiceDisconnected, so a
        // bind that never connected is not unbound here.
        if (serviceBound) {
            getActivity().getApplicationContext().unbindService(connection);
        }
        if (cursor != null)
            cursor.close();
        serviceBound = false;

        super.onDestroy();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.nic_profile_fragment, container);

        nameText = (TextView) rootView.findViewById(R.id.tv_name);
        nicText = (TextView) rootView.findViewById(R.id.tv_nic);
        statusEdit = (EditText) rootView.findViewById(R.id.ed_status);
        // The status is displayed, not edited, in this dialog.
        statusEdit.setFocusable(false);

        photoView = (ImageView) rootView.findViewById(R.id.iv_photo);
        photoView.setOnClickListener(new PhotoClickListener(this));

        addFriendButton = (Button) rootView.findViewById(R.id.bt_add_friend);
        addFriendButton.setOnClickListener(new AddFriendClickListener(this));

        this.nicMessageButton = (Button) rootView.findViewById(R.id.bt_nic_message);
        this.nicMessageButton.setOnClickListener(new NicMessageClickListener(this));

        privateMessageButton = (Button) rootView.findViewById(R.id.bt_private_message);
        profileLayout = (LinearLayout) rootView.findViewById(R.id.ll_nic_profile);
        loadingLayout = (LinearLayout) rootView.findViewById(R.id.ll_loading);
        loadingView = (CFLoadingView) rootView.findViewById(R.id.loading);
        // Start the spinner; the reply handlers stop it with stop() once the profile is shown.
        loadingView.loadBitmap();
        loadingView.postRedraw();

        photoLoader = new WeakBitmapCache(getActivity());
        photoLoader.loadDefaultLoadingBitmap();
        try {
            getArguments().getString("url");
            // Expects 'url' as '<prefix>:<nic>', keeping only the part after the first colon:
            // 'x:ABC' gives ABC and 'a:b:c' gives b. A missing key or no colon throws, and the
            // catch below returns before the service is bound.
            nic = getArguments().getString("url").split(":")[1];
            final String mnic = "mnic " + nic;
            outside = getArguments().getBoolean("isOutside");

            // Both sides are upper-cased with Locale.US, so the match ignores case.
            final String userNic = CatfishService.getCatfishId().toUpperCase(Locale.US);
            final String userNic2 = "userNic " + userNic;
            // Viewing one's own NIC: show a toast and close instead of loading the profile
            if (nic.toUpperCase(Locale.US).equals(userNic)) {
                mainHandler.post(new NicToastRunnable(this));
                return rootView;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return rootView;
        }

        nicText.setText("NIC : " + nic);

        // Created before bindService so that onServiceConnected has a callback to pass to
        // requestNicProfile.
        serviceCallback = new NicServiceCallback(this);

        // Bind through the application context so the binding is not tied to the activity; it is
        // released in onDestroy().
        final Intent intent = IntentRouter.createIntent(getActivity(), "com.bradera.service.UISERVICE");
        getActivity().getApplicationContext().bindService(intent, connection, Context.BIND_AUTO_CREATE);

        return rootView;
    }

    /**
     * Called with the page-4 dialog on each start: fills its username view from the 'friendname'
     * argument and makes its add button send the friend request.
     */
    @Override
    public final void onPageShown(final int which, final android.support.v4.app.DialogFragment dialog, final View view,
            final Bundle arguments) {
        switch (which) {
        case 4: // add-friend dialog
            final TextView nicText = (TextView) view.findViewById(R.id.username);
            nicText.setText(arguments.getString("friendname"));
            ((Button) view.findViewById(R.id.bt_add_friend))
                    .setOnClickListener(new SendMessageClickListener(this, dialog, view, arguments));
            break;
        default:
            break;
        }
    }

    @Override
    public final void onCreate(final Bundle arg0) {
        super.onCreate(arg0);
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public final void onPageRemoved(final int which) {
    }

    /**
     * Called with the page-4 dialog's inflated view: sets its title and makes its cancel button
     * dismiss that dialog.
     */
    @Override
    public final void onPageHidden(final int which, final android.support.v4.app.DialogFragment dialog, final View view,
            final Bundle arguments) {
        switch (which) {
        case 4: // add-friend dialog
            final TextView title = (TextView) view.findViewById(R.id.tv_title);
            title.setText(getActivity().getResources().getString(R.string.addfriend_dialog_title));
            ((Button) view.findViewById(R.id.bt_cancel)).setOnClickListener(new CancelClickListener(this, dialog));
            break;
        default:
            break;
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
    }

    @Override
    public final void onDestroyView() {
        final String msg = "m is outside is :" + outside;
        // When the profile was opened with isOutside, tearing down the dialog's view also finishes
        // the hosting activity.
        if (outside) {
            getActivity().finish();
        }
        super.onDestroyView();
    }
}
