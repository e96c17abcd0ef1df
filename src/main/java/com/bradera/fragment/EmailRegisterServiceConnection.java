package com.bradera.fragment;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.bradera.service.CatfishApi;

final class EmailRegisterServiceConnection
  implements ServiceConnection
{
  final EmailRegisterFragment owner;

  EmailRegisterServiceConnection(EmailRegisterFragment emailRegisterFragment)
  {
    this.owner = emailRegisterFragment;
  }

  public final void onServiceConnected(ComponentName componentName, IBinder iBinder)
  {
    this.owner.serviceBinder = ((CatfishApi)iBinder);
    this.owner.serviceBound = true;
  }

  public final void onServiceDisconnected(ComponentName componentName)
  {
    this.owner.serviceBound = false;
  }
}
