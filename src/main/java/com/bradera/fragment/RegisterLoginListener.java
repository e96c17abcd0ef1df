/*
 * Switches the hosting activity to its login form; the cast requires the registration fragment to
 * sit inside EmailRegisterActivity.
 */
package com.bradera.fragment;

import android.view.View;

import com.bradera.activity.EmailRegisterActivity;

final class RegisterLoginListener
  implements View.OnClickListener
{
  final EmailRegisterFragment owner;

  RegisterLoginListener(EmailRegisterFragment emailRegisterFragment)
  {
    this.owner = emailRegisterFragment;
  }

  public final void onClick(View view)
  {
    ((EmailRegisterActivity)this.owner.getActivity()).showLoginFragment();
  }
}
