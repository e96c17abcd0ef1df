/*
 * Connects the repo detail screen to the service. On connect it keeps the service API and sets the
 * bound flag, which RepoDownloadClickListener waits for before acting. It also shows the service's
 * getProfileImage drawable as the image view's background and keeps it in themeDrawable, and
 * disconnect clears the flag.
 */
package com.bradera.app;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.bradera.service.CatfishApi;

final class RepoViewServiceConnection
    implements ServiceConnection
{

    @Override
    public final void onServiceConnected(ComponentName componentname, IBinder iBinder)
    {
        this.view.service = (CatfishApi)iBinder;
        this.view.serviceBound = true;
        this.view.themeDrawable = this.view.service.getProfileImage();
        this.view.imageView.setBackgroundDrawable(this.view.themeDrawable);
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentname)
    {
        this.view.serviceBound = false;
    }

    final RepoDownloadView view;

    RepoViewServiceConnection(RepoDownloadView iview)
    {
        super();
        this.view = iview;
    }
}
