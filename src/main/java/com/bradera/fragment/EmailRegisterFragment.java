/*
 * Hosts the email registration screen: three text fields, a password reveal toggle, a submit
 * button that asks the bound UI service to register the email, and a button that switches the
 * hosting activity to the login form. Unlike the login fragment, it creates its
 * RegisterResultCallback fresh in onStart, which is also where the service is bound. onResume
 * starts that callback and onStop stops it. onDestroy unbinds only if the connection reported
 * success, then clears the callback, binder and connection.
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
import android.widget.ScrollView;

import com.bradera.navigation.IntentRouter;
import com.bradera.service.CatfishApi;
import com.dkm.imes.R;

public final class EmailRegisterFragment extends Fragment
{
  ProgressBar progressBar = null;
  Context context = null;
  EditText emailEdit = null;
  EditText passwordEdit = null;
  EditText repasswordEdit = null;
  /**
   * Toggled by RegisterPasswordToggleListener; false at first, meaning the password is masked.
   */
  protected boolean passwordVisible;
  RegisterResultCallback presenter = null;
  /**
   * RegisterSubmitListener calls registerEmailCobrand on this, so it has to be set before submit
   * is pressed.
   */
  CatfishApi serviceBinder = null;
  boolean serviceBound = false;
  ServiceConnection serviceConnection = new EmailRegisterServiceConnection(this);

  public static EmailRegisterFragment newInstance(Bundle bundle)
  {
    EmailRegisterFragment emailRegisterFragment = new EmailRegisterFragment();
    emailRegisterFragment.setArguments(bundle);
    return emailRegisterFragment;
  }

  public final void onAttach(Activity activity)
  {
    super.onAttach(activity);
    this.context = activity;
  }

  public final void onCreate(Bundle bundle)
  {
    super.onCreate(bundle);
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
    ScrollView scrollView = (ScrollView)layoutInflater.inflate(R.layout.emailreg_fragment, viewGroup, false);
    this.emailEdit = ((EditText)scrollView.findViewById(R.id.email_edit));
    this.emailEdit.addTextChangedListener(new RegisterEmailWatcher(this));
    this.passwordEdit = ((EditText)scrollView.findViewById(R.id.pass_edit));
    this.passwordEdit.addTextChangedListener(new RegisterPasswordWatcher(this));
    // Compared with passwordEdit on submit; a mismatch puts the error on this field.
    this.repasswordEdit = ((EditText)scrollView.findViewById(R.id.repass_edit));
    this.repasswordEdit.addTextChangedListener(new RegisterRepasswordWatcher(this));
    ((ImageView)scrollView.findViewById(R.id.iv_show_password)).setOnClickListener(new RegisterPasswordToggleListener(this));
    this.emailEdit.requestFocus();
    Button button = (Button)scrollView.findViewById(R.id.btn_submit);
    // Shown by RegisterSubmitListener when a request starts and hidden only by
    // RegisterResultCallback.onEmailRegistered.
    this.progressBar = ((ProgressBar)scrollView.findViewById(R.id.progressBar1));
    button.setOnClickListener(new RegisterSubmitListener(this));
    ((Button)scrollView.findViewById(R.id.btn_login)).setOnClickListener(new RegisterLoginListener(this));
    return scrollView;
  }

  public final void onStart()
  {
    super.onStart();
    // A new callback replaces the old one on every start, so the callback passed to the service at
    // submit time is the one from the latest onStart.
    this.presenter = new RegisterResultCallback(this);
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
    this.presenter.start();
  }

  public final void onStop()
  {
    super.onStop();
    this.presenter.stop();
    if (this.serviceBound);
  }
}
