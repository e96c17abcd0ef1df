/*
 * Hosts one SvgViewerFragment, built from the launching intent's extras and added under the tag
 * "SVGViewerFragment" only on first creation. After a recreation, the fragment manager restores
 * that fragment. Activity results and key presses are forwarded to it, and createView hands out
 * fragments looked up by tag.
 */
package com.bradera.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import com.bradera.callback.PageLifecycle;
import com.bradera.callback.ViewFactory;
import com.bradera.fragment.SvgViewerFragment;
import com.dkm.imes.R;

public class SVGViewerActivity extends FragmentActivity implements ViewFactory
{
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Sends the result to whatever fragment sits in the fr_svg_viewer container; this assumes
		// the fragment from onCreate is present.
		getSupportFragmentManager().findFragmentById(R.id.fr_svg_viewer).onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // Only on a fresh start; after recreation the restored fragment is reused, so adding again
        // would create a duplicate.
        if(savedInstanceState == null){
            SvgViewerFragment mainLayout = SvgViewerFragment.newInstance4(getIntent().getExtras());
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.add(R.id.fr_svg_viewer, mainLayout, "SVGViewerFragment");
            ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            ft.commit();
        }
		// The layout is set after commit because the commit only schedules the transaction; the
		// container exists by the time it runs.
		setContentView(R.layout.svg_viewer_main_layout);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Looks up the fragment by the tag used in onCreate; the key is consumed when
		// onMenuKeyPressed returns true, otherwise default handling runs.
		SvgViewerFragment fragment = (SvgViewerFragment) getSupportFragmentManager().findFragmentByTag("SVGViewerFragment");
		if(fragment.onMenuKeyPressed(keyCode))
			return true;
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public final PageLifecycle createView(String title) {
		// Returns whatever fragment has this tag, cast to SvgViewerFragment; an unknown tag gives
		// null.
		return (SvgViewerFragment)getSupportFragmentManager().findFragmentByTag(title);
	}
}
