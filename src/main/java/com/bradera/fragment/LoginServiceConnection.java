/*
 * Receives the UI service binding for EmailLoginFragment. On connect it stores the binder cast to
 * CatfishApi and marks the fragment bound. On disconnect it only clears the flag and leaves the
 * old binder in the field.
 */
package com.bradera.fragment;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.bradera.service.CatfishApi;

final class LoginServiceConnection
  implements ServiceConnection
{
  final EmailLoginFragment owner;

  LoginServiceConnection(EmailLoginFragment emailLoginFragment)
  {
    this.owner = emailLoginFragment;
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
