package com.bradera.fragment;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.bradera.service.CatfishApi;

final class EmailRegisterServiceConnection
  implements ServiceConnection
{
  final EmailRegisterFragment owner;

  EmailRegisterServiceConnection(EmailRegisterFragment paramEmailRegisterFragment)
  {
    this.owner = paramEmailRegisterFragment;
  }

  public final void onServiceConnected(ComponentName paramComponentName, IBinder paramIBinder)
  {
    this.owner.serviceBinder = ((CatfishApi)paramIBinder);
    this.owner.serviceBound = true;
  }

  public final void onServiceDisconnected(ComponentName paramComponentName)
  {
    this.owner.serviceBound = false;
  }
}
