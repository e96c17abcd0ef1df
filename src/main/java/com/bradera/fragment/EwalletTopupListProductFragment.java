/*
 * Shows top-up products in a ListView backed by ProductTopupListAdapter. Item clicks go to
 * ProductItemClickListener and the home row goes to ProductListBackClickListener. The lifecycle
 * follows the other top-up screen: onCreateView creates the presenter, onStart starts it and binds
 * the UI service through ProductServiceConnection when bound is false, and onDestroy stops it,
 * unbinds only if bound and clears the connection and presenter. onAttach must run first, because
 * the activity it stores is passed to the adapter and used to bind and unbind.
 */
package com.bradera.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bradera.activity.EwalletTopupListProductActivity;
import com.bradera.navigation.IntentRouter;
import com.bradera.service.CatfishApi;
import com.dkm.imes.R;

import org.json.JSONArray;

public class EwalletTopupListProductFragment extends Fragment {
	ProductTopupListAdapter productAdapter;
	/**
	 * Starts null; nothing in this class fills it.
	 */
	JSONArray products = null;
	public ProductTopupListResponseListener presenter = null;
	boolean bound = false;
	public CatfishApi service = null;
	 private LinearLayout topLayout = null;
	 private LinearLayout bottomLayout = null;
	 private Button backButton = null;
	 private TextView headerView = null;
	 private Bundle savedState = null;
	 private RelativeLayout contentLayout = null;
	 private LinearLayout footerLayout = null;
	 private RelativeLayout logoView = null;
	 private ImageView imageView = null;
	 private Resources resources = null;
	 
	 private String pendingToken = null;
	 private boolean finished = false;
	 
	 EwalletTopupListProductActivity activity = null;
	 
	 /**
	  * The same connection object has to reach both bindService in onStart and unbindService in
	  * onDestroy.
	  */
	 ServiceConnection serviceConnection = new ProductServiceConnection(this);

	 
	 @Override
	 public void onDestroy(){
		 super.onDestroy();
		 presenter.stop();
		 // Unbinds through the same activity used in onStart; when bound is false, no unbind is
		 // attempted.
		 if (bound) activity.unbindService(serviceConnection);
		 serviceConnection = null;
		 presenter = null;
	 }
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.list_product_topup_ewallet_fragment_layout, container, false);
		
		
		 final LinearLayout homeLayout = (LinearLayout) view.findViewById(R.id.ll_home);
		 homeLayout.setOnClickListener(new ProductListBackClickListener(this));
		 
		 // The presenter made here is the one onStart starts, unless onDestroy has cleared it in
		 // between.
		 presenter = new ProductTopupListResponseListener(this);
		 
		 ListView listView = (ListView) view.findViewById(R.id.lv_cf_point_product);
		 // The adapter gets both this fragment and the activity stored in onAttach.
		 productAdapter = new ProductTopupListAdapter(this, activity);



		 listView.setAdapter(productAdapter);

		 listView.setOnItemClickListener(new ProductItemClickListener(this));

		 return view;
		
		
		
		}

		@Override
		public void onActivityResult(int requestCode, int resultCode, Intent intent) {
			EwalletTopupListProductActivity activity = this.activity;
		}

		@Override
		public void onAttach(Activity activity) {
			// Throws ClassCastException when the host is not an EwalletTopupListProductActivity.
			this.activity = (EwalletTopupListProductActivity)activity;
			super.onAttach(activity);
		}
		
		@Override
		public void onStart() {
			super.onStart();
			
			if (!bound) {
				
				
				// Recreates the presenter after onDestroy has set it to null.
				if (presenter == null)
					presenter = new ProductTopupListResponseListener(this);
				presenter.start();
				bound = false;
				
				Intent intent = IntentRouter.createIntent(getActivity(), "com.bradera.service.UISERVICE");
				// Binds through the activity with BIND_AUTO_CREATE, so the UI service is created
				// if it is not running.
				activity.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
			}
		}
		
		

		@Override
	    public void onResume() {
	        super.onResume();    
	        
	        
	    }

}
