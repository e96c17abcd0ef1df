/*
 * Opens ResetPasswordActivity from the login screen with FLAG_ACTIVITY_CLEAR_TOP, which clears
 * activities above an existing instance of it, then finishes the login activity.
 */
package com.bradera.fragment;

import android.content.Intent;
import android.view.View;

import com.bradera.activity.ResetPasswordActivity;

final class ForgetPasswordListener
  implements View.OnClickListener
{
  final EmailLoginFragment owner;

  ForgetPasswordListener(EmailLoginFragment emailLoginFragment)
  {
    this.owner = emailLoginFragment;
  }

  public final void onClick(View view)
  {
    Intent intent = new Intent(this.owner.context, ResetPasswordActivity.class);
    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    this.owner.context.startActivity(intent);
    this.owner.getActivity().finish();
  }
}
