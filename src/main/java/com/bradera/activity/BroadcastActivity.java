/*
 * Hosts the broadcast fragment under the tag "BroadcastFragment" and gives it emoticon support.
 * bindEmoticonBar receives a bar and an input field; the activity keeps the field for getEditText,
 * fills the bar's pager with sticker pages and listens for page changes. Back first asks the
 * fragment to close its emoticon panel. Activity results are passed on to whatever fragment sits
 * in the container.
 */
package com.bradera.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.widget.EditText;

import com.bradera.callback.EditTextHolder;
import com.bradera.callback.EmoticonBarBinder;
import com.bradera.callback.PageLifecycle;
import com.bradera.callback.ViewFactory;
import com.bradera.chat.StickerPagerAdapter;
import com.bradera.customview.CFTopbarEmoticon;
import com.bradera.fragment.BroadcastFragment;
import com.dkm.imes.R;

public class BroadcastActivity extends FragmentActivity implements ViewFactory, EditTextHolder, EmoticonBarBinder
{	
	private BroadcastFragment broadcastFragment;
	
	/**
	 * Null until bindEmoticonBar runs; getEditText returns it as is.
	 */
	private EditText inputText = null;
	CFTopbarEmoticon emoticonBar = null;
	
	@Override
	public final void bindEmoticonBar(CFTopbarEmoticon cftopbarEmoticon,
			EditText inputText) {
		this.inputText = inputText;
		emoticonBar = cftopbarEmoticon;
		ViewPager pager = emoticonBar.getPager();
		StickerPagerAdapter stickerAdapter = new StickerPagerAdapter(getSupportFragmentManager());
		pager.setAdapter(stickerAdapter);
		BroadcastPageChangeListener listener = new BroadcastPageChangeListener(
				this);
		pager.setOnPageChangeListener(listener);
	}
	
	@Override
	public final PageLifecycle createView(String tag)
	{
		// Returns null for any tag other than the one used in onCreate.
		return (BroadcastFragment) getSupportFragmentManager().findFragmentByTag(tag);		
	}
	
	@Override
	public final void setText(String text) {
	}
	
	@Override
	public final EditText getEditText() {		
		return inputText;
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		super.onActivityResult(requestCode, resultCode, data);
		
		// Found by container id rather than through the field, so a fragment restored after
		// recreation also receives results.
		Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fr_broadcast);

		if (fragment != null)
		{
			fragment.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	@Override
	public void onBackPressed()
	{
		// Looked up again on every Back press, because the field is only set on a fresh start.
		broadcastFragment = (BroadcastFragment)getSupportFragmentManager().findFragmentByTag("BroadcastFragment");
		
		// A true result uses up this Back press; only a false result lets the activity go back as
		// usual.
		if (broadcastFragment.closeEmoticonIfOpen())
		{			
		}
		else
		{
			super.onBackPressed();
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		if (savedInstanceState == null) 
		{	
			broadcastFragment = BroadcastFragment.newInstance(getIntent().getExtras());
			
			FragmentTransaction tx = getSupportFragmentManager().beginTransaction();
			tx.replace(R.id.fr_broadcast, broadcastFragment, "BroadcastFragment");
			tx.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);		
			tx.commit();
			
		}
		
		setContentView(R.layout.broadcast_activity_layout);
	}	
}
