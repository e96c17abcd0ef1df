/*
 * Validates the registration form in order: all three fields must be non-empty, the email must
 * pass VersionUtil.isValidEmail, and the two passwords must be equal. Only then does it show the
 * progress bar and call registerEmailCobrand on the bound service. It passes the email, the
 * password, the device id and the fragment's RegisterResultCallback.
 */
package com.bradera.fragment;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.view.View;

import com.bradera.util.VersionUtil;

final class RegisterSubmitListener
  implements View.OnClickListener
{
  final EmailRegisterFragment owner;

  RegisterSubmitListener(EmailRegisterFragment emailRegisterFragment)
  {
    this.owner = emailRegisterFragment;
  }

  public final void onClick(View view)
  {
    if ((this.owner.emailEdit.getText().length() > 0) && (this.owner.passwordEdit.getText().length() > 0) && (this.owner.repasswordEdit.getText().length() > 0))
    {
      if (!VersionUtil.isValidEmail(this.owner.emailEdit.getText().toString()))
      {
        this.owner.emailEdit.setError("Email is not valid");
      }
      else if (this.owner.passwordEdit.getText().toString().compareTo(this.owner.repasswordEdit.getText().toString()) != 0)
      {
        this.owner.repasswordEdit.setError("Password doesnt match");
      }
      else
      {
        this.owner.progressBar.setVisibility(View.VISIBLE);
        String str = ((TelephonyManager)this.owner.getActivity().getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        this.owner.serviceBinder.registerEmailCobrand(this.owner.presenter, this.owner.emailEdit.getText().toString(), this.owner.passwordEdit.getText().toString(), str);
      }
    }
    else
    {
      // Any empty field puts the error on all three fields.
      this.owner.emailEdit.setError("Fill data");
      this.owner.passwordEdit.setError("Fill data");
      this.owner.repasswordEdit.setError("Fill data");
    }
  }
}
