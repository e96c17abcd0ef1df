/*
 * Stores the outcome of a pool request in local storage and tells the service and UI what changed.
 * Each constructor writes its inputs into the shared PoolServiceExecutor: fresh storage helpers,
 * the message, the result and a task-type code. run() reads them back from there, so a later task
 * built on the same executor replaces them. run() dispatches on that code: 0 files a batch of
 * received pool messages, 1 updates topic contents, 2 updates member names, 3 and 6 write a
 * topic's member list, 4 updates one topic, and 5 saves a single message. Follow-up work such as
 * downloads and sender lookups is handed to other tasks through the service or the database
 * handler.
 */
package com.bradera.pool;

import android.content.SharedPreferences;
import android.database.Cursor;
import android.preference.PreferenceManager;
import android.util.Log;

import com.bradera.gallery.GalleryDataStorage;
import com.bradera.service.ApiResult;
import com.bradera.service.CatfishService;
import com.bradera.service.ChatDataStorage;
import com.bradera.service.DeliveryState;
import com.bradera.service.FriendListStorage;
import com.bradera.service.MessageRecord;
import com.bradera.sticker.StickerDatabase;
import com.bradera.sticker.StickerDatabaseExecutor;
import com.bradera.sticker.TaskType;
import com.dkm.imes.R;

import java.util.ArrayList;

import org.json.JSONObject;

public final class PoolResultStoreTask implements Runnable {
    /**
     * Shared executor holding the working state (storage helpers, message, last result, pending
     * code). run() and the tasks it spawns all read it.
     */
    final PoolServiceExecutor state;

    /**
     * Builds a result-driven task. taskType picks the branch run() takes, and every branch except
     * 5 dereferences result, so it must be non-null for those codes.
     */
    public PoolResultStoreTask(PoolServiceExecutor state, int taskType, MessageRecord message, ApiResult result) {
        this.state = state;
        this.state.poolUtil = new PoolDataStorage(this.state.service);
        this.state.contactProvider = new FriendListStorage(this.state.service);
        this.state.message = message;
        this.state.lastResult = result;
        this.state.pendingState = taskType;
    }

    /**
     * Builds a single-message save. The code is fixed at 5, and lastResult keeps whatever the
     * executor already held, which case 5 never reads.
     */
    public PoolResultStoreTask(PoolServiceExecutor state, MessageRecord message) {
        this.state = state;
        this.state.poolUtil = new PoolDataStorage(this.state.service);
        this.state.contactProvider = new FriendListStorage(this.state.service);
        this.state.message = message;
        this.state.pendingState = 5;
    }


