/*
 * Shows a list of recent updates supplied by a bound service, with a popup menu that can clear
 * them. onCreateView builds an image loader with a memory-only cache, attaches
 * RecentUpdatesAdapter to the list, creates the query callback and binds the service;
 * RecentUpdatesServiceConnection then stores the service, sets serviceBound and starts the first
 * fetch. The clear action, from the popup or the options menu, runs only while serviceBound is
 * set. Resume and pause toggle the image loader, resume also restarts the callback once the
 * service is bound, and onDestroy releases the callback, closes the cursor and unbinds.
 */
package com.bradera.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Resources;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupMenu;

import com.bradera.callback.PageLifecycle;
import com.bradera.customview.MenuPopup;
import com.bradera.media.ImageReScaler;
import com.bradera.media.SizedBitmapLoader;
import com.bradera.navigation.IntentRouter;
import com.bradera.service.CatfishApi;
import com.bradera.util.ImageCacheConfig;
import com.bradera.util.ImageCacheFactory;
import com.dkm.imes.R;

public final class RecentUpdatesFragment extends Fragment implements PageLifecycle {

    /**
     * These package-private fields are read and written by the listener, adapter and connection
     * classes in this package.
     */
    RecentUpdatesQueryCallback queryCallback;
    CatfishApi service;
    /**
     * Set by RecentUpdatesServiceConnection; it guards each call on service here and in
     * MenuItemClickListener.
     */
    boolean serviceBound;
    Cursor cursor;
    BaseAdapter adapter;
    SizedBitmapLoader imageLoader;
    MenuPopup menuPopup;
    private Activity activity;
    private Resources resources;
    private String packageName;
    private boolean useDefaultPicture;
    private ImageButton menuButton;

    public RecentUpdatesFragment() {
        queryCallback = null;
        service = null;
        serviceBound = false;
        cursor = null;
        activity = null;
        adapter = null;
        imageLoader = null;
        resources = null;
        packageName = null;
        useDefaultPicture = false;
        menuPopup = null;
        menuButton = null;
        // Created in the constructor so it exists before onCreateView binds, and kept until
        // onDestroy clears it.
        serviceConnection = new RecentUpdatesServiceConnection(this);
    }

    // Builds a menu instance through the hidden MenuBuilder class
    private static Menu createMenu(Context context) {
        Menu menu;
        try {
            menu = (Menu) Class.forName("com.android.internal.view.menu.MenuBuilder").getDeclaredConstructor(new Class[] {
                android.content.Context.class
            }).newInstance(new Object[] {
                context
            });
        } catch (Exception exception) {
            exception.printStackTrace();
            // On any failure of the reflective call, the Menu of a PopupMenu anchored to a
            // detached View serves as the inflation target instead.
            menu = new PopupMenu(context, new View(context)).getMenu();
        }
        return menu;
    }

    public static RecentUpdatesFragment newInstance(Bundle bundle) {
        RecentUpdatesFragment fragment = new RecentUpdatesFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();

        // Teardown releases the query callback, closes any held cursor, and unbinds only if
        // onServiceConnected has set serviceBound; the bound activity is the same one used in
        // onCreateView.
        if (queryCallback != null)
            queryCallback.release();
        queryCallback = null;
        if (cursor != null)
            cursor.close();
        cursor = null;
        if (serviceBound)
            getActivity().unbindService(serviceConnection);
        activity = null;
        queryCallback = null;
        service = null;
        serviceConnection = null;
        imageLoader = null;
        adapter = null;
    }

