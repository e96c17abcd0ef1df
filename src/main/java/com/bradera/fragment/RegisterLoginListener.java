package com.bradera.fragment;

import android.view.View;

import com.bradera.activity.EmailRegisterActivity;

final class RegisterLoginListener
  implements View.OnClickListener
{
  final EmailRegisterFragment owner;

  RegisterLoginListener(EmailRegisterFragment paramEmailRegisterFragment)
  {
    this.owner = paramEmailRegisterFragment;
  }

  /**
   * Assumes the host is EmailRegisterActivity. Any other host throws ClassCastException.
   */
  public final void onClick(View paramView)
  {
    ((EmailRegisterActivity)this.owner.getActivity()).showLoginFragment();
  }
}
