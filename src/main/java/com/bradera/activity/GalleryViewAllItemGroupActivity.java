/*
 * Hosts a GalleryViewAllFragment, added under the tag "GalleryMainView", and lets it take over
 * Back during multi-select and see activity results.
 */
package com.bradera.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

import com.bradera.callback.PageLifecycle;
import com.bradera.callback.ViewFactory;
import com.bradera.fragment.GalleryViewAllFragment;
import com.dkm.imes.R;

public class GalleryViewAllItemGroupActivity extends FragmentActivity implements ViewFactory{

	/**
	 * Set only on a fresh start, so after a recreate the null checks skip the fragment for Back
	 * and results.
	 */
	private GalleryViewAllFragment galleryFragment;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState == null) {
        	galleryFragment = GalleryViewAllFragment.newInstance(getIntent().getExtras());
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.fr_gallery_view_all, galleryFragment, "GalleryMainView");
            ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            ft.commit();
        }

        setContentView(R.layout.gallery_view_all_item_group_activity_layout);
    }
    
    @Override
    public void onBackPressed() {
    	// Back while multi-select is on calls cancelSelection on the page instead of closing the
    	// screen.
    	if(galleryFragment != null &&
    			galleryFragment.isMultiSelect()){
    		galleryFragment.cancelSelection();
    	}else{
    		super.onBackPressed();
    	}
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    	// super runs first, then the fragment receives the same result directly.
    	super.onActivityResult(requestCode, resultCode, data);
    	if(galleryFragment != null){
    		galleryFragment.onActivityResult(requestCode, resultCode, data);
    	}
    }

    @Override
	public final PageLifecycle createView(String destination) {
		// The fragment was added under "GalleryMainView", so that is the destination that finds
		// it; any other tag gives null.
		return (GalleryViewAllFragment) getSupportFragmentManager().findFragmentByTag(destination);
	}
}
