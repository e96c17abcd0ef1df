/*
 * Shows a fixed layout for a failed email registration. Its only behaviour is a back button that
 * finishes the hosting activity. The activity is captured in onAttach so the back listener can
 * reach it. The bundle given to newInstance becomes the fragment's arguments, but nothing here
 * reads it.
 */
package com.bradera.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.dkm.imes.R;

public final class EmailRegisterFailedFragment extends Fragment
{
  /**
   * Null until onAttach runs.
   */
  Activity activity = null;

  public static EmailRegisterFailedFragment newInstance(Bundle bundle)
  {
    EmailRegisterFailedFragment emailRegisterFailedFragment = new EmailRegisterFailedFragment();
    emailRegisterFailedFragment.setArguments(bundle);
    return emailRegisterFailedFragment;
  }

  public final void onAttach(Activity paramActivity)
  {
    super.onAttach(paramActivity);
    this.activity = paramActivity;
  }

  public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle)
  {
    RelativeLayout relativeLayout = (RelativeLayout)layoutInflater.inflate(R.layout.emailregfailed_fragment, viewGroup, false);
    ((Button)relativeLayout.findViewById(R.id.btn_back)).setOnClickListener(new EmailRegisterFailedBackListener(this));
    return relativeLayout;
  }
}
