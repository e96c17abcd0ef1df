/*
 * Runs deferred profile work on the handler's thread, and each message carries a
 * FragmentReference. The work is dropped when that reference is null or its fragment is gone.
 * Message 103 applies a profile from the intent's profile_user extra, or asks the service for an
 * update when the extra is missing; message 104 refreshes the like state.
 */
package com.bradera.fragment;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.bradera.service.CatfishService;

final class ProfileMessageHandler
  extends Handler
{
  @Override
  public final void handleMessage(Message message)
  {
    super.handleMessage(message);
    FragmentReference reference = (FragmentReference)message.obj;
    if (reference == null)
    {
      Log.e("FriendProfileFragment", "Defered Invoke: handleMessage: Param is NULL: DROP");
      return;
    }
    FriendProfileDetailFragment localFragment = reference.getFragment();
    if (localFragment == null) {
      return;
    }
    switch (message.what)
    {
    default: 
      return;
    case 103: 
      if (reference.intent == null)
      {
        Log.e("FriendProfileFragment", "DeferedInvoke: REQ_SET_FRIEND_PROFILE: NULL INTENT");
        return;
      }
      try
      {
        String str = reference.intent.getStringExtra("profile_user");
        // Without a profile_user extra, an update is requested from the service instead.
        if (str == null)
        {
          localFragment.profileService.requestFriendUpdate(localFragment.profileCallback, CatfishService.getCatfishId(), localFragment.friendPin);
          return;
        }
        // The profile from the fragment's cursor is set before the user-set profile from the extra
        // is applied. Any exception here is caught and its stack trace printed.
        localFragment.setProfile(localFragment.cursor.getString(localFragment.cursor.getColumnIndex("userprofile")));
        localFragment.setUserSetProfile(str);
        str = "profile baru:" + str;
        return;
      }
      catch (Exception exception)
      {
        String str = "DeferedInvoke: REQ_SET_FRIEND_PROFILE: " + exception.toString();
        exception.printStackTrace();
        return;
      }
    case 104: 
      localFragment.refreshLikeState();
    }
  }
}
