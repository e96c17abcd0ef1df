package com.bradera.fragment;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.bradera.service.CatfishApi;

final class LikeViewPoolServiceConnection implements ServiceConnection
{
    final LikeViewPoolFragment fragment;


    /**
     * Order matters: serviceBound is set before attach, subscribe and loadFriendList so the
     * callbacks see a bound fragment.
     */
    public void onServiceConnected(ComponentName classname, IBinder ibinder)
    {
        fragment.service = (CatfishApi)ibinder;
        fragment.serviceBound = true;
        fragment.service.registerDefaultListener(fragment.helper);
        fragment.service.fetchPoolLikeList(fragment.helper, fragment.topicKey, fragment.messageSequence);
        fragment.service.fetchContactList(fragment.helper, false);
        if (fragment.helper != null) {
            fragment.helper.refresh();
        }
    }

    public void onServiceDisconnected(ComponentName classname)
    {
        // Only the flag is cleared; service keeps its old reference.
        fragment.serviceBound = false;
    }

    LikeViewPoolServiceConnection(LikeViewPoolFragment fragment)
    {
        this.fragment = fragment;
    }
}
