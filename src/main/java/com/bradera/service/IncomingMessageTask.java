package com.bradera.service;

import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;

import com.bradera.backup.BackupManager;
import com.bradera.gallery.GalleryDataStorage;
import com.bradera.gallery.GalleryDeleteBroadcasts;
import com.bradera.media.PhotoStorage;
import com.bradera.pool.PoolDataStorage;
import com.bradera.pool.PoolServiceExecutor;
import com.bradera.pool.PoolTopicRequest;
import com.bradera.setting.CatfishPreferences;
import com.bradera.sticker.StickerDatabase;
import com.bradera.sticker.StickerDatabaseExecutor;
import com.bradera.sticker.TaskType;
import com.bradera.util.AppLog;
import com.bradera.util.LockManager;
import com.dkm.imes.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.StringTokenizer;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Processes a batch of incoming messages: stores them, queues the follow-up
 * tasks and updates the notifications.
 */
public final class IncomingMessageTask implements Runnable {
  final ServiceExecutor factory;
  private ApiResult inbox;
  private String sessionKey;
  private String userPin;
  private CatfishService service;

    private void notifyPoolInvite(MessageRecord mo) {
        ArrayList<String> poolNotificationMessageBody = CatfishService.getPoolNotificationMsgs();
        ArrayList<String> poolNotificationMessageName = CatfishService.getPoolCheckedNames();

        String poolName = null;

        String desc = "" +
                "mo.messagetype:" + mo.messageType +
                " mo.messagetype.ordinal():" + mo.messageType.ordinal() +
                " mo.topic_key:" + mo.rowKey +
                " mo.senderpin:" + mo.recipient +
                " mo.sendername:" + mo.target +
                " mo.object_owner :" + mo.detail +
                " mo.object_sequence :" + mo.timestamp + "";
        String inviterName = (mo.messageType != MessageType.CONFRC_INVITEDBY ? mo.target : null);
        boolean inviterIsNull = (inviterName == null || inviterName.compareTo("") == 0);
        if (inviterIsNull) {
            FriendListStorage frd = new FriendListStorage(this.service);
            Cursor c = FriendListStorage.getFriendByPin((mo.messageType == MessageType.CONFRC_INVITEDBY ? mo.text : mo.recipient));
            if (c != null) {
                if (c.getCount() > 0) {
                    c.moveToFirst();
                    inviterName = c.getString(c.getColumnIndex("friendname"));
                } else {
                    // the inviter is not in the friend list
                    inviterName = mo.target;
                    if (inviterName == null || inviterName.length() == 0) inviterName = " ";
                }
                c.close();
            }
        }

        if (mo.messageType == MessageType.CONFRC_JOINED) {
            inviterName = " ";
        }

        String topicKey = (mo.rowKey != null ? mo.rowKey : mo.detail + ":" + mo.timestamp);

        PoolDataStorage frd = new PoolDataStorage(this.service);
        poolName = PoolDataStorage.getTopicTitleByKey(topicKey);

        if (!poolNotificationMessageName.contains(poolName)) {
            poolNotificationMessageName.add(poolName);
        }

        String messageBody = inviterName + "\u0007" + poolName + "\u0007" + this.service.getString(R.string.invite_you_to) + " " + poolName;
        if (messageBody != null) poolNotificationMessageBody.add(messageBody);

        if (poolNotificationMessageBody.size() > 6) {
            poolNotificationMessageBody.remove(0);
        }

        CatfishService.setPoolNotificationMsgs(poolNotificationMessageBody);
        CatfishService.setPoolCheckedNames(poolNotificationMessageName);


        SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(this.service);
        int poolNotificationCount = p.getInt("poolNotificationCount", 0);
        poolNotificationCount += 1;
        // save new notification count
        p.edit().putInt("poolNotificationCount", poolNotificationCount).commit();
        p.edit().putString("poolNotificationLastTopic", PoolDataStorage.getTopicTitle(topicKey)).commit();
    }

    /* Deletes the files whose paths are in the first column of the given rows */
    private static void deleteFiles(Cursor c, int rows) {
        c.moveToFirst();
        for (int i = 0; i < rows; i++) {
            File f = new File(c.getString(0));
            if (f.exists()) {
                f.delete();
            }
            c.moveToNext();
        }
        c.close();
    }

    /* Deletes the image files whose paths are in the first column of the given rows */
    private static void deleteImageFiles(Cursor c, int rows) {

        c.moveToFirst();
        for (int i = 0; i < rows; i++) {
            File f = new File(c.getString(0));
            if (f.exists()) {
                f.delete();
            }
            c.moveToNext();
        }
        c.close();
    }

    private static String extractContactPin(String messageBody){
      String senderPin = "-";
      try {
        JSONObject jso = new JSONObject(messageBody);
        String jsoStr = "isi:" + messageBody;
        if (jso.has("contacts")) {
          JSONArray aContacts = jso.getJSONArray("contacts");
          JSONObject oContact = aContacts.getJSONObject(0);
          senderPin = oContact.getString("pin");
        }

      } catch (Exception e) {
        Log.e("CatfishServiceExecutor", "Error: " + e.toString());
      }

      return senderPin;
    }

    /* Deletes the stored photo of each contact promoted in the given rows */
    private void deleteMediaFiles(Cursor c, int rows) {

        File photoDir = new File(String.valueOf(PhotoStorage.getImageDir()));
        c.moveToFirst();
        for (int i = 0; i < rows; i++) {
            String imagepath = PhotoStorage.getImageDir() + "/img" + extractContactPin(c.getString(0)) + ".jpg";
            File f = new File(imagepath);
            if (isInsideDirectory(photoDir, f) && f.exists()) {
                f.delete();
            }
            c.moveToNext();
        }
        c.close();
    }

