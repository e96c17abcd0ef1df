package com.bradera.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.bradera.dialog.DialogFactory;

final class InstalledThemeItemClickListener
  implements AdapterView.OnItemClickListener
{
  final ThemeFragment fragment;

  InstalledThemeItemClickListener(ThemeFragment paramThemeFragment)
  {
    this.fragment = paramThemeFragment;
  }

  public final void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    String str = "posisi:" + paramInt;
    this.fragment.selectedIndex = paramInt;
    Bundle localBundle = new Bundle();
    localBundle.putString("tag", "ActivateTheme");
    localBundle.putInt("selected", paramInt);
    DialogFactory.showDialog(27, localBundle, this.fragment.getActivity().getSupportFragmentManager(), this.fragment, this.fragment.context);
  }
}
