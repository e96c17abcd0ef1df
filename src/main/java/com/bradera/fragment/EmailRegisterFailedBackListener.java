package com.bradera.fragment;

import android.view.View;

/**
 * Back button on the registration-failed screen. It closes the whole hosting activity.
 */
final class EmailRegisterFailedBackListener
  implements View.OnClickListener
{
  final EmailRegisterFailedFragment owner;

  EmailRegisterFailedBackListener(EmailRegisterFailedFragment paramEmailRegisterFailedFragment)
  {
    this.owner = paramEmailRegisterFailedFragment;
  }

  public final void onClick(View paramView)
  {
    this.owner.activity.finish();
  }
}
