package com.bradera.fragment;

import android.view.View;

import com.bradera.activity.EmailRegisterActivity;

final class LoginBackListener
  implements View.OnClickListener
{
  final EmailLoginFragment owner;

  LoginBackListener(EmailLoginFragment paramEmailLoginFragment)
  {
    this.owner = paramEmailLoginFragment;
  }

  /**
   * Assumes the host is EmailRegisterActivity. Any other host throws ClassCastException.
   */
  public final void onClick(View paramView)
  {
    ((EmailRegisterActivity)this.owner.getActivity()).showRegisterFragment();
  }
}
