/*
 * Shows the e-wallet screen: the user name, ID and balance, register and top-up buttons, and a
 * progress dialog while the balance is fetched. onCreateView fills the views from the preference
 * store and CatfishService, builds the EwalletResultHandler presenter and shows the dialog.
 * onStart binds a service through ServiceConnectionHandler, whose connect callback stores the
 * CatfishApi binder and asks for the balance. Responses reach the presenter, which updates
 * balanceText and registerButton and dismisses the dialog. onPageShown wires the buttons of
 * dialogs 46 and 47, and onDestroy stops the presenter and unbinds; the listener classes in this
 * package read the package-private fields directly.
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
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bradera.activity.EwalletMainActivity;
import com.bradera.callback.PageLifecycle;
import com.bradera.navigation.IntentRouter;
import com.bradera.service.CatfishApi;
import com.bradera.service.CatfishService;
import com.bradera.setting.CatfishPreferences;
import com.dkm.imes.R;

public final class EwalletMainFragment extends Fragment implements PageLifecycle
{

    /**
     * The bundle is handed to setArguments() right after construction, so it is in place before the framework
     * attaches the fragment.
     */
    public static EwalletMainFragment newInstance(Bundle bundle)
    {
        EwalletMainFragment ewalletmainfragment = new EwalletMainFragment();
        ewalletmainfragment.setArguments(bundle);
        return ewalletmainfragment;
    }

    @Override
    public void onActivityResult(int i, int j, Intent intent)
    {
        EwalletMainActivity activity = this.activity;
    }

    @Override
    public void onAttach(Activity activity1)
    {
        // The cast requires the host to be an EwalletMainActivity, and any other host throws
        // ClassCastException here. The field is set before super.onAttach so it is ready for every
        // later callback.
        activity = (EwalletMainActivity)activity1;
        super.onAttach(activity1);
    }

    @Override
    public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle)
    {
        // attachToRoot is false because the framework adds the returned view to the container
        // itself.
        View view = layoutinflater.inflate(R.layout.main_ewallet_fragment_layout, viewgroup, false);
        ((LinearLayout)view.findViewById(R.id.ll_home)).setOnClickListener(new BackClickListener(this));
        // The presenter is built here so it exists before onStart() resumes it and before the service
        // connects.
        presenter = new EwalletResultHandler(this);
        CatfishPreferences catfishpreferences;
        catfishpreferences = CatfishService.getPreferenceStore();
        nameText = (TextView)view.findViewById(R.id.tv_ewallet_main_name);
        nicText = (TextView)view.findViewById(R.id.tv_ewallet_main_nic);
        // When no ewallet_username is stored, a single space is shown; EwalletResultHandler may
        // later replace it with the profile's first and last name.
        nameText.setText(catfishpreferences.getString("ewallet_username", " "));
        nicText.setText(CatfishService.getCatfishId());
        registerButton = (LinearLayout)view.findViewById(R.id.btn_ewallet_register);
        topupButton = (LinearLayout)view.findViewById(R.id.btn_ewallet_topup);
        balanceText = (TextView)view.findViewById(R.id.tv_ewallet_balance);
        toolbarTitle = (LinearLayout)view.findViewById(R.id.toolbarjudul);
        bottomToolbar = (RelativeLayout)view.findViewById(R.id.botomtolbar);
        photoView = (ImageView)view.findViewById(R.id.imgTopicPhoto);
        registerButton.setOnClickListener(new EwalletRegisterClickListener(this));
        topupButton.setOnClickListener(new TopupClickListener(this));
        // Built on the attached activity, so onAttach must already have run. The dialog stays up
        // until a presenter response dismisses it or the user cancels it.
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage(getString(R.string.ewallet_fetching));
        // Cancelable, so the back key closes the dialog and fires the listener set on the next
        // line.
        progressDialog.setCancelable(true);
        progressDialog.setOnCancelListener(new EwalletFetchCancelListener(this));
        // Shown when the view is created, before the service has connected.
        progressDialog.show();
        return view;
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        presenter.stop();
        // bound is true only between ServiceConnectionHandler's connect callback and its
        // disconnect callback, or until this method clears it.
        if(bound)
            activity.unbindService(serviceConnection);
        bound = false;
        // After this the connection is null, so a later onStart() makes a new one before binding.
        serviceConnection = null;
        // Cleared like the connection, so the null check in onStart builds a fresh presenter.
        presenter = null;
    }

    @Override
    public void onPageHidden(int i, android.support.v4.app.DialogFragment h1, View view, Bundle bundle)
    {
    }

    @Override
    public void onPageRemoved(int i)
    {
    }

    @Override
    public void onPageShown(int i, android.support.v4.app.DialogFragment h1, View view, Bundle bundle)
    {
        // view is searched for the dialog's buttons, so it must be the layout that holds them, not
        // this fragment's view.
        switch(i)
        {
        // Id 46 is the one EwalletResultHandler shows for an unregistered member; both listeners
        // hold h1 so that either can dismiss it.
        case 46:
        {
            Button button = (Button)view.findViewById(R.id.bt_ewallet_register);
            Button button1 = (Button)view.findViewById(R.id.bt_ewallet_register_cancel);
            button1.setOnClickListener(new RegisterCancelListener(this, h1));
            button.setOnClickListener(new RegisterFormListener(this, view, h1));
            break;
        }

        // Id 47 is the one TopupClickListener shows; only the payment image button is wired, and
        // it opens the product list activity.
        case 47:
        {
            ImageButton imagebutton = (ImageButton)view.findViewById(R.id.ib_ewallet_select_payment_indomog);
            imagebutton.setOnClickListener(new TopupSelectListener(this, h1));
            break;
        }

        default:
            break;
        }
    }

    @Override
    public void onStart()
    {
        super.onStart();
        // Guarded by bound so a restart while still connected does not bind a second time.
        if(!bound)
        {
            // Null only after onDestroy; rebuilt so that start() and the later connect callback
            // have a presenter.
            if(presenter == null)
                presenter = new EwalletResultHandler(this);
            presenter.start();
            bound = false;
            Intent intent = IntentRouter.createIntent(getActivity(), "com.bradera.service.UISERVICE");
            // The field initializer already builds a connection, so this branch only runs after
            // onDestroy has cleared it.
            if(serviceConnection == null)
                serviceConnection = new ServiceConnectionHandler(this);
            // BIND_AUTO_CREATE starts the service if it is not running.
            activity.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    /**
     * Set in onAttach; the listeners use it to finish the screen and as a context.
     */
    EwalletMainActivity activity;
    boolean bound;
    TextView balanceText;
    private Button button;
    LinearLayout registerButton;
    /**
     * Created with the fragment and recreated in onStart after onDestroy has nulled it.
     */
    ServiceConnection serviceConnection = new ServiceConnectionHandler(this);
    private Bundle savedArguments;
    private RelativeLayout bottomToolbar;
    private ImageView photoView;
    /**
     * Passed as the callback to each CatfishApi call that this fragment's listeners and
     * ServiceConnectionHandler make.
     */
    public EwalletResultHandler presenter;
    /**
     * Shared with the register listeners, which reuse it with a new message while registration
     * runs.
     */
    ProgressDialog progressDialog;
    private Resources resources;
    TextView nameText;
    private TextView nicText;
    private String pendingText;
    private LinearLayout toolbarTitle;
    private LinearLayout topupButton;
    private boolean flag;
    private RelativeLayout sectionLayout;
    /**
     * The binder stored on connect. It stays null until then, so listeners that call it need the
     * service to be connected first.
     */
    public CatfishApi service;

}
