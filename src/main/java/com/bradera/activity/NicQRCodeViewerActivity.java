/*
 * Hosts QrCodeViewerFragment under the tag "NicQRCodeViewerFragment", builds it from the intent
 * extras on a fresh start, and passes every activity result on to it after the base class has
 * handled it.
 */
package com.bradera.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

import com.bradera.callback.PageLifecycle;
import com.bradera.callback.ViewFactory;
import com.bradera.fragment.QrCodeViewerFragment;
import com.dkm.imes.R;

public class NicQRCodeViewerActivity extends FragmentActivity implements
		ViewFactory {
	private QrCodeViewerFragment qrCodeViewerFragment;

	@Override
	public PageLifecycle createView(String tag) {
		return (QrCodeViewerFragment) getSupportFragmentManager().findFragmentByTag(tag);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The field is set in onCreate, both on a fresh start and after recreation.
		if (qrCodeViewerFragment != null)
			qrCodeViewerFragment.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// On recreation the restored fragment is reused and the field points to it.
		if (savedInstanceState == null) {

			qrCodeViewerFragment = QrCodeViewerFragment.newInstance(getIntent()
					.getExtras());
			FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
			trans.replace(R.id.fr_nic_qr_code_viewer, qrCodeViewerFragment,
					"NicQRCodeViewerFragment");
			trans.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
			trans.commit();
		} else {
			qrCodeViewerFragment = (QrCodeViewerFragment) getSupportFragmentManager().findFragmentByTag(
					"NicQRCodeViewerFragment");
		}

		setContentView(R.layout.nic_qr_code_viewer_activity);
	}
}
