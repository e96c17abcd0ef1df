/*
 * Fragment that lists the user's outgoing friend requests still pending, backed by a bound
 * service. onCreate binds the service; PendingServiceConnection then stores the binder and fetches
 * all pending requests, and onResume fetches again once bound. Results arrive through
 * PendingFriendsListener, which replaces the shared cursor that PendingFriendsAdapter draws.
 * Tapping a row copies that request into the activity intent and opens dialog 42, whose buttons,
 * wired in onPageShown, read those extras back. onStart loads an optional theme package, and
 * onDestroy unbinds the service and closes the cursor.
 */
package com.bradera.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bradera.activity.FriendsActivity;
import com.bradera.callback.PageLifecycle;
import com.bradera.dialog.DialogFactory;
import com.bradera.navigation.IntentRouter;
import com.bradera.media.ImageReScaler;
import com.bradera.media.SizedBitmapLoader;
import com.bradera.service.CatfishApi;
import com.bradera.service.CatfishService;
import com.bradera.service.MessageType;
import com.bradera.setting.CatfishPreferences;
import com.bradera.util.ImageCacheConfig;
import com.bradera.util.ImageCacheFactory;
import com.dkm.imes.R;

public final class PendingFriendsFragment extends BaseFragment implements AdapterView.OnItemClickListener, PageLifecycle {
    
    /**
     * Receives cursor results from the service; it is created in onCreateView and released in
     * onDestroy.
     */
    PendingFriendsListener pendingListener = null;

    /**
     * Binder cast to CatfishApi and set by PendingServiceConnection; it is null until the service
     * connects and again after onDestroy.
     */
    CatfishApi service = null;

    /**
     * True from onServiceConnected until onServiceDisconnected; it guards the unbind in onDestroy
     * and the fetch in onResume.
     */
    boolean bound = false;
    
    /**
     * Current pending-request rows, shared with the adapter, the row click handler and clear-all;
     * it is replaced by PendingFriendsListener and closed there or in onDestroy.
     */
    Cursor cursor = null;
    
    BaseAdapter adapter = null;

    ListView listView = null;

    /**
     * Loads recipient photos into row images, using the memory-only cache set up in onCreateView.
     */
    SizedBitmapLoader imageLoader=null;
    
    /**
     * Resources of the installed theme package, loaded in onStart; null when no theme is set or
     * the theme failed to load.
     */
    Resources themeResources=null;
    
    String themePackage=null;

    /**
     * When true, every theme lookup in this fragment and its adapter is skipped.
     */
    boolean themeDisabled=false;

    /**
     * Host activity captured in onAttach, used as the context for binding, intents, the adapter
     * and dialogs.
     */
    FriendsActivity activity=null;

    /**
     * Created with the fragment, so it exists before onCreate binds; set to null in onDestroy.
     */
    ServiceConnection serviceConnection = new PendingServiceConnection(this);

    @Override
    public final void onDestroy() {
        super.onDestroy();
        pendingListener.release();
        String message = "----onCreate: Unbind Service---, bound?=";
        message = message + bound;
        // unbindService runs only when bound is true, that is, after onServiceConnected and before
        // any disconnect.
        if (bound) {
            activity.unbindService(serviceConnection);
        }
        pendingListener = null;
        service = null;
        // The fragment holds the last cursor the listener installed, so it closes that cursor
        // here.
        if (cursor != null) {
            cursor.close();
        }
        cursor = null;
        serviceConnection = null;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.friends_pending_fragment_layout, container, false);
        // From here on the listener, the list view and the adapter all exist;
        // PendingFriendsListener needs the adapter and the list view to redraw.
        pendingListener = new PendingFriendsListener(this);
        listView = (ListView) view.findViewById(R.id.lv_friends_pending);
        adapter = new PendingFriendsAdapter(this, activity);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        final ImageCacheConfig conf = new ImageCacheConfig("");
        // The cast happens before the division; for example, a heap limit of 67108864 bytes gives
        // a cache of 8388608 bytes.
        conf.memorySize = (int)Runtime.getRuntime().maxMemory() / 8;  // use maximum 1/8 of available RAM for cache
        // With the disk cache off, loaded photos live only in memory, and PendingRefreshTask's
        // clear drops them all.
        conf.diskCacheEnabled = false;
        imageLoader=new SizedBitmapLoader(activity);
        imageLoader.setImageCache(ImageCacheFactory.createCache(activity, conf));
        
