/*
 * Clears the error on the registration password field once it contains at least one character, so
 * a "Fill data" error vanishes while typing. An empty field keeps its error.
 */
package com.bradera.fragment;

import android.text.Editable;
import android.text.TextWatcher;

final class RegisterPasswordWatcher
  implements TextWatcher
{
  final EmailRegisterFragment owner;

  RegisterPasswordWatcher(EmailRegisterFragment emailRegisterFragment)
  {
    this.owner = emailRegisterFragment;
  }

  public final void afterTextChanged(Editable editable)
  {
  }

  public final void beforeTextChanged(CharSequence charSequence, int paramInt1, int paramInt2, int paramInt3)
  {
  }

  public final void onTextChanged(CharSequence charSequence, int paramInt1, int paramInt2, int paramInt3)
  {
    if (this.owner.passwordEdit.getText().toString().length() > 0)
      this.owner.passwordEdit.setError(null);
  }
}
