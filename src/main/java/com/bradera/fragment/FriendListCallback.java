/*
 * Receives service events for the friend list and turns them into fragment updates. Cursor results
 * either swap the friend adapter's data or start a background cleanup of gallery files. Profile,
 * message, file, ping, new-friend and activity events ask the service to refetch the friend list.
 * Each of those refresh paths first checks that the service is bound, and in pending mode it only
 * raises the fragment's pending count instead of fetching. The message and file handlers return
 * false when the service is not bound; otherwise they play a ringtone and return true.
 */
package com.bradera.fragment;

import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;

import com.bradera.app.EmojiSpanner;
import com.bradera.media.RingtoneHelper;
import com.bradera.service.CatfishEmptyListener;
import com.bradera.service.CatfishService;
import com.bradera.service.MessageType;
import com.bradera.service.ServiceErrorCode;
import com.bradera.setting.CatfishPreferences;
import com.dkm.imes.R;

/**
 * Extends CatfishEmptyListener, so any event not overridden here, and any unrecognised cursor key
 * in onCursor, is handled by that base class.
 */
public final class FriendListCallback extends CatfishEmptyListener
{
  /**
   * Most handlers read and write this fragment's views, adapter, service handle, bound flag and
   * pending counter.
   */
  final FriendListFragment fragment;
  
  public FriendListCallback(FriendListFragment friendListFragment)
  {
    fragment = friendListFragment;
  }
  
  @Override
  public final void onLatestTimestamp(Cursor paramCursor)
  {
    long l;
    // Only the first column of the first row is read as the timestamp, and a null or empty cursor
    // gives 0.
    if ((paramCursor != null) && (paramCursor.getCount() > 0))
    {
      paramCursor.moveToFirst();
      l = paramCursor.getLong(0);
      String str = "timestamp terakhir : " + l;
      paramCursor.close();
    }
    else
    {
      l = 0L;
    }
    // Zero means no timestamp was read, so updateLastTimestamp is not called; a cursor whose first
    // value is 1500 passes 1500 on.
    if (l != 0L) {
      FriendListFragment.updateLastTimestamp(l);
    }
  }
  
  @Override
  public final void onCursor(String paramString, Cursor paramCursor, int paramInt)
  {
    // A null cursor is logged and ignored, so the null checks further down are never reached with null.
    if (paramCursor == null)
    {
      Log.e("FriendListFragment", "Cursor is null");
      return;
    }
    String str = "key:" + paramString;
    // Keys must match exactly. While a search is active, the friend-list result reruns the search
    // with the current search text, and this cursor is not swapped in.
    if (paramString.compareTo("com.bradera.db.FRIENDLIST") == 0)
    {
      if (fragment.searchQueryActive)
      {
        fragment.searchFriends(fragment.searchInput.getText().toString());
        return;
      }
      if (paramCursor != null) {
        FriendListFragment.swapAdapterCursor(fragment.friendAdapter, paramCursor);
      }
    }
    else if (paramString.compareTo("com.bradera.db.GET_ALL_CONTACTS_KEY") == 0)
    {
      if (paramCursor != null) {
        FriendListFragment.swapAdapterCursor(fragment.friendAdapter, paramCursor);
      }
    }
    else if (paramString.compareTo("com.bradera.gallery.db.GALLERY") == 0)
    {
      // The gallery rows go to a new thread that deletes their files. The gallery records are then
      // removed through the service at once, without waiting for that thread.
      str = "get all gallery with result count :" + paramCursor.getCount();
      new Thread(new GalleryCleanupTask(fragment, paramCursor)).start();
      fragment.friendService.removeAllGallery();
    }
    else
    {
      // Any other key goes to the base listener.
      super.onCursor(paramString, paramCursor, paramInt);
    }
  }
  
  @Override
  public final void onError(String paramString, ServiceErrorCode serviceErrorCode)
  {
    // Every error code except ALLREADY_A_FRIEND returns at once.
    switch (serviceErrorCode)
    {
    default: 
      return;
    case ALLREADY_A_FRIEND: 
      new Bundle().putString("friendpin", paramString);
    }
  }
  