        return view;
    }

    @Override
    public final String getTitle() {
        return "FriendsPendingFragment";
    }
    
    @Override
    public final void onPageShown(int id, DialogFragment dialog, View view, Bundle data) {
        switch (id){
        // Dialog 42 is the pending-request action dialog opened by onItemClick, and its data comes
        // from the activity intent filled there.
        case 42:
            Intent intent = activity.getIntent();
            String namanpin = intent.getStringExtra("recipientpin");
            boolean isValid = intent.getBooleanExtra("validprofile", false);
            // Valid profiles show the recipient name; invalid ones hide both the name and the pin
            // behind a fixed mask.
            if(isValid) namanpin = intent.getStringExtra("recipientname");
            else namanpin = "*********";
            TextView tv = (TextView)view.findViewById(R.id.username);
            tv.setText(namanpin);
            Button cancel = (Button)view.findViewById(R.id.cancel_button);
            // The button with id refresh_button gets the resend action, and each of the five
            // listeners receives the dialog so it can dismiss it.
            Button back = (Button)view.findViewById(R.id.refresh_button);
            Button delete = (Button)view.findViewById(R.id.delete_button);
            Button approve = (Button)view.findViewById(R.id.add_button);
            Button nic = (Button)view.findViewById(R.id.nic_button);
            cancel.setOnClickListener(new PendingActionCancelClickListener(this, dialog));
            back.setOnClickListener(new PendingResendClickListener(this, dialog));
            delete.setOnClickListener(new PendingDeleteClickListener(this, dialog));

            approve.setOnClickListener(new ConfirmClickListener(this, dialog));
            nic.setOnClickListener(new NicButtonClickListener(this, dialog));
            break;
        }
    }

    @Override
    public final void onPageHidden(int id, DialogFragment dialog, View view, Bundle data) {
        switch (id){
        // Dialog 50 wires three ways to add a friend: by NIC, by QR code and by QR code file.
        case 50:
            ((Button)view.findViewById(R.id.bt_by_nic)).setOnClickListener(new AddFriendByNicClickListener(this, dialog));
            ((Button)view.findViewById(R.id.bt_by_qr_code)).setOnClickListener(new PendingAddFriendByQrClickListener(this, dialog));
            ((Button)view.findViewById(R.id.bt_by_qr_code_file)).setOnClickListener(new QrCodeFileClickListener(this, dialog));
            break;
        }
    }

    @Override
    public final void onPageRemoved(int id) {
        
    }

    @Override
    public final void onMenuItemSelected(int id) {
        // Clear-all sends one delete request per row, walking the cursor from its first row; a
        // missing or empty cursor does nothing.
        if(id == R.id.friends_pending_clear_all){
            if(cursor == null || cursor.getCount() == 0) return;
            cursor.moveToFirst();
            do
            {
                String pin = cursor.getString(cursor.getColumnIndex("recipient"));
                String message = " --- SelectAll --- PIN=" + pin;
                service.deletePendingRequest(pendingListener, pin);
            } while(cursor.moveToNext());
        }
    }

    @Override
    public final void onAttach(Activity activity2) {
        // The cast throws ClassCastException if the host is not a FriendsActivity.
        activity = (FriendsActivity)activity2;
        super.onAttach(activity2);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String message = "----onCreate: Bind Service---, bound?=";
        message = message + bound;
        // Binds only when not already bound; BIND_AUTO_CREATE creates the service if needed, and
        // the connection later sets bound and fetches the list.
        if (!bound) {
            Intent service = IntentRouter.createIntent(getActivity(), "com.bradera.service.UISERVICE");
            activity.bindService(service, serviceConnection, Context.BIND_AUTO_CREATE);
        }
    }
    
    @Override
    public final void onStart() {
        super.onStart();
        
        // The theme package name is read from the shared preference store; a null store leaves
        // themePackage unchanged.
        CatfishPreferences prefs = CatfishService.getPreferenceStore();
        try {
            if(prefs != null){
                themePackage = prefs.getString("theme", null);
            }

            if((! themeDisabled) && (themePackage!=null) && (themePackage.compareTo("") !=0)){
                themeResources = getActivity().getPackageManager().getResourcesForApplication(themePackage);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();

            Log.e("FriendsPendingFragment", "ganti theme gagal");
            CatfishPreferences catPrefs = CatfishService.getPreferenceStore();
            catPrefs.edit().putString("theme", null).commit();
            Toast.makeText(getActivity(), getResources().getString(R.string.not_theme), Toast.LENGTH_LONG).show();
        }
        // The fragment root takes the theme's bg drawable only when the theme defines one.
        if(themeResources != null) {
            if((! themeDisabled) && (themePackage!=null) && (themePackage.compareTo("") !=0)){
                int bg = themeResources.getIdentifier("bg", "drawable", themePackage);
                if(bg > 0)
                    getView().findViewById(R.id.ll_root).setBackgroundDrawable(themeResources.getDrawable(bg));
            }
        }
        
        // Unpauses the loader and sets its placeholder: the theme's nopic decoded at size 48, or
        // else the loader's default bitmap.
        imageLoader.setPaused(false);
        if((themeResources != null) && (! themeDisabled) && (themePackage !=null) && (themePackage.compareTo("") != 0)) {
            int nopic = themeResources.getIdentifier("nopic", "drawable", themePackage);
            imageLoader.setLoadingImage(ImageReScaler.decodeScaledResource(themeResources, nopic, 48.0F));
        } else{
            imageLoader.loadDefaultLoadingBitmap();      
        }
        
    }
    
    @Override
    public final void onStop() {
        super.onStop();
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        // A row click copies the request's pin, name, message and validity into the activity
        // intent, which dialog 42 and its button listeners read later; nothing happens while the
        // cursor is null.
        if(cursor !=null) {
            cursor.moveToPosition(position);
            int rowid = cursor.getColumnIndex("recipient");
            int namaindex = cursor.getColumnIndex("recipientname");
            int index2 = cursor.getColumnIndex("messagetype");
            int messageindex = cursor.getColumnIndex("message");
            // store the selected request in the activity intent for the dialog
            Intent intent = activity.getIntent();
            intent.putExtra("recipientpin",cursor.getString(rowid));
            intent.putExtra("recipientname",cursor.getString(namaindex));
            intent.putExtra("message",cursor.getString(messageindex));
            // validprofile is false only for rows of type INVALID_REQUEST.
            boolean valid = (cursor.getInt(index2) != MessageType.INVALID_REQUEST.ordinal());
            intent.putExtra("validprofile",valid);
            DialogFactory.showDialog(42, null, getFragmentManager(), this, activity );
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outInstanceState) {
        // On SDK 11 and above, one fixed string entry is added to the bundle before the superclass
        // saves its state; below 11 neither step runs.
        int sdk = Build.VERSION.SDK_INT;
        if(sdk >= 11) {
            String keyToWorkaroundBug19917 = "WORKAROUND_FOR_BUG_19917_KEY";
            String valueToWorkaroundBug19917 = "WORKAROUND_FOR_BUG_19917_VALUE";
            outInstanceState.putString(keyToWorkaroundBug19917, valueToWorkaroundBug19917);
            
            super.onSaveInstanceState(outInstanceState);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Fetches again on each resume once bound; before the first connection the fetch comes
        // from onServiceConnected instead.
        if (bound) {
            if (service != null) {
                service.fetchAllPendingRequests(pendingListener);
            }
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
    }
}
