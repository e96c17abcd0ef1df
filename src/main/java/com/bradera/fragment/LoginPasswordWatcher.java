package com.bradera.fragment;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Clears the password field's error once it holds text. The "Fill data" error stays while the
 * field is empty.
 */
final class LoginPasswordWatcher
  implements TextWatcher
{
  final EmailLoginFragment owner;

  LoginPasswordWatcher(EmailLoginFragment paramEmailLoginFragment)
  {
    this.owner = paramEmailLoginFragment;
  }

  public final void afterTextChanged(Editable paramEditable)
  {
  }

  public final void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
  {
  }

  public final void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
  {
    if (this.owner.passwordEdit.getText().toString().length() > 0)
      this.owner.passwordEdit.setError(null);
  }
}
