/*
 * Builds the e-wallet top-up form: ten label/input pairs, a transfer-method spinner with seven
 * entries, a payment-method spinner with eight entries, process/cancel/home click handlers and a
 * cancelable progress dialog. The presenter is started in onStart before the UI service is bound
 * through TopupServiceConnection. onDestroy stops the presenter, unbinds if bound and drops the
 * connection, and a later onStart creates both again. onAttach must run first, because the
 * activity field it sets is the context for the adapters, the dialog and the bind and unbind
 * calls.
 */
package com.bradera.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.bradera.activity.EwalletTopupActivity;
import com.bradera.navigation.IntentRouter;
import com.bradera.service.CatfishApi;
import com.dkm.imes.R;

/**
 * Top-up form screen for EwalletTopupActivity; it builds the form and spinners and binds the UI
 * service each time onStart() runs while unbound.
 */
public class EwalletTopupFragment extends Fragment {
	/**
	 * Created in onCreateView and also in onStart() when still null; onDestroy() calls stop() on it and then clears
	 * it, so any later use must null-check.
	 */
	public EwalletTopupResponseListener presenter = null;
	/**
	 * Created in onCreateView with the fetching message but not shown there; cancelling it goes to
	 * TopupProgressCancelListener.
	 */
	ProgressDialog progressDialog = null;
	/**
	 * Only ever set false here, in onStart() and in onDestroy(); the code that sets it true is in
	 * TopupServiceConnection, and onDestroy() unbinds only when it is true.
	 */
	boolean bound = false;
	/**
	 * Nothing in this class assigns it; it stays null here unless set from outside.
	 */
	public CatfishApi service = null;
	private Button processButton = null;
	private Button cancelButton = null;
	private TextView headerView = null;
	private Bundle savedState = null;
	private RelativeLayout contentLayout = null;
	private LinearLayout topLayout = null;
	private RelativeLayout bottomLayout = null;
	private ImageView logoView = null;
	private Resources resources = null;

	private String pendingToken = null;
	private boolean finished = false;
	EditText topupInput1 = null;
	EditText topupInput2 = null;
	EditText topupInput3 = null;
	EditText topupInput4 = null;
	EditText topupInput5 = null;
	EditText topupInput6 = null;
	EditText topupInput7 = null;
	EditText topupInput8 = null;
	EditText topupInput9 = null;
	EditText topupInput10 = null;
	TextView topupLabel1 = null;
	TextView topupLabel2 = null;
	TextView topupLabel3 = null;
	TextView topupLabel4 = null;
	TextView topupLabel5 = null;
	TextView topupLabel6 = null;
	TextView topupLabel7 = null;
	TextView topupLabel8 = null;
	TextView topupLabel9 = null;
	TextView topupLabel10 = null;
	Spinner paymentTransferSpinner = null;
	private Spinner paymentSpinner = null;
	int selectedIndex = 0;
	/**
	 * Starts as the literal "MANTRF"; nothing in this class changes it.
	 */
	String transferMode = "MANTRF";
	String selectedTransfer = null;
	String selectedPayment = null;

	EwalletTopupActivity activity = null;

