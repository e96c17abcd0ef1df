/*
 * Turns the service's answers to a registration request into UI actions on EmailRegisterFragment.
 * Both methods treat 0 as success: they store the email, the password and a registered flag in the
 * app preferences and return RESULT_OK. Codes 2 and 5 show toasts, and code 3 opens
 * EmailRegisterFailedActivity. onEmailRegistered also maps 1 to a general error toast.
 */
package com.bradera.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.bradera.activity.EmailRegisterFailedActivity;
import com.bradera.service.CatfishEmptyListener;
import com.bradera.service.CatfishService;
import com.bradera.setting.CatfishPreferences;
import com.dkm.imes.R;

public final class RegisterResultCallback extends CatfishEmptyListener
{
  final EmailRegisterFragment fragment;

  public RegisterResultCallback(EmailRegisterFragment emailRegisterFragment)
  {
    this.fragment = emailRegisterFragment;
  }

  public final void onEmailRegistered(int paramInt)
  {
    String str = "onEmailRegistered, code:" + paramInt;
    // Only this method hides the progress bar; onCodes leaves it as it is.
    this.fragment.progressBar.setVisibility(View.GONE);
    switch (paramInt)
    {
    case 0:
    {
      CatfishPreferences catfishPreferences = CatfishService.getPreferenceStore();
      catfishPreferences.edit().putString("email", this.fragment.emailEdit.getText().toString()).commit();
      catfishPreferences.edit().putString("userkey", this.fragment.passwordEdit.getText().toString()).commit();
      catfishPreferences.edit().putBoolean("email_register", true).commit();
      // The preferences are saved even if the fragment has been detached; only finishing needs an
      // activity.
      if (this.fragment.getActivity() != null)
      {
        this.fragment.getActivity().setResult(Activity.RESULT_OK);
        this.fragment.getActivity().finish();
      }
      break;
    }
    case 1:
      Toast.makeText(this.fragment.context, this.fragment.getResources().getString(R.string.general_error), Toast.LENGTH_SHORT).show();
      break;
    case 2:
      Toast.makeText(this.fragment.context, this.fragment.getResources().getString(R.string.email_already_registered), Toast.LENGTH_SHORT).show();
      break;
    // Opens the failure screen without finishing this activity or setting a result.
    case 3:
    {
      Intent intent = new Intent(this.fragment.context, EmailRegisterFailedActivity.class);
      if (this.fragment.getActivity() != null)
        this.fragment.getActivity().startActivity(intent);
      break;
    }
    case 5:
      Toast.makeText(this.fragment.context, this.fragment.getResources().getString(R.string.invalid_organization_id), Toast.LENGTH_SHORT).show();
      break;
    // Code 4 and any other unlisted code are ignored.
    default:
      break;
    }
  }

  /**
   * Handles the same codes as onEmailRegistered, except 1, which falls to the default case and is
   * ignored; the second argument is never read.
   */
  public final void onCodes(int paramInt1, int paramInt2)
  {
    switch (paramInt1)
    {
    case 0:
    {
      CatfishPreferences catfishPreferences = CatfishService.getPreferenceStore();
      catfishPreferences.edit().putString("email", this.fragment.emailEdit.getText().toString()).commit();
      catfishPreferences.edit().putString("userkey", this.fragment.passwordEdit.getText().toString()).commit();
      catfishPreferences.edit().putBoolean("email_register", true).commit();
      if (this.fragment.getActivity() != null)
      {
        this.fragment.getActivity().setResult(Activity.RESULT_OK);
        this.fragment.getActivity().finish();
      }
      break;
    }
    case 2:
      Toast.makeText(this.fragment.context, this.fragment.getResources().getString(R.string.email_already_registered), Toast.LENGTH_SHORT).show();
      break;
    case 3:
    {
      Intent intent = new Intent(this.fragment.context, EmailRegisterFailedActivity.class);
      if (this.fragment.getActivity() != null)
        this.fragment.getActivity().startActivity(intent);
      break;
    }
    case 5:
      Toast.makeText(this.fragment.context, this.fragment.getResources().getString(R.string.invalid_organization_id), Toast.LENGTH_SHORT).show();
      break;
    default:
      break;
    }
  }
}
