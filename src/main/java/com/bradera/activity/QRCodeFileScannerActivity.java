/*
 * Shows QrScanFragment, built from the intent extras, in the fr_qrcodefilescanner container. The
 * fragment is placed only on a fresh start and is restored by the framework afterwards.
 */
package com.bradera.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

import com.bradera.fragment.QrScanFragment;
import com.dkm.imes.R;

public class QRCodeFileScannerActivity extends FragmentActivity {

	QrScanFragment scannerFragment;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState == null) {

			scannerFragment = QrScanFragment.newInstance(getIntent()
					.getExtras());
			FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
			// Registered under the tag "BroadcastFragment", which any lookup by tag must use.
			trans.replace(R.id.fr_qrcodefilescanner, scannerFragment,
					"BroadcastFragment");
			trans.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
			trans.commit();
		}
		setContentView(R.layout.qrcodefilescanner_activity_layout);
	}
}
