package com.bradera.service;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import com.bradera.activity.FriendListActivity;
import com.bradera.gallery.GalleryBroadCastReceiver;
import com.bradera.gallery.GalleryBroadCastReceiverRemover;
import com.bradera.service.executor.CUIServiceExecutor;
import com.bradera.setting.CatfishPreferences;
import com.dkm.imes.R;

import java.io.File;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class CatfishService extends Service
{

  public static RegisterMode status = RegisterMode.UNDEFINED;
  public static int notificationId;
  public static int chatNotifyId;
  public static int friendRequestNotifyId;
  public static int friendNotifyId;
  public static int poolNotifyId;
  public static int serverMessageNotifyId;
  public static int updateNotifyId;
  public static int installUpdateNotifyId;
  public static int topicNeedNotifyId;
  public static int topicDeletedNotifyId;
  public static int nicMessageNotifyId;
  public static int themeUpdateNotifyId;
  public static int adjustTimeNotifyId;
  static ConnectivityManager connectivityManager;
  public static volatile PushChannelExecutor pushExecutor;
  private static String imeiHash;
  static String imei;
  private static String macHash;
  private static String macAddress;
  private static String storedPrefValue;
  private static NotificationManager notificationManager;
  private static AlarmManager alarmManager;
  private static PowerManager powerManager;
  private static WifiManager wifiManager;
  private static WifiManager.WifiLock wifiLock;
  private static PowerManager.WakeLock cpuWakeLock;
  static PowerManager.WakeLock screenWakeLock;
  private static PendingIntent wakeupAlarmIntent;
  private static PendingIntent pushAlarmIntent;
  private static PendingIntent periodicHousekeepingIntent;
  private static PendingIntent getMessagesIntent;
  private static PendingIntent svcRunnableIntent;
  private static PendingIntent dimScreenOffIntent;
  private static PendingIntent p2pWakeupIntent;
  private static PendingIntent radioStateIntent;
  private static PendingIntent fetchingIntent;
  private static PendingIntent housekeepingIntent;

  private volatile Looper channel0Looper;
  private volatile Handler channel0Handler;
  private volatile Looper channel1Looper;
  private volatile Handler channel1Handler;
  private volatile Looper channel2Looper;
  private volatile Handler channel2Handler;
  private volatile static Handler dbHandler;
  private volatile Looper dbLooper;

  private volatile static Handler longMessageHandler;
  private volatile Looper longMessageLooper;

  private volatile static Handler localStorageHandler;
  private volatile Looper localStorageLooper;

  private volatile static Handler pushHandler;
  private volatile Looper pushLooper;
  private volatile HandlerThread pushThread;

  private static String[] serverHostNames = new String[10];
  private static String[] serverPorts = new String[10];

  private static String[] previousServerHostNames = new String[10];
  private static String[] previousServerPorts = new String[10];

  public static String[] pushHostNames = new String[7];
  public static int[] pushPorts = new int[7];

  public static String[] previousPushHostNames = new String[10];
  public static int[] previousPushPorts = new int[10];

  public static int pushHostIndex = 0;

  ///used to collect chat message notification data
  static ArrayList notificationMsgs = new ArrayList();
  static ArrayList chatCheckedNames = new ArrayList();
  static ArrayList poolNotificationMsgs = new ArrayList();
  static ArrayList poolCheckedNames = new ArrayList();

  private static long regularDelay = 0;
  private static long sleepDelay = 0;
  private static long pushChannelDelay = 0;
  private static long housekeepingDelay = 0;

  private static String newMessageTicker;
  private static String newMessageTitle;
  private static String newFriendRequestTicker;
  private static String newFriendRequestTitle;

  private static long maxReschedulingAge = 0;
  public volatile static String catfishId;
  public volatile static String longPin;

  private static long p2pMaxWait = 0;

  private static Resources appResources = null;

  public static long timeOffset = 0;

  static String serviceKey = "d0e72e245ffa74aba8c26bcaa99db9e5ca31c774";
  private static String serverAuthKey = "ba6bf12db430cd7df19cb454d1e98921b6b83154";

  public static int constantOne = 1;
  public static int constantTwo = 2;
  public static int networkMode = 0;

  private static boolean alarmsCancelled = false;

  static ServiceMessageHandler mainHandler = null;
  static ProgressHandler progressHandler = null;

  private static RestApiClient channel0Client = null;
  private static RestApiClient channel1Client = null;
  private static RestApiClient channel2Client = null;

  static volatile HashMap messagesByPin = null;

  static volatile Map messageRecords = null;

  //Used to cache intent used to raise notifications
  private static HashMap notificationIntents = null;

  static HashMap serviceCallbacks = null;
  public static HashSet activeConversations = new HashSet();
  public static HashSet recentKeySet = new HashSet();

  public static CatfishService instance = null;
  public volatile static CatfishPreferences preferenceStore = null;
  private static Drawable cachedDrawable = null;
  private static int versionCode = 0;

  private static volatile boolean serviceActive = false;
  private static boolean initialized = false;

  private static int activeStatusCounter = 0;

  private static int radioAlarmPending = 0;

  private static long lastRadioUseTime = 0;

  private static int deferredRadioRequests = 0;

  private static long serverHostSeed = System.currentTimeMillis();
  private static long pushHostSeed = System.currentTimeMillis();
  private static String currentServerHost = null;
  private static int pendingTaskCount = 0;

  private volatile static ArrayList channel0Runnables = new ArrayList();
  private volatile static ArrayList channel1Runnables = new ArrayList();
  private volatile static ArrayList channel2Runnables = new ArrayList();
  private volatile static boolean networkAvailable = true;

  static long fetchTime = 0;

  private static int pendingStatusCommentFetches = 0;

  private static long lastStatusCommentFetch = 0;

  private static int pendingChatFetches = 0;

  private static int pendingPoolFetches = 0;

  private static com.bradera.util.PendingTaskQueue periodicWorker = null;

  public volatile String[][] frames = null;
  public ArrayList themeList = null;

  private DownloadNotifier downloadNotifier = null;
  GalleryBroadCastReceiver galleryReceiver = null;
  GalleryBroadCastReceiverRemover galleryRemover = null;

  private boolean invalidDevice = false;
  private int runnableAlarmCount = 0;

  private volatile HashMap p2pSenders = new HashMap();
  private volatile HashMap p2pReceivers = new HashMap();

  CatfishServiceHolder serviceHolder = new CatfishServiceHolder(this);
  private BroadcastReceiver chatUploadReceiver = new ChatUploadProgressReceiver(this);
  private BroadcastReceiver statusUploadReceiver = new StatusUploadProgressReceiver(this);
  private BroadcastReceiver statusDownloadReceiver = new StatusDownloadProgressReceiver(this);
  private BroadcastReceiver poolDownloadReceiver = new PoolDownloadProgressReceiver(this);
  private BroadcastReceiver poolUploadReceiver = new PoolUploadProgressReceiver(this);
  private BroadcastReceiver fizzlinkUploadReceiver = new FizzlinkUploadProgressReceiver(this);
  private BroadcastReceiver nextServerReceiver = new DeviceIdCheckReceiver(this);
  BroadcastReceiver typingReceiver = new TypingSignalReceiver(this);

  public static void sendHasCommentOnStatus()
  {
    if (mainHandler != null)
    {
      Message msg = mainHandler.obtainMessage(ServiceMessageType.HASCOMMENT_ONSTATUS.ordinal());
      mainHandler.sendMessage(msg);
    }
  }

  public static void sendHasResponseOnComment()
  {
    if (mainHandler != null)
    {
      Message msg = mainHandler.obtainMessage(ServiceMessageType.HASRESPONSE_ONCOMENT.ordinal());
      mainHandler.sendMessage(msg);
    }
  }

  public static void sendHasResponseNeutralOnComment()
  {
    if (mainHandler != null)
    {
      Message msg = mainHandler.obtainMessage(ServiceMessageType.HASRESPONSENETRAL_ONCOMENT.ordinal());
      mainHandler.sendMessage(msg);
    }
  }

  public static void sendHasBcastResponse()
  {
    if (mainHandler != null)
    {
      Message msg = mainHandler.obtainMessage(ServiceMessageType.HASBCASTRESPONSE.ordinal());
      mainHandler.sendMessage(msg);
    }
  }

  public static void sendGetMessagesNow()
  {
    if (mainHandler != null)
    {
      Message msg = mainHandler.obtainMessage(ServiceMessageType.GET_MESSAGES_NOW.ordinal());
      mainHandler.sendMessage(msg);
    }
  }

  public static void triggerGetMessages()
  {
    if (mainHandler != null)
    {
      Message msg = mainHandler.obtainMessage(ServiceMessageType.GET_MESSAGES_NOW.ordinal());
      mainHandler.sendMessage(msg);
    }
  }

  public static void requestStatusComments()
  {
    if (mainHandler != null)
    {
      long delta = System.currentTimeMillis() - lastStatusCommentFetch;
      boolean ok = false;
      String s = "GET STATUS COMMENT CHECKPOINT DELTA=" + delta;

      if (delta >= fetchTime)
      {
        lastStatusCommentFetch = System.currentTimeMillis();
        ok = true;
      }

      if (!ok)
      {
        scheduleFetchingAlarm();
      }
      else if (!canUseRadio())
      {
        pendingStatusCommentFetches++;
      }
      else
      {
        Message msg = mainHandler.obtainMessage(ServiceMessageType.GET_STATUS_COMMENT_NOW.ordinal());
        mainHandler.sendMessage(msg);
      }
    }
  }

  public static void requestChatMessages()
  {
    if (mainHandler != null)
    {
      if (!canUseRadio())
      {
        pendingChatFetches++;
      }
      else
      {
        Message msg = mainHandler.obtainMessage(ServiceMessageType.GET_MESSAGES_NOW.ordinal());
        mainHandler.sendMessage(msg);
      }
    }
  }

  public static void requestPoolMessages()
  {
    if (mainHandler != null)
    {
      if (!canUseRadio())
      {
        pendingPoolFetches++;
      }
      else
      {
        Message msg = mainHandler.obtainMessage(ServiceMessageType.GET_MESSAGES_NOW.ordinal());
        mainHandler.sendMessage(msg);
      }
    }
  }

  public static synchronized void schedulePushAlarm()
  {
    cpuWakeLock.acquire();
    alarmManager.cancel(pushAlarmIntent);
    long triggerTime = System.currentTimeMillis() + pushChannelDelay;
    alarmManager.set(AlarmManager.RTC_WAKEUP, triggerTime, pushAlarmIntent);
    if (cpuWakeLock.isHeld())
    {
      cpuWakeLock.release();
    }
  }

  public static int getServerPortsUnused()
  {
    return versionCode;
  }

  public static ArrayList getNotificationMsgs()
  {
    return notificationMsgs;
  }

  public static ArrayList getChatCheckedNames()
  {
    return chatCheckedNames;
  }

  public static ArrayList getPoolNotificationMsgs()
  {
    return poolNotificationMsgs;
  }

  public static ArrayList getPoolCheckedNames()
  {
    return poolCheckedNames;
  }

  public static void setProfileRestored(boolean restored)
  {
    status = restored ? RegisterMode.RESTORE_REGISTER : RegisterMode.UNDEFINED;
  }

  final String getNewMessageTicker()
  {
    return newMessageTicker;
  }

  final String getFriendRequestTicker()
  {
    return newFriendRequestTicker;
  }

  final String getFriendRequestTitle()
  {
    return newFriendRequestTitle;
  }

  public static RegisterMode getStatus()
  {
    return status;
  }

  public static String getAppLabel(Context context, ApplicationInfo applicationInfo)
  {
    PackageManager packageManager = context.getPackageManager();
    return packageManager.getApplicationLabel(applicationInfo).toString();
  }

  public static List getInstalledApps(Context context)
  {
    PackageManager packageManager = context.getPackageManager();
    return packageManager.getInstalledApplications(0);
  }

  public static void sendPing(int value)
  {
    if (mainHandler != null)
    {
      Message msg = mainHandler.obtainMessage(ServiceMessageType.HASPING.ordinal(), value, 0);
      mainHandler.sendMessage(msg);
    }
  }

  public static void sendNewMessage(int value, Bundle data)
  {
    if (mainHandler != null)
    {
      Message msg = mainHandler.obtainMessage(ServiceMessageType.HASNEWMESSAGE.ordinal(), value, 0);
      msg.setData(data);
      mainHandler.sendMessage(msg);
    }
  }

  public static void sendTopicNeedNotification(int toDelete, String pin, String name)
  {
    if (mainHandler != null)
    {
      Message msg = mainHandler.obtainMessage(ServiceMessageType.HAS_TOPIC_NEED_TO_NOTIF.ordinal());
      msg.obj = new String[]
          {
          String.valueOf(toDelete), pin, name};
      mainHandler.sendMessage(msg);
    }
  }

  public static void activatePushChannel(long delay)
  {
    if (pushHandler == null)
    {
      Log.e("CatfishService",
            "FATAL: Android runtime is BAD. PushHandler is NULL (???)");
      System.exit(0);
    }

    if (pushExecutor == null)
    {
      Log.e("CatfishService",
            "FATAL: Android runtime is BAD. PushExecutor is NULL (???)");
      System.exit(0);
    }

    if (!CatfishFlags.isEnabled() && !CatfishFlags.isPaused())
    {
      pushHandler.removeCallbacks(pushExecutor);
      pushExecutor.disconnect();

      if (delay <= 0)
      {
        if (pushHandler.post(pushExecutor))
        {
          CatfishFlags.setPaused(true);
        }
      }
      else if (pushHandler.postDelayed(pushExecutor, delay))
      {
        String s = "Activate PUSH Channel: Executor posted Delayed " + delay + " msecs";
        CatfishFlags.setPaused(true);
      }
    }
  }

  void showIntentNotification(Intent intent, int notifyId, String ticker, String title, String text)
  {
    SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(this);
    if (intent != null)
    {
      wakeScreen();
      PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, 0);
      NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
      Notification notification = new Notification(R.drawable.catfishiconnotif, ticker,
                                                   System.currentTimeMillis());
      notification.setLatestEventInfo(this, title, text, pendingIntent);
      notification.sound = Uri.parse(p.getString("select_chat_ringtone", ""));
      notification.ledARGB = Color.RED;
      notification.ledOnMS = 3000;
      notification.ledOffMS = 1000;
      notification.flags |= Notification.FLAG_SHOW_LIGHTS;
      notification.flags |= Notification.FLAG_AUTO_CANCEL;
      manager.notify(notifyId, notification);
    }
  }

  void showActionNotification(String action, int notifyId, String ticker, boolean playSound)
  {
    String idText = "id:" + notifyId;
    String contentText = "";
    String messageLabel = "";
    Character.toString('\u0007');
    SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(this);
    Intent notificationIntent = getNotificationIntent(action);

    if (notificationIntent != null)
    {
      if (p.getBoolean("dim_screen", true))
      {
        wakeScreen();
      }
      else if (screenWakeLock.isHeld())
      {
        screenWakeLock.release();
      }
      notificationIntent.putExtra("notification_id", notifyId);
      PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);

      int iconResource = notifyId != chatNotifyId && notifyId != adjustTimeNotifyId
          ? notifyId != friendRequestNotifyId && notifyId != friendNotifyId
          ? notifyId == poolNotifyId ? R.drawable.catfishiconpool : R.drawable.catfishicon
          : R.drawable.catfishiconfriend : R.drawable.catfishiconchat;

      android.support.v4.app.NotificationCompat.Builder builder = new android.support.v4.app.NotificationCompat.Builder(this).setSmallIcon(iconResource)
          .setContentTitle("My notification").setContentText("Hello World!");

      if (playSound)
      {
        if (notifyId == poolNotifyId)
        {
          if (p.getBoolean("enable_pool_ringtone", true))
          {
            builder.setSound(Uri.parse(p.getString("select_pool_ringtone", "")));
          }
        }
        else if (p.getBoolean("enable_chat_ringtone", true))
        {
          builder.setSound(Uri.parse(p.getString("select_chat_ringtone", "")));
        }
      }
      else
      {
        builder.setSound(null);
      }
      builder.setAutoCancel(true);

      int messageCount = 0;
      int conversationCount = 1;
      String title = getResources().getString(R.string.app_name);
      String[] messages = new String[6];
      Bitmap largeIcon = null;

      if (notifyId == chatNotifyId)
      {
        if (p.getBoolean("enable_chat_vibrate", false))
        {
          vibrateAlert();
        }
        title = title + " " + getResources().getString(R.string.gallery_menu_chat);
        String lastUser = p.getString("chatNotificationLastUser", null);
        largeIcon = com.bradera.media.PhotoStorage.getFriendPhoto(this, lastUser);
        notificationMsgs.toArray(messages);
        if (chatCheckedNames.size() > 0 && chatCheckedNames.get(0) != null
            && ((String) chatCheckedNames.get(0)).compareTo("") != 0)
        {
          title = (String) chatCheckedNames.get(0);
          new FriendListStorage(this);
          title = FriendListStorage.getFriendName(lastUser);
        }
        conversationCount = chatCheckedNames.size();
        messageCount = p.getInt("chatNotificationCount", 0);
      }
      else if (notifyId == poolNotifyId)
      {
        if (p.getBoolean("enable_pool_vibrate", false))
        {
          vibrateAlert();
        }
        poolNotificationMsgs.toArray(messages);
        title = poolCheckedNames.size() > 0 && poolCheckedNames.get(0) != null
            && ((String) poolCheckedNames.get(0)).compareTo("") != 0 ? (String) poolCheckedNames.get(0)
            : title;
        conversationCount = poolCheckedNames.size();
        messageCount = p.getInt("poolNotificationCount", 0);
        largeIcon = com.bradera.media.PhotoStorage.loadThumb(this,
            p.getString("poolNotificationLastTopic", null));
      }

      builder.setNumber(messageCount);

      if (messageCount <= 1)
      {
        contentText = messageCount + " " + getResources().getString(R.string.newmessageticker);
        messageLabel = getResources().getString(R.string.newmessageticker);
      }
      if (messageCount > 1)
      {
        messageLabel = getResources().getString(R.string.newmessagetickerplurar);
        contentText = messageCount + " " + getResources().getString(R.string.newmessagetickerplurar);
      }

      if (conversationCount > 1)
      {
        contentText = contentText + " " + getResources().getString(R.string.from) + " " + conversationCount
            + " " + getResources().getString(R.string.conversation);
        String labelText = messageLabel + " " + getResources().getString(R.string.from) + " "
            + conversationCount + " " + getResources().getString(R.string.conversation);
        title = getResources().getString(R.string.app_name);
        if (notifyId == chatNotifyId)
        {
          title = title + " " + getResources().getString(R.string.gallery_menu_chat);
        }
        else if (notifyId == poolNotifyId)
        {
          title = title + " " + getResources().getString(R.string.gallery_menu_pool);
        }
      }

      if (largeIcon != null && conversationCount <= 1)
      {
        builder.setLargeIcon(largeIcon);
      }
      builder.setContentTitle(title);
      builder.setContentText(contentText);
      builder.setTicker(ticker);
      builder.setContentIntent(pendingIntent);
      ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).notify(notifyId, builder.build());
    }
  }

  void showTitledNotification(String action, int notifyId, String ticker,
                                String title, String text)
  {
    int iconResource = R.drawable.catfishiconchat;
    String str = "id:" + notifyId;

    SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(this);
    Intent notificationIntent = getNotificationIntent(action);
    int counterNotif;

    if (notificationIntent != null)
    {
      if (p.getBoolean("dim_screen", true))
      {
        wakeScreen();
      }
      else if (screenWakeLock.isHeld())
      {
        screenWakeLock.release();
      }
      notificationIntent.putExtra("notification_id", notifyId);
      PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);

      NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

      if (notifyId != chatNotifyId)
      {
        if (notifyId != friendRequestNotifyId && notifyId != friendNotifyId)
        {
          if (notifyId == poolNotifyId)
          {
            iconResource = R.drawable.catfishiconpool;
          }
          else if (notifyId != adjustTimeNotifyId)
          {
            iconResource = R.drawable.catfishicon;
          }
        }
        else
        {
          iconResource = R.drawable.catfishiconfriend;
        }
      }

      Notification notification = new Notification(iconResource, ticker, System.currentTimeMillis());
      notification.setLatestEventInfo(this, title, text, pendingIntent);

      if (notifyId == poolNotifyId)
      {
        if (p.getBoolean("enable_pool_ringtone", true))
        {
          notification.sound = Uri.parse(p.getString("select_pool_ringtone", ""));
        }
      }
      else if (p.getBoolean("enable_chat_ringtone", true))
      {
        notification.sound = Uri.parse(p.getString("select_chat_ringtone", ""));
      }
      String s = "Notfy New Message Sound=" + notification.sound;
      notification.ledARGB = Color.RED;
      notification.ledOnMS = 3000;
      notification.ledOffMS = 1000;
      notification.flags |= Notification.FLAG_SHOW_LIGHTS;
      notification.flags |= Notification.FLAG_AUTO_CANCEL;

      if (notifyId == chatNotifyId)
      {
        if (p.getBoolean("enable_chat_vibrate", false))
        {
          vibrateAlert();
        }
        int previousCount = p.getInt("chatNotificationCount", 0);
        String s1 = "notifcount awal:" + previousCount;
        counterNotif = previousCount + 1;
        p.edit().putInt("chatNotificationCount", counterNotif).commit();
        String s2 = "notifcount sekarang:" + counterNotif;
        String s3 = "notifcount sekarang di pref:" + p.getInt("chatNotificationCount", 0);
        String s4 = "notifcount sekarang di pref:" + p.getInt("chatNotificationCount", 0);
      }
      else if (notifyId == poolNotifyId)
      {
        if (p.getBoolean("enable_pool_vibrate", false))
        {
          vibrateAlert();
        }
        counterNotif = p.getInt("poolNotificationCount", 0) + 1;
        p.edit().putInt("poolNotificationCount", counterNotif).commit();
      }
      else
      {
        counterNotif = 0;
      }

      notification.setLatestEventInfo(this, title,
                                      counterNotif > 1 ? counterNotif + " " + text : text, pendingIntent);

      manager.notify(notifyId, notification);
    }
  }

  public static void sendNewTopicReceive(Cursor c)
  {
    if (mainHandler != null)
    {
      Message msg = mainHandler.obtainMessage(ServiceMessageType.NEW_TOPIC_RECEIVE.ordinal());
      msg.obj = c;
      mainHandler.sendMessage(msg);
    }
  }

  public static synchronized void setCachedDrawable(Drawable drawable)
  {
    cachedDrawable = drawable;
  }

  private static void cacheNotificationIntent(String action, Intent intent)
  {
    if (notificationIntents == null)
    {
      notificationIntents = new HashMap();
    }

    if (notificationIntents.containsValue(intent))
    {
      notificationIntents.remove(action);
    }

    notificationIntents.put(action, intent);
  }

  public static void registerListener(String key, ServiceCallback callback)
  {
    if (serviceCallbacks == null)
    {
      serviceCallbacks = new HashMap();
    }

    serviceCallbacks.remove(key);
    serviceCallbacks.put(key, callback);
  }

  public static void sendFriendNameUpdate(String pin, String name)
  {
    if (mainHandler != null)
    {
      Message msg = mainHandler.obtainMessage(ServiceMessageType.HASFRIENDNAMEUPDATE.ordinal());
      Bundle b = new Bundle();
      b.putString("friendpin", pin);
      b.putString("friendname", name);
      msg.setData(b);
      mainHandler.sendMessage(msg);
    }
  }

  public static void sendTypingSignal(String pin, boolean done)
  {
    if (mainHandler != null)
    {
      Message msg;
      if (done)
      {
        msg = mainHandler.obtainMessage(ServiceMessageType.ONTYPING_DONE_SIGNAL.ordinal());
        msg.obj = pin;
      }
      else
      {
        msg = mainHandler.obtainMessage(ServiceMessageType.ONTYPING_SIGNAL.ordinal());
        msg.obj = pin;
      }
      mainHandler.sendMessage(msg);
    }
  }

  public static void onGetMessagesDone(boolean getMore)
  {
    decrementPendingTasks();
    if (mainHandler != null)
    {
      Message msg = getMore ? mainHandler.obtainMessage(ServiceMessageType.GET_MESSAGES_NOW.ordinal())
          : mainHandler.obtainMessage(ServiceMessageType.GETMESSAGE_DONE_NOSCHED.ordinal());
      mainHandler.sendMessage(msg);
    }
  }

  // Keeps the current lists as the previous ones before switching to the new ones
  static void updateServerLists(String[] hostNames, String[] ports, String[] pushHosts, int[] pushPortList)
  {
    previousServerHostNames = serverHostNames;
    previousServerPorts = serverPorts;
    previousPushHostNames = pushHostNames;
    previousPushPorts = pushPorts;
    serverHostNames = hostNames;
    serverPorts = ports;
    pushHostNames = pushHosts;
    pushPorts = pushPortList;
  }

  public static boolean isPushChannelActive()
  {
    return CatfishFlags.isEnabled();
  }

  public static boolean isInitialized()
  {
    return initialized;
  }

  public static void sendNewFriend(Bundle data)
  {
    if (mainHandler != null)
    {
      Message msg = mainHandler.obtainMessage(ServiceMessageType.HASNEWFRIEND.ordinal());
      msg.setData(data);
      mainHandler.sendMessage(msg);
    }
  }

  public static void attachCallbackData(ServiceCallback callback)
  {
    if (callback == null || messagesByPin == null || messageRecords == null || callback.isFinished())
    {
      return;
    }

    callback.setMessageMaps(messagesByPin, messageRecords);
  }

  public static void postToMainHandler(Runnable runnable)
  {
    if (mainHandler != null)
    {
      mainHandler.post(runnable);
    }
  }

  private synchronized void checkP2PTimeouts()
  {
    ArrayList expiredSenders = new ArrayList();
    ArrayList expiredReceivers = new ArrayList();

    for (StatusSource source : (Collection<StatusSource>) p2pSenders.values())
    {
      long age = System.currentTimeMillis() - source.getStartTime();
      String key = source.getName();
      if (age > p2pMaxWait)
      {
        String s = "DROP P2P Sender" + key;
        expiredSenders.add(key);
        source.cancel();
        continue;
      }
      if (age > 20000L && !source.isReady())
      {
        expiredSenders.add(key);
        postTaskOrDrop((UpdateTask) source, 0);
      }
    }
    for (String key : (ArrayList<String>) expiredSenders)
    {
      p2pSenders.remove(key);
    }
    expiredSenders.clear();

    for (StatusSource source : (Collection<StatusSource>) p2pReceivers.values())
    {
      long age = System.currentTimeMillis() - source.getStartTime();
      String key = source.getName();
      if (age > p2pMaxWait)
      {
        String s = "DROP P2P Receiver" + key;
        expiredReceivers.add(key);
        source.cancel();
        continue;
      }
      if (age > 60000L)
      {
        expiredReceivers.add(key);
        postTaskOrDrop((UpdateTask) source, 0);
      }
    }
    for (String key : (ArrayList<String>) expiredReceivers)
    {
      p2pReceivers.remove(key);
    }
    expiredReceivers.clear();

    if (p2pSenders.size() > 0 || p2pReceivers.size() > 0)
    {
      scheduleP2PWakeup();
    }
  }

  private static void scheduleFetchingAlarm()
  {
    if (pendingStatusCommentFetches > 0)
    {
      pendingStatusCommentFetches++;
    }
    else
    {
      alarmManager.cancel(fetchingIntent);
      if (fetchTime != 0L)
      {
        long triggerTime = System.currentTimeMillis() + fetchTime;
        alarmManager.set(AlarmManager.RTC_WAKEUP, triggerTime, fetchingIntent);
        pendingStatusCommentFetches++;
      }
    }
  }

  final void vibrateAlert()
  {
    ((Vibrator) getSystemService(Context.VIBRATOR_SERVICE))
        .vibrate(new long[] {0L, 500L, 200L, 200L, 200L, 500L, 200L, 200L, 1000L}, -1);
  }

  static void wakeScreen()
  {
    if (!powerManager.isScreenOn())
    {
      if (!screenWakeLock.isHeld())
      {
        screenWakeLock.acquire();
      }
      scheduleScreenRelease();
    }
    else if (screenWakeLock.isHeld())
    {
      scheduleScreenRelease();
    }
  }

  private static void ensurePeriodicWorker()
  {
    if (periodicWorker == null)
    {
      periodicWorker = new com.bradera.util.PendingTaskQueue();
    }
  }

  // Moves values from the old preference file into the current store
  private void initializePreferences()
  {
    String s = "initializeCatfishPreference:ThreadID " + Thread.currentThread().getId();
    if (preferenceStore == null)
    {
      preferenceStore = new CatfishPreferences(this);
    }
    if (!preferenceStore.contains("catfish_id"))
    {
      SharedPreferences oldPreferences = getSharedPreferences("com.bradera.preference", Context.MODE_PRIVATE);
      Map all = oldPreferences.getAll();
      Object[] entries = all.entrySet().toArray();
      if (all.size() > 0)
      {
        for (Object entry : entries)
        {
          String key = entry.toString().split("=")[0];
          preferenceStore.edit().putString(key, all.get(key).toString()).commit();
        }
        oldPreferences.edit().clear().commit();
      }
    }
    if (preferenceStore.contains("register_name"))
    {
      preferenceStore.edit().remove("register_name").commit();
      if (preferenceStore.contains("user_key"))
      {
        preferenceStore.edit().remove("user_key").commit();
      }
    }
  }

  private String loadCatfishId()
  {
    long defaultRegisterTime = 0L;
    CatfishPreferences p = getPreferenceStore();
    String storedId = p.getString("catfish_id", null);
    String storedLongPin = p.getString("catfish_longpin", null);
    p.getBoolean("ios_aux_gchar", false);
    if (storedLongPin != null)
    {
      longPin = storedLongPin;
    }
    if (storedId == null)
    {
      p.edit().putBoolean("is_newuserpending", true).commit();
      submitTask(new PinManager(instance, PinRequestType.CHECK_ISDEVICEID_REGISTERED, imei, null), 0);
    }
    else
    {
      if (p.getBoolean("ios_aux_gchar", false))
      {
        try
        {
          String decryptedId = com.bradera.crypto.AesHelper.decrypt(
              computeHmac("563a8d7c9adae5967c01c765d3a910161486894b"), storedId);
          long lastRegisterTime = preferenceStore != null
              ? preferenceStore.getLong("lastRegisterTimemilis", 0L) : defaultRegisterTime;
          if (decryptedId != null && System.currentTimeMillis() - lastRegisterTime > 21600000L)
          {
            submitTask(new PinManager(instance, PinRequestType.CHECK_ISDEVICEID_REGISTERED, imei, decryptedId), 0);
            if (preferenceStore != null)
            {
              preferenceStore.edit().putLong("lastRegisterTimemilis", System.currentTimeMillis()).commit();
              return decryptedId;
            }
          }
          return decryptedId;
        }
        catch (Exception ex)
        {
          return null;
        }
      }
      p.edit().remove("catfish_id").commit();
      p.edit().putBoolean("is_newuserpending", true).commit();
      submitTask(new PinManager(instance, PinRequestType.CHECK_ISDEVICEID_REGISTERED, imei, null), 0);
    }
    return null;
  }

  private String decryptCatfishId()
  {
    String decryptedId = null;
    CatfishPreferences p = getPreferenceStore();
    String storedId = p.getString("catfish_id", null);
    String storedLongPin = p.getString("catfish_longpin", null);
    p.getBoolean("ios_aux_gchar", false);
    if (storedLongPin != null)
    {
      longPin = storedLongPin;
    }
    if (storedId != null && p.getBoolean("ios_aux_gchar", false))
    {
      try
      {
        decryptedId = com.bradera.crypto.AesHelper.decrypt(
            computeHmac("563a8d7c9adae5967c01c765d3a910161486894b"), storedId);
      }
      catch (Exception ex)
      {
      }
    }
    return decryptedId;
  }

  private boolean checkNetwork()
  {
    boolean connected = false;
    NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
    if (networkInfo == null)
    {
      cancelAlarms();
      pushExecutor.abort();
      releaseAllLocks();
    }
    else if (!networkInfo.isConnected())
    {
      cancelAlarms();
      pushExecutor.abort();
      releaseAllLocks();
    }
    else
    {
      connected = true;
    }
    return connected;
  }

  private void runServerAuthTask()
  {
    submitTask(new ServerAuthTask(this, currentServerHost(), serverAuthKey), 0);
  }

  private static void scheduleHousekeeping()
  {
    alarmManager.cancel(periodicHousekeepingIntent);
    long currentTimeMillis = System.currentTimeMillis();
    long triggerTime = housekeepingDelay + currentTimeMillis;
    alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, triggerTime, housekeepingDelay, periodicHousekeepingIntent);
  }

  private void cancelAlarms()
  {
    cpuWakeLock.acquire();
    alarmManager.cancel(pushAlarmIntent);
    alarmManager.cancel(wakeupAlarmIntent);
    alarmManager.cancel(periodicHousekeepingIntent);
    alarmManager.cancel(getMessagesIntent);
    alarmManager.cancel(svcRunnableIntent);
    runnableAlarmCount = 0;
    alarmManager.cancel(p2pWakeupIntent);
    alarmsCancelled = true;
    if (cpuWakeLock.isHeld())
    {
      cpuWakeLock.release();
    }
  }

  private static void scheduleScreenRelease()
  {
    alarmManager.cancel(dimScreenOffIntent);
    long triggerTime = System.currentTimeMillis() + 10000L;
    alarmManager.set(AlarmManager.RTC_WAKEUP, triggerTime, dimScreenOffIntent);
  }

  private static void scheduleP2PWakeup()
  {
    alarmManager.cancel(p2pWakeupIntent);
    long triggerTime = System.currentTimeMillis() + 20000L;
    alarmManager.set(AlarmManager.RTC_WAKEUP, triggerTime, p2pWakeupIntent);
  }

  // Limits radio use: requests that come too close together are deferred to the radio state alarm
  private static boolean canUseRadio()
  {
    boolean allowed = false;
    long delta = System.currentTimeMillis() - lastRadioUseTime;
    String s = "delta=" + String.valueOf(delta);
    if (delta > 20000L)
    {
      if (deferredRadioRequests <= 0)
      {
        lastRadioUseTime = System.currentTimeMillis();
        allowed = true;
      }
    }
    else if (delta < 5000L && deferredRadioRequests == 0)
    {
      allowed = true;
    }
    else
    {
      deferredRadioRequests++;
      if (radioAlarmPending <= 0)
      {
        radioAlarmPending++;
        long triggerTime = System.currentTimeMillis() + 20000L;
        alarmManager.set(AlarmManager.RTC_WAKEUP, triggerTime, radioStateIntent);
      }
    }
    return allowed;
  }

  static void scheduleGetMessages()
  {
    if (regularDelay > 0L)
    {
      cpuWakeLock.acquire();
      alarmManager.cancel(getMessagesIntent);
      long triggerTime = System.currentTimeMillis() + regularDelay;
      alarmManager.set(AlarmManager.RTC_WAKEUP, triggerTime, getMessagesIntent);
      releaseCpuWakeLock();
    }
  }

  private static synchronized void incrementPendingTasks()
  {
    pendingTaskCount++;
  }

  private static synchronized int getPendingTaskCount()
  {
    return pendingTaskCount;
  }

  static void releaseCpuWakeLock()
  {
    if (cpuWakeLock.isHeld())
    {
      cpuWakeLock.release();
    }
  }

  synchronized void rescheduleIfPending()
  {
    if (channel0Runnables.size() > 0 || channel1Runnables.size() > 0 || channel2Runnables.size() > 0)
    {
      scheduleRunnableAlarm();
    }
  }

  private void scheduleRunnableAlarm()
  {
    if (runnableAlarmCount <= 0)
    {
      alarmManager.cancel(svcRunnableIntent);
      long triggerTime = System.currentTimeMillis() + regularDelay;
      alarmManager.set(AlarmManager.RTC_WAKEUP, triggerTime, svcRunnableIntent);
      runnableAlarmCount++;
    }
  }

  private synchronized void cancelAllP2P()
  {
    for (StatusSource source : (Collection<StatusSource>) p2pSenders.values())
    {
      source.cancel();
    }
    for (StatusSource source : (Collection<StatusSource>) p2pReceivers.values())
    {
      source.cancel();
    }
    p2pSenders.clear();
    p2pReceivers.clear();
  }

  public static synchronized void incrementStatusCounter()
  {
    activeStatusCounter++;
  }

  public static void sendNewFriendRequest(int requestCount)
  {
    if (mainHandler != null)
    {
      Message msg = mainHandler.obtainMessage(ServiceMessageType.HASNEWFRIENDREQUEST.ordinal(), requestCount, 0);
      mainHandler.sendMessage(msg);
    }
  }

  public static void sendNewTopicMsgUpdated(Cursor c)
  {
    if (mainHandler != null)
    {
      Message msg = mainHandler.obtainMessage(ServiceMessageType.NEW_TOPIC_MSGUPDATED.ordinal());
      msg.obj = c;
      mainHandler.sendMessage(msg);
    }
  }

  public static void unregisterListener(String key, ServiceCallback callback)
  {
    if (serviceCallbacks == null)
    {
      return;
    }
    ServiceCallback current = getCallback(key);

    if ((current == callback) || (current == null))
    {
      serviceCallbacks.remove(key);
    }
  }

  public static void sendUserActivityUpdate(String pin, String data)
  {
    Message msg = mainHandler.obtainMessage(ServiceMessageType.HASUSERACTIVITYUPDATE.ordinal());
    Bundle b = new Bundle();
    b.putString("friendpin", pin);
    b.putString("data", data);
    msg.setData(b);

    mainHandler.sendMessage(msg);
  }

  public static void sendFriendStatusUpdate(String pin, String friendStatus, long statusSeq)
  {
    if (mainHandler != null)
    {
      Message msg = mainHandler.obtainMessage(ServiceMessageType.HASFRIENDSTATUSUPDATE.ordinal());

      Bundle b = new Bundle();
      b.putString("friendpin", pin);
      b.putString("friendstatus", friendStatus);
      b.putLong("friendstatusseq", statusSeq);

      msg.setData(b);

      mainHandler.sendMessage(msg);
    }
  }

  public static void setNotificationMsgs(ArrayList notificationMsg)
  {
    String s = "set notificationMsg with:" + notificationMsg.size();
    notificationMsgs = notificationMsg;
  }

  public static void sendDeviceIdRegistered(boolean registered)
  {
    if (mainHandler != null)
    {
      Message msg = mainHandler.obtainMessage(ServiceMessageType.DEVICEIDREGISTERED.ordinal());
      msg.obj = Boolean.valueOf(registered);
      mainHandler.sendMessage(msg);
    }
  }

  public static boolean postToDbHandler(Runnable runnable)
  {
    return dbHandler.post(runnable);
  }

  public static synchronized void decrementStatusCounter()
  {
    activeStatusCounter = activeStatusCounter - 1;

    if (activeStatusCounter < 0)
    {
      activeStatusCounter = 0;
    }
  }

  public static void sendDeliveryStatusUpdated(int value)
  {
    if (mainHandler != null)
    {
      Message msg = mainHandler.obtainMessage(ServiceMessageType.DELIVERYSTATUS_UPDATED.ordinal());
      msg.arg1 = value;
      mainHandler.sendMessage(msg);
    }
  }

  // A transfer changed a message's delivery state and the conversation was requeried: the screens
  // listening for delivery updates query it again themselves, so the cursor is only closed here.
  public static void handleCursor(Cursor cursor)
  {
    if (cursor != null)
    {
      cursor.close();
    }
    sendDeliveryStatusUpdated(0);
  }

  public static void enqueueUrgent(Runnable runnable)
  {
    dbHandler.postAtFrontOfQueue(runnable);
  }

  public static void sendImageFileReceived(String filePath, String mimeType)
  {
    if (mainHandler != null)
    {
      Message msg = mainHandler.obtainMessage(ServiceMessageType.IMAGE_FILE_RECEIVED.ordinal());
      if (filePath != null)
      {
        Bundle b = new Bundle();
        b.putString("cffilepath", filePath);

        if (mimeType != null)
        {
          b.putString("cfmimetype", mimeType);
        }
        msg.setData(b);
      }
      mainHandler.sendMessage(msg);
    }
  }

  public static void setChatCheckedNames(ArrayList names)
  {
    String s = "set checkedName with:" + names.size();
    chatCheckedNames = names;
  }

  public static void sendPoolResponseReceived(Cursor c)
  {
    if (mainHandler != null)
    {
      Message msg = mainHandler.obtainMessage(ServiceMessageType.RESPONSE_POOL_MESSAGE_RECEIVE.ordinal());
      msg.obj = c;
      mainHandler.sendMessage(msg);
    }
  }

  private synchronized void addToScheduleList(UpdateTask task, int channel)
  {
    if (task != null)
    {
      if (System.currentTimeMillis() - task.getStartTime() > maxReschedulingAge)
      {
        task.cancel();
        return;
      }

      String s = "----PUT RUNNABLE IN SCHEDULE LIST: CHANNEL: " + String.valueOf(channel) + " ----";

      ArrayList list;

      switch (channel)
      {
        case 0:
          list = channel0Runnables;
          break;
        case 1:
          list = channel1Runnables;
          break;
        case 2:
          list = channel2Runnables;
          break;
        default:
          list = null;
          break;
      }

      task.incrementAttempts();

      // An empty list means no alarm is pending yet
      boolean flag = list.size() <= 0;

      try
      {
        if (list.size() > 1024)
        {
          UpdateTask oldest = (UpdateTask) list.get(0);
          if (oldest != null)
          {
            oldest.cancel();
          }
          list.remove(0);
        }

        list.add(task);
      }
      catch (Exception ex)
      {
        ex.printStackTrace();
        task.cancel();
      }

      if (flag)
      {
        scheduleRunnableAlarm();
      }
    }
  }

  public static void enqueueTask(Runnable runnable)
  {
    if (runnable == null)
    {
      Log.e("CatfishService", "---NULL RUNNABLE---");
    }

    if (dbHandler == null)
    {
      Log.e("CatfishService", "---NULL mDatabaseHandler---");
    }

    dbHandler.post(runnable);
  }

  public static void sendPoolTopicDeleted(String topicKey, String topicName)
  {
    if (mainHandler != null)
    {
      Message msg = mainHandler.obtainMessage(ServiceMessageType.POOL_TOPIC_DELETED.ordinal());
      msg.obj = new String[]
          {topicKey, topicName};
      mainHandler.sendMessage(msg);
    }
  }

  public static void setPoolNotificationMsgs(ArrayList pList)
  {
    String s = "set poolNotificationMsg with:" + pList.size();
    poolNotificationMsgs = pList;
  }

  public static ServiceCallback getCallback(String key)
  {
    if (serviceCallbacks == null)
    {
      return null;
    }

    return (ServiceCallback) serviceCallbacks.get(key);
  }

  public static RestApiClient getApiClient(int channel)
  {
    RestApiClient client;

    switch (channel)
    {
      case 0:
        if (channel0Client == null)
        {
          channel0Client = new RestApiClient();
        }
        client = channel0Client;
        break;
      case 1:
        if (channel1Client == null)
        {
          channel1Client = new RestApiClient();
        }
        client = channel1Client;
        break;
      case 2:
        if (channel2Client == null)
        {
          channel2Client = new RestApiClient();
        }
        client = channel2Client;
        break;
      default:
        client = null;
        break;
    }

    return client;
  }

  public static void sendServerMessageReceived(Cursor c)
  {
    if (mainHandler != null)
    {
      Message msg = mainHandler.obtainMessage(ServiceMessageType.SERVER_MESSAGE_RECEIVED.ordinal());
      msg.obj = c;
      mainHandler.sendMessage(msg);
    }
  }

  public static void postToLongMessageHandler(Runnable runnable)
  {
    if (runnable == null)
    {
      Log.e("CatfishService", "---NULL RUNNABLE---");
    }
    else if (longMessageHandler == null)
    {
      Log.e("CatfishService", "---NULL mLongMessageHandler---");
    }
    else
    {
      longMessageHandler.post(runnable);
    }
  }

  public static void setPoolCheckedNames(ArrayList names)
  {
    String s = "set checkedName with:" + names.size();
    poolCheckedNames = names;
  }

  public static void releaseAllLocks()
  {
    while (cpuWakeLock.isHeld())
    {
      cpuWakeLock.release();
    }

    while (wifiLock.isHeld())
    {
      wifiLock.release();
    }

    while (screenWakeLock.isHeld())
    {
      screenWakeLock.release();
    }
  }

  private synchronized void processScheduleList(int channel)
  {
    if (networkAvailable)
    {
      ArrayList list;

      switch (channel)
      {
        case 0:
          list = channel0Runnables;
          break;
        case 1:
          list = channel1Runnables;
          break;
        case 2:
          list = channel2Runnables;
          break;
        default:
          list = null;
          break;
      }

      int size = list.size();

      if (size != 0)
      {
        String s = "----PROCESS RUNNABLE: COUNT=" + size + " ----";

        for (int index = 0; index < size; index++)
        {
          UpdateTask currentCell = (UpdateTask) list.get(0);
          if (currentCell == null)
          {
            try
            {
              list.remove(0);
            }
            catch (Exception ex)
            {
            }
          }
          else if (System.currentTimeMillis() - currentCell.getStartTime() > maxReschedulingAge)
          {
            list.remove(0);
            currentCell.cancel();
          }
          else
          {
            switch (channel)
            {
              case 0:
                if (!channel0Handler.post((Runnable) currentCell))
                {
                  scheduleRunnableAlarm();
                  return;
                }
                break;
              case 1:
                if (!channel1Handler.post((Runnable) currentCell))
                {
                  scheduleRunnableAlarm();
                  return;
                }
                break;
              case 2:
                if (!channel2Handler.post((Runnable) currentCell))
                {
                  scheduleRunnableAlarm();
                  return;
                }
                break;
              default:
                break;
            }

            list.remove(0);
          }
        }
      }
    }
  }

  public static void setFetchTime(long fTime)
  {
    String s = "SET FETCH TIME=" + fTime;
    CatfishService.fetchTime = fTime;
  }

  public static void sendNewNicMessage(Cursor c)
  {
    if (mainHandler != null)
    {
      Message msg = mainHandler.obtainMessage(ServiceMessageType.HASNEWNICMESSAGE.ordinal());
      msg.obj = c;
      mainHandler.sendMessage(msg);
    }
  }

  public static void postToLocalStorageHandler(Runnable runnable)
  {
    if (runnable == null)
    {
      Log.e("CatfishService", "---NULL RUNNABLE---");
    }
    else if (localStorageHandler == null)
    {
      Log.e("CatfishService", "---NULL mLocalStorageWorker---");
    }
    else
    {
      localStorageHandler.post(runnable);
    }
  }

  public static void sendDeletedByFriend(String pin)
  {
    if (mainHandler != null)
    {
      Message msg = mainHandler.obtainMessage(ServiceMessageType.DELETED_BY_FRIEND.ordinal());

      Bundle b = new Bundle();
      b.putString("friendpin", pin);

      msg.setData(b);

      mainHandler.sendMessage(msg);
    }
  }

  public static void scheduleWakeupAlarm()
  {
    alarmManager.cancel(wakeupAlarmIntent);
    long triggerTime = System.currentTimeMillis() + sleepDelay;
    alarmManager.set(AlarmManager.RTC_WAKEUP, triggerTime, wakeupAlarmIntent);
  }

  public static void sendNicRecipientNameReady(Cursor c)
  {
    if (mainHandler != null)
    {
      Message msg = mainHandler.obtainMessage(ServiceMessageType.NICMSGRECIPIENTNAMEREADY.ordinal());
      msg.obj = c;
      mainHandler.sendMessage(msg);
    }
  }

  public static void postLongMessage(Runnable runnable)
  {
    if (runnable == null)
    {
      Log.e("CatfishService", "---NULL RUNNABLE---");
    }
    else if (longMessageHandler == null)
    {
      Log.e("CatfishService", "---NULL mLongMessageHandler---");
    }
    else
    {
      longMessageHandler.post(runnable);
    }
  }

  public static void sendFriendProfileUpdate(String pin)
  {
    if (mainHandler != null)
    {
      Message msg = mainHandler.obtainMessage(ServiceMessageType.FRIEND_PROFILE_UPDATE.ordinal());

      Bundle b = new Bundle();
      b.putString("friendpin", pin);
      b.putBoolean("friendphoto", true);
      msg.setData(b);

      mainHandler.sendMessage(msg);
    }
  }

  public static void scheduleShortRecurrent()
  {
    alarmManager.cancel(housekeepingIntent);
    long triggerTime = System.currentTimeMillis();

    triggerTime += 60 * 1000; //one minute
    alarmManager.set(AlarmManager.RTC_WAKEUP, triggerTime, housekeepingIntent);
  }

  public static void sendBlacklistNicNameReady(Cursor c)
  {
    if (mainHandler != null)
    {
      Message msg = mainHandler.obtainMessage(ServiceMessageType.BLACKLIST_NIC_NAME_READY.ordinal());
      msg.obj = c;
      mainHandler.sendMessage(msg);
    }
  }

  public static void sendVoiceChatReceived(String otherUser)
  {
    if (mainHandler != null)
    {
      Message msg = mainHandler.obtainMessage(ServiceMessageType.VOICE_CHAT_RECEIVED.ordinal());

      Bundle b = new Bundle();
      b.putString("senderpin", otherUser);

      msg.setData(b);

      mainHandler.sendMessage(msg);
    }
  }

  public static synchronized String nextServerHost()
  {
    int index = (int) (serverHostSeed % serverHostNames.length);
    serverHostSeed = System.currentTimeMillis() + 1L;
    currentServerHost = serverHostNames[index] + ":" + serverPorts[index];

    String s = "ServerHost using NEW SERVER: " + currentServerHost;

    return currentServerHost;
  }

  public static void sendFizzlinkUploadSignal(Cursor c)
  {
    if (mainHandler != null)
    {
      Message msg = mainHandler.obtainMessage(ServiceMessageType.FIZZLINKUPLOAD_SIGNAL.ordinal());
      msg.obj = c;
      mainHandler.sendMessage(msg);
    }
  }

  public static void sendDataFileReceived(String otherUser)
  {
    if (mainHandler != null)
    {
      Message msg = mainHandler.obtainMessage(ServiceMessageType.DATAFILE_RECEIVED.ordinal());

      Bundle b = new Bundle();
      b.putString("senderpin", otherUser);

      msg.setData(b);

      mainHandler.sendMessage(msg);
    }
  }

  public static synchronized String currentServerHost()
  {
    String serverHostname;

    if (currentServerHost == null)
    {
      serverHostname = nextServerHost();
    }
    else
    {
      String s = "ServerHost using CURRENT SERVER: " + currentServerHost;
      serverHostname = currentServerHost;
    }

    return serverHostname;
  }

  public static void sendTopicMemberUpdated(String topicKey)
  {
    if (mainHandler != null)
    {
      Message msg = mainHandler.obtainMessage(ServiceMessageType.TOPIC_MEMBER_UPDATED.ordinal());
      msg.obj = topicKey;
      mainHandler.sendMessage(msg);
    }
  }

  public static synchronized String nextPushHost()
  {
    int index = (int) (pushHostSeed % pushHostNames.length);
    pushHostSeed = System.currentTimeMillis() + 1L;
    pushHostIndex = index;
    return pushHostNames[index];
  }

  public static void sendNewObjectComment(String objectKey)
  {
    if (mainHandler != null)
    {
      Message msg = mainHandler.obtainMessage(ServiceMessageType.HASNEWOBJECTCOMMENT.ordinal());
      msg.obj = objectKey;
      mainHandler.sendMessage(msg);
    }
  }

  public static synchronized int getPushPort()
  {
    return pushPorts[pushHostIndex];
  }

  public static void sendToast(String text)
  {
    if (mainHandler != null)
    {
      Message msg = mainHandler.obtainMessage(ServiceMessageType.TOAST_SIGNAL.ordinal());
      msg.obj = text;
      mainHandler.sendMessage(msg);
    }
  }

  public static synchronized String getCatfishId()
  {
    return catfishId;
  }

  private synchronized String computeHmac(String value)
      throws InvalidKeyException, NoSuchAlgorithmException
  {
    SecretKeySpec keySpec = new SecretKeySpec(
        "563a8d7c9adae5967c01c765d3a910161486894b".getBytes(), "HmacSHA1");
    Mac mac = Mac.getInstance("HmacSHA1");
    mac.init(keySpec);
    byte[] digest = mac.doFinal(value.getBytes());
    StringBuffer buffer = new StringBuffer();

    for (int index = 0; index < digest.length; index++)
    {
      int b = 0xFF & digest[index];
      if (b <= 15)
      {
        buffer.append("0");
      }
      buffer.append(Integer.toHexString(b));
    }

    return buffer.toString();
  }

  public static synchronized void clearCachedDrawable()
  {
    cachedDrawable = null;
  }

  public static synchronized Drawable getCachedDrawable()
  {
    return cachedDrawable;
  }

  private synchronized String computeDeviceHmac(String value)
      throws InvalidKeyException, NoSuchAlgorithmException
  {
    SecretKeySpec keySpec = new SecretKeySpec(
        "eeaa3dada8dd2c41c1da85e45987c597e4543ff3".getBytes(), "HmacSHA1");
    Mac mac = Mac.getInstance("HmacSHA1");
    mac.init(keySpec);
    byte[] digest = mac.doFinal(value.getBytes());
    StringBuffer buffer = new StringBuffer();

    for (int index = 0; index < digest.length; index++)
    {
      int b = 0xFF & digest[index];
      if (b <= 15)
      {
        buffer.append("0");
      }
      buffer.append(Integer.toHexString(b));
    }

    return buffer.toString();
  }

  public static synchronized CatfishPreferences getPreferenceStore()
  {
    return preferenceStore;
  }

  private synchronized void storeCatfishId(String newCatfishId)
  {
    if (newCatfishId != null)
    {
      CatfishPreferences p = getPreferenceStore();
      String encryptedId = null;

      try
      {
        encryptedId = com.bradera.crypto.AesHelper.encrypt(
            computeHmac("563a8d7c9adae5967c01c765d3a910161486894b"), newCatfishId);
      }
      catch (Exception ex)
      {
      }

      if (encryptedId != null)
      {
        p.edit().putString("catfish_id", encryptedId).commit();
        p.edit().putBoolean("ios_aux_gchar", true).commit();
      }

      catfishId = newCatfishId;

      if (pushExecutor == null)
      {
        pushExecutor = new PushChannelExecutor();
      }

      startPushChannel();
    }
  }

  static Intent getNotificationIntent(String action)
  {
    if (notificationIntents == null)
    {
      return null;
    }
    return (Intent) notificationIntents.get(action);
  }

  public static CatfishService getInstance()
  {
    return instance;
  }

  static long getPushChannelDelay()
  {
    return pushChannelDelay;
  }

  public static void startPushChannel()
  {
    if (getCatfishId() != null)
    {
      activatePushChannel(0L);
    }
  }

  public static synchronized void decrementPendingTasks()
  {
    if (pendingTaskCount > 0)
    {
      pendingTaskCount--;
    }
  }

  public static void sendNewTheme()
  {
    if (mainHandler != null)
    {
      Message message = mainHandler.obtainMessage(ServiceMessageType.HASNEWTHEME.ordinal(), 0, 0);
      mainHandler.sendMessage(message);
    }
  }

  public static void sendNewFriendAdded()
  {
    if (mainHandler != null)
    {
      Message message = mainHandler.obtainMessage(ServiceMessageType.NEWFRIENDADDED.ordinal());
      mainHandler.sendMessage(message);
    }
  }

  public static void sendUploadStartSending()
  {
    if (mainHandler != null)
    {
      Message message = mainHandler.obtainMessage(ServiceMessageType.UPLOAD_START_SENDING.ordinal());
      mainHandler.sendMessage(message);
    }
  }

  public final void initDownloadNotifier()
  {
    if (downloadNotifier == null)
    {
      downloadNotifier = new DownloadNotifier(this);
    }
    downloadNotifier.cancelAll();
  }

  public final void resumeDownloadNotifier()
  {
    DownloadNotifier notifier = downloadNotifier;
    DownloadNotifier.resume();
  }

  public final void closeDownloadNotifier()
  {
    DownloadNotifier notifier = downloadNotifier;
    DownloadNotifier.close();
  }

  public final void resetDownloadNotifier()
  {
    DownloadNotifier notifier = downloadNotifier;
    DownloadNotifier.reset();
  }

  public final void notifyUpdateFailure()
  {
    DownloadNotifier notifier = downloadNotifier;
    DownloadNotifier.resume();

    showTitledNotification("com.bradera.action.DISPLAYMAINUI", updateNotifyId,
                     getString(R.string.bradera_update_failure_ticker),
                     getString(R.string.bradera_update_failure),
                     getString(R.string.bradera_update_failure_message));
  }

  public final synchronized String[][] getFrames()
  {
    return frames;
  }

  public final ArrayList getThemeList()
  {
    if (themeList != null)
    {
      return themeList;
    }
    else
    {
      CatfishInstallListener.loadThemeList(this);
      return themeList;
    }
  }

  public final synchronized com.bradera.util.PendingTaskQueue getPeriodicWorker()
  {
    if (periodicWorker == null)
    {
      ensurePeriodicWorker();
    }
    return periodicWorker;
  }

  public final void clearChatNotifications()
  {
    chatCheckedNames = new ArrayList();
    notificationMsgs = new ArrayList();

    SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(this);

    p.edit().remove("chatNotificationCount").commit();
    p.edit().remove("chatNotificationLastUser").commit();
  }

  public final void clearPoolNotifications()
  {
    poolCheckedNames = new ArrayList();
    poolNotificationMsgs = new ArrayList();

    SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(this);

    p.edit().remove("poolNotificationCount").commit();
    p.edit().remove("poolNotificationLastTopic").commit();
  }

  public final synchronized void putSender(long statusSequence, StatusSource source)
  {
    scheduleP2PWakeup();
    p2pSenders.remove(String.valueOf(statusSequence));
    p2pSenders.put(String.valueOf(statusSequence), source);
  }

  public final void rescheduleExecutor(CUIServiceExecutor executor)
  {
    if (System.currentTimeMillis() - executor.getStartTime() >= maxReschedulingAge)
    {
      executor.dispatchSimple();
      CUIServiceExecutor.noop();
    }
    else
    {
      scheduleRetry(executor, 0);
    }
  }

  public final void submitTask(UpdateTask task)
  {
    submitTask(task, 0);
  }

  // Posts to the channel handler; a refused post goes to the schedule list, a failing one is cancelled
  public final void submitTask(UpdateTask task, int channel)
  {
    processScheduleList(channel);

    task.setRequester(getApiClient(channel));
    boolean failed = false;

    try
    {
      switch (channel)
      {
        case 0:
          if (!channel0Handler.post((Runnable) task))
          {
            addToScheduleList(task, 0);
          }
          break;
        case 1:
          if (!channel1Handler.post((Runnable) task))
          {
            addToScheduleList(task, 1);
          }
          break;
        case 2:
          if (!channel2Handler.post((Runnable) task))
          {
            addToScheduleList(task, 2);
          }
          break;
        default:
          break;
      }
    }
    catch (Exception ex)
    {
      failed = true;
    }

    if (failed && task != null)
    {
      try
      {
        task.cancel();
      }
      catch (Exception ex)
      {
      }
    }
    processScheduleList(channel);
  }

  public final synchronized String getLongPin()
  {
    return longPin;
  }

  public final synchronized void setLongPin(String newLongPin)
  {
    getPreferenceStore().edit().putString("catfish_longpin", newLongPin).commit();
    longPin = newLongPin;
  }

  public final synchronized void saveUserStatus(String userName, String userStatus, long statusSeq)
  {
    CatfishPreferences p = getPreferenceStore();

    p.edit().putString("username", userName).commit();
    p.edit().putString("userstatus", userStatus).commit();
    p.edit().putLong("userstatus_seq", statusSeq).commit();
  }

  public final void notifyDownloadReady(String link, String filePath, String type)
  {
    if (type.compareTo("theme") == 0)
    {
      DownloadNotifier notifier = downloadNotifier;
      DownloadNotifier.close();
    }
    else
    {
      DownloadNotifier notifier = downloadNotifier;
      DownloadNotifier.resume();
    }
    Uri uri = Uri.parse(link.toString());

    Intent intent = new Intent("android.intent.action.VIEW", uri);
    intent.setDataAndType(Uri.fromFile(new File(filePath)), "application/vnd.android.package-archive");

    if (type.compareTo("update") == 0)
    {
      getPreferenceStore().edit().putBoolean("set_log", true).commit();
      showIntentNotification(intent, installUpdateNotifyId, getString(R.string.update_ready),
                             getString(R.string.bradera_update), getString(R.string.ask_install));
    }
    else if (type.compareTo("theme") == 0)
    {
      showIntentNotification(intent, DownloadNotifier.getNotificationId(link),
                             getString(R.string.theme_ready), getString(R.string.bradera_theme),
                             getString(R.string.ask_install_theme));
    }
  }

  public final void setThemeList(ArrayList list)
  {
    if (list != null)
    {
      themeList = list;
      String s = "Data list Theme " + list;
    }
  }

  public final void checkThemeUpdates(ArrayList list, ApiResult apiResult, Context context)
  {
    String s1 = "list repo di cek update" + apiResult.result;
    String s2 = "list repo di cek update" + apiResult.likes;
    String firstThemeName = null;

    if (list != null)
    {
      int updateCount = 0;

      for (String[] container : (ArrayList<String[]>) list)
      {
        if (apiResult.comments.contains(container[1]))
        {
          String s3 = "ada yg sama " + (String) apiResult.comments.get(apiResult.comments.indexOf(container[1]))
              + " dan " + container[1] + "version di hh:" + container[3];

          int index = apiResult.comments.indexOf(container[1]);

          if (apiResult.likes.get(index) != null
              && Integer.parseInt((String) apiResult.likes.get(index)) > Integer.parseInt(container[3]))
          {
            if (container[4].compareTo("upgrade") != 0)
            {
              updateCount++;
              container[4] = "upgrade";
              firstThemeName = updateCount == 1 ? container[0] : firstThemeName;
              String s4 = "Theme " + container[0] + " has a new update";
            }
            continue;
          }

          container[4] = "no_upgrade";
        }
      }

      if (updateCount > 0)
      {
        setThemeList(list);

        CatfishInstallListener.backupThemeList(list, context);

        Intent intent = com.bradera.navigation.IntentRouter.createIntent(this, "com.bradera.ui.ActivateTheme");
        String text = updateCount > 1 ? updateCount + " " + getString(R.string.theme_update)
            : firstThemeName + getString(R.string.theme_update);

        showIntentNotification(intent, themeUpdateNotifyId, getString(R.string.new_themeupdate),
                               getString(R.string.new_themeupdate), text);
      }
    }
  }

  public final synchronized void setFrames(String[][] frames2D)
  {
    frames = frames2D;
  }

  public final synchronized StatusSource takeSender(long statusSequence)
  {
    StatusSource source = (StatusSource) p2pSenders.get(String.valueOf(statusSequence));

    if (source != null)
    {
      p2pSenders.remove(String.valueOf(statusSequence));

      if (System.currentTimeMillis() - source.getStartTime() > p2pMaxWait)
      {
        source.cancel();
        source = null;
      }
    }

    return source;
  }

  public final void updateProgressNotification(int toNotifyId, String link, String name)
  {
    if (link == null)
    {
      Log.e("CatfishService", "updateProgresNotif: INVALID SLINK OR NULL");
    }
    else if (name == null)
    {
      Log.e("CatfishService", "updateProgresNotif: INVALID NAME OR NULL");
    }
    else
    {
      downloadNotifier.updateProgress(toNotifyId, link, name);
    }
  }

  public final synchronized void putReceiver(long statusSequence, StatusSource source)
  {
    scheduleP2PWakeup();
    p2pReceivers.remove(String.valueOf(statusSequence));
    p2pReceivers.put(String.valueOf(statusSequence), source);
  }

  public final void postTaskOrDrop(UpdateTask task)
  {
    postTaskOrDrop(task, 0);
  }

  public final void postTaskOrDrop(UpdateTask task, int channel)
  {
    processScheduleList(channel);

    task.setRequester(getApiClient(channel));
    boolean failed = false;

    try
    {
      switch (channel)
      {
        case 0:
          if (!channel0Handler.post((Runnable) task))
          {
            addToScheduleList(task, 0);
          }
          break;
        case 1:
          if (!channel1Handler.post((Runnable) task))
          {
            addToScheduleList(task, 1);
          }
          break;
        case 2:
          if (!channel2Handler.post((Runnable) task))
          {
            addToScheduleList(task, 2);
          }
          break;
        default:
          break;
      }
    }
    catch (Exception ex)
    {
      failed = true;
    }

    if (failed)
    {
      Log.e("CatfishService", "Error when put runnable to service handler: DROP");

      if (task != null)
      {
        try
        {
          task.cancel();
        }
        catch (Exception ex)
        {
        }
      }
    }
    processScheduleList(channel);
  }

  public final synchronized void setCatfishId(String newCatfishId)
  {
    storeCatfishId(newCatfishId);
  }

  public final synchronized void removeSender(long statusSequence)
  {
    if (p2pSenders.containsKey(String.valueOf(statusSequence)))
    {
      p2pSenders.remove(String.valueOf(statusSequence));
    }
  }

  public final void signalNewPoolMessageReceived(Cursor cursor)
  {
    if (mainHandler != null)
    {
      cursor.moveToFirst();

      if (cursor.getCount() <= 0)
      {
        Log.e("CatfishService",
              "ERROR: signalNewPoolMessageReceived has NULL records: IGNORE THIS SIGNAL");
      }
      else
      {
        String topicKey = cursor.getString(cursor.getColumnIndex("topic_key"));

        cursor.moveToFirst();

        Message msg = mainHandler.obtainMessage(ServiceMessageType.NEW_POOL_MESSAGE_RECEIVE.ordinal());

        msg.obj = cursor;

        new com.bradera.pool.PoolDataStorage(this);

        boolean isMuted = com.bradera.pool.PoolDataStorage.isMuted(topicKey);

        String s = "----- get message dari pool mutenya adalah : " + isMuted;

        Bundle data = new Bundle();

        data.putBoolean("mute", isMuted);

        msg.setData(data);

        mainHandler.sendMessage(msg);
      }
    }
  }

  public final void scheduleRetry(UpdateTask task)
  {
    scheduleRetry(task, 0);
  }

  public final synchronized void scheduleRetry(UpdateTask task, int channel)
  {
    String s1 = "----SCHEDULE RUNNABLE----, Schedule ke-" + task.getAttempts();

    if (task.getAttempts() < 5)
    {
      String s2 = "----REPOST RUNNABLE: CHANNEL " + String.valueOf(channel) + " ----";

      switch (channel)
      {
        case 0:
          postTaskOrDrop(task, 0);
          break;
        default:
          submitTask(task, channel);
          break;
      }

      task.incrementAttempts();
    }
    else
    {
      addToScheduleList(task, channel);
    }
  }

  public final synchronized void saveUserKey(String userKey)
  {
    getPreferenceStore().edit().putString("user_key", userKey).commit();
  }

  public final synchronized StatusSource takeReceiver(long statusSequence)
  {
    StatusSource source = (StatusSource) p2pReceivers.get(String.valueOf(statusSequence));

    if (source != null)
    {
      p2pReceivers.remove(String.valueOf(statusSequence));

      if (System.currentTimeMillis() - source.getStartTime() > p2pMaxWait)
      {
        source.cancel();
        source = null;
      }
    }

    return source;
  }

  public final void checkChatDeletion()
  {
    CatfishPreferences p = getPreferenceStore();
    Resources resources = getResources();
    long lastSetTime = p.getLong("chatdelete_lastsettime", 0);
    long now = System.currentTimeMillis();
    if (now - lastSetTime > Long.parseLong(resources.getString(R.string.chat_delete_time)))
    {
      p.edit().putLong("chatdelete_lastsettime", now).commit();
      CatfishTask task = new CatfishTask(this, "outofdate");
      dbHandler.post(task);
    }
  }

  public final void cancelNotification(int notifyId)
  {
    ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).cancel(notifyId);
  }

  public final synchronized void saveTemporaryPin(String pin)
  {
    CatfishPreferences p = getPreferenceStore();
    if (p != null)
    {
      p.edit().putString("newpin_temporary", pin).commit();
    }
  }

  public final void checkForUpdate()
  {
    CatfishPreferences p = getPreferenceStore();
    long now = System.currentTimeMillis();
    p.edit().putLong("update_lastsettime", now).commit();
    submitTask(new UpdateChecker(this), 0);
  }

  public final synchronized void removeReceiver(long statusSequence)
  {
    if (p2pReceivers.containsKey(String.valueOf(statusSequence)))
    {
      p2pReceivers.remove(String.valueOf(statusSequence));
    }
  }

  public final void startDownload(String link, String name)
  {
    if (downloadNotifier == null)
    {
      downloadNotifier = new DownloadNotifier(this);
    }

    downloadNotifier.startDownload(link, name);
  }

  public final void pauseDownload(String packageName, String name)
  {
    if (packageName == null)
    {
      Log.e("CatfishService", "updateProgresNotif: INVALID PACKAGENAME OR NULL");
    }
    else if (name == null)
    {
      Log.e("CatfishService", "updateProgresNotif: INVALID NAME OR NULL");
    }
    else
    {
      DownloadNotifier notifier = downloadNotifier;
      DownloadNotifier.pause();
    }
  }

  public final void notifySlinkReady(String link, String text)
  {
    Intent intent = com.bradera.navigation.IntentRouter.createIntent(this, "com.bradera.ui.FIZZLINKDOWNLOAD");

    intent.setData(Uri.parse("chatapp://m.chatapp.example/" + link));

    showIntentNotification(intent, DownloadNotifier.getNotificationId(link),
                           getString(R.string.slink_ready), getString(R.string.bradera_slink), text);
  }

  public final void completeDownload(String link)
  {
    downloadNotifier.completeDownload(link);
  }

  @Override
  public IBinder onBind(Intent intent)
  {
    String s1 = "---onBind: Intent: " + intent.getAction() + " ---";

    if (intent.getAction().compareTo("com.bradera.service.UISERVICE") == 0)
    {
      return new CatfishUiBinder(this);
    }

    String s2 = "---onBind: Intent: " + intent.getAction() + " NOT ALLOWED ---";

    return null;
  }

  @Override
  public void onCreate()
  {
    Thread.setDefaultUncaughtExceptionHandler(new CrashHandler());

    if ((serverHostNames == null) || (pushHostNames == null))
    {
      Log.e("CatfishService", "FATAL OS seem has seroius bug. APPEXIT");
      System.exit(0);
    }
    else
    {
      serviceActive = true;
      LocalBroadcastManager.getInstance(this)
          .registerReceiver(nextServerReceiver,
                            new IntentFilter("com.dkm.paytrenmessenger.intents.action.NEXT_SERVER_REQUEST"));

      TelephonyManager telManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
      WifiManager wifManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);

      if (telManager != null)
      {
        try
        {
          imei = telManager.getDeviceId();

          imeiHash = computeDeviceHmac("86a9178d0bd8726b1afa6ba25364a0d58d2a6114" + imei);

          if (imei == null)
          {
            Toast.makeText(this, getString(R.string.invalid_imei_alert), Toast.LENGTH_LONG).show();

            Intent invalidIntent = new Intent("com.dkm.paytrenmessenger.intents.action.INVALID_DEVICE");
            invalidIntent.putExtra("isInvalidDevice", true);
            sendBroadcast(invalidIntent);

            stopSelf();
          }
          else if (imei.startsWith("000"))
          {
            Toast.makeText(this, getString(R.string.invalid_device), Toast.LENGTH_LONG).show();

            Intent invalidIntent = new Intent("com.dkm.paytrenmessenger.intents.action.INVALID_DEVICE");
            invalidIntent.putExtra("isInvalidDevice", true);
            sendBroadcast(invalidIntent);

            stopSelf();
          }
        }
        catch (Exception ex)
        {
        }
      }

      try
      {
        WifiInfo wifiInfo = null;

        if (wifManager != null)
        {
          wifiInfo = wifManager.getConnectionInfo();
        }

        if (wifiInfo != null)
        {
          macAddress = wifiInfo.getMacAddress();
          macHash = computeDeviceHmac("86a9178d0bd8726b1afa6ba25364a0d58d2a6114" + macAddress);
        }
      }
      catch (Exception ex)
      {
      }

      if (preferenceStore == null)
      {
        preferenceStore = new CatfishPreferences(this);
      }

      if (!preferenceStore.isStoreValid())
      {
        invalidDevice = true;

        Intent invalidIntent = new Intent("com.dkm.paytrenmessenger.intents.action.INVALID_DEVICE");
        invalidIntent.putExtra("isInvalidDevice", true);
        sendBroadcast(invalidIntent);

        stopSelf();

        System.exit(0);
      }
      else
      {
        initializePreferences();
        instance = this;
        com.bradera.media.PhotoStorage.registerMediaReceiver(getApplicationContext());

        ensurePeriodicWorker();
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
        cpuWakeLock = powerManager.newWakeLock(1, "Catfish_SVC_PLTAG");
        screenWakeLock = powerManager.newWakeLock(805306374, "Catfish_SVC_DSCREENONTAG");
        wifiLock = wifiManager.createWifiLock("Catfish_SVC_WLTAG");

        Intent wakeupIntent = new Intent("com.bradera.alarm.ALARM_WAKEUP");
        wakeupIntent.setClass(this, CatfishService.class);
        wakeupAlarmIntent = PendingIntent.getService(this, 0, wakeupIntent, 0);

        Intent pushIntent = new Intent("com.bradera.alarm.PUSHALARM_WAKEUP");
        pushIntent.setClass(this, CatfishService.class);
        pushAlarmIntent = PendingIntent.getService(this, 0, pushIntent, 0);

        Intent housekeepingAlarm = new Intent("com.bradera.alarm.CATFISH_HOUSEKEEPING");
        housekeepingAlarm.setClass(this, CatfishService.class);
        periodicHousekeepingIntent = PendingIntent.getService(this, 0, housekeepingAlarm, 0);

        Intent getMessagesAlarm = new Intent("com.bradera.alarm.CATFISH_SCHEDULED_GETMESSAGES");
        getMessagesAlarm.setClass(this, CatfishService.class);
        getMessagesIntent = PendingIntent.getService(this, 0, getMessagesAlarm, 0);

        Intent svcRunnableAlarm = new Intent("com.bradera.alarm.CATFISH_SCHEDULED_SVCRUNNABLE");
        svcRunnableAlarm.setClass(this, CatfishService.class);
        svcRunnableIntent = PendingIntent.getService(this, 0, svcRunnableAlarm, 0);

        Intent dimScreenOffAlarm = new Intent("com.bradera.alarm.CATFISH_DIMSCREENOFF_ALARM");
        dimScreenOffAlarm.setClass(this, CatfishService.class);
        dimScreenOffIntent = PendingIntent.getService(this, 0, dimScreenOffAlarm, 0);

        Intent p2pAlarm = new Intent("com.bradera.alarm.CATFISH_P2PSCHEDULED_WAKEUP");
        p2pAlarm.setClass(this, CatfishService.class);
        p2pWakeupIntent = PendingIntent.getService(this, 0, p2pAlarm, 0);

        Intent radioStateAlarm = new Intent("com.bradera.alarm.CATFISH_RADIOSTATE_WAKEUP");
        radioStateAlarm.setClass(this, CatfishService.class);
        radioStateIntent = PendingIntent.getService(this, 0, radioStateAlarm, 0);

        Intent fetchingAlarm = new Intent("com.bradera.alarm.CATFISH_FETCHING_ALARM");
        fetchingAlarm.setClass(this, CatfishService.class);
        fetchingIntent = PendingIntent.getService(this, 0, fetchingAlarm, 0);

        Intent shortRecurrentAlarm = new Intent("com.bradera.alarm.CATFISH_SHORT_RECURRENT");
        shortRecurrentAlarm.setClass(this, CatfishService.class);
        housekeepingIntent = PendingIntent.getService(this, 0, shortRecurrentAlarm, 0);

        LocalBroadcastManager.getInstance(this)
            .registerReceiver(chatUploadReceiver,
                              new IntentFilter("com.dkm.paytrenmessenger.intents.action.UPLOAD_CHAT"));
        LocalBroadcastManager.getInstance(this)
            .registerReceiver(poolUploadReceiver,
                              new IntentFilter("com.dkm.paytrenmessenger.intents.action.UPLOAD_POOL"));
        LocalBroadcastManager.getInstance(this)
            .registerReceiver(statusUploadReceiver,
                              new IntentFilter("com.dkm.paytrenmessenger.intents.action.UPLOAD_STATUS"));
        LocalBroadcastManager.getInstance(this)
            .registerReceiver(poolDownloadReceiver,
                              new IntentFilter("com.dkm.paytrenmessenger.intents.action.DOWNLOAD_POOL"));
        LocalBroadcastManager.getInstance(this)
            .registerReceiver(statusDownloadReceiver,
                              new IntentFilter("com.dkm.paytrenmessenger.intents.action.DOWNLOAD_STATUS"));
        LocalBroadcastManager.getInstance(this)
            .registerReceiver(fizzlinkUploadReceiver,
                              new IntentFilter("com.dkm.paytrenmessenger.intents.action.UPLOAD_FIZZLINK"));

        IntentFilter typingFilter = new IntentFilter("com.dkm.paytrenmessenger.intents.action.USER_ONTYPING");
        typingFilter.addAction("com.dkm.paytrenmessenger.intents.action.USER_ONTYPING_DONE");
        registerReceiver(typingReceiver, typingFilter);

        galleryReceiver = new GalleryBroadCastReceiver(this);

        IntentFilter galleryFilter = new IntentFilter(
            "com.dkm.paytrenmessenger.intents.action.GALLERY_TRANSFER");
        galleryFilter.addAction("com.dkm.paytrenmessenger.intents.action.STATUS_MEDIA");
        galleryFilter.addAction("com.dkm.paytrenmessenger.intents.action.CHAT_MEDIA");
        galleryFilter.addAction("com.dkm.paytrenmessenger.intents.action.GALLERY_SLINK_UPDATE");
        registerReceiver(galleryReceiver, galleryFilter);

        galleryRemover = new GalleryBroadCastReceiverRemover(this);

        IntentFilter galleryRemoveFilter = new IntentFilter(
            "com.dkm.paytrenmessenger.intents.action.CONVKEY_GALLERY_DELETE");
        galleryRemoveFilter.addAction("com.dkm.paytrenmessenger.intents.action.ALL_STATUS_GALLERY_DELETE");
        galleryRemoveFilter.addAction("com.dkm.paytrenmessenger.intents.action.ALL_CHAT_GALLERY_DELETE");
        galleryRemoveFilter.addAction("com.dkm.paytrenmessenger.intents.action.ALL_DISCUSS_GALLERY_DELETE");
        galleryRemoveFilter.addAction("com.dkm.paytrenmessenger.intents.action.TOPIC_GALLERY_DELETE");
        galleryRemoveFilter.addAction("com.dkm.paytrenmessenger.intents.action.SINGLE_GALLERY_DELETE");
        registerReceiver(galleryRemover, galleryRemoveFilter);

        galleryRemover.startRemoverThread();

        appResources = getResources();

        serverHostNames[0] = appResources.getString(R.string.svrhostname);
        serverPorts[0] = appResources.getString(R.string.svrport);
        serverHostNames[1] = appResources.getString(R.string.svrhostname_2);
        serverPorts[1] = appResources.getString(R.string.svrport_2);
        serverHostNames[2] = appResources.getString(R.string.svrhostname_3);
        serverPorts[2] = appResources.getString(R.string.svrport_3);
        serverHostNames[3] = appResources.getString(R.string.svrhostname_4);
        serverPorts[3] = appResources.getString(R.string.svrport_4);
        serverHostNames[4] = appResources.getString(R.string.svrhostname_5);
        serverPorts[4] = appResources.getString(R.string.svrport_5);
        serverHostNames[5] = appResources.getString(R.string.svrhostname_6);
        serverPorts[5] = appResources.getString(R.string.svrport_6);
        serverHostNames[6] = appResources.getString(R.string.svrhostname_7);
        serverPorts[6] = appResources.getString(R.string.svrport_7);
        serverHostNames[7] = appResources.getString(R.string.svrhostname_8);
        serverPorts[7] = appResources.getString(R.string.svrport_8);
        serverHostNames[8] = appResources.getString(R.string.svrhostname_9);
        serverPorts[8] = appResources.getString(R.string.svrport_9);
        serverHostNames[9] = appResources.getString(R.string.svrhostname_10);
        serverPorts[9] = appResources.getString(R.string.svrport_10);

        regularDelay = Long.parseLong(appResources.getString(R.string.regulardelay));
        sleepDelay = Long.parseLong(appResources.getString(R.string.sleepdelay));
        pushChannelDelay = Long.parseLong(appResources.getString(R.string.pushchannel_delay));
        housekeepingDelay = Long.parseLong(appResources.getString(R.string.housekeeping_delay));
        p2pMaxWait = Long.parseLong(appResources.getString(R.string.p2prunnable_maxwait));
        newMessageTicker = appResources.getString(R.string.newmessageticker);
        newMessageTitle = appResources.getString(R.string.newmessagetitle);
        newFriendRequestTicker = appResources.getString(R.string.newfriendrequestticker);
        newFriendRequestTitle = appResources.getString(R.string.newfriendrequesttitle);

        pushHostNames[0] = appResources.getString(R.string.pushhostname);
        pushPorts[0] = Integer.parseInt(appResources.getString(R.string.pushport));
        pushHostNames[1] = appResources.getString(R.string.pushhostname2);
        pushPorts[1] = Integer.parseInt(appResources.getString(R.string.pushport2));
        pushHostNames[2] = appResources.getString(R.string.pushhostname3);
        pushPorts[2] = Integer.parseInt(appResources.getString(R.string.pushport3));
        pushHostNames[3] = appResources.getString(R.string.pushhostname4);
        pushPorts[3] = Integer.parseInt(appResources.getString(R.string.pushport4));
        pushHostNames[4] = appResources.getString(R.string.pushhostname5);
        pushPorts[4] = Integer.parseInt(appResources.getString(R.string.pushport5));
        pushHostNames[5] = appResources.getString(R.string.pushhostname6);
        pushPorts[5] = Integer.parseInt(appResources.getString(R.string.pushport6));
        pushHostNames[6] = appResources.getString(R.string.pushhostname7);
        pushPorts[6] = Integer.parseInt(appResources.getString(R.string.pushport7));

        notificationId = R.string.notification_id;
        chatNotifyId = R.string.newmessage_notify_id;
        friendRequestNotifyId = R.string.newfriendrequest_notify_id;
        friendNotifyId = R.string.newfriend_notify_id;
        poolNotifyId = R.string.pool_newmessage_notify_id;
        serverMessageNotifyId = R.string.new_servermessage_notify_id;
        updateNotifyId = R.string.new_update_notify_id;
        installUpdateNotifyId = R.string.instal_update_notify_id;
        topicNeedNotifyId = R.string.topic_need_notify_id;
        topicDeletedNotifyId = R.string.topic_deleted_notify_id;
        themeUpdateNotifyId = R.string.themeupdatenotify_id;
        nicMessageNotifyId = R.string.new_nicmessage_notify_id;
        adjustTimeNotifyId = R.string.adjust_time_notify_id;

        maxReschedulingAge = Long.parseLong(appResources.getString(R.string.maxreschedulingage));

        mainHandler = new ServiceMessageHandler(this);

        progressHandler = new ProgressHandler();

        HandlerThread channel0Thread = new HandlerThread("CatfishService_Thread",
                                                         android.os.Process.THREAD_PRIORITY_BACKGROUND);
        channel0Thread.start();
        channel0Looper = channel0Thread.getLooper();
        channel0Handler = new Handler(channel0Looper);

        HandlerThread channel1Thread = new HandlerThread("CatfishService_Thread_CH1", 0);
        channel1Thread.start();
        channel1Looper = channel1Thread.getLooper();
        channel1Handler = new Handler(channel1Looper);

        HandlerThread channel2Thread = new HandlerThread("CatfishService_Thread_CH2",
                                                         android.os.Process.THREAD_PRIORITY_BACKGROUND);
        channel2Thread.start();
        channel2Looper = channel2Thread.getLooper();
        channel2Handler = new Handler(channel2Looper);

        HandlerThread dbThread = new HandlerThread("CatfishService_DBThread", 0);
        dbThread.start();
        dbLooper = dbThread.getLooper();
        dbHandler = new Handler(dbLooper);

        HandlerThread longMessageThread = new HandlerThread("CatfishService_LongMessageThread",
                                                            android.os.Process.THREAD_PRIORITY_BACKGROUND);
        longMessageThread.start();
        longMessageLooper = longMessageThread.getLooper();
        longMessageHandler = new Handler(longMessageLooper);

        HandlerThread storageThread = new HandlerThread("CatfishService_LocalStorageThread",
                                                             android.os.Process.THREAD_PRIORITY_BACKGROUND);
        storageThread.start();
        localStorageLooper = storageThread.getLooper();
        localStorageHandler = new Handler(localStorageLooper);

        pushThread = new HandlerThread("CatfishService_PUSHThread",
                                       android.os.Process.THREAD_PRIORITY_BACKGROUND);
        pushThread.start();
        pushLooper = pushThread.getLooper();
        pushHandler = new Handler(pushLooper);

        runServerAuthTask();
        scheduleGetMessages();

        appResources = null;

        Intent friendRequestIntent = new Intent("com.bradera.action.HASFRIENDREQUEST", null, this,
                                                FriendListActivity.class);
        friendRequestIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        cacheNotificationIntent("com.bradera.action.HASFRIENDREQUEST", friendRequestIntent);

        Intent mainUiIntent = new Intent("com.bradera.action.DISPLAYMAINUI", null, this, FriendListActivity.class);
        mainUiIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        cacheNotificationIntent("com.bradera.action.DISPLAYMAINUI", mainUiIntent);

        Intent newFriendIntent = new Intent("com.bradera.action.HASNEWFRIEND", null, this, FriendListActivity.class);
        newFriendIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        cacheNotificationIntent("com.bradera.action.HASNEWFRIEND", newFriendIntent);

        Intent newMessageIntent = new Intent("com.bradera.action.HASNEWMESSAGE", null, this,
                                             FriendListActivity.class);
        newMessageIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        cacheNotificationIntent("com.bradera.action.HASNEWMESSAGE", newMessageIntent);

        Intent adjustTimeIntent = new Intent("com.bradera.action.ADJUST_TIME", null, this, FriendListActivity.class);
        adjustTimeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        cacheNotificationIntent("com.bradera.action.ADJUST_TIME", adjustTimeIntent);

        Intent poolMessageIntent = new Intent("com.bradera.action.NEWMESSAGEPOOLRECEIVE", null, this,
                                              FriendListActivity.class);
        poolMessageIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        cacheNotificationIntent("com.bradera.action.NEWMESSAGEPOOLRECEIVE", poolMessageIntent);

        Intent newTopicIntent = new Intent("com.bradera.action.NEWTOPICRECEIVE", null, this,
                                           FriendListActivity.class);
        newTopicIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        cacheNotificationIntent("com.bradera.action.NEWTOPICRECEIVE", newTopicIntent);

        Intent serverMessageIntent = new Intent("com.bradera.action.NEWSERVERMESSAGERECEIVED", null, this,
                                                FriendListActivity.class);
        serverMessageIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        cacheNotificationIntent("com.bradera.action.NEWSERVERMESSAGERECEIVED", serverMessageIntent);

        Intent poolCountIntent = new Intent("com.bradera.action.POOLCOUNTNOTIF", null, this,
                                            FriendListActivity.class);
        poolCountIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        cacheNotificationIntent("com.bradera.action.POOLCOUNTNOTIF", poolCountIntent);

        scheduleHousekeeping();

        storedPrefValue = getSharedPreferences("_d5f4848956a0f10e8bfb9d038f343becd98c1109_", 0)
            .getString("_64f825e6b0d63a86e151d26b3709614cd7069684.01_", null);

        if (getPreferenceStore().getBoolean("email_register", false))
        {
          // The PIN task that loadCatfishId submits stores its PIN under this lock, so only after this assignment
          synchronized (this)
          {
            catfishId = loadCatfishId();
          }
        }

        pushExecutor = new PushChannelExecutor();
        startPushChannel();

        String dataDir = Environment.getExternalStorageDirectory().getAbsolutePath()
            + "/Android/data/com.dkm.imes";

        // Moves a downloaded update package into the public download folder
        if (new File(dataDir + "/update/CatfishClient-release.apk").exists())
        {
          File updateFile = new File(dataDir + "/update/CatfishClient-release.apk");

          if (new File(Environment.getExternalStorageDirectory().getAbsolutePath()
                       + "/download/CatfishClient-release.apk").exists())
          {
            new File(Environment.getExternalStorageDirectory().getAbsolutePath()
                     + "/download/CatfishClient-release.apk").delete();
          }

          updateFile.renameTo(new File(Environment.getExternalStorageDirectory().getAbsolutePath()
                                       + "/download/CatfishClient-release.apk"));
        }

        CatfishTask svgCodeTask = new CatfishTask(this, "getsvgcode");
        dbHandler.post(svgCodeTask);

        CatfishInstallListener.loadThemeList(this);
        RecentChatCache.recentMessages.clear();
        RecentChatCache.recentUsers.clear();

        messagesByPin = new HashMap();
        messageRecords = new HashMap();

        CatfishPreferences p = getPreferenceStore();
        int currentVersion;

        try
        {
          currentVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        }
        catch (PackageManager.NameNotFoundException ex)
        {
          ex.printStackTrace();
          currentVersion = -1;
        }

        if (p.contains("forceupdate") && currentVersion > 0
            && Integer.parseInt(p.getString("forceupdate", String.valueOf(currentVersion))) < currentVersion)
        {
          p.edit().remove("forceupdate").commit();

          if (p.contains("forceupdate_count"))
          {
            p.edit().remove("forceupdate_count").commit();
          }

          if (p.contains("forceupdate_count_lock"))
          {
            p.edit().remove("forceupdate_count_lock").commit();
          }
        }

        CatfishPreferences p2 = getPreferenceStore();
        long now = System.currentTimeMillis();
        p2.edit().putLong("update_lastsettime", now).commit();
        submitTask(new UpdateChecker(this), 0);

        try
        {
          versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        }
        catch (PackageManager.NameNotFoundException ex)
        {
          ex.printStackTrace();
        }

        if (getCatfishId() != null)
        {
          com.bradera.sticker.StickerDatabaseExecutor stickerExecutor =
              new com.bradera.sticker.StickerDatabaseExecutor(null, com.bradera.sticker.TaskType.GET_ALL_PACKAGE);
          dbHandler.post(stickerExecutor);

          com.bradera.message.FizzlinkUploadDialog pendingTaskExecutor =
              new com.bradera.message.FizzlinkUploadDialog(
                  com.bradera.message.FragmentServiceConnection.EXECUTE_ALL_PENDING_TASK);
          dbHandler.post(pendingTaskExecutor);
        }

        initialized = true;
      }
    }
  }

  @Override
  public void onDestroy()
  {
    LocalBroadcastManager.getInstance(this).unregisterReceiver(nextServerReceiver);
    LocalBroadcastManager.getInstance(this).unregisterReceiver(fizzlinkUploadReceiver);
    LocalBroadcastManager.getInstance(this).unregisterReceiver(chatUploadReceiver);
    LocalBroadcastManager.getInstance(this).unregisterReceiver(poolUploadReceiver);
    LocalBroadcastManager.getInstance(this).unregisterReceiver(statusUploadReceiver);
    LocalBroadcastManager.getInstance(this).unregisterReceiver(poolDownloadReceiver);
    LocalBroadcastManager.getInstance(this).unregisterReceiver(statusDownloadReceiver);

    if (typingReceiver != null)
    {
      unregisterReceiver(typingReceiver);
    }
    typingReceiver = null;

    if (galleryReceiver != null)
    {
      unregisterReceiver(galleryReceiver);
    }
    galleryReceiver = null;

    if (galleryRemover != null)
    {
      unregisterReceiver(galleryRemover);
      galleryRemover.stopRemoverThread();
    }
    galleryRemover = null;

    cancelAlarms();

    releaseAllLocks();

    while (cpuWakeLock.isHeld())
    {
      cpuWakeLock.release();
    }

    channel0Looper.quit();
    channel0Looper = null;
    channel0Handler = null;

    channel1Looper.quit();
    channel1Looper = null;
    channel1Handler = null;

    channel2Looper.quit();
    channel2Looper = null;
    channel2Handler = null;

    dbLooper.quit();
    dbLooper = null;
    dbHandler = null;

    longMessageLooper.quit();
    longMessageLooper = null;
    longMessageHandler = null;

    localStorageLooper.quit();
    localStorageLooper = null;
    localStorageHandler = null;

    pushThread.quit();
    pushThread = null;
    pushLooper = null;
    pushHandler = null;

    if (serviceCallbacks != null)
    {
      serviceCallbacks.clear();
    }
    serviceCallbacks = null;
    mainHandler = null;
    progressHandler = null;

    connectivityManager = null;
    notificationManager = null;
    alarmManager = null;
    powerManager = null;
    wifiManager = null;

    pushExecutor = null;
    cpuWakeLock = null;
    screenWakeLock = null;
    wifiLock = null;

    if (notificationIntents != null)
    {
      notificationIntents.clear();
    }
    notificationIntents = null;

    ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).cancel(notificationId);

    com.bradera.media.PhotoStorage.unregisterMediaReceiver(getApplicationContext());

    wakeupAlarmIntent = null;
    pushAlarmIntent = null;
    periodicHousekeepingIntent = null;
    getMessagesIntent = null;
    svcRunnableIntent = null;
    dimScreenOffIntent = null;
    p2pWakeupIntent = null;
    radioStateIntent = null;
    fetchingIntent = null;
    housekeepingIntent = null;

    if (channel0Client != null)
    {
      channel0Client.shutdownConnections();
    }
    channel0Client = null;

    if (channel1Client != null)
    {
      channel1Client.shutdownConnections();
    }
    channel1Client = null;

    if (channel2Client != null)
    {
      channel2Client.shutdownConnections();
    }
    channel2Client = null;

    cancelAllP2P();
    channel0Runnables.clear();
    preferenceStore = null;
    serviceActive = false;
    serverHostNames = null;
    serverPorts = null;
    previousServerHostNames = null;
    previousServerPorts = null;
    pushHostNames = null;
    pushPorts = null;
    previousPushHostNames = null;
    previousPushPorts = null;

    if (notificationMsgs != null)
    {
      notificationMsgs.clear();
    }
    notificationMsgs = null;

    if (chatCheckedNames != null)
    {
      chatCheckedNames.clear();
    }
    chatCheckedNames = null;

    if (poolNotificationMsgs != null)
    {
      poolNotificationMsgs.clear();
    }
    poolNotificationMsgs = null;

    if (poolCheckedNames != null)
    {
      poolCheckedNames.clear();
    }
    poolCheckedNames = null;
    catfishId = null;
    longPin = null;
    appResources = null;
    serviceKey = null;
    serverAuthKey = null;
    frames = null;

    if (themeList != null)
    {
      themeList.clear();
    }
    themeList = null;

    if (messagesByPin != null)
    {
      messagesByPin.clear();
    }
    messagesByPin = null;

    if (messageRecords != null)
    {
      messageRecords.clear();
    }
    messageRecords = null;

    if (notificationIntents != null)
    {
      notificationIntents.clear();
    }
    notificationIntents = null;

    if (activeConversations != null)
    {
      activeConversations.clear();
    }
    activeConversations = null;

    if (recentKeySet != null)
    {
      recentKeySet.clear();
    }
    recentKeySet = null;
    downloadNotifier = null;

    instance = null;
    System.exit(0);
  }

  @Override
  public void onRebind(Intent intent) {}

  @Override
  public int onStartCommand(Intent intent, int flags, int startId)
  {
    if (!invalidDevice && intent != null)
    {
      String action = intent.getAction();

      String s = "---onStartCommand --> Service Start: " + action + "---";
      checkNetwork();

      if (action != null)
      {
        if (action.compareTo("com.bradera.service.CLIENTSERVICE") == 0)
        {
          ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).cancel(notificationId);
        }
        else if (action.compareTo("com.bradera.alarm.ALARM_WAKEUP") == 0)
        {
          switch (networkMode)
          {
            case 100:
              if (!wifiLock.isHeld())
              {
                wifiLock.acquire();
              }
              break;
            case 200:
              if (!cpuWakeLock.isHeld())
              {
                cpuWakeLock.acquire();
              }
              break;
            default:
              break;
          }

          NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

          if (networkInfo != null)
          {
            if (networkInfo.isConnected())
            {
              fetchMessages();
            }
            else
            {
              scheduleWakeupAlarm();
              releaseAllLocks();
            }
          }
          else
          {
            releaseAllLocks();
          }
        }
        else if (action.compareTo("com.bradera.alarm.PUSHALARM_WAKEUP") == 0)
        {
          switch (networkMode)
          {
            case 100:
              if (!wifiLock.isHeld())
              {
                wifiLock.acquire();
              }
              break;
            case 200:
              if (!cpuWakeLock.isHeld())
              {
                cpuWakeLock.acquire();
              }
              break;
            default:
              break;
          }

          NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

          if (networkInfo != null)
          {
            if (networkInfo.isConnected())
            {
              startPushChannel();
            }
            else
            {
              schedulePushAlarm();
              releaseAllLocks();
            }
          }
          else
          {
            releaseAllLocks();
          }
        }
        else if (action.compareTo("com.bradera.alarm.CATFISH_P2PSCHEDULED_WAKEUP") == 0)
        {
          checkP2PTimeouts();
        }
        else if (action.compareTo("com.bradera.net.NETWORK_WIFI_WAKEUP") == 0)
        {
          if (!wifiLock.isHeld())
          {
            wifiLock.acquire();
          }
          while (cpuWakeLock.isHeld())
          {
            cpuWakeLock.release();
          }

          networkMode = 100;
          cancelAlarms();
          networkAvailable = true;

          if (!pushExecutor.disconnect())
          {
            startPushChannel();
          }
          scheduleWakeupAlarm();
          scheduleRunnableAlarm();
          scheduleHousekeeping();
          scheduleP2PWakeup();
        }
        else if (action.compareTo("com.bradera.net.NETWORK_MOBILE_WAKEUP") == 0)
        {
          if (!cpuWakeLock.isHeld())
          {
            cpuWakeLock.acquire();
          }
          while (wifiLock.isHeld())
          {
            wifiLock.release();
          }

          networkMode = 200;
          cancelAlarms();
          networkAvailable = true;

          if (!pushExecutor.disconnect())
          {
            startPushChannel();
          }
          scheduleWakeupAlarm();
          scheduleRunnableAlarm();
          scheduleHousekeeping();
          scheduleP2PWakeup();
        }
        else if (action.compareTo("com.bradera.net.NO_NETWORK") == 0)
        {
          networkAvailable = false;
          cancelAlarms();
          pushExecutor.abort();
          releaseAllLocks();
        }
        else if (action.compareTo("com.bradera.net.NO_CONNECTED_NETWORK") == 0)
        {
          networkAvailable = false;
          cancelAlarms();
          pushExecutor.abort();
          releaseAllLocks();
        }
        else if (action.compareTo("com.bradera.alarm.CATFISH_HOUSEKEEPING") == 0)
        {
          if (connectivityManager.getActiveNetworkInfo() == null)
          {
            cancelAlarms();
            pushExecutor.abort();
            releaseAllLocks();
            return 1;
          }

          //Check if push channel is disabled
          if (!CatfishFlags.isEnabled())
          {
            pushExecutor.reset();
            startPushChannel();
          }

          postTaskOrDrop(new UserProfileCheckTask(this), 0);

          checkChatDeletion();

          CatfishPreferences p = getPreferenceStore();
          getResources();
          long lastSetTime = p.getLong("onehour_lastsettime", 0);
          long now = System.currentTimeMillis();
          if (now - lastSetTime > 3600000)
          {
            p.edit().putLong("onehour_lastsettime", now).commit();

            runServerAuthTask();
            getPeriodicWorker().executeByService(this);
          }

          CatfishPreferences p2 = getPreferenceStore();
          Resources resources = getResources();
          lastSetTime = p2.getLong("countactivity_lastsettime", 0);
          now = System.currentTimeMillis();
          if (now - lastSetTime > Long.parseLong(resources.getString(R.string.countactivity_decrease_time)))
          {
            p2.edit().putLong("countactivity_lastsettime", now).commit();
            CatfishTask countActivityTask = new CatfishTask(this, "countactivity");
            dbHandler.post(countActivityTask);
          }

          CatfishPreferences p3 = getPreferenceStore();
          resources = getResources();
          lastSetTime = p3.getLong("update_lastsettime", 0);
          now = System.currentTimeMillis();
          if (now - lastSetTime > Long.parseLong(resources.getString(R.string.check_update_time)))
          {
            p3.edit().putLong("update_lastsettime", now).commit();
            submitTask(new UpdateChecker(this), 0);
          }

          CatfishPreferences p4 = getPreferenceStore();
          resources = getResources();
          lastSetTime = p4.getLong("register_lastsettime", 0);
          now = System.currentTimeMillis();
          if (now - lastSetTime > Long.parseLong(resources.getString(R.string.check_register_time))
              && getCatfishId() != null)
          {
            p4.edit().putLong("register_lastsettime", now).commit();

            if (p4.contains("user_key"))
            {
              MessageRecord record = new MessageRecord();
              record.locationName = p4.getString("user_key", "0");
              submitTask(new PinManager(instance, PinRequestType.REGISTER_PIN_DEVICEID, getImei(),
                                      getCatfishId(), record), 0);
            }
            else
            {
              MessageRecord record = new MessageRecord();
              record.pin = getCatfishId();
              record.deviceId = getImei();
              submitTask(new PinManager(instance, PinRequestType.REGISTER_PIN_DEVICEID, getImei(),
                                      getCatfishId(), record), 0);
            }
          }

          recentKeySet.clear();

          if (activeStatusCounter == 0)
          {
            System.gc();
          }
        }
        else if (action.compareTo("com.bradera.alarm.CATFISH_SCHEDULED_GETMESSAGES") == 0)
        {
          if (checkNetwork())
          {
            fetchMessages();
          }
        }
        else if (action.compareTo("com.bradera.alarm.CATFISH_SCHEDULED_SVCRUNNABLE") == 0)
        {
          runnableAlarmCount = 0;

          if (checkNetwork())
          {
            processScheduleList(0);
            processScheduleList(1);
            processScheduleList(2);
            rescheduleIfPending();
          }
        }
        else if (action.compareTo("com.bradera.alarm.CATFISH_DIMSCREENOFF_ALARM") == 0)
        {
          if (screenWakeLock.isHeld())
          {
            screenWakeLock.release();
          }
        }
        else if (action.compareTo("com.bradera.alarm.CATFISH_RADIOSTATE_WAKEUP") == 0)
        {
          alarmManager.cancel(radioStateIntent);
          radioAlarmPending = 0;
          deferredRadioRequests = 0;
          if (checkNetwork())
          {
            if (pendingStatusCommentFetches > 0)
            {
              requestStatusComments();
            }
            pendingStatusCommentFetches = 0;

            if (pendingChatFetches > 0)
            {
              requestChatMessages();
            }
            pendingChatFetches = 0;

            if (pendingPoolFetches > 0)
            {
              requestPoolMessages();
            }
            pendingPoolFetches = 0;
          }
        }
        else if (action.compareTo("com.bradera.alarm.CATFISH_FETCHING_ALARM") == 0)
        {
          if (checkNetwork())
          {
            if (pendingStatusCommentFetches > 0)
            {
              requestStatusComments();
            }
            pendingStatusCommentFetches = 0;
            scheduleFetchingAlarm();
          }
        }
        else if (action.compareTo("com.bradera.alarm.CATFISH_SHORT_RECURRENT") == 0 && recentKeySet != null)
        {
          recentKeySet.clear();
        }
      }

      CatfishPreferences p = getPreferenceStore();

      if (catfishId == null && p.getBoolean("email_register", false))
      {
        synchronized (this)
        {
          catfishId = loadCatfishId();
        }
      }
    }
    return 1;
  }

  @Override
  public boolean onUnbind(Intent intent)
  {
    intent.getAction().compareTo("com.bradera.service.UISERVICE");
    return false;
  }

  public final synchronized void reloadCatfishId()
  {
    catfishId = decryptCatfishId();

    if (!pushExecutor.disconnect())
    {
      startPushChannel();
    }
  }

  public final synchronized String getImei()
  {
    return imei;
  }

  public final void fetchMessages()
  {
    cpuWakeLock.acquire();

    if (getPendingTaskCount() <= 0)
    {
      incrementPendingTasks();
      UpdateTask task = new ServiceExecutor(this, currentServerHost(), getCatfishId());

      task.setRequester(getApiClient(0));
      if (!channel0Handler.post((Runnable) task))
      {
        decrementPendingTasks();
      }
    }

    releaseCpuWakeLock();
  }
}
