/*
 * Hosts the email login screen. It binds to the UI service and wires its fields and buttons to
 * small listener classes, which read and write its package-visible fields. It hands the service a
 * LoginResultCallback that reports the answer. The callback is created in onCreate, started in
 * onResume and stopped in onStop. The binder arrives later through LoginServiceConnection, which
 * also sets serviceBound. onDestroy unbinds only when serviceBound is true, then drops the
 * callback, binder and connection, so none of them is used after that.
 */
package com.bradera.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bradera.navigation.IntentRouter;
import com.bradera.service.CatfishApi;
import com.dkm.imes.R;

public final class EmailLoginFragment extends Fragment
{
  Context context = null;
  TextView errorText = null;
  EditText emailEdit = null;
  EditText passwordEdit = null;
  ProgressBar progressBar = null;
  /**
   * Read and flipped by LoginPasswordToggleListener; it starts false, so the first tap on the eye
   * icon reveals the password.
   */
  protected boolean passwordVisible;
  LoginResultCallback presenter = null;
  /**
   * Set by LoginServiceConnection when the service connects and used by LoginSubmitListener to
   * send the login check, so it must be set before submit is pressed.
   */
  CatfishApi serviceBinder = null;
  boolean serviceBound = false;
  ServiceConnection serviceConnection = new LoginServiceConnection(this);

  public static EmailLoginFragment newInstance(Bundle bundle)
  {
    EmailLoginFragment emailLoginFragment = new EmailLoginFragment();
    emailLoginFragment.setArguments(bundle);
    return emailLoginFragment;
  }

  public final void onAttach(Activity activity)
  {
    super.onAttach(activity);
    this.context = activity;
  }

  public final void onCreate(Bundle bundle)
  {
    super.onCreate(bundle);
    // Created once here rather than in onStart, so the same callback object is reused across stop
    // and start cycles until onDestroy clears it.
    this.presenter = new LoginResultCallback(this);
    if (!this.serviceBound)
    {
      this.serviceBound = false;
      Intent intent = IntentRouter.createIntent(getActivity(), "com.bradera.service.UISERVICE");
      // BIND_AUTO_CREATE creates the service if it is not already running; serviceBound turns true
      // only when the connection callback fires.
      getActivity().getApplicationContext().bindService(intent, this.serviceConnection, Context.BIND_AUTO_CREATE);
    }
  }

  public final void onDestroy()
  {
    super.onDestroy();
    if (this.serviceBound)
      getActivity().getApplicationContext().unbindService(this.serviceConnection);
    this.presenter = null;
    this.serviceBinder = null;
    this.serviceConnection = null;
  }

  public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle)
  {
    RelativeLayout relativeLayout = (RelativeLayout)layoutInflater.inflate(R.layout.email_login_fragment, viewGroup, false);
    this.emailEdit = ((EditText)relativeLayout.findViewById(R.id.ed_email));
    this.emailEdit.addTextChangedListener(new LoginEmailWatcher(this));
    this.passwordEdit = ((EditText)relativeLayout.findViewById(R.id.pass_edit));
    this.passwordEdit.addTextChangedListener(new LoginPasswordWatcher(this));
    ((ImageView)relativeLayout.findViewById(R.id.iv_show_password)).setOnClickListener(new LoginPasswordToggleListener(this));
    // Focus starts in the email field so typing begins there.
    this.emailEdit.requestFocus();
    this.errorText = ((TextView)relativeLayout.findViewById(R.id.tv_error));
    this.progressBar = ((ProgressBar)relativeLayout.findViewById(R.id.pb_center));
    // Hidden until a submit sends a request; LoginResultCallback hides it again when any answer
    // arrives.
    this.progressBar.setVisibility(View.GONE);
    ((TextView)relativeLayout.findViewById(R.id.tv_forget)).setOnClickListener(new ForgetPasswordListener(this));
    ((Button)relativeLayout.findViewById(R.id.btn_submit)).setOnClickListener(new LoginSubmitListener(this));
    ((Button)relativeLayout.findViewById(R.id.btn_back)).setOnClickListener(new LoginBackListener(this));
    return relativeLayout;
  }

  public final void onStart()
  {
    super.onStart();
    if (!this.serviceBound)
    {
      this.serviceBound = false;
      Intent intent = IntentRouter.createIntent(getActivity(), "com.bradera.service.UISERVICE");
      getActivity().getApplicationContext().bindService(intent, this.serviceConnection, Context.BIND_AUTO_CREATE);
    }
  }

  public final void onPause()
  {
    super.onPause();
  }

  public final void onResume()
  {
    super.onResume();
    // Started on every resume and paired with the stop call in onStop.
    this.presenter.start();
  }

  public final void onStop()
  {
    super.onStop();
    this.presenter.stop();
    if (this.serviceBound);
  }
}