	/**
	 * Cleared in onDestroy() and created again in onStart() before the next bind.
	 */
	ServiceConnection serviceConnection = new TopupServiceConnection(this);

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Throws a NullPointerException if onDestroy() runs before onCreateView or onStart() has created the
		// presenter.
		presenter.stop();
		// Unbinds through the same activity and connection object that onStart used for the bind;
		// the connection is cleared only after this call.
		if (bound)
			activity.unbindService(serviceConnection);
		// After these resets, the next onStart sees bound false and null fields, so it creates a
		// new presenter and connection before binding.
		bound = false;
		serviceConnection = null;
		presenter = null;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.ewallet_topup_fragment_layout,
				container, false);

        final LinearLayout homeLayout = (LinearLayout) view.findViewById(R.id.ll_home);
    	// The home row gets its own back handler, separate from the cancel button's close handler.
    	homeLayout.setOnClickListener(new TopupBackListener(this));

		// The presenter is also created here, so onStart finds it non-null on the first start and
		// only starts it.
		presenter = new EwalletTopupResponseListener(this);


		processButton = (Button) view.findViewById(R.id.btn_ewallet_topup_process);
		cancelButton = (Button) view.findViewById(R.id.btn_ewallet_topup_cancel);

		processButton.setOnClickListener(new TopupPaymentListener(this));
		cancelButton.setOnClickListener(new TopupCloseListener(this));
		topupInput1 = (EditText) view.findViewById(R.id.et_topup_1);
		topupInput2 = (EditText) view.findViewById(R.id.et_topup_2);
		topupInput3 = (EditText) view.findViewById(R.id.et_topup_3);
		topupInput4 = (EditText) view.findViewById(R.id.et_topup_4);
		topupInput5 = (EditText) view.findViewById(R.id.et_topup_5);
		topupInput6 = (EditText) view.findViewById(R.id.et_topup_6);
		topupInput7 = (EditText) view.findViewById(R.id.et_topup_7);
		topupInput8 = (EditText) view.findViewById(R.id.et_topup_8);
		topupInput9 = (EditText) view.findViewById(R.id.et_topup_9);
		topupInput10 = (EditText) view.findViewById(R.id.et_topup_10);

		topupLabel1 = (TextView) view.findViewById(R.id.tv_topup_1);
		topupLabel2 = (TextView) view.findViewById(R.id.tv_topup_2);
		topupLabel3 = (TextView) view.findViewById(R.id.tv_topup_3);
		topupLabel4 = (TextView) view.findViewById(R.id.tv_topup_4);
		topupLabel5 = (TextView) view.findViewById(R.id.tv_topup_5);
		topupLabel6 = (TextView) view.findViewById(R.id.tv_topup_6);
		topupLabel7 = (TextView) view.findViewById(R.id.tv_topup_7);
		topupLabel8 = (TextView) view.findViewById(R.id.tv_topup_8);
		topupLabel9 = (TextView) view.findViewById(R.id.tv_topup_9);
		topupLabel10 = (TextView) view.findViewById(R.id.tv_topup_10);

		paymentTransferSpinner = (Spinner) view
				.findViewById(R.id.spinTopupPaymentTransfer);
		// The array order sets the positions that the spinner reports to
		// TopupTransferSelectedListener.
		String[] array_spinner = new String[7];
        array_spinner[0] = getString(R.string.ewallet_bmod_mantrf);
        array_spinner[1] = getString(R.string.ewallet_bmod_bsmtrf);
        array_spinner[2] = getString(R.string.ewallet_bmod_bcatrf);
        array_spinner[3] = getString(R.string.ewallet_bmod_bnitrf);
        array_spinner[4] = getString(R.string.ewallet_bmod_britrf);
        array_spinner[5] = getString(R.string.ewallet_bmod_biitrf);
        array_spinner[6] = getString(R.string.ewallet_bmod_bpvtrf);
        // Uses the activity set in onAttach as context; the raw ArrayAdapter type holds the String
        // array.
        ArrayAdapter adapter = new ArrayAdapter(activity,
				android.R.layout.simple_spinner_item, array_spinner);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		paymentTransferSpinner.setAdapter(adapter);
		paymentTransferSpinner
        .setOnItemSelectedListener(new TopupTransferSelectedListener(this));
		
		paymentSpinner = (Spinner) view.findViewById(R.id.spinTopupPayment);
		// The second spinner's eight entries follow the same pattern; their order sets the
		// positions TopupPaymentSelectedListener receives.
		String[] array_spinner1 = new String[8];
        array_spinner1[0] = getString(R.string.ewallet_bmod_indomog_account);
        array_spinner1[1] = getString(R.string.ewallet_bmod_evoucher);
        array_spinner1[2] = getString(R.string.ewallet_bmod_mandiri_internet);
        array_spinner1[3] = getString(R.string.ewallet_bmod_mandiri_mobile);
        array_spinner1[4] = getString(R.string.ewallet_bmod_klikbca);
        array_spinner1[5] = getString(R.string.ewallet_bmod_klikpay);
        array_spinner1[6] = getString(R.string.ewallet_bmod_trf);
        array_spinner1[7] = getString(R.string.ewallet_bmod_credit_card);
        ArrayAdapter adapter1 = new ArrayAdapter(activity,
				android.R.layout.simple_spinner_item, array_spinner1);
		adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		paymentSpinner.setAdapter(adapter1);
		paymentSpinner
        .setOnItemSelectedListener(new TopupPaymentSelectedListener(this));

		progressDialog = new ProgressDialog(activity);
		progressDialog.setMessage(getString(R.string.ewallet_fetching));
		progressDialog.setCancelable(true);
		// Because setCancelable is true, the back key can dismiss the dialog, and that cancel
		// reaches this listener.
		progressDialog.setOnCancelListener(new TopupProgressCancelListener(this));

		return view;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		EwalletTopupActivity activity = this.activity;
	}


	@Override
	public void onAttach(Activity activity) {
		// Throws ClassCastException when the host is not an EwalletTopupActivity; the field is set
		// before super.onAttach runs.
		this.activity = (EwalletTopupActivity)activity;
		super.onAttach(activity);
	}

	@Override
	public void onStart() {
		super.onStart();

		// Each onStart that sees bound false issues another bind, using the same connection
		// object.
		if (!bound) {
			if (presenter == null)
				presenter = new EwalletTopupResponseListener(this);
			// The presenter is started before the bind request is made.
			presenter.start();
			bound = false;

			// The UI service intent is built from its action string by IntentRouter.
			Intent intent = IntentRouter.createIntent(getActivity(),
					"com.bradera.service.UISERVICE");
			// Needed after onDestroy, which sets the connection to null.
			if (serviceConnection == null)
				serviceConnection = new TopupServiceConnection(this);
			// BIND_AUTO_CREATE creates the service if it is not running; the activity, not the
			// application context, owns this binding.
			activity.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
		}
	}
	
	

	@Override
    public void onResume() {
        super.onResume();    

    }
	
}
