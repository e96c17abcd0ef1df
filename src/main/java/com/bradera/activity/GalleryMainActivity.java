/*
 * Hosts a GalleryMainFragment and gives it the chance to handle Back, and to receive activity
 * results, through a field reference. Page lookups go through the fragment manager by tag.
 */
package com.bradera.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

import com.bradera.callback.PageLifecycle;
import com.bradera.callback.ViewFactory;
import com.bradera.fragment.GalleryMainFragment;
import com.dkm.imes.R;

public class GalleryMainActivity extends FragmentActivity implements ViewFactory{
	/**
	 * Assigned only on a fresh start; after a recreate it stays null, so back presses and results
	 * skip the fragment.
	 */
	private GalleryMainFragment galleryMainFragment;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState == null) {
        	galleryMainFragment = GalleryMainFragment.newInstance(getIntent().getExtras());
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.fr_gallery_main, galleryMainFragment, "GalleryMainFragment");
            ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            ft.commit();
        }
        setContentView(R.layout.gallery_main_activity_layout);
    }
    
    @Override
    public void onBackPressed() {
    	// While multi-select is active, Back calls onSelectionToggled instead of closing the
    	// screen.
    	if(galleryMainFragment != null && 
    			galleryMainFragment.isMultiSelectActive()){
    		galleryMainFragment.onSelectionToggled();
    	}else{
    		super.onBackPressed();
    	}
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    	// super runs first, then the fragment receives the same result directly.
    	super.onActivityResult(requestCode, resultCode, data);
    	if(galleryMainFragment != null){
    		galleryMainFragment.onActivityResult(requestCode, resultCode, data);
    	}
    }
    
    @Override
    public final PageLifecycle createView(String destination) {
        String msg = "tag fragment:" + destination;
        Fragment page = (GalleryMainFragment) getSupportFragmentManager().findFragmentByTag(destination);
        return (GalleryMainFragment) page;
    }
}
