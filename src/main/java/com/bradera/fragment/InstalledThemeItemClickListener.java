package com.bradera.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.bradera.dialog.DialogFactory;

final class InstalledThemeItemClickListener
  implements AdapterView.OnItemClickListener
{
  final ThemeFragment fragment;

  InstalledThemeItemClickListener(ThemeFragment themeFragment)
  {
    this.fragment = themeFragment;
  }

  public final void onItemClick(AdapterView<?> adapterView, View view, int paramInt, long paramLong)
  {
    String str = "posisi:" + paramInt;
    this.fragment.selectedIndex = paramInt;
    Bundle bundle = new Bundle();
    bundle.putString("tag", "ActivateTheme");
    bundle.putInt("selected", paramInt);
    DialogFactory.showDialog(27, bundle, this.fragment.getActivity().getSupportFragmentManager(), this.fragment, this.fragment.context);
  }
}
