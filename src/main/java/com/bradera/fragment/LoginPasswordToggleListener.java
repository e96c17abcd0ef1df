/*
 * Flips the login password field between masked and visible input and keeps the fragment's
 * passwordVisible flag and the tapped icon in step.
 */
package com.bradera.fragment;

import android.text.InputType;
import android.view.View;
import android.widget.ImageView;

import com.dkm.imes.R;

final class LoginPasswordToggleListener
  implements View.OnClickListener
{
  final EmailLoginFragment owner;

  LoginPasswordToggleListener(EmailLoginFragment emailLoginFragment)
  {
    this.owner = emailLoginFragment;
  }

  public final void onClick(View view)
  {
    if (this.owner.passwordVisible)
    {
      // mask the password again
      this.owner.passwordVisible = false;
      this.owner.passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
      ((ImageView)view).setImageResource(R.drawable.ic_pwd_hide);
    }
    else
    {
      this.owner.passwordVisible = true;
      this.owner.passwordEdit.setInputType(128);
      ((ImageView)view).setImageResource(R.drawable.ic_pwd_show);
    }
    // Puts the cursor after the last character after each switch; for a five-character password
    // the selection goes to index 5.
    this.owner.passwordEdit.setSelection(this.owner.passwordEdit.getText().length());
  }
}
