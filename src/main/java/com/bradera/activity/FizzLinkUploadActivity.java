package com.bradera.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

import com.bradera.callback.PageLifecycle;
import com.bradera.callback.ViewFactory;
import com.bradera.fragment.FizzLinkUploadFragment;
import com.dkm.imes.R;

/**
 * Screen that hosts FizzLinkUploadFragment and returns it by tag.
 */
public class FizzLinkUploadActivity extends FragmentActivity implements ViewFactory
{
	private FizzLinkUploadFragment uploadFragment;
	
	@Override
	public final PageLifecycle createView(String tag)
	{
		FizzLinkUploadFragment fragment = (FizzLinkUploadFragment) d().a(tag);
		return fragment;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		if (savedInstanceState == null)
		{
			uploadFragment =  FizzLinkUploadFragment.newInstance(getIntent().getExtras());
			
			FragmentTransaction tx = d().a();
			// The "FizzLinkUpload" tag is the key createView looks up later.
			tx.b(R.id.fr_fizzlink_upload, uploadFragment, "FizzLinkUpload");
			tx.a();		
			tx.c();
		}
		
		setContentView(R.layout.fizzlink_upload_activity_layout);
	}
}
