/*
 * Clears the error on the login email field as soon as the field holds any text, so an earlier
 * "Fill data" or invalid-email error goes away while typing. Emptying the field leaves any error
 * in place.
 */
package com.bradera.fragment;

import android.text.Editable;
import android.text.TextWatcher;

final class LoginEmailWatcher
  implements TextWatcher
{
  final EmailLoginFragment owner;

  LoginEmailWatcher(EmailLoginFragment emailLoginFragment)
  {
    this.owner = emailLoginFragment;
  }

  public final void afterTextChanged(Editable editable)
  {
  }

  public final void beforeTextChanged(CharSequence charSequence, int paramInt1, int paramInt2, int paramInt3)
  {
  }

  public final void onTextChanged(CharSequence charSequence, int paramInt1, int paramInt2, int paramInt3)
  {
    if (this.owner.emailEdit.getText().toString().length() > 0)
      this.owner.emailEdit.setError(null);
  }
}