  @Override
  public final void onFriendProfileUpdate(String paramString1, String paramString2, String paramString3, boolean paramBoolean)
  {
    // Evicts the cached emoji-formatted status and username. They are keyed by the 'flist.status.'
    // and 'flist.username.' prefixes plus the first argument.
    String str1 = "flist.status." + paramString1;
    String str2 = "flist.username." + paramString1;
    EmojiSpanner.evictCache(str1);
    EmojiSpanner.evictCache(str2);
    // The cached image is removed only when the flag is set and the key is not null.
    if ((paramString1 != null) && (paramBoolean)) {
      fragment.imageLoader.getImageCache().remove(paramString1);
    }
    if (fragment.serviceBound)
    {
      // In pending mode the event causes no fetch and only raises pendingCount by one.
      if (fragment.pendingMode)
      {
        fragment.pendingCount += 1;
        return;
      }
      fragment.friendService.fetchFriendListAndRefresh(fragment.friendServiceCallback);
    }
  }
  
  @Override
  public final boolean onNewMessage(String paramString1, int paramInt, String paramString2)
  {
    if (!fragment.serviceBound) {
      return false;
    }
    // Once the service is bound, triggerRefresh runs for every message type, before the type is
    // examined.
    fragment.friendService.triggerRefresh();
    String str = "messagetie:" + paramInt;
    // The int is used as an ordinal into MessageType, so a value outside the enum's range throws
    // ArrayIndexOutOfBoundsException.
    switch (MessageType.values()[paramInt])
    {
    case BCASTMESSAGE: 
    case BCASTVOICE: 
    case PERSONCONTACT: 
    case PHOTOSEND_WCOMMENT: 
    case DATASEND_WCOMMENT: 
    case SHARE_SLINK: 
    case MESSAGE: 
      // These chat-style types have no break. After the chat ringtone they fall through into the
      // status group, so they also refresh or count as pending and play the friend-status
      // ringtone.
      RingtoneHelper.playChatRingtone(fragment.activity.getApplicationContext());
    case STATUSLIKE: 
    case STATUSCOMMENT: 
    case BCASTIMAGESTATUS: 
    case BCASTVOICESTATUS: 
    case SHARE_SLINK_AT_COMMENT: 
    case STIKER_MESSAGE_STATUS: 
    case PROMOTECONTACT: 
      // Status-style types refresh or count as pending without the chat ringtone. Types in neither
      // group get only the earlier triggerRefresh.
      if (fragment.pendingMode)
      {
        fragment.pendingCount += 1;
        str = "messagetype" + paramInt + " received: PENDING";
      }
      else
      {
        fragment.friendService.fetchFriendListAndRefresh(fragment.friendServiceCallback);
        str = "messagetype" + paramInt + " received";
      }
      RingtoneHelper.playFriendStatusRingtone(fragment.activity.getApplicationContext());
      break;
    default: 
      break;
    }
    // True is returned for every message type once the service is bound.
    return true;
  }
  
  @Override
  public final boolean onVoiceChatReceived(String paramString)
  {
    if (!fragment.serviceBound) {
      return false;
    }
    // Uses the same pending-or-fetch step as the other events, and the chat ringtone plays in both
    // cases.
    if (fragment.pendingMode) {
      fragment.pendingCount += 1;
    } else {
      fragment.friendService.fetchFriendListAndRefresh(fragment.friendServiceCallback);
    }
    RingtoneHelper.playChatRingtone(fragment.activity.getApplicationContext());
    return true;
  }
  
  @Override
  public final boolean onDataFileReceived(String paramString)
  {
    if (!fragment.serviceBound) {
      return false;
    }
    // Uses the same pending-or-fetch step, and the chat ringtone plays either way.
    if (fragment.pendingMode) {
      fragment.pendingCount += 1;
    } else {
      fragment.friendService.fetchFriendListAndRefresh(fragment.friendServiceCallback);
    }
    RingtoneHelper.playChatRingtone(fragment.activity.getApplicationContext());
    return true;
  }
  
