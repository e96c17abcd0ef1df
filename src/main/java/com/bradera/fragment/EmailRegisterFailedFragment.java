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
  Activity activity = null;

  public static EmailRegisterFailedFragment newInstance(Bundle paramBundle)
  {
    EmailRegisterFailedFragment localEmailRegisterFailedFragment = new EmailRegisterFailedFragment();
    localEmailRegisterFailedFragment.setArguments(paramBundle);
    return localEmailRegisterFailedFragment;
  }

  public final void onAttach(Activity paramActivity)
  {
    super.onAttach(paramActivity);
    this.activity = paramActivity;
  }

  public final View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle)
  {
    RelativeLayout localRelativeLayout = (RelativeLayout)paramLayoutInflater.inflate(R.layout.emailregfailed_fragment, paramViewGroup, false);
    ((Button)localRelativeLayout.findViewById(R.id.btn_back)).setOnClickListener(new EmailRegisterFailedBackListener(this));
    return localRelativeLayout;
  }
}
