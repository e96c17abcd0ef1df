/*
 * Closes the activity hosting an EmailRegisterFailedFragment when its back button is tapped, using
 * the activity saved in onAttach.
 */
package com.bradera.fragment;

import android.view.View;

final class EmailRegisterFailedBackListener
  implements View.OnClickListener
{
  final EmailRegisterFailedFragment owner;

  EmailRegisterFailedBackListener(EmailRegisterFailedFragment emailRegisterFailedFragment)
  {
    this.owner = emailRegisterFailedFragment;
  }

  public final void onClick(View view)
  {
    this.owner.activity.finish();
  }
}