    private static boolean isInsideDirectory(File dir, File f) {
        try {
            String base = dir.getCanonicalPath();
            String path = f.getCanonicalPath();
            return path.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

  private void release() {
    service = null;
    sessionKey = null;
    userPin = null;
    if (inbox != null) inbox.clear();
    inbox = null;
  }

  /**
   * Construct a IncomingMessageTask
   * 
   * @param exec executor that created this task
   * @param svc CatfishService
   * @param sessionId Current session ID
   * @param userid Current Pin
   * @param resp result holding the received messages
   */
  public IncomingMessageTask(ServiceExecutor exec, CatfishService svc, String sessionId, String userid,
                             ApiResult resp) {
    this.factory = exec;
    inbox = null;
    sessionKey = null;
    userPin = null;
    service = null;
    service = svc;
    sessionKey = sessionId;
    userPin = userid;
    inbox = resp;
  }


    @Override
  public final void run() {

    ChatDataStorage chatDB = new ChatDataStorage(service);
    FriendListStorage frndDb = new FriendListStorage(service);

      if (inbox != null) {
          int rc = inbox.getMessageCount();
          if (rc > 0) {
              ArrayList<MessageRecord> messageList = inbox.messages;

              ArrayList<MessageRef> refs = new ArrayList<MessageRef>();
              ArrayList<MessageRecord> chatNotifications = new ArrayList<MessageRecord>();
              ArrayList<MessageRecord> statusCommentNotifications = new ArrayList<MessageRecord>();
              ArrayList<String> requesterNames = new ArrayList<String>();

              Bundle bCntChatMsg = new Bundle();
              Bundle bCntStatusMsg = new Bundle();
              int cNmsg = 0, dc = 0, rd = 0;
              int nDunlike = 0, nDlike_Other = 0, nDlike_Own = 0;
              int nCntStatusCommentMsg = 0, nCntStatusMsg = 0, nCntChatMsg = 0, nCntPing = 0, nCntNewRequest = 0;
              for (MessageRecord mo : messageList) {
                  if (ChatDataStorage.isIgnoredNic(mo)) {
                      String desc = "sender ignored:" + mo.recipient;
                      mo.release();
                      continue;
                  }

                  switch (mo.messageType) {
                      case PING:
                          if (FriendListStorage.isFriend(mo)) {
                              MessageRef ref = new MessageRef();
                              ref.messageId = mo.recipient;
                              ref.sequence = mo.sentTime;
                              refs.add(ref);
                              mo.pin = userPin;
                              mo.status = DeliveryState.RECEIVED;
                              chatNotifications.add(mo.acquire());
                              nCntPing++;
                          }
                          break;

                      case LONG_MESSAGE:
                          CatfishService.postToLongMessageHandler(new LongMessageTask(this.factory, this.service, mo.acquire()));
                          break;

                      case WRITING:
                          CatfishService.sendTypingSignal(mo.recipient, false);
                          break;

                      case WRITING_DONE:
                          CatfishService.sendTypingSignal(mo.recipient, true);
                          break;

                      case STIKER_MESSAGE: {
                          CatfishService.postToDbHandler(new StickerDatabaseExecutor(null, TaskType.PREPARE_STICKER, mo.text));

                          StickerDatabase stickerDb = new StickerDatabase(service);
                          String stickerId = null;
                          try {
                              JSONObject jso = new JSONObject(mo.text);
                              if (jso.has("stickerId")) {
                                  stickerId = jso.getString("stickerId");
                              }
                          } catch (Exception e) {
                              AppLog.log("CatfishServiceExecutor", "Error: " + e.toString());
                          }

                          if (stickerId != null) {
                              Cursor stickerCursor = StickerDatabase.queryStickerAndCountHit(stickerId);
                              if (stickerCursor != null && stickerCursor.getCount() > 0) {
                                  stickerCursor.moveToFirst();
                                  mo.stickerHeight = stickerCursor.getInt(stickerCursor.getColumnIndex("stickerheight"));
                                  mo.stickerWidth = stickerCursor.getInt(stickerCursor.getColumnIndex("stickerwidth"));
                              }
                          }
                      }
                          /* fall-through */
                      case PERSONCONTACT:
                      case SVG_EMOTICONS:
                      case SHARE_SLINK:
                      case MESSAGE:
                          if (FriendListStorage.isFriend(mo)) {
                              MessageRef ref = new MessageRef();
                              ref.messageId = mo.recipient;
                              ref.sequence = mo.sentTime;
                              refs.add(ref);

                              bCntChatMsg.putInt(mo.recipient, mo.messageType.ordinal());
                              mo.pin = userPin;
                              mo.status = DeliveryState.RECEIVED;

                              CatfishService.sendTypingSignal(mo.recipient, true);

                              String desc = "isi dari message--> userpin:" + mo.pin +
                                      " sender:" + mo.recipient +
                                      " messagetype:" + mo.messageType.ordinal() +
                                      " message:" + mo.text +
                                      " convkey:" + mo.sendKey +
                                      " username:" + mo.replyTo +
                                      " sequence:" + mo.sentTime +
                                      " objseq:" + mo.timestamp +
                                      " rcvtime:" + mo.queuedTime +
                                      " sendername:" + mo.target;
                              chatNotifications.add(mo.acquire());
                              nCntChatMsg++;
                          } else if (FriendListStorage.hasPendingRequest(mo)) {
                              // not a friend yet, answer the pending request
                              FriendRequestTask frdReqTsk = new FriendRequestTask(
                                      this.factory,
                                      mo.recipient
                              );
                              this.service.submitTask((UpdateTask) frdReqTsk);
                          }
                          break;

                      case BCASTMESSAGE:
                          if (FriendListStorage.isFriend(mo)) {
                              bCntChatMsg.putInt(mo.recipient, mo.messageType.ordinal());
                              mo.pin = userPin;
                              mo.status = DeliveryState.BCASTRECEIVED;
                              chatNotifications.add(mo.acquire());
                              nCntChatMsg++;
                          }
                          break;

                      case OBJECTCOMMENT:
                          mo.status = DeliveryState.RECEIVED;
                          mo.sendKey = "oc:" + mo.detail + ":" + mo.timestamp;
                          AppLog.log("CatfishServiceExecutor", "isi dari message--> userpin:" + mo.pin +
                                  " sender:" + mo.recipient +
                                  " messagetype:" + mo.messageType.ordinal() +
                                  " message:" + mo.text +
                                  " convkey:" + mo.sendKey +
                                  " username:" + mo.replyTo +
                                  " sequence:" + mo.sentTime +
                                  " objseq:" + mo.timestamp +
                                  " rcvtime:" + mo.queuedTime +
                                  " sendername:" + mo.target);
                          ChatDataStorage.storeObjectComment(mo);
                          ChatDataStorage.incrementCommentCount(mo);
                          new GalleryDataStorage(this.service);
                          GalleryDataStorage.incrementCommentCount(mo);
                          CatfishService.sendNewObjectComment(mo.sendKey);
                          break;

                      case STIKER_MESSAGE_NIC:
                          CatfishService.postToDbHandler(new StickerDatabaseExecutor(null, TaskType.PREPARE_STICKER, mo.text));
                          /* fall-through */
                      case NIC_MESSAGE:
                          if (!ChatDataStorage.isIgnoredNic(mo)) {
                              mo.pin = userPin;
                              mo.status = DeliveryState.RECEIVED;
                              mo.sendKey = "nm:" + userPin + ":" + mo.recipient;
                              AppLog.log("CatfishServiceExecutor", "isi dari message--> userpin:" + mo.pin +
                                      " sender:" + mo.recipient +
                                      " messagetype:" + mo.messageType.ordinal() +
                                      " message:" + mo.text +
                                      " convkey:" + mo.sendKey +
                                      " username:" + mo.replyTo +
                                      " sequence:" + mo.sentTime +
                                      " objseq:" + mo.timestamp +
                                      " rcvtime:" + mo.queuedTime +
                                      " sendername:" + mo.target);

                              chatDB.storeMessageIfNew(mo);
                              cNmsg++;
                          } else {
                              String desc = "This NIC:" + mo.recipient + " is blocked";
                          }
                          break;

                      case SERVER_MESSAGE: {
                          mo.pin = userPin;
                          mo.status = DeliveryState.RECEIVED;
                          mo.messageType = MessageType.SERVER_MESSAGE;
                          mo.recipient = "##########";

                          new ServerMessageStorage(this.service);
                          ServerMessageStorage.insertMessage(mo);

                          // then update screen
                          Cursor c = ServerMessageStorage.queryServerMessages();
                          CatfishService.sendServerMessageReceived(c);
                          break;
                      }

                      case BCASTVOICE:
                          this.service.submitTask(
                                  new VoiceBcastDownloadExecutor(
                                          this.service,
                                          sessionKey,
                                          userPin,
                                          mo.recipient,
                                          mo.text,
                                          mo.sentTime,
                                          mo.timestamp
                                  ), 2);
                          break;

                      case LONGSTATUSCOMMENT:
                          this.service.submitTask(
                                  new MediaDownloader(
                                          this.service,
                                          sessionKey,
                                          userPin,
                                          mo.recipient,
                                          mo.text,
                                          mo.target,
                                          mo.sentTime,
                                          mo.timestamp,
                                          mo.detail,
                                          null
                                  ), 2);
                          break;

                      case BCASTVIDEOSTATUS:
                      case BCASTVOICESTATUS:
                      case BCASTIMAGESTATUS: {
                          SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(this.service);
                          String usrpin = "userpincuk" + this.userPin;
                          boolean isAutoDnload = p.getBoolean("status_auto_download", false);
                          if (isAutoDnload) {
                              MediaDownloader ddr = new MediaDownloader(
                                      this.service,
                                      sessionKey,
                                      userPin,
                                      mo.recipient,
                                      mo.text,
                                      mo.target,
                                      mo.sentTime,
                                      mo.timestamp,
                                      mo.detail,
                                      null
                              );
                              this.service.submitTask(ddr, 2);
                              break;
                          }

                          long lastStatusSeq = FriendListStorage.getStatusSeq(mo.detail);
                          boolean comenttohisown = (mo.detail.compareTo(CatfishService.getCatfishId()) == 0);
                          if (lastStatusSeq == 0) {
                              lastStatusSeq = CatfishService.getPreferenceStore().getLong("userstatus_seq", 0);
                              if (!comenttohisown) break;
                          }

                          if (lastStatusSeq != mo.timestamp) {
                              if (lastStatusSeq >= mo.timestamp || comenttohisown) {
                                  break;
                              }
                              // newer status: drop the comments and likes of the old one
                              ChatDataStorage.deleteChat("sc:" + mo.detail + ":" + String.valueOf(lastStatusSeq));
                              ChatDataStorage.deleteChatPrefix(mo.detail, "scl:");
                              FriendListStorage.updateStatusSeq(mo.detail, mo.timestamp);
                          }

                          boolean ownerIsFriend = FriendListStorage.hasFriend(mo.detail);
                          boolean senderIsFriend = FriendListStorage.hasFriend(mo.recipient);
                          if ((ownerIsFriend || (comenttohisown && senderIsFriend)) && mo.timestamp != 0) {
                              bCntStatusMsg.putInt(mo.recipient, mo.messageType.ordinal());
                              bCntStatusMsg.putString(mo.recipient + "owner", mo.detail);

                              mo.status = DeliveryState.RECEIVED;
                              if (comenttohisown) {
                                  mo.pin = CatfishService.getCatfishId();
                                  mo.sendKey = "sc:" + mo.pin + ":" + String.valueOf(mo.timestamp);
                                  nCntStatusCommentMsg++;
                              } else {
                                  mo.pin = userPin;
                                  mo.sendKey = "sc:" + mo.detail + ":" + String.valueOf(mo.timestamp);
                                  nCntStatusMsg++;
                              }
                              statusCommentNotifications.add(mo.acquire());
                              FriendListStorage.updateUnreadStatComm(mo.detail, 1, mo.queuedTime);
                          }
                          break;
                      }

                      case PHOTOSEND_WCOMMENT:
                      case DATASEND_WCOMMENT: {
                          ChatDataDownloadExecutor ddr = new ChatDataDownloadExecutor(
                                  this.service,
                                  sessionKey,
                                  userPin,
                                  mo.recipient,
                                  mo.text,
                                  mo.target,
                                  mo.sentTime,
                                  mo.sentTime,
                                  mo.detail
                          );
                          this.service.submitTask(ddr, 2);
                          break;
                      }

                      case REQUESTFRD: {
                          boolean isMyFriend = FriendListStorage.isFriend(mo);

                          if (isMyFriend) {
                              PresenceRequestTask prsUpdater = new PresenceRequestTask(
                                  this.factory,
                                  mo.recipient,
                                  mo.sentTime
                              );

                              this.service.submitTask((UpdateTask) prsUpdater);
                              break;
                          }

                          if (ChatDataStorage.isIgnoredNic(mo)) {
                              String desc = "This NIC:" + mo.recipient + " is blocked";
                          } else {
                              boolean worked = FriendListStorage.insertRequest(mo);
                              if (worked) {
                                  requesterNames.add(mo.recipient);
                                  nCntNewRequest++;
                              }
                          }
                          break;
                      }

                      case ACCEPTFRD:
                          if (FriendListStorage.hasPendingRequest(mo)) {
                              FriendListStorage.deletePendingBySender(mo);
                              if (FriendListStorage.insertFriend(mo)) {
                                  ProfileRequestRetryTask prsUpdater = new ProfileRequestRetryTask(
                                          this.factory,
                                          this.service,
                                          mo.recipient
                                  );

                                  this.service.submitTask((UpdateTask) prsUpdater);
                              }
                          }
                          break;

                      case STATUSUPDT: {
                            FriendListStorage.updateLastActivity(mo.recipient, mo.queuedTime);
                            FriendListStorage.unfollowFriend(mo.recipient);
                            FriendListStorage.updateLastStatusUpdate(mo.recipient, mo.queuedTime);

                            long objSeq = mo.timestamp;
                            long lastStatSeq = FriendListStorage.getStatusSeq(mo.recipient);
                            if (lastStatSeq < objSeq) {
                              // a new status replaces the old one: remove its files and conversations
                              final MessageRecord moDl = MessageRecord.obtain();
                              moDl.sendKey = "sc:" + mo.recipient + ":" + String.valueOf(lastStatSeq);

                              Cursor c1 = ChatDataStorage.queryVoicePathsByConv(moDl);
                              int rows1 = c1.getCount();

                              Cursor c2 = ChatDataStorage.queryImagePathsNotSelf(moDl);
                              int rows2 = c2.getCount();

                              Cursor c3 = ChatDataStorage.queryPromoteByConv(moDl);
                              int rows3 = c3.getCount();

                              deleteFiles(c1, rows1);
                              deleteImageFiles(c2, rows2);
                              deleteMediaFiles(c3, rows3);

                              ChatDataStorage.deleteChat("sc:" + mo.recipient + ":" + String.valueOf(lastStatSeq));
                              ChatDataStorage.deleteChatPrefix(mo.recipient, "scl:");
                              GalleryDeleteBroadcasts.broadcastDeleteConversation(this.service, "sc:" + mo.recipient + ":" + String.valueOf(lastStatSeq));
                              FriendListStorage.updateUnreadStatComm(mo.recipient, 0, 0L);
                              moDl.release();
                            }
                            if (FriendListStorage.updateFriendStatus(mo)) {
                              CatfishService.sendFriendStatusUpdate(mo.recipient, mo.text, mo.timestamp);
                              String histKey = "sl:" + mo.recipient + ":" + lastStatSeq;
                              ChatDataStorage.deleteChat(histKey);

                              GalleryDeleteBroadcasts.broadcastDeleteConversation(this.service, histKey);

                              FriendListStorage.setActivityCount(mo.recipient, 100);
                            } else {
                              AppLog.log("CatfishServiceExecutor", "Receive Friend Status Update: DB update FAIL");
                            }

                          break;
                      }

                      case USERNAMEUPDT:
                          chatDB.storeRecentUpdate(mo);

                          if (frndDb.updateFriendName(mo)) {
                              CatfishService.sendFriendNameUpdate(mo.recipient, mo.text);
                          }
                          break;

                      case PROFILEUPDT:
                          AppLog.log("CatfishServiceExecutor", "----Receive Friend Profile Update");
                          frndDb.saveProfile(mo);
                          break;

                      case USER_ACTIVITY:
                          AppLog.log("CatfishServiceExecutor", "----Receive Friend USERACTIVITY Update");
                          if (FriendListStorage.saveUserActivity(mo)) CatfishService.sendUserActivityUpdate(mo.recipient, mo.text);
                          break;

                      case DELIVERED: {
                          mo.pin = userPin;
                          String DELIVERED = "DELIVERED (" + mo.recipient + ")";

                          mo.status = DeliveryState.DELIVERED;
                          if (chatDB.updateDeliveryStatusExceptRead(mo)) {
                              dc++;
                          } else {
                              AppLog.log("CatfishServiceExecutor", "Update delivery status to DELIVERED: FAIL");
                          }
                          break;
                      }

                      case READ: {
                          mo.pin = userPin;
                          mo.status = DeliveryState.READ;
                          String READ = "READ (" + mo.recipient + ")";

                          if (chatDB.updateDeliveredStatus(mo)) {
                              rd++;
                          } else {
                              AppLog.log("CatfishServiceExecutor", "Update delivery status to READ: FAIL");
                          }
                          break;
                      }

                      case DELETEFRD: {
                          String DELETEFRD = "----DELETE FRIEND: " + mo.recipient;
                          mo.pin = userPin;
                          if (chatDB.deleteUserMessages(mo)) {
                              String done = "----DELETE FRIEND: " + mo.recipient + ": DELETED";

                              CatfishService.sendDeletedByFriend(mo.recipient);
                              long flU = RestApiClient.uniqueTimeMillis();

                              CatfishService.getPreferenceStore().edit().putLong("flist_timestamp", flU).commit();

                              FriendListUpdateTask flUpdtskExec =
                                      new FriendListUpdateTask(
                                              (ServiceCallback) null,
                                              this.service,
                                              CatfishService.currentServerHost(),
                                              this.userPin
                                      );

                              this.service.submitTask((UpdateTask) flUpdtskExec);
                              PhotoStorage.deleteFriendPhoto(mo.recipient);
                          }
                          break;
                      }

                      case REQUESTPFI:
                          AppLog.log("CatfishServiceExecutor", "OBSOLETE: Request Update Profile and Photo Received: IGNORE");
                          break;

                      case PHOTOUPDT: {
                          String destinationPin = mo.recipient;
                          if (FriendListStorage.hasFriend(destinationPin)) {
                              PhotoDownloader pfD = new PhotoDownloader(
                                      this.service,
                                      sessionKey,
                                      userPin,
                                      destinationPin,
                                      (byte) 0
                              );
                              this.service.submitTask(pfD, 2);
                          }
                          break;
                      }

                      case P2PCHANNELOPEN:
                          this.service.submitTask(new P2PDownloadTask(this.service, sessionKey, userPin, mo.recipient, mo.messageId, mo.sentTime), 2);
                          break;
                      case P2PENDOFDATA:
                          this.service.submitTask(new TimedLookupTask(this.service, mo.messageId, true), 2);
                          break;
                      case P2PDATAREADY:
                          this.service.submitTask(new TimedLookupTask(this.service, mo.messageId, false), 2);
                          break;
                      case P2PDATADELIVERED:
                          this.service.submitTask(new LookupTask(this.service, mo.messageId), 2);
                          break;

                      case STATUSLIKE: {
                          String convKeyOwner = "sl:" + mo.detail + ":" + mo.timestamp;
                          // the same like may already have been received
                          String pinToCheck = mo.recipient;
                          if (ChatDataStorage.matchMessage(pinToCheck, convKeyOwner, mo.text)) {
                            break;
                          }

                          mo.pin = mo.recipient;
                          mo.replyTo = mo.target;
                          mo.owner = mo.detail;

                          CatfishPreferences pref = CatfishService.getPreferenceStore();
                          long objectseq = pref.getLong("userstatus_seq", 0);


                          if (mo.detail != null && mo.detail.compareTo(this.userPin) == 0 && mo.timestamp == objectseq) {
                            String desc2 = "nilai like di pref" + pref.getInt("likestatus", 0);
                            Cursor cursor = ChatDataStorage.queryConvPrefix(convKeyOwner);
                            int count = cursor.getCount() + Integer.parseInt(mo.text);

                            cursor.close();
                            if (count < 0) count = 0;
                            desc2 = "nilai like ditambah message" + count;
                            pref.edit().putInt("likestatus", count).commit();
                          } else {
                            if (!frndDb.updateStatusLike(mo, false)) {
                              AppLog.log("CatfishServiceExecutor", "STATUSLIKE: FAIL TO UPDATE DB !!!");
                              break;
                            }
                          }

                          ChatDataStorage.storeMessageOrDelete(mo, convKeyOwner);

                          if (mo.detail.compareTo(CatfishService.getCatfishId()) == 0) {
                            CatfishService.sendHasCommentOnStatus();
                          } else {
                            Bundle b = new Bundle();
                            b.putInt(mo.recipient, mo.messageType.ordinal());
                            b.putString(mo.recipient + "owner", mo.detail);
                            CatfishService.sendNewMessage(1, b);
                          }
                          FriendListStorage.updateUnreadStatComm(mo.detail, 1, mo.queuedTime);
                          break;
                      }

                      case STIKER_MESSAGE_STATUS: {
                          CatfishService.postToDbHandler(new StickerDatabaseExecutor(null, TaskType.PREPARE_STICKER, mo.text));

                          StickerDatabase stickerDb = new StickerDatabase(service);
                          String stickerId = null;
                          try {
                              JSONObject jso = new JSONObject(mo.text);
                              if (jso.has("stickerId")) {
                                  stickerId = jso.getString("stickerId");
                              }
                          } catch (Exception e) {
                              AppLog.log("CatfishServiceExecutor", "Error: " + e.toString());
                          }

                          if (stickerId != null) {
                              Cursor stickerCursor = StickerDatabase.queryStickerAndCountHit(stickerId);
                              if (stickerCursor != null && stickerCursor.getCount() > 0) {
                                  stickerCursor.moveToFirst();
                                  mo.stickerHeight = stickerCursor.getInt(stickerCursor.getColumnIndex("stickerheight"));
                                  mo.stickerWidth = stickerCursor.getInt(stickerCursor.getColumnIndex("stickerwidth"));
                              }
                          }
                      }
                          /* fall-through */
                      case DELETE_STATUSCOMENT_BYOWNER:
                      case PROMOTECONTACT:
                      case SHARE_SLINK_AT_COMMENT:
                      case STATUSCOMMENT: {
                          long lastStatusSeq = FriendListStorage.getStatusSeq(mo.detail);

                          boolean comenttohisown = (mo.detail.compareTo(CatfishService.getCatfishId()) == 0);

                          if (lastStatusSeq == 0) {
                              CatfishPreferences preference = CatfishService.getPreferenceStore();
                              lastStatusSeq = preference.getLong("userstatus_seq", 0);
                              if (!comenttohisown) {
                                  String iStr = "STATUS COMMENT RCV (CHECK): senderpin = " + mo.recipient + ", sendername=" + mo.target + ", objectseq=" + mo.timestamp + ", objectown=" + mo.detail + ":OWNER IS NOT A FRIEND OR INVALID OBJSEQUENCE!!!: IGNORE";
                                  break;
                              }
                          }

                          if (lastStatusSeq != mo.timestamp) {//invalid objectsequnence
                              if (lastStatusSeq < mo.timestamp && !comenttohisown) {//newer object sequence
                                  String invalidObjectSeq = "STATUS COMMENT RCV (CHECK): senderpin = " + mo.recipient + ", sendername=" + mo.target + ", objectseq=" + mo.timestamp + ", objectown=" + mo.detail + ":OBJECT SEQUENCE OUTDATED: UPDATE";
                                  ChatDataStorage.deleteChat("sc:" + mo.detail + ":" + String.valueOf(lastStatusSeq));
                                  ChatDataStorage.deleteChatPrefix(mo.detail, "scl:");
                                  FriendListStorage.updateStatusSeq(mo.detail, mo.timestamp);
                              } else {
                                  String invalidObjectSeq = "STATUS COMMENT RCV (CHECK): senderpin = " + mo.recipient + ", sendername=" + mo.target + ", objectseq=" + mo.timestamp + ", objectown=" + mo.detail + ":OBJECT SEQUENCE IS INVALID !!!: IGNORE";
                                  break;
                              }
                          }

                          boolean ownerIsFriend = FriendListStorage.hasFriend(mo.detail);
                          boolean senderIsFriend = FriendListStorage.hasFriend(mo.recipient);
                          //wanting to get notification on his own comment wherever he commented
                          if (!(ownerIsFriend || (comenttohisown && senderIsFriend)) || (mo.timestamp == 0)) {
                              //owner is not a friend or objectsequence is invalid
                              String iStr = "STATUS COMMENT RCV: senderpin = " + mo.recipient + ", sendername=" + mo.target + ", objectseq=" + mo.timestamp + ", objectown=" + mo.detail + ":OWNER IS NOT A FRIEND OR INVALID OBJSEQUENCE!!!: IGNORE";
                              break;
                          }

                          if (mo.messageType == MessageType.PROMOTECONTACT) {
                              try {
                                  String messageBody = mo.text;
                                  JSONObject jso = new JSONObject(messageBody);
                                  if (jso.has("contacts")) {
                                      JSONArray aContacts = jso.getJSONArray("contacts");
                                      JSONObject oContact = aContacts.getJSONObject(0);
                                      String senderPin = oContact.getString("pin");

                                      PromotePFDownloader pFGetter = new PromotePFDownloader(
                                              this.service,
                                              sessionKey,
                                              CatfishService.getCatfishId(),
                                              senderPin,
                                              mo.detail
                                      );

                                      this.service.submitTask((UpdateTask) pFGetter);
                                  }
                              } catch (Exception e) {
                                  String desc = "Error: " + e.toString();
                              }
                          }

                          bCntStatusMsg.putInt(mo.recipient, mo.messageType.ordinal());
                          bCntStatusMsg.putString(mo.recipient + "owner", mo.detail);

                          mo.status = DeliveryState.RECEIVED;

                          if (comenttohisown) {//on user's own status
                              mo.pin = CatfishService.getCatfishId();
                              mo.sendKey = "sc:" + mo.pin + ":" + String.valueOf(mo.timestamp);
                              nCntStatusCommentMsg++;
                          } else {
                              mo.pin = userPin;
                              mo.sendKey = "sc:" + mo.detail + ":" + String.valueOf(mo.timestamp);
                              nCntStatusMsg++;
                          }
                          statusCommentNotifications.add(mo.acquire());

                          if (mo.messageType != MessageType.DELETE_STATUSCOMENT_BYOWNER) {
                              FriendListStorage.updateUnreadStatComm(mo.detail, 1, mo.queuedTime);
                          }
                          break;
                      }

                      case CONFRC_CREATE: {
                          SharedPreferences p0 = PreferenceManager.getDefaultSharedPreferences(this.service);
                          PoolDataStorage poolDb = new PoolDataStorage(this.service);
                          boolean isIgnored = p0.getBoolean("ignore_pool_invite", true);
                          if (isIgnored) {
                              boolean isAsking = p0.getBoolean("ask_pool_invite", false);
                              //-confrc will be stored even when is ignored.
                              if (isAsking) {
                                  mo.status = DeliveryState.CONFRCPENDING;
                              }
                              poolDb.insertTopic(mo);

                              PoolDataStorage.setUnreadItemCount(mo.detail + ":" + mo.timestamp, 1);
                              notifyPoolInvite(mo);
                              Cursor rows = PoolDataStorage.queryTopics();
                              CatfishService.sendNewTopicReceive(rows);
                              this.service.submitTask((UpdateTask) new PoolServiceExecutor(sessionKey, 1, this.service,
                                      userPin, mo.acquire()));

                              BackupManager backupScheduler = new BackupManager();
                              backupScheduler.schedulePoolBackup(this.service);

                              if (!FriendListStorage.hasFriend(mo.detail)) {
                                  this.service.submitTask((UpdateTask) new PoolServiceExecutor(sessionKey, 5, this.service,
                                          userPin, mo.acquire()));
                              }

                              if (!isAsking) {
                                  this.service.submitTask((UpdateTask) new PoolServiceExecutor(sessionKey, 4, this.service,
                                          userPin, mo.acquire()));
                                  this.service.submitTask((UpdateTask) new PoolServiceExecutor(sessionKey, 0, this.service,
                                          userPin, mo.acquire()));
                              }
                          } else {
                              PoolTopicRequest pRequester = new PoolTopicRequest(
                                      this.service,
                                      sessionKey,
                                      userPin,
                                      mo.detail,
                                      mo.timestamp
                              );

                              this.service.submitTask((UpdateTask) pRequester);
                          }
                          break;
                      }

                      case CONFRC_MESSAGE: {
                          new PoolDataStorage(this.service);
                          String topicKey = mo.detail + ":" + String.valueOf(mo.timestamp);
                          if (mo.text.compareTo("") == 0 && PoolDataStorage.isTopicNotPending(topicKey)) {
                              if (PoolDataStorage.hasTopic(topicKey)) {
                                  Cursor c = PoolDataStorage.getRdCounter(topicKey);
                                  c.moveToFirst();
                                  mo.expireTime = c.getInt(c.getColumnIndex("rdcounter"));
                                  if (LockManager.hasCounter(topicKey, mo.expireTime)) {
                                      String messg = "Already get message on rdcounter=" + mo.expireTime;
                                      c.close();
                                  } else {
                                      LockManager.acquire(topicKey, Long.valueOf(mo.expireTime));
                                      PoolServiceExecutor pse = new PoolServiceExecutor(
                                              sessionKey,
                                              0, this.service, userPin, mo.acquire()
                                      );

                                      this.service.submitTask((UpdateTask) pse);
                                      c.close();
                                  }
                              } else {
                                  AppLog.log("CatfishServiceExecutor", "TOPIC IS NOT EXISTS");
                              }
                          }
                          break;
                      }

                      case CONFRC_DROP: {//dropped from the group
                        new PoolDataStorage(this.service);
                        String topicKey = mo.detail + ":" + mo.timestamp;
                        if (PoolDataStorage.hasTopic(topicKey)) {
                          CatfishService.sendPoolTopicDeleted(topicKey, PoolDataStorage.getTopicTitleByKey(topicKey));
                          break;
                        }
                        AppLog.log("CatfishServiceExecutor", "TOPIC IS NOT EXISTS");
                        PoolTopicRequest pRequester = new PoolTopicRequest(
                            this.service,
                            sessionKey,
                            userPin,
                            mo.detail,
                            mo.timestamp
                        );

                        this.service.submitTask((UpdateTask) pRequester);
                        break;
                      }

                      case CONFRC_LEAVE: {//When user leaving from the group, or dropping it
                        new PoolDataStorage(this.service);

                          String topic_key = mo.detail + ":" + mo.timestamp;
                          mo.rowKey = topic_key;
                          if (mo.recipient.compareTo(userPin) == 0) {// the leave message is for this user
                            if (PoolDataStorage.hasTopic(topic_key)) {
                                CatfishService.sendPoolTopicDeleted(topic_key, PoolDataStorage.getTopicTitleByKey(topic_key));
                            } else {
                              AppLog.log("CatfishServiceExecutor", "TOPIC IS NOT EXISTS");
                              PoolTopicRequest pRequester = new PoolTopicRequest(
                                  this.service,
                                  sessionKey,
                                  userPin,
                                  mo.detail,
                                  mo.timestamp
                              );

                              this.service.submitTask((UpdateTask) pRequester);
                            }
                          }

                          PoolDataStorage.deleteFriend(mo);
                          PoolDataStorage.queryFriends(topic_key);
                          break;
                      }

                      case CONFRC_JOINED: {
                        SharedPreferences p2 = PreferenceManager.getDefaultSharedPreferences(this.service);
                          PoolDataStorage pmdb = new PoolDataStorage(this.service);

                          String topic_key2 = mo.detail + ":" + mo.timestamp;
                          mo.rowKey = topic_key2;
                          String desc2 = "CONFRC_JOINED : " + mo.recipient + " " + mo.target;

                          if (!PoolDataStorage.isFriendInTopic(mo.rowKey, mo.recipient) && PoolDataStorage.hasTopic(mo.rowKey)) {
                              PoolDataStorage.insertFriend(mo);
                              PoolDataStorage.queryFriends(topic_key2);
                          }
                          if (mo.recipient.compareTo(userPin) == 0 && !PoolDataStorage.hasTopic(topic_key2)) {//if the joined message is for myself
                                boolean isIgnored = p2.getBoolean("ignore_pool_invite", true);
                                if (isIgnored) {
                                    boolean isAsking = p2.getBoolean("ask_pool_invite", false);
                                    //-confrc will be stored even when is ignored.
                                    if (isAsking) {
                                        mo.status = DeliveryState.CONFRCPENDING;
                                    }
                                    pmdb.insertTopic(mo);
                                    this.service.submitTask((UpdateTask) new PoolServiceExecutor(sessionKey, 1, this.service,
                                        userPin, mo.acquire()));

                                    BackupManager backupScheduler = new BackupManager();
                                    backupScheduler.schedulePoolBackup(this.service);

                                    if (!FriendListStorage.hasFriend(mo.detail)) {
                                        this.service.submitTask((UpdateTask) new PoolServiceExecutor(sessionKey, 5, this.service,
                                            userPin, mo.acquire()));
                                    }

                                    if (!isAsking) {
                                        this.service.submitTask((UpdateTask) new PoolServiceExecutor(sessionKey, 4, this.service,
                                            userPin, mo.acquire()));
                                        this.service.submitTask((UpdateTask) new PoolServiceExecutor(sessionKey, 0, this.service,
                                            userPin, mo.acquire()));
                                    }
                                } else {
                                  PoolTopicRequest pRequester = new PoolTopicRequest(
                                      this.service,
                                      sessionKey,
                                      userPin,
                                      mo.detail,
                                      mo.timestamp
                                  );

                                  this.service.submitTask((UpdateTask) pRequester);
                                }
                          }
                          break;
                      }

                      case CONFRC_INVITEDBY: {
                          new PoolDataStorage(this.service);
                          new ChatDataStorage(this.service);
                          MessageRecord cmo = MessageRecord.obtain();
                          cmo.topicOwner = mo.text;
                          cmo.rowKey = mo.detail + ":" + mo.timestamp;
                          cmo.topicNickname = FriendListStorage.getFriendName(cmo.topicOwner);
                          if (mo.recipient.compareTo(userPin) == 0) {
                              PoolDataStorage.insertInvitedTopic(cmo);
                              notifyPoolInvite(mo);
                              Cursor rows = PoolDataStorage.queryTopics();
                              CatfishService.sendNewTopicReceive(rows);
                          }
                          cmo.release();

                          break;
                      }

                      case BCASTCONFERENCE:
                          break;

                      case LIKE:
                          if (ChatDataStorage.checkMessageExists(mo.detail, Long.valueOf(mo.timestamp))) {
                              MessageRecord mo1 = MessageRecord.obtain();

                              mo1.pin = mo.recipient;
                              mo1.replyTo = mo.target;
                              mo1.owner = mo.text;
                              mo1.messageType = mo.messageType;
                              mo1.queuedTime = mo.queuedTime;
                              mo1.sendKey = mo.sendKey;
                              mo1.text = mo.text;
                              mo1.status = mo.status;
                              mo1.sentTime = mo.sentTime;
                              mo1.timestamp = mo.timestamp;
                              mo1.detail = mo.detail;

                              String conversationKeyLike = mo.messageType == MessageType.LIKE ? "scl:" + mo.detail + ":" + String.valueOf(mo.timestamp) + ":" + mo.recipient :
                                  mo.messageType == MessageType.FUNNY ? "scf:" + mo.detail + ":" + String.valueOf(mo.timestamp) + ":" + mo.recipient :
                                      mo.messageType == MessageType.PRET ? "scp:" + mo.detail + ":" + String.valueOf(mo.timestamp) + ":" + mo.recipient :
                                          "scb:" + mo.detail + ":" + String.valueOf(mo.timestamp) + ":" + mo.recipient;
                              ChatDataStorage.storeUserMessage(mo1, conversationKeyLike);

                              // the first token of the message is the pin of the liked status owner
                              String senderpin = new StringTokenizer(mo.text, " ").nextToken();
                              FriendListStorage.updateUnreadStatComm(senderpin, 1, System.currentTimeMillis());
                              if (senderpin.compareTo(CatfishService.getCatfishId()) == 0) {
                                nDlike_Own++;
                              } else {
                                nDlike_Other++;
                              }
                              mo1.release();
                          }
                          break;

                      case UNLIKE:
                          if (ChatDataStorage.checkMessageExists(mo.detail, Long.valueOf(mo.timestamp))) {
                              ChatDataStorage.removeLikeCount(mo);
                              nDunlike++;
                          }
                          break;

                      case SHUTDOWN_ACCOUNT:
                        if (mo.recipient.compareTo(CatfishService.getCatfishId()) == 0) {
                          PinRequestType REQUESTTYPE = PinRequestType.CHECK_ISDEVICEID_REGISTERED;
                              PinManager pManager = new PinManager(
                                  this.service,
                                  REQUESTTYPE,
                                  this.service.getImei(),
                                  CatfishService.getCatfishId()
                              );

                          this.service.submitTask((UpdateTask) pManager);
                        }
                        break;

                      default:
                          // unknown message type, so ignored...
                          break;
                  }
                  mo.release();
              }

              if (nCntNewRequest > 0) {
                  CatfishService.sendNewFriendRequest(nCntNewRequest);
                  for (int i = 0, rq = requesterNames.size(); i < rq; i++) {
                      String sender = requesterNames.remove(0);
                      UserProfileRequestTask prsUpdater = new UserProfileRequestTask(this.factory,
                              this.service,
                              sender
                      );

                      this.service.submitTask(prsUpdater, 0);
                  }
                  requesterNames.clear();
              }
              // acknowledge the received messages in one batch
              if (refs.size() > 0) {
                  AckBatchTask batchAck = new AckBatchTask(
                          this.service,
                          this.sessionKey,
                          this.userPin,
                          refs
                  );

                  this.service.submitTask(batchAck, 0);
              }

              if (chatNotifications.size() > 0) {
                  ArrayList<String> chatMessageBody = CatfishService.getNotificationMsgs();
                  ArrayList<String> chatMessageName = CatfishService.getChatCheckedNames();

                  // only the last six messages go into the notification body
                  int remover = 0;
                  if (chatNotifications.size() > 6) {
                      remover = chatNotifications.size() - 6;
                  }

                  String lastUserpin = "";

                  for (int i = 0; i < chatNotifications.size(); i++) {
                      MessageRecord chatMsg = chatNotifications.get(i);

                      String senderName = chatMsg.target;
                      if (senderName == null || senderName.compareTo("") == 0) {
                          Cursor c = FriendListStorage.getFriendByPin(chatMsg.recipient);
                          if (c != null) {
                              if (c.moveToFirst())
                                  senderName = c.getString(c.getColumnIndex("friendname"));
                              c.close();
                          }
                      }

                      if (!chatMessageName.contains(senderName)) {
                          chatMessageName.add(senderName);
                      }

                      if (i < remover) continue;
                      lastUserpin = chatMsg.recipient;

                      String messageBody = chatMsg.text;
                      if (chatMsg.messageType == MessageType.STIKER_MESSAGE)
                          messageBody = this.service.getString(R.string.sticker_has_been_received);
                      else if (chatMsg.messageType == MessageType.PERSONCONTACT)
                          messageBody = this.service.getString(R.string.contact_received_text);

                      messageBody = senderName + "\u0007" + messageBody;

                      String desc = "mo.messagetype:" + chatMsg.messageType +
                              " mo.messagetype.ordinal():" + chatMsg.messageType.ordinal();

                      if (messageBody != null) chatMessageBody.add(messageBody);

                      if (chatMessageBody.size() > 6) {
                          chatMessageBody.remove(0);
                      }
                  }

                  CatfishService.setNotificationMsgs(chatMessageBody);
                  CatfishService.setChatCheckedNames(chatMessageName);

                  SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(this.service);
                  int newNotificationCount = chatNotifications.size();
                  int chatNotificationCount = p.getInt("chatNotificationCount", 0);
                  chatNotificationCount += newNotificationCount;
                  // save new notification count
                  p.edit().putInt("chatNotificationCount", chatNotificationCount).commit();
                  p.edit().putString("chatNotificationLastUser", lastUserpin).commit();

                  chatDB.storeMessages(chatNotifications, 600);
                  if (nCntChatMsg > 0) CatfishService.sendNewMessage(chatNotifications.size(), bCntChatMsg);
                  if (nCntPing > 0) CatfishService.sendPing(nCntPing);
                  while (chatNotifications.size() > 0) {
                      MessageRecord msgg = chatNotifications.remove(0);
                      msgg.release();
                  }
              }

              if (statusCommentNotifications.size() > 0) {
                  chatDB.storeMessages(statusCommentNotifications, 100);
                  if (nCntStatusCommentMsg > 0) {
                      try {
                          CatfishPreferences psfs = CatfishService.getPreferenceStore();
                          boolean val = psfs.getBoolean("has_statuscomment", false);
                          if (val) {
                              int count = psfs.getInt("statuscomment_count", 0);
                              psfs.edit().putInt("statuscomment_count", count + nCntStatusCommentMsg).commit();
                          } else {
                              psfs.edit().putInt("statuscomment_count", nCntStatusCommentMsg).commit();
                          }
                      } catch (Exception e) {
                          e.printStackTrace();
                      }
                      CatfishService.sendHasCommentOnStatus();
                      nDlike_Own = 0;
                  }
                  if (nCntStatusMsg > 0) {
                      CatfishService.sendNewMessage(statusCommentNotifications.size(), bCntStatusMsg);
                  }
                  while (statusCommentNotifications.size() > 0) {
                      MessageRecord msgg = statusCommentNotifications.remove(0);
                      msgg.release();
                  }
              }

              if (nDlike_Own > 0) {
                  CatfishService.sendHasCommentOnStatus();
              }

              if (nDlike_Other > 0) {
                  CatfishService.sendHasResponseOnComment();
              }

              if (nDunlike > 0) {
                  CatfishService.sendHasResponseNeutralOnComment();
              }

              if (dc > 0) CatfishService.sendDeliveryStatusUpdated(DeliveryState.DELIVERED.ordinal());
              if (rd > 0) CatfishService.sendDeliveryStatusUpdated(DeliveryState.READ.ordinal());

              if (cNmsg > 0) {
                  Cursor c = ChatDataStorage.queryGroupedConversations();
                  CatfishService.sendNewNicMessage(c);
              }
          }
      }

      boolean repollNow = true;
      if (inbox == null || (inbox != null && inbox.getMessageCount() <= 0))
          repollNow = false;

      if (this.service != null) CatfishService.onGetMessagesDone(repollNow);
      release();
  }
}
