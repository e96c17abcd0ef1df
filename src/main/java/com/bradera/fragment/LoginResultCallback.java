/*
 * Receives the service's answers to a login attempt and turns them into UI changes on
 * EmailLoginFragment. On code 0 it saves the entered email, the password and a registered flag to
 * the app preferences, then restarts CatfishService. It then either opens the splash screen or
 * returns RESULT_OK, depending on the "login" extra of the launching intent. Other codes show a
 * toast or an inline error, and some are ignored.
 */
package com.bradera.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.bradera.service.CatfishEmptyListener;
import com.bradera.service.CatfishService;
import com.bradera.setting.CatfishPreferences;
import com.bradera.activity.SplashScreenActivity;
import com.dkm.imes.R;

public final class LoginResultCallback extends CatfishEmptyListener
{
  final EmailLoginFragment fragment;

  public LoginResultCallback(EmailLoginFragment emailLoginFragment)
  {
    this.fragment = emailLoginFragment;
  }

  public final void onEmailRegistered(int paramInt)
  {
    String str = "onEmailRegistered, code:" + paramInt;
    this.fragment.progressBar.setVisibility(View.GONE);
    // Only code 0 acts here; any other code just hides the progress bar.
    if (paramInt == 0)
    {
      CatfishPreferences catfishPreferences = CatfishService.getPreferenceStore();
      // Each value is written with its own edit and commit, so the values are saved one after
      // another rather than in one batch.
      catfishPreferences.edit().putString("email", this.fragment.emailEdit.getText().toString()).commit();
      catfishPreferences.edit().putString("userkey", this.fragment.passwordEdit.getText().toString()).commit();
      catfishPreferences.edit().putBoolean("email_register", true).commit();
      // restart the service so it picks up the new credentials
      this.fragment.context.stopService(new Intent(this.fragment.context, CatfishService.class));
      this.fragment.context.startService(new Intent(this.fragment.context, CatfishService.class));
      // The fragment may be detached by the time the answer arrives. Then no navigation happens,
      // although the preferences and the service restart have already taken effect.
      if (this.fragment.getActivity() != null)
      {
        // A true "login" extra on the launching intent leads to the splash screen; otherwise the
        // caller gets RESULT_OK. The activity finishes either way.
        if (this.fragment.getActivity().getIntent().getBooleanExtra("login", false))
        {
          Intent intent = new Intent(this.fragment.context, SplashScreenActivity.class);
          this.fragment.context.startActivity(intent);
          this.fragment.getActivity().finish();
        }
        else
        {
          this.fragment.getActivity().setResult(Activity.RESULT_OK);
          this.fragment.getActivity().finish();
        }
      }
    }
  }

  /**
   * The first argument selects the outcome; the second is read only on success, where 1 also
   * stores an activation flag. For example, onCodes(0, 1) writes all four preference values, while
   * onCodes(6, 0) leaves the preferences alone and shows the login failure text.
   */
  public final void onCodes(int paramInt1, int paramInt2)
  {
    this.fragment.progressBar.setVisibility(View.GONE);
    switch (paramInt1)
    {
    case 0:
    {
      CatfishPreferences catfishPreferences = CatfishService.getPreferenceStore();
      catfishPreferences.edit().putString("email", this.fragment.emailEdit.getText().toString()).commit();
      catfishPreferences.edit().putString("userkey", this.fragment.passwordEdit.getText().toString()).commit();
      catfishPreferences.edit().putBoolean("email_register", true).commit();
      if (paramInt2 == 1)
        catfishPreferences.edit().putBoolean("email_activation", true).commit();
      this.fragment.context.stopService(new Intent(this.fragment.context, CatfishService.class));
      this.fragment.context.startService(new Intent(this.fragment.context, CatfishService.class));
      if (this.fragment.getActivity() != null)
      {
        if (this.fragment.getActivity().getIntent().getBooleanExtra("login", false))
        {
          Intent intent = new Intent(this.fragment.context, SplashScreenActivity.class);
          this.fragment.context.startActivity(intent);
          this.fragment.getActivity().finish();
          // Breaking here skips the RESULT_OK step below.
          break;
        }
        this.fragment.getActivity().setResult(Activity.RESULT_OK);
        this.fragment.getActivity().finish();
      }
      break;
    }
    case 1:
      Toast.makeText(this.fragment.context, this.fragment.getResources().getString(R.string.general_error), Toast.LENGTH_SHORT).show();
      break;
    case 2:
    case 4:
    case 5:
    case 7:
      // These codes only hide the progress bar.
      break;
    case 3:
      Toast.makeText(this.fragment.context, this.fragment.getResources().getString(R.string.email_not_registered), Toast.LENGTH_SHORT).show();
      break;
    case 6:
      this.fragment.errorText.setText(this.fragment.getString(R.string.login_failed_message));
      this.fragment.errorText.setVisibility(View.VISIBLE);
      break;
    // Any unlisted code, negative ones included, is shown as a network problem.
    default:
      this.fragment.errorText.setText(this.fragment.getString(R.string.network_problem));
      this.fragment.errorText.setVisibility(View.VISIBLE);
      break;
    }
  }
}