  @Override
  public final void refresh()
  {
    CatfishPreferences catfishPreferences = CatfishService.getPreferenceStore();
    // The change log is read with update_alert as its default. The views are filled only when the
    // stored value equals that text, which includes the case where no change log is stored.
    if (catfishPreferences.getString("change_log", fragment.getString(R.string.update_alert)).compareTo(fragment.getString(R.string.update_alert)) == 0)
    {
      fragment.changeLogView.setText(catfishPreferences.getString("change_log", fragment.getString(R.string.update_alert)));
      fragment.contributorsView.setText(catfishPreferences.getString("contributors", fragment.getString(R.string.update_alert)));
    }
  }
  
  @Override
  public final void onDeletedByFriend(String paramString)
  {
    String str1 = "flist.status." + paramString;
    String str2 = "flist.username." + paramString;
    EmojiSpanner.evictCache(str1);
    EmojiSpanner.evictCache(str2);
    if (fragment.serviceBound)
    {
      if (fragment.pendingMode)
      {
        fragment.pendingCount += 1;
        return;
      }
      fragment.friendService.fetchFriendListAndRefresh(fragment.friendServiceCallback);
    }
  }
  
  @Override
  public final boolean onStatusComment()
  {
    try
    {
      CatfishPreferences catfishPreferences = CatfishService.getPreferenceStore();
      // The flag is committed before the icon changes, so it stays set even if a later step throws
      // and false is returned.
      catfishPreferences.edit().putBoolean("has_statuscomment", true).commit();
      // Bundled resources are used when no theme resources are loaded, themes are disabled, or the
      // theme package is null or empty. Only this branch updates the status comment count.
      if ((fragment.themeResources == null) || (fragment.themeDisabled) || (FriendListFragment.themePackage == null) || (FriendListFragment.themePackage.compareTo("") == 0))
      {
        fragment.updateStatusCommentCount(catfishPreferences);
        fragment.statusButton.setImageDrawable(fragment.context.getResources().getDrawable(R.drawable.ic_statuson));
      }
      else
      {
        // getIdentifier returns 0 when the theme package has no ic_statuson drawable, and the
        // button then keeps its current image.
        int i = fragment.themeResources.getIdentifier("ic_statuson", "drawable", FriendListFragment.themePackage);
        if (i > 0) {
          fragment.statusButton.setImageDrawable(fragment.themeResources.getDrawable(i));
        }
      }
      RingtoneHelper.playGroupRingtone(fragment.activity.getApplicationContext());
      return true;
    }
    catch (Exception exception)
    {
      // Any exception skips the group ringtone and reports false.
      return false;
    }
  }
  
  @Override
  public final boolean onNewFriend()
  {
    if (fragment.serviceBound)
    {
      if (fragment.pendingMode) {
        fragment.pendingCount += 1;
      } else {
        fragment.friendService.fetchFriendListAndRefresh(fragment.friendServiceCallback);
      }
    }
    // Returns false whether or not a refresh was requested.
    return false;
  }
  
  @Override
  public final boolean onImageFileReceived()
  {
    if (!fragment.serviceBound) {
      return false;
    }
    if (fragment.pendingMode) {
      fragment.pendingCount += 1;
    } else {
      // Uses the same pending-or-fetch step, and the chat ringtone plays either way.
      fragment.friendService.fetchFriendListAndRefresh(fragment.friendServiceCallback);
    }
    RingtoneHelper.playChatRingtone(fragment.activity.getApplicationContext());
    return true;
  }
  
  @Override
  public final void onDeliveryStatusUpdated()
  {
    // Only a redraw of the current rows is requested; no new query is made.
    if (fragment.friendAdapter != null) {
      fragment.friendAdapter.notifyDataSetChanged();
    }
  }
  
  @Override
  public final void onPing()
  {
    if (fragment.serviceBound)
    {
      if (fragment.pendingMode)
      {
        fragment.pendingCount += 1;
        return;
      }
      fragment.friendService.fetchFriendListAndRefresh(fragment.friendServiceCallback);
    }
  }
  
  @Override
  public final void onUserActivityUpdate()
  {
    if (fragment.serviceBound)
    {
      if (fragment.pendingMode)
      {
        fragment.pendingCount += 1;
        return;
      }
      fragment.friendService.fetchFriendListAndRefresh(fragment.friendServiceCallback);
    }
  }
  
  @Override
  public final boolean onResponseOnComment()
  {
    // Always reports true after calling the fragment's startFriendListView.
    fragment.startFriendListView();
    return true;
  }
}