    @Override
    public final View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle) {
        View view = layoutinflater.inflate(R.layout.profile_history_fragment_layout, viewgroup, false);
        ImageCacheConfig imagecacheconfig = new ImageCacheConfig("");
        // The cast applies before the division: a heap limit of 268435456 bytes gives a memory
        // size of 33554432.
        imagecacheconfig.memorySize = (int) Runtime.getRuntime().maxMemory() / 8;
        // Images are only cached in memory.
        imagecacheconfig.diskCacheEnabled = false;
        imageLoader = new SizedBitmapLoader(getActivity());
        imageLoader.setImageCache(ImageCacheFactory.createCache(getActivity(), imagecacheconfig));
        android.widget.ListView listview = (android.widget.ListView) view.findViewById(android.R.id.list);
        adapter = new RecentUpdatesAdapter(this, getActivity());
        listview.setAdapter(adapter);
        // Created before bindService so that onServiceConnected finds it when it issues the fetch.
        queryCallback = new RecentUpdatesQueryCallback(this);
        ((LinearLayout) view.findViewById(R.id.ll_home)).setOnClickListener(new RecentUpdatesHomeClickListener(this));
        Intent intent = IntentRouter.createIntent(getActivity(), "com.bradera.service.UISERVICE");
        // Data arrives only after onServiceConnected, which
        // requests the updates.
        getActivity().bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        MenuInflater menuinflater = getActivity().getMenuInflater();
        // The menu XML is inflated into this Menu, which MenuPopup then reads; the popup's picks
        // go to MenuItemClickListener.
        Menu menu = createMenu(((Context) (getActivity())));
        menuinflater.inflate(R.menu.recentupdates_menu, menu);
        menuPopup = new MenuPopup(getActivity());
        menuPopup.loadMenu(menu);
        menuPopup.setListener(new MenuItemClickListener(this));
        menuPopup.setDismissListener(new RecentUpdatesPopupDismissListener(this));
        menuButton = (ImageButton) view.findViewById(R.id.ib_menu);
        menuButton.setOnClickListener(new RecentUpdatesMenuClickListener(this));
        return view;
    }

    /**
     * The PageLifecycle hooks do nothing for this page.
     */
    @Override
    public final void onPageHidden(int i, android.support.v4.app.DialogFragment h1, View view, Bundle bundle) {
    }

    @Override
    public final void onPageRemoved(int i) {
    }

    @Override
    public final void onPageShown(int i, android.support.v4.app.DialogFragment h1, View view, Bundle bundle) {
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuitem) {
        switch (menuitem.getItemId()) {
            default:
                return super.onOptionsItemSelected(menuitem);

            // This is the same action as the popup's clear item, and it is ignored until the
            // service is bound.
            case R.id.clear_recentupdates:
                if (serviceBound)
                    service.deleteAllRecentUpdates(queryCallback);
                return true;
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle bundle) {
        // Below Honeycomb nothing is written and the superclass is not asked to save state; from
        // Honeycomb on, a fixed key and value are put in the bundle before the superclass saves.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
            bundle.putString("WORKAROUND_FOR_BUG_19917_KEY", "WORKAROUND_FOR_BUG_19917_VALUE");
            super.onSaveInstanceState(bundle);
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        // The "nopicture" drawable from packageName replaces the default placeholder only when
        // resources and a non-empty package name are present and useDefaultPicture is false;
        // otherwise the loader's default loading bitmap is used.
        if (resources != null && !useDefaultPicture && packageName != null && packageName.compareTo("") != 0) {
            int i = resources.getIdentifier("nopicture", "drawable", packageName);
            imageLoader.setLoadingImage(ImageReScaler.decodeScaledResource(resources, i, 48F));
            return;
        } else {
            imageLoader.loadDefaultLoadingBitmap();
            return;
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
    }

    @Override
    public final void onResume() {
        super.onResume();
        imageLoader.setPaused(false);
        // The first fetch comes from onServiceConnected, so resume restarts the callback only once
        // both serviceBound and service are set.
        if (serviceBound)
            if (service != null)
                queryCallback.start();
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Pausing the loader on pause and unpausing it on resume ties image work to the visible
        // period.
        imageLoader.setPaused(true);
    }

    /**
     * Not final, because onDestroy sets it to null.
     */
    ServiceConnection serviceConnection;
}
