/*
 * Switches the hosting activity to its registration form; the cast requires the login fragment to
 * sit inside EmailRegisterActivity.
 */
package com.bradera.fragment;

import android.view.View;

import com.bradera.activity.EmailRegisterActivity;

final class LoginBackListener
  implements View.OnClickListener
{
  final EmailLoginFragment owner;

  LoginBackListener(EmailLoginFragment emailLoginFragment)
  {
    this.owner = emailLoginFragment;
  }

  public final void onClick(View view)
  {
    ((EmailRegisterActivity)this.owner.getActivity()).showRegisterFragment();
  }
}
