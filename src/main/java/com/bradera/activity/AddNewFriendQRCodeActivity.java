/*
 * Extends a QR decoder screen. On first creation it adds the add-friend QR fragment. Each decoded
 * code is then displayed, parsed into a DecodeResult and handed to that fragment.
 */
package com.bradera.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.bradera.fragment.AddNewFriendQrFragment;
import com.bradera.qrlib.DecoderActivity;
import com.bradera.qrlib.result.DecodeResult;
import com.bradera.qrlib.result.DecodeResultParser;
import com.dkm.imes.R;
import com.google.zxing.Result;

public class AddNewFriendQRCodeActivity extends DecoderActivity
{
	@Override
	public final void handleDecodeResult(Result result, Bitmap bitmap)
	{
		displayResult(bitmap, result);
		
		DecodeResult decodeResult = DecodeResultParser.parse(this, result);
		// The lookup tag must match the one given in onCreate. If no fragment carries that tag,
		// the lookup returns null and the call below throws.
		AddNewFriendQrFragment fragment = (AddNewFriendQrFragment)getSupportFragmentManager().findFragmentByTag("AddNewFriendFragment");
		fragment.handleScanResult(decodeResult);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		if (savedInstanceState == null)
		{
			Fragment newFragment = AddNewFriendQrFragment.newInstance(getIntent().getExtras());
			
			FragmentTransaction tx = getSupportFragmentManager().beginTransaction();
			// This tag is what handleDecodeResult uses to find the fragment, so the two strings
			// must stay equal.
			tx.replace(R.id.fr_add_new_friend_qr_code, newFragment, "AddNewFriendFragment");
			tx.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);		
			tx.commit();
		}
		
		setContentView(R.layout.add_new_friend_qr_code_activity);
	}
}
