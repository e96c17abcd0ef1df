/*
 * Shows one sticker package in a grid. onCreate binds to the UI service and builds a
 * StickerImageLoader with a memory-only cache, and onCreateView reads the package's ids, info and
 * sizes from the arguments. initAdapter needs both the grid and the service, so it is run by
 * whichever of onCreateView and StickerServiceConnection comes second. onDestroy unbinds and
 * clears the service.
 */
package com.bradera.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.bradera.callback.EditTextHolder;
import com.bradera.chat.StickerAdapter;
import com.bradera.customview.CFLoadingView;
import com.bradera.navigation.IntentRouter;
import com.bradera.service.CatfishApi;
import com.bradera.sticker.StickerImageLoader;
import com.bradera.util.ImageCacheConfig;
import com.bradera.util.ImageCacheFactory;
import com.dkm.imes.R;

public final class StickerFragment extends Fragment{
	private String[] stickerIds;
	/**
	 * Five entries in this order: package id, name, description, publisher and price.
	 */
	private String[] stickerInfo;
	private int[][] stickerSizes;
    /**
     * Written by StickerServiceConnection; null until the bind completes and again after
     * onDestroy.
     */
    volatile CatfishApi service = null;
    boolean bound = false;
    private LinearLayout loadingLayout = null;
    private CFLoadingView loadingView = null;
    

	GridView gridView = null;
	private EditTextHolder host = null;
	private Context context = null;
	StickerImageLoader imageLoader = null;
	
	ServiceConnection connection = new StickerServiceConnection(this);
	
	/**
	 * Requires gridView, host and service to be set already.
	 */
	final void initAdapter()
	{
		gridView.setAdapter(new StickerAdapter(getActivity(), host.getEditText(),"emoticon",service,host,imageLoader,stickerIds,stickerInfo,stickerSizes));
	}
	
    @Override
    public final void onDestroy()
    {
    	super.onDestroy();
    	
    	if (bound && bound)
    	{
    		// Unbinds through the application context, the same context bindService used in
    		// onCreate.
    		getActivity().getApplicationContext().unbindService(connection);
    	}
    	bound = false;
    	service = null;
    }
    
    @Override
    public final View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle)
    {
    	View rootView =layoutinflater.inflate(R.layout.stikerfragment, viewgroup, false);
        Bundle bundle1 = getArguments();
        

        gridView = (GridView)rootView.findViewById(R.id.gv_emoticon);
        int cat =bundle1.getInt("object");
        host = (EditTextHolder)getActivity();

        loadingLayout = (LinearLayout)rootView.findViewById(R.id.ll_loading);
        loadingView = (CFLoadingView)rootView.findViewById(R.id.cflv_loading);
        
        stickerIds = bundle1.getStringArray("stickerIds");
        stickerInfo = new String[5];
        stickerInfo[0] = bundle1.getString("stickerPackageId");
        stickerInfo[1] = bundle1.getString("stickerPackageName");
        stickerInfo[2] = bundle1.getString("stickerPackageDescription");
        stickerInfo[3] = bundle1.getString("stickerPackagePublisher");
        stickerInfo[4] = bundle1.getString("stickerPackagePrice");
        // Checking the type first leaves stickerSizes null when the argument is missing or of
        // another type, instead of failing the cast.
        if (bundle1.getSerializable("stickerSize") instanceof int[][]) stickerSizes = (int[][])bundle1.getSerializable("stickerSize");
        
        if(bound) initAdapter();
        
        return rootView;
    }    
    
	@Override
	public final void onAttach(Activity activity)
	{
		super.onAttach(activity);
		context = activity;
	}	

	@Override
	public final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		if(!bound){	
				Intent intent = IntentRouter.createIntent(getActivity(), "com.bradera.service.UISERVICE");
				getActivity().getApplicationContext().bindService(intent, connection, Context.BIND_AUTO_CREATE);
			}
		
		// Memory cache gets a third of the maximum heap
		ImageCacheConfig imageCacheConfig = new ImageCacheConfig("");
		// maxMemory is cast to int before the division. For example, a 100663296-byte heap gives a
		// 33554432-byte cache.
		imageCacheConfig.memorySize = (int)Runtime.getRuntime().maxMemory()/3;
		imageCacheConfig.diskCacheEnabled = false;
		// context was set in onAttach, which runs before onCreate.
		imageLoader = new StickerImageLoader(context);
		imageLoader.setBitmapCache(ImageCacheFactory.createCache(getActivity(), imageCacheConfig));
		
	}	

	@Override
	public final void onStart() 
    {
		super.onStart();
    }  
    
}
