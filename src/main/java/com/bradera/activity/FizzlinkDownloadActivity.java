/*
 * On first creation, builds the download fragment from the intent extras and places it under the
 * tag "FizzlinkDownloadFragment"; the layout is inflated afterwards.
 */
package com.bradera.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

import com.bradera.fragment.FizzlinkDownloadFragment;
import com.dkm.imes.R;

public class FizzlinkDownloadActivity extends FragmentActivity
{	
	private FizzlinkDownloadFragment downloadFragment;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		if (savedInstanceState == null) 
		{
			downloadFragment =  FizzlinkDownloadFragment.newInstance(getIntent().getExtras());
			
			FragmentTransaction tx = getSupportFragmentManager().beginTransaction();
			tx.replace(R.id.fr_fizzlink_download, downloadFragment, "FizzlinkDownloadFragment");
			tx.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);		
			tx.commit();
		}
		
		// commit() only schedules the transaction, so it runs once this call has created the
		// container.
		setContentView(R.layout.fizzlink_download_activity_layout);
	}
}
