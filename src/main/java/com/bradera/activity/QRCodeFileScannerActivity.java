package com.bradera.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.aa;

import com.bradera.fragment.QrScanFragment;
import com.dkm.imes.R;

/**
 * Hosts QrScanFragment; note that its tag is "BroadcastFragment".
 */
public class QRCodeFileScannerActivity extends FragmentActivity {

	QrScanFragment scannerFragment;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Skipped on recreation, where the fragment manager restores the fragment.
		if (savedInstanceState == null) {

			scannerFragment = QrScanFragment.newInstance(getIntent()
					.getExtras());
			aa trans = d().a();
			trans.b(R.id.fr_qrcodefilescanner, scannerFragment,
					"BroadcastFragment");
			trans.a();
			trans.c();
		}
		setContentView(R.layout.qrcodefilescanner_activity_layout);
	}
}