    @Override
    public final void run() {
        switch (state.pendingState) {
            case 0:
                // poolMessages collects new entries to save in one batch. bcastMessages collects
                // entries that need a download or status update after the save. An entry can be in
                // both lists.
                ArrayList<MessageRecord> poolMessages = new ArrayList<>();
                ArrayList<MessageRecord> bcastMessages = new ArrayList<>();
                int poolMsgCount = state.lastResult.messages.size();
                for (int pmi = 0; pmi < poolMsgCount; pmi++) {
                    switch (state.lastResult.messages.get(pmi).messageType) {
                        case CONFRC_TOPIC_DATA:
                            // An entry counts as new only if no discussion row exists for its
                            // topic key (owner:timestamp) with the same sentTime. This stops a
                            // repeated delivery from being stored or downloaded twice.
                            if (!state.poolUtil.hasDiscuss(state.lastResult.messages.get(pmi).detail + ":" + state.lastResult.messages.get(pmi).timestamp, state.lastResult.messages.get(pmi).sentTime))
                            {
                                poolMessages.add(state.lastResult.messages.get(pmi));
                                bcastMessages.add(state.lastResult.messages.get(pmi));
                            }
                            break;

                        case NEW_POOL_TITLE:
                            MessageRecord oc5 = new MessageRecord();
                            // The title goes into extra, while the topic-message case below puts
                            // its text into text; both records go to the same update call keyed by
                            // topic.
                            oc5.rowKey = state.lastResult.messages.get(pmi).detail + ":" + state.lastResult.messages.get(pmi).timestamp;
                            oc5.extra = state.lastResult.messages.get(pmi).text;

                            state.poolUtil.updateTopicTitleMessage(oc5);
                            break;
                        case NEW_POOL_TOPIC_MESSAGE:
                            MessageRecord oc4 = new MessageRecord();
                            oc4.rowKey = state.lastResult.messages.get(pmi).detail + ":" + state.lastResult.messages.get(pmi).timestamp;
                            oc4.text = state.lastResult.messages.get(pmi).text;
                            state.poolUtil.updateTopicTitleMessage(oc4);
                            break;

                        case STIKER_MESSAGE_POOL:
                            // Sticker preparation is queued on the database handler. The size
                            // lookup below runs at once and does not wait for it.
                            CatfishService.postToDbHandler(new StickerDatabaseExecutor(null, TaskType.PREPARE_STICKER, state.lastResult.messages.get(pmi).text));
                            StickerDatabase stickerDatabase = new StickerDatabase(state.service);
                            String stickerId;
                            try {
                                // The sticker id is read from the message's JSON text. A parse
                                // failure or a missing key leaves it null, which skips the size
                                // lookup, and the message is still stored.
                                JSONObject stickerJson = new JSONObject(state.lastResult.messages.get(pmi).text);
                                if (stickerJson.has("stickerId")) {
                                    stickerId = stickerJson.getString("stickerId");
                                } else {
                                    stickerId = null;
                                }
                            } catch (Exception e) {
                                Log.e("PoolServiceExecutor", "Error: " + e.toString());
                                stickerId = null;
                            }
                            if (stickerId != null) {
                                // Height and width are copied onto the incoming record only when
                                // the sticker is found locally, so they are saved with the batch.
                                Cursor stickerCursor = stickerDatabase.queryStickerAndCountHit(stickerId);
                                if (stickerCursor != null && stickerCursor.getCount() > 0) {
                                    stickerCursor.moveToFirst();
                                    state.lastResult.messages.get(pmi).stickerHeight = stickerCursor.getInt(stickerCursor.getColumnIndex("stickerheight"));
                                    state.lastResult.messages.get(pmi).stickerWidth = stickerCursor.getInt(stickerCursor.getColumnIndex("stickerwidth"));
                                }
                            }
                            // falls through: sticker messages are stored like plain messages
                        case SHARE_SLINK_AT_POOL:
                        // Plain, shared-link and sticker messages are saved but never added to the
                        // broadcast list, so they start no download.
                        case MESSAGE:
                            if (!state.poolUtil.hasDiscuss(state.lastResult.messages.get(pmi).detail + ":" + state.lastResult.messages.get(pmi).timestamp,state.lastResult.messages.get(pmi).sentTime)){
                                poolMessages.add(state.lastResult.messages.get(pmi));
                            }
                            break;
                        case LONG_MESSAGE:
                            // Long messages are not saved here. A separate PoolMessageTask is
                            // queued with the shared state and the record.
                            CatfishService.enqueueTask( new PoolMessageTask(state, state.lastResult.messages.get(pmi)));
                            break;

                        case LIKE:
                            MessageRecord likeItem = new MessageRecord();
                            likeItem.recipient = state.lastResult.messages.get(pmi).recipient;
                            likeItem.target = state.lastResult.messages.get(pmi).target;
                            likeItem.sentTime = state.lastResult.messages.get(pmi).sentTime;
                            likeItem.queuedTime = state.lastResult.messages.get(pmi).queuedTime;
                            likeItem.rowKey = state.lastResult.messages.get(pmi).detail + ":" + state.lastResult.messages.get(pmi).timestamp;
                            // The text is read as the liked object's owner:sequence, so "bob:17"
                            // gives detail bob and timestamp 17. Text without a colon throws
                            // ArrayIndexOutOfBoundsException, and a non-numeric second part throws
                            // NumberFormatException; either one ends the whole run.
                            likeItem.detail = state.lastResult.messages.get(pmi).text.split(":")[0];
                            likeItem.timestamp = Long.parseLong(state.lastResult.messages.get(pmi).text.split(":")[1]);

                            state.poolUtil.insertLike(likeItem);
                            // The cursor sent out is for the topic of the request message in
                            // state.message, not the topic key stored on the like record.
                            Cursor likeCursor = state.poolUtil.queryDiscussForTopic(state.message.detail + ":" + String.valueOf(state.message.timestamp));

                            CatfishService.sendPoolResponseReceived(likeCursor);
                            break;
                        case UNLIKE:
                            MessageRecord unlikeItem = new MessageRecord();
                            unlikeItem.recipient = state.lastResult.messages.get(pmi).recipient;
                            unlikeItem.target = state.lastResult.messages.get(pmi).target;
                            unlikeItem.sentTime = state.lastResult.messages.get(pmi).sentTime;
                            unlikeItem.queuedTime = state.lastResult.messages.get(pmi).queuedTime;
                            unlikeItem.rowKey = state.lastResult.messages.get(pmi).detail + ":" + state.lastResult.messages.get(pmi).timestamp;
                            unlikeItem.detail = state.lastResult.messages.get(pmi).text.split(":")[0];
                            unlikeItem.timestamp = Long.parseLong(state.lastResult.messages.get(pmi).text.split(":")[1]);

                            // Removal uses the like's topic key, the object's timestamp and the
                            // recipient. The text is parsed in the same owner:sequence form as for
                            // likes.
                            state.poolUtil.deleteLike(unlikeItem.rowKey, unlikeItem.timestamp, unlikeItem.recipient);
                            Cursor unlikeCursor = state.poolUtil.queryDiscussForTopic(state.message.detail + ":" + String.valueOf(state.message.timestamp));

                            CatfishService.sendPoolResponseReceived(unlikeCursor);
                            break;
                        case OBJECTCOMMENT_POOL:
                            MessageRecord ocItem = new MessageRecord();

                            String objectComment = state.lastResult.messages.get(pmi).text;

                            ocItem.recipient = state.lastResult.messages.get(pmi).recipient;
                            ocItem.target = state.lastResult.messages.get(pmi).target;
                            ocItem.sentTime = state.lastResult.messages.get(pmi).sentTime;
                            ocItem.queuedTime = state.lastResult.messages.get(pmi).queuedTime;
                            // The comment body, owner and sequence come from JSON fields of the
                            // text. The sequence must parse as a long, or Long.parseLong throws
                            // and ends the run.
                            ocItem.text = state.parseJsonField(objectComment, "message");
                            ocItem.status = DeliveryState.RECEIVED;
                            ocItem.detail = state.parseJsonField(objectComment, "objectowner");
                            ocItem.timestamp = Long.parseLong(state.parseJsonField(objectComment, "objectsequence"));
                            ocItem.messageType = state.lastResult.messages.get(pmi).messageType;
                            // sendKey names the commented object, so owner bob and sequence 17
                            // give "oc:bob:17". The same key is sent in the member-updated signal
                            // below.
                            ocItem.sendKey = "oc:" + ocItem.detail + ":" + ocItem.timestamp;

                            ChatDataStorage chatUtil = new ChatDataStorage(state.service);

                            // The comment is stored in chat storage first. The comment count is
                            // then raised in both the pool store and the gallery store.
                            chatUtil.storeObjectComment(ocItem);

                            state.poolUtil.incrementObjectCommentCount(ocItem);

                            GalleryDataStorage galleryDataStorage = new GalleryDataStorage(state.service);

                            galleryDataStorage.incrementCommentCount(ocItem);

                            CatfishService.sendTopicMemberUpdated(ocItem.sendKey);

                            break;
                        case POOL_THUMBNAIL_DATA:
                            // Thumbnails skip the duplicate check and the save. They are only
                            // queued for download in the second pass.
                            bcastMessages.add(state.lastResult.messages.get(pmi));
                            break;
                        case QUOTE:
                            if (!state.poolUtil.hasDiscuss(state.lastResult.messages.get(pmi).detail + ":" + state.lastResult.messages.get(pmi).timestamp,state.lastResult.messages.get(pmi).sentTime)){
                                poolMessages.add(state.lastResult.messages.get(pmi));
                            }
                            break;
                        case BCASTCONFERENCE:
                            if (!state.poolUtil.hasDiscuss(state.lastResult.messages.get(pmi).detail + ":" + state.lastResult.messages.get(pmi).timestamp,state.lastResult.messages.get(pmi).sentTime)){
                                poolMessages.add(state.lastResult.messages.get(pmi));
                                bcastMessages.add(state.lastResult.messages.get(pmi));
                            }
                            break;
                        case BCASTCONFERENCE_LONGMESSAGE:
                            if (!state.poolUtil.hasDiscuss(state.lastResult.messages.get(pmi).detail + ":" + state.lastResult.messages.get(pmi).timestamp,state.lastResult.messages.get(pmi).sentTime)){
                                poolMessages.add(state.lastResult.messages.get(pmi));
                                bcastMessages.add(state.lastResult.messages.get(pmi));
                            }
                            break;
                        case BCASTCONFERENCE_VIDEO:
                            if (!state.poolUtil.hasDiscuss(state.lastResult.messages.get(pmi).detail + ":" + state.lastResult.messages.get(pmi).timestamp,state.lastResult.messages.get(pmi).sentTime)){
                                poolMessages.add(state.lastResult.messages.get(pmi));
                                bcastMessages.add(state.lastResult.messages.get(pmi));
                            }
                            break;
                        case PERSONCONTACT:
                            if (!state.poolUtil.hasDiscuss(state.lastResult.messages.get(pmi).detail + ":" + state.lastResult.messages.get(pmi).timestamp,state.lastResult.messages.get(pmi).sentTime)){
                                // Contact cards are saved with the broadcast-queue status. The
                                // first colon-separated field of the text is taken as the sender.
                                state.lastResult.messages.get(pmi).status = DeliveryState.BCASTQUEUE;
                                poolMessages.add(state.lastResult.messages.get(pmi));

                                long sequence = state.lastResult.messages.get(pmi).sentTime;
                                String owner = state.lastResult.messages.get(pmi).detail;
                                long timeStamp = state.lastResult.messages.get(pmi).timestamp;
                                String envelopeSender = state.lastResult.messages.get(pmi).text.split(":")[0];

                                // A sender who is already a friend needs no further work, so the
                                // entry is marked received on the database handler right away.
                                // Otherwise the sender is passed to a PoolMediaTask submitted to
                                // the service.
                                if (state.contactProvider.hasFriend(envelopeSender)){

                                    // The task receives this, so it can reach the service through
                                    // state.state.
                                    CatfishService.postToDbHandler(new BroadcastReceivedTask(this, sequence, owner, timeStamp));
                                }
                                else{
                                    state.service.submitTask(new PoolMediaTask(this, state.service, state.token, state.userPin, state.lastResult.messages.get(pmi).text.split(":")[0], sequence, owner, timeStamp, envelopeSender), 2);
                                }
                            }
                            break;
                        default:
                            break;
                    }
                }

                // Taken before the save so it can be compared with the broadcast count at the end.
                int addedCount = poolMessages.size();

                // All new entries are written in one call before any download is queued or any
                // status is updated in the loop below.
                state.poolUtil.saveDiscussList(poolMessages);

                // The read counter moves only when the server sent a positive timestamp. A zero or
                // negative value leaves it unchanged.
                if (state.lastResult != null && state.lastResult.timestamp > 0L) {
                    String topicName = state.message.detail + ":" + String.valueOf(state.message.timestamp);

                    state.poolUtil.updateRdCounter(topicName, state.lastResult.timestamp);
                }
                // Notifications are built from the new entries only, so duplicates filtered out
                // above do not notify again.
                state.updateNotifications(poolMessages);


                int bcastCount = bcastMessages.size();

                for (int bcind = 0; bcind < bcastCount; bcind++) {

                    switch (bcastMessages.get(bcind).messageType) {
                        case BCASTCONFERENCE_LONGMESSAGE:
                            // Each broadcast entry gets its topic key (owner:timestamp) as rowKey
                            // before its task is built, because every downloader below takes that
                            // key.
                            bcastMessages.get(bcind).rowKey = bcastMessages.get(bcind).detail + ":" + bcastMessages.get(bcind).timestamp;

                            state.service.submitTask(new LongMessageDownloader(state.service, state.token, state.userPin, bcastMessages.get(bcind).rowKey, bcastMessages.get(bcind).recipient, bcastMessages.get(bcind).sentTime, bcastMessages.get(bcind).serverTime));
                            break;

                        case POOL_THUMBNAIL_DATA:
                            bcastMessages.get(bcind).rowKey = bcastMessages.get(bcind).detail + ":" + bcastMessages.get(bcind).timestamp;

                            state.service.submitTask(new PoolThumbnailDownloader(state.service, state.token, state.userPin, bcastMessages.get(bcind).rowKey, bcastMessages.get(bcind).recipient, bcastMessages.get(bcind).text, bcastMessages.get(bcind).sentTime), 2);
                            break;

                        case BCASTCONFERENCE:
                        case BCASTCONFERENCE_VIDEO:
                            // The size limit stays 0 when auto download is off or when the stored
                            // value matches none of the five strings; the default "500Kb" matches
                            // none. For example, "5" gives 5000000 and "unlimit" gives 50000000.
                            int autoDownlaodLimitSz = 0;
                            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(state.service);
                            if (prefs.getBoolean("auto_download", false)){
                                String sizeTemp = prefs.getString("autoDownloadLimit", "500Kb");

                                if(sizeTemp.compareTo("500") == 0){
                                    autoDownlaodLimitSz = 500000;
                                }
                                if(sizeTemp.compareTo("1") == 0){
                                    autoDownlaodLimitSz = 1000000;
                                }
                                if(sizeTemp.compareTo("5") == 0){
                                    autoDownlaodLimitSz = 5000000;
                                }
                                if(sizeTemp.compareTo("10") == 0){
                                    autoDownlaodLimitSz = 10000000;
                                }
                                if(sizeTemp.compareTo("unlimit") == 0){
                                    autoDownlaodLimitSz = 50000000;
                                }
                            }
                            // The status record carries only sentTime, text, status and an
                            // optional tag. It is written before the download is queued.
                            MessageRecord trackItem = new MessageRecord();

                            trackItem.sentTime = bcastMessages.get(bcind).sentTime;

                            if(bcastMessages.get(bcind).text.startsWith("file:")){
                            }
                            else if(bcastMessages.get(bcind).text.startsWith("voice:")){
                            }
                            else{
                            }
                            trackItem.text = bcastMessages.get(bcind).text;

                            trackItem.status = DeliveryState.BCASTQUEUE;

                            try{
                                // The tag is the fourth colon-separated field, so "a:b:c:d" gives
                                // "d". With fewer fields the exception is logged, the tag stays
                                // unset and the update still runs.
                                trackItem.tag = trackItem.text.split(":")[3];
                            }
                            catch(Exception e){
                                Log.e("PoolServiceExecutor", "Error:" + e.toString());
                            }

                            state.poolUtil.updateDiscuss(trackItem);

                            bcastMessages.get(bcind).rowKey = bcastMessages.get(bcind).detail + ":" + bcastMessages.get(bcind).timestamp;

                            // The limit computed above goes to the download task. The other fixed
                            // arguments (false, three zeros and null) are the same for every entry
                            // here.
                            state.service.submitTask(new PoolDownloadExecutor(state.service, state.token, state.userPin, bcastMessages.get(bcind).rowKey, bcastMessages.get(bcind).recipient, bcastMessages.get(bcind).text, bcastMessages.get(bcind).sentTime, bcastMessages.get(bcind).serverTime, autoDownlaodLimitSz, false, 0, 0, 0, null));

                            break;
                        case CONFRC_TOPIC_DATA:
                            MessageRecord trackItem2 = new MessageRecord();

                            trackItem2.sentTime = bcastMessages.get(bcind).sentTime;

                            // The status text shown while downloading depends on the prefix.
                            // "file:" shows the downloading label plus the text, "voice:" shows
                            // only the voice label, and anything else shows the file label plus
                            // the text.
                            if(bcastMessages.get(bcind).text.startsWith("file:")){
                                trackItem2.text = state.service.getString(R.string.downloading) + " " + bcastMessages.get(bcind).text;
                            }
                            else if(bcastMessages.get(bcind).text.startsWith("voice:")){
                                trackItem2.text = state.service.getString(R.string.downloading_voice);
                            }
                            else{
                                trackItem2.text = state.service.getString(R.string.downloading_file) + " " + bcastMessages.get(bcind).text;
                            }
                            trackItem2.status = DeliveryState.BCASTQUEUE;

                            state.poolUtil.updateDiscuss(trackItem2);

                            bcastMessages.get(bcind).rowKey = bcastMessages.get(bcind).detail + ":" + bcastMessages.get(bcind).timestamp;

                            // Contact-topic entries use a plain DownloadTask, with the same key,
                            // recipient, text and times as the conference downloads.
                            state.service.submitTask(new DownloadTask(state.service, state.token, state.userPin, bcastMessages.get(bcind).rowKey, bcastMessages.get(bcind).recipient, bcastMessages.get(bcind).text, bcastMessages.get(bcind).sentTime, bcastMessages.get(bcind).serverTime), 2);
                            break;
                        default:
                            break;
                    }

                }

                // The UI is signalled only when more entries were saved than were queued for
                // broadcast handling. For example, 3 saved with 1 broadcast signals, while 2 saved
                // contact-topic entries that both went to broadcast do not.
                if(addedCount > bcastCount){
                    Cursor cursor = state.poolUtil.queryDiscussForTopic(state.message.detail + ":" + String.valueOf(state.message.timestamp));
                    // cc counts every discussion row of the request's topic, not just the new
                    // ones. So 499 gives no signal, 500 and 600 signal, and 550 does not.
                    int cc = cursor.getCount();
                    boolean signalUI = false;

                    // notify at 500 items, then at every further hundred
                    if (cc < 500)
                        signalUI =  false;
                    else if(cc == 500)
                        signalUI = true;
                    else if(cc % 100 == 0)
                        signalUI = true;

                    if(signalUI){
                        // From its initial position, moveToNext lands on the first row, whose
                        // topic_key names the topic for the notification. The cursor passed to the
                        // service below stays on that row.
                        cursor.moveToNext();
                        String topicKey = cursor.getString(cursor.getColumnIndex("topic_key"));
                        //it's time to do notification
                        String topic = state.poolUtil.getTopicTitleByKey(topicKey);


                        int count = cursor.getCount();

                        CatfishService.sendTopicNeedNotification(count, topic, topicKey);


                    }

                    // The unread count is set to 1, not increased. The same cursor used for the
                    // threshold check is then handed to the service.
                    state.poolUtil.setUnreadItemCount(state.message.detail + ":" + String.valueOf(state.message.timestamp), 1);

                    state.service.signalNewPoolMessageReceived(cursor);
                }
                else{
                    String output = "NOT SIGNAL UI: savedcount=" + addedCount + ",count=" + bcastCount;
                }
                bcastMessages.clear();

                break;
            case 4:
                MessageRecord topicItem = new MessageRecord();
                // The topic row is keyed by the request's owner:timestamp, with memberTopic in
                // target and topic in recipient. The full topic list is then queried again and
                // sent out.
                topicItem.rowKey = state.message.detail + ":" + state.message.timestamp;
                topicItem.target = state.lastResult.memberTopic;
                topicItem.recipient = state.lastResult.topic;
                state.poolUtil.updateTopic(topicItem);
                Cursor topicCursor = state.poolUtil.queryTopics();
                CatfishService.sendNewTopicMsgUpdated(topicCursor);
                break;
            case 2:
                // Uses the same field mapping as case 4, but only the member name is updated and
                // no signal is sent.
                MessageRecord memberItem = new MessageRecord();
                memberItem.target = state.lastResult.memberTopic;
                memberItem.recipient = state.lastResult.topic;
                state.poolUtil.updateMemberName(memberItem);
                break;
            case 1:
                // The result messages go to storage as a whole, then a fresh cursor over all
                // topics is sent out.
                state.poolUtil.updateTopicContents(state.lastResult.messages);
                Cursor cursor = state.poolUtil.queryTopics();
                CatfishService.sendNewTopicMsgUpdated(cursor);
                break;
            case 3:
                ArrayList<MessageRecord> arrayList1 = new ArrayList<>();
                int fCount = state.lastResult.messages.size();
                // Each returned member becomes a record keyed by the topic window, with pin in
                // recipient and replyTo in target. An empty result inserts an empty list but still
                // sends the member-updated signal.
                String topicWindow = state.message.detail + ":" + state.message.timestamp;
                for (int fid = 0; fid < fCount; fid++) {
                    MessageRecord friendItem = new MessageRecord();
                    friendItem.rowKey = topicWindow;
                    friendItem.recipient = state.lastResult.messages.get(fid).pin;
                    friendItem.target = state.lastResult.messages.get(fid).replyTo;
                    arrayList1.add(friendItem);
                }

                state.poolUtil.insertFriends(topicWindow, arrayList1);
                CatfishService.sendTopicMemberUpdated(state.message.detail + ":" + state.message.timestamp);
                break;
            case 6:
                // Unlike case 3, the topic's stored members are deleted before the result's
                // members are inserted.
                state.poolUtil.deleteFriendsByTopic(state.message.detail + ":" + state.message.timestamp);
                ArrayList<MessageRecord> arrayList2 = new ArrayList<>();
                int fCount2 = state.lastResult.messages.size();
                String topicWindow2 = state.message.detail + ":" + state.message.timestamp;
                for (int fid2 = 0; fid2 < fCount2; fid2++) {
                    MessageRecord friendItem = new MessageRecord();
                    friendItem.rowKey = topicWindow2;
                    friendItem.recipient = state.lastResult.messages.get(fid2).pin;
                    friendItem.target = state.lastResult.messages.get(fid2).replyTo;
                    arrayList2.add(friendItem);
                }
                state.poolUtil.insertFriends(topicWindow2, arrayList2);
                CatfishService.sendTopicMemberUpdated(state.message.detail + ":" + state.message.timestamp);
                break;
            case 5:
                ArrayList<MessageRecord> arrayList = new ArrayList<>();
                // The single message is saved only if no entry with its topic key and sentTime
                // exists. A duplicate gets no save, no unread update and no UI signal.
                if (!state.poolUtil.hasDiscuss(state.message.detail + ":" + state.message.timestamp,state.message.sentTime)){
                    arrayList.add(state.message);
                    state.poolUtil.saveDiscussList(arrayList);
                    Cursor cur1 = state.poolUtil.queryDiscussForTopic(state.message.detail + ":" + String.valueOf(state.message.timestamp));
                    state.poolUtil.setUnreadItemCount(state.message.detail + ":" + String.valueOf(state.message.timestamp), 1);

                    state.service.signalNewPoolMessageReceived(cur1);
                }
                break;
            default:
                break;
        }
    }
}
