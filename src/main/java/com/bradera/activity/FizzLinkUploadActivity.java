/*
 * Hosts the upload fragment under the tag "FizzLinkUpload" and returns it by tag through
 * createView.
 */
package com.bradera.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

import com.bradera.callback.PageLifecycle;
import com.bradera.callback.ViewFactory;
import com.bradera.fragment.FizzLinkUploadFragment;
import com.dkm.imes.R;

public class FizzLinkUploadActivity extends FragmentActivity implements ViewFactory
{
	private FizzLinkUploadFragment uploadFragment;
	
	@Override
	public final PageLifecycle createView(String tag)
	{
		// Only the tag "FizzLinkUpload" finds the fragment; any other tag yields null.
		FizzLinkUploadFragment fragment = (FizzLinkUploadFragment) getSupportFragmentManager().findFragmentByTag(tag);
		return fragment;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// Skipped on recreation, because the fragment manager brings back the fragment it already
		// holds.
		if (savedInstanceState == null)
		{
			uploadFragment =  FizzLinkUploadFragment.newInstance(getIntent().getExtras());
			
			FragmentTransaction tx = getSupportFragmentManager().beginTransaction();
			tx.replace(R.id.fr_fizzlink_upload, uploadFragment, "FizzLinkUpload");
			tx.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);		
			tx.commit();
		}
		
		setContentView(R.layout.fizzlink_upload_activity_layout);
	}
}
