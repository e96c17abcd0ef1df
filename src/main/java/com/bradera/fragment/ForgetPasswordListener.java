package com.bradera.fragment;

import android.content.Intent;
import android.view.View;

import com.bradera.activity.ResetPasswordActivity;

final class ForgetPasswordListener
  implements View.OnClickListener
{
  final EmailLoginFragment owner;

  ForgetPasswordListener(EmailLoginFragment paramEmailLoginFragment)
  {
    this.owner = paramEmailLoginFragment;
  }

  public final void onClick(View paramView)
  {
    Intent localIntent = new Intent(this.owner.context, ResetPasswordActivity.class);
    localIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    this.owner.context.startActivity(localIntent);
    this.owner.getActivity().finish();
  }
}
