/*
 * Serves as the UI-facing CatfishApi of CatfishService: each call either registers or removes a
 * ServiceCallback under a fixed action string, or packs its arguments into a MessageRecord (or a
 * TopupRequest for wallet calls) and hands a task to the service. Local data work goes to the
 * static CatfishService.enqueueTask queue, or to enqueueUrgent when the caller asks for priority.
 * Network work goes through the instance method submitTask, sometimes with an extra int argument.
 * Results reach the UI later through the callback given to each task, so most methods return
 * immediately with nothing. Where one record feeds several tasks, the code calls acquire() once
 * per hand-off and release() once after all of them.
 */
package com.bradera.service;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Binder;
import android.os.Environment;
import android.os.Parcel;
import android.os.RemoteException;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.bradera.ads.AdParams;
import com.bradera.indomog.EwalletRequestTask;
import com.bradera.indomog.IndomogRestApi;
import com.bradera.indomog.PaymentRequest;
import com.bradera.indomog.ServiceOperation;
import com.bradera.indomog.TopupRequest;
import com.bradera.pool.PoolServiceExecutor;
import com.bradera.pool.PoolUploadExecutor;
import com.bradera.pool.PoolUploadType;
import com.bradera.service.executor.CUIServiceExecutor;
import com.bradera.service.executor.FriendUpdateType;
import com.bradera.service.executor.UpdateFriendExecutor;
import com.bradera.service.executor.UpdateFriendProfileExecutor;
import com.bradera.service.task.BlacklistCheckQuery;
import com.bradera.service.task.BlacklistQuery;
import com.bradera.service.task.BroadcastMessageTask;
import com.bradera.service.task.ContactLookupTask;
import com.bradera.service.task.ConversationDetailQuery;
import com.bradera.service.task.DatabaseRequestExecutor;
import com.bradera.service.task.FlagResetTask;
import com.bradera.service.task.FriendListQuery;
import com.bradera.service.task.FriendRequestListQuery;
import com.bradera.service.task.FriendProfileQueryTask;
import com.bradera.service.task.GalleryQueryTask;
import com.bradera.service.task.GetConversationQuery;
import com.bradera.service.task.MessageSendTask;
import com.bradera.service.task.ObjectConversationQuery;
import com.bradera.service.task.ProfileQueryTask;
import com.bradera.service.task.RecipientQueryTask;
import com.bradera.service.task.StatConversationQuery;
import com.bradera.service.task.TypedMessageTask;
import com.bradera.setting.CatfishPreferences;
import com.dkm.imes.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Binder subclass whose onTransact only delegates to Binder, so its behaviour lives entirely in
 * the direct CatfishApi method calls below.
 */
public final class CatfishUiBinder extends Binder implements CatfishApi {
    /**
     * Service that provides submitTask, string resources, notifications and download bookkeeping.
     * It stays null with the no-argument constructor, so any method that dereferences it then
     * throws NullPointerException.
     */
    private CatfishService catfishService = null;
    /**
     * API client fetched from CatfishService.getApiClient(0) by both constructors;
     * package-private, so other classes in com.bradera.service can read it.
     */
    RestApiClient sequenceSource = null;

    /**
     * Leaves catfishService null. On an instance built this way, methods that call catfishService
     * throw NullPointerException, while those that use only static CatfishService members do not
     * touch it.
     */
    public CatfishUiBinder(){
        // The field initializer has already set sequenceSource to null, so this check always
        // passes and the client is always fetched.
        if (sequenceSource==null) sequenceSource=CatfishService.getApiClient(0);
    }

    /**
     * Constructor for a binder that must submit network tasks and read resources; the service is
     * stored before the client is fetched.
     */
    public CatfishUiBinder(CatfishService service){
        catfishService = service;
        if (sequenceSource==null) sequenceSource=CatfishService.getApiClient(0);
    }

    /**
     * Listener methods forward to CatfishService's static registry keyed by action string. An add
     * and its remove only pair up when both name the same action and the same callback, so keep
     * each pair's strings identical when editing.
     */
    @Override
    public final void addNewMessageListener(ServiceCallback l) {
        CatfishService.registerListener("com.bradera.action.HASNEWMESSAGE",  l);
    }

    @Override
    public final void removeNewMessageListener(ServiceCallback l) {
        CatfishService.unregisterListener("com.bradera.action.HASNEWMESSAGE", l);
    }

    /**
     * Registered under its own action string, distinct from HASNEWMESSAGE above, so a screen
     * interested in both must register twice.
     */
    @Override
    public final void addNewNicMessageListener(ServiceCallback l) {
        CatfishService.registerListener("com.bradera.action.HASNEWNICMESSAGE",  l);
    }

    @Override
    public final void removeNewNicMessageListener(ServiceCallback l) {
        CatfishService.unregisterListener("com.bradera.action.HASNEWNICMESSAGE",  l);
    }

    @Override
    public final void addNewObjectCommentListener(ServiceCallback l){
        CatfishService.registerListener("com.bradera.action.HASNEWOBJECTCOMMENT", l);
    }

    @Override
    public final void addUserActivityListener(ServiceCallback l) {
        CatfishService.registerListener("com.bradera.action.HASUSERACTIVITYUPDATE",  l);
    }

    @Override
    public final void removeUserActivityListener(ServiceCallback l) {
        CatfishService.unregisterListener("com.bradera.action.HASUSERACTIVITYUPDATE", l);
    }

    @Override
    public final void addTypingListener(ServiceCallback l) {
        CatfishService.registerListener("com.bradera.action.HASONTYPINGSIGNAL",  l);
    }

    @Override
    public final void removeTypingListener(ServiceCallback l) {
        CatfishService.unregisterListener("com.bradera.action.HASONTYPINGSIGNAL",  l);
    }

    @Override
    public final void addCommentResponseListener(ServiceCallback l) {
        CatfishService.registerListener("com.bradera.action.HASRESPONSE_ONCOMENT",  l);
    }

    @Override
    public final void addNeutralCommentResponseListener(ServiceCallback l) {
        CatfishService.registerListener("com.bradera.action.HASRESPONSENETRAL_ONCOMENT",  l);
    }

    /**
     * Uses the same action string as addNewObjectCommentListener, so it removes a listener added
     * there.
     */
    @Override
    public final void removeNicMessageCommentListener(ServiceCallback l) {
        CatfishService.unregisterListener("com.bradera.action.HASNEWOBJECTCOMMENT", l);
    }

    @Override
    public final void removeCommentResponseListener(ServiceCallback l) {
        CatfishService.unregisterListener("com.bradera.action.HASRESPONSE_ONCOMENT", l);
    }

    @Override
    public final void removeNeutralCommentResponseListener(ServiceCallback l) {
        CatfishService.unregisterListener("com.bradera.action.HASRESPONSENETRAL_ONCOMENT", l);
    }

    @Override
    public final void addFizzlinkUploadListener(ServiceCallback l) {
        CatfishService.registerListener("com.bradera.action.FIZZLINKUPLOAD", l);
    }

    @Override
    public final void removeFizzlinkUploadListener(ServiceCallback l ) {
        CatfishService.unregisterListener("com.bradera.action.FIZZLINKUPLOAD", l);
    }

    @Override
    public final void addBlacklistNicNameListener(ServiceCallback l) {
        CatfishService.registerListener("com.bradera.action.BLACKLISTNICNAMEREADY", l);
    }

    @Override
    public final void removeBlacklistNicNameListener(ServiceCallback l) {
        CatfishService.unregisterListener("com.bradera.action.BLACKLISTNICNAMEREADY", l);
    }

    @Override
    public final void registerServerMessageListener(ServiceCallback l) {
        CatfishService.registerListener("com.bradera.action.NEWSERVERMESSAGERECEIVED", l);
    }

    @Override
    public final void unregisterServerMessageListener(ServiceCallback l) {
        CatfishService.unregisterListener("com.bradera.action.NEWSERVERMESSAGERECEIVED", l);
    }

    @Override
    public final void addNewThemeListener(ServiceCallback l) {
        CatfishService.registerListener("com.bradera.action.HASNEWTHEME", l);
    }

    @Override
    public final void removeNewThemeListener(ServiceCallback l) {
        CatfishService.unregisterListener("com.bradera.action.HASNEWTHEME", l);
    }

    @Override
    public final void addNicMsgRecipientNameListener(ServiceCallback l) {
        CatfishService.registerListener("com.bradera.action.NICMSGRECIPIENTNAMEREADY", l);
    }

    @Override
    public final void removeNicMsgRecipientNameListener(ServiceCallback l) {
        CatfishService.unregisterListener("com.bradera.action.NICMSGRECIPIENTNAMEREADY", l);
    }

    @Override
    public final void addDeliveryStatusListener(ServiceCallback l) {
        CatfishService.registerListener("com.bradera.action.DELIVERYSTATUS_UPDATED", l);
    }

    @Override
    public final void removeDeliveryStatusListener(ServiceCallback l) {
        CatfishService.unregisterListener("com.bradera.action.DELIVERYSTATUS_UPDATED", l);
    }

    @Override
    public final void addPingListener(ServiceCallback l) {
        CatfishService.registerListener("com.bradera.action.HASPING", l);
    }

    @Override
    public final void removePingListener(ServiceCallback l) {
        CatfishService.unregisterListener("com.bradera.action.HASPING", l);
    }

    @Override
    public final void addNewFriendListener(ServiceCallback l) {
        CatfishService.registerListener("com.bradera.action.HASNEWFRIEND", l);
    }

    @Override
    public final void removeNewFriendListener(ServiceCallback l) {
        CatfishService.unregisterListener("com.bradera.action.HASNEWFRIEND", l);
    }

    @Override
    public final void addDeletedByFriendListener(ServiceCallback l) {
        CatfishService.registerListener("com.bradera.action.DELETEBYFRD", l);
    }

    @Override
    public final void removeDeletedByFriendListener(ServiceCallback l) {
        CatfishService.unregisterListener("com.bradera.action.DELETEBYFRD", l);
    }

    @Override
    public final void addFriendProfileUpdateListener(ServiceCallback l) {
        CatfishService.registerListener("com.bradera.action.CATISFH_ACTION_FRDPFI_UPDATE", l);
    }

    @Override
    public final void removeFriendProfileUpdateListener(ServiceCallback l) {
        CatfishService.unregisterListener("com.bradera.action.CATISFH_ACTION_FRDPFI_UPDATE", l);
    }

    @Override
    public final void addMainViewFriendProfileUpdateListener(ServiceCallback l) {
        CatfishService.registerListener("com.bradera.action.CATISFH_ACTION_MAINVIEW_FRDPFI_UPDATE", l);
    }

    @Override
    public final void removeMainViewFriendProfileUpdateListener(ServiceCallback l) {
        CatfishService.unregisterListener("com.bradera.action.CATISFH_ACTION_MAINVIEW_FRDPFI_UPDATE", l);
    }

    @Override
    public final void addUploadStartListener(ServiceCallback l) {
        CatfishService.registerListener("com.bradera.action.CATFISH_ACTION_UPLOAD_START_SENDING", l);
    }

    @Override
    public final void removeUploadStartListener(ServiceCallback l) {
        CatfishService.unregisterListener("com.bradera.action.CATFISH_ACTION_UPLOAD_START_SENDING", l);
    }

    @Override
    public final void addImageFileReceivedListener(ServiceCallback l) {
        CatfishService.registerListener("com.bradera.action.CATISFH_ACTION_IMAGEFILE_RECEIVED", l);
    }

    @Override
    public final void removeImageFileReceivedListener(ServiceCallback l) {
        CatfishService.unregisterListener("com.bradera.action.CATISFH_ACTION_IMAGEFILE_RECEIVED", l);
    }

    @Override
    public final void addVoiceChatReceivedListener(ServiceCallback l) {
        CatfishService.registerListener("com.bradera.action.CATISFH_ACTION_VOICECHAT_RECEIVED", l);
    }

    @Override
    public final void removeVoiceChatReceivedListener(ServiceCallback l) {
        CatfishService.unregisterListener("com.bradera.action.CATISFH_ACTION_VOICECHAT_RECEIVED", l);
    }

    @Override
    public final void addDataFileReceivedListener(ServiceCallback l) {
        CatfishService.registerListener("com.bradera.action.CATISFH_ACTION_DATAFILE_RECEIVED", l);
    }

    @Override
    public final void removeDataFileReceivedListener(ServiceCallback l) {
        CatfishService.unregisterListener("com.bradera.action.CATISFH_ACTION_DATAFILE_RECEIVED", l);
    }

    @Override
    public final void addStatusCommentListener(ServiceCallback l) {
        CatfishService.registerListener("com.bradera.action.HASCOMMENT_ONSTATUS", l);
    }

    @Override
    public final void removeStatusCommentListener(ServiceCallback l) {
        CatfishService.unregisterListener("com.bradera.action.HASCOMMENT_ONSTATUS", l);
    }

    @Override
    public final void downloadTheme(final String catfishId, final Context context, final String thumbUrl, final String zipUrl, final String id){
        catfishService.submitTask(new RepoUpdateDownloader(catfishService, CatfishService.currentServerHost(), catfishId, context, thumbUrl, zipUrl, id));
        catfishService.startDownload("theme", id);
    }

    @Override
    public final void checkPoolMute(final ServiceCallback l, final String id) {
        MessageRecord m = MessageRecord.obtain();
        m.rowKey = id;
        CatfishService.enqueueTask(new DatabaseRequestExecutor(this, l, m, ServiceRequestType.POOL_IS_MUTE));
    }

    @Override
    public final void setPoolMute(final ServiceCallback l, final String id, final boolean muted) {
        MessageRecord m = MessageRecord.obtain();
        m.rowKey = id;
        m.muted = muted;
        CatfishService.enqueueTask(new DatabaseRequestExecutor(this, l, m, ServiceRequestType.POOL_SET_MUTE));
    }

    @Override
    public final void resendActivation(final ServiceCallback l, final String pin, final String place){
        MessageRecord record = MessageRecord.obtain();
        record.email = pin;
        record.locationName = place;
        catfishService.submitTask(new CUIServiceExecutor(this, l, catfishService.getString(R.string.emailsvrhost), record.acquire(), ServiceOpCode.SERVICEOP_UICLIENT_RESEND_ACTIVATION));
        record.release();
    }

    @Override
    public final void resetPassword(final ServiceCallback l, final String email){
        MessageRecord record = MessageRecord.obtain();
        record.email = email;
        catfishService.submitTask(new CUIServiceExecutor(this, l, catfishService.getString(R.string.emailsvrhost), record.acquire(), ServiceOpCode.SERVICEOP_UICLIENT_EMAIL_RESET_PASSWORD));
        record.release();
    }

    @Override
    public final void activateEmail(final ServiceCallback l, final String email, final String activationCode){
        MessageRecord record = MessageRecord.obtain();
        record.email = email;
        record.activationCode = activationCode;
        catfishService.submitTask(new CUIServiceExecutor(this, l, catfishService.getString(R.string.emailsvrhost), record.acquire(), ServiceOpCode.SERVICEOP_UICLIENT_EMAIL_ACTIVATION));
        record.release();
    }

    @Override
    public final void registerEmailCobrand(final ServiceCallback l, final String email, final String deviceId, final String partnerCode){
        MessageRecord record = MessageRecord.obtain();
        record.email = email;
        record.secret = deviceId;
        record.registrationData = partnerCode;
        catfishService.submitTask(new CUIServiceExecutor(this, l, catfishService.getString(R.string.emailsvrhost), record.acquire(), ServiceOpCode.SERVICEOP_UICLIENT_EMAIL_REG_COBRAND));
        record.release();
    }

    @Override
    public final void checkEmailRegistration(final ServiceCallback l, final String email, final String deviceId, final String partnerCode){
        MessageRecord record = MessageRecord.obtain();
        record.email = email;
        record.secret = deviceId;
        record.registrationData = partnerCode;
        catfishService.submitTask(new CUIServiceExecutor(this, l, catfishService.getString(R.string.emailsvrhost), record.acquire(), ServiceOpCode.SERVICEOP_UICLIENT_EMAIL_REG_CHECK));
        record.release();
    }

    @Override
    public final void activatePasswordReset(final ServiceCallback l, final String customEmail, final String deviceId, final String customCode){
        MessageRecord record = MessageRecord.obtain();
        record.customId = customEmail;
        record.secret = deviceId;
        record.resetCode = customCode;
        catfishService.submitTask(new CUIServiceExecutor(this, l, catfishService.getString(R.string.emailsvrhost), record.acquire(),
                ServiceOpCode.SERVICEOP_UICLIENT_EMAIL_RESET_PASSWORD_ACTIVATION_CUSTOM));
        record.release();
    }

    @Override
    public final void uploadBackgroundFile(String username, File backgroundFile) {
        catfishService.submitTask(
            new ProfilePhotoUploader(catfishService, CatfishService.currentServerHost(), username, backgroundFile),
            2);
    }

    @Override
    public final void uploadFizzlinkList(final ServiceCallback l) {
        CatfishService.enqueueTask(new DatabaseRequestExecutor(this, l, ServiceRequestType.UPLOAD_FIZZLINK_LIST));
    }

    @Override
    public final void refreshAllGroupContacts(final ServiceCallback l) {
        CatfishService.enqueueTask(new DatabaseRequestExecutor(this, l, ServiceRequestType.REFRESH_ALL_GROUP_CONTACT));
    }

    @Override
    public final void addPoolUploadListener(ServiceCallback l) {
        CatfishService.registerListener("com.bradera.UPLOAD_POOL", l);
    }

    @Override
    public final void addStatusUploadListener(ServiceCallback l) {
        CatfishService.registerListener("com.bradera.UPLOAD_STATUS", l);
    }

    @Override
    public final void addStatusDownloadListener(ServiceCallback l) {
        CatfishService.registerListener("com.bradera.DOWNLOAD_STATUS", l);
    }

    @Override
    public final void addChatUploadListener(ServiceCallback l) {
        CatfishService.registerListener("com.bradera.UPLOAD_CHAT", l);
    }

    @Override
    public final void addPoolDownloadListener(ServiceCallback l) {
        CatfishService.registerListener("com.bradera.DOWNLOAD_POOL", l);
    }

    @Override
    public final void removePoolUploadListener(ServiceCallback l) {
        CatfishService.unregisterListener("com.bradera.UPLOAD_POOL", l);
    }

    @Override
    public final void removeStatusUploadListener(ServiceCallback l) {
        CatfishService.unregisterListener("com.bradera.UPLOAD_STATUS", l);
    }

    @Override
    public final void removeChatUploadListener(ServiceCallback l) {
        CatfishService.unregisterListener("com.bradera.UPLOAD_CHAT", l);
    }

    @Override
    public final void removePoolDownloadListener(ServiceCallback l) {
        CatfishService.unregisterListener("com.bradera.DOWNLOAD_POOL", l);
    }

    @Override
    public final void removeStatusDownloadListener(ServiceCallback l) {
        CatfishService.unregisterListener("com.bradera.DOWNLOAD_STATUS", l);
    }

    @Override
    public final void removeFizzlinkUploadListener2(ServiceCallback l) {
        CatfishService.unregisterListener("com.bradera.action.FIZZLINKUPLOAD", l);
    }

    @Override
    public final void addFizzlinkUploadProgressListener(ServiceCallback l) {
        CatfishService.registerListener("com.bradera.action.FIZZLINKUPLOAD", l);
    }

    @Override
    public final void downloadConferenceData(ServiceCallback l, String id, String message_key, String message, long sent_time, long server_time, int byteStart, int byteEnd, int byteWritten, String datae) {
        MessageRecord m = new MessageRecord();
        m.rowKey = id;
        m.recipient = message_key;
        m.text = message;
        m.sentTime = sent_time;
        m.serverTime = server_time;
        m.height = byteStart;
        m.quality = byteEnd;
        m.pageNo = byteWritten;
        m.dataKey = datae;

        String progressInfo = "Download conference file bytestart = "+ m.height + " byteend = "+ m.quality + " bytewritten = " + m.pageNo;
        String messageInfo = "message:"+message+ "\n datacomment:"+datae;
        CatfishService.enqueueTask(new DatabaseRequestExecutor(this, l, m, ServiceRequestType.DOWNLOAD_CONFERENCE_DATA));
    }

    @Override
    public final void sendPoolResponse(final ServiceCallback l, String id, String owner, String repliedTo, MessageType type, String message, long messageID){
        MessageRecord m = MessageRecord.obtain();
        m.rowKey = id;
        m.pin = owner;
        m.replyTo = repliedTo;
        m.timestamp = Long.parseLong(id.split(":")[1]);
        m.detail = id.split(":")[0];
        m.messageType = type;
        m.text = message+":"+String.valueOf(messageID);
        // sentTime comes from RestApiClient.uniqueTimeMillis(), the same source nextSequence()
        // exposes to callers.
        m.sentTime = RestApiClient.uniqueTimeMillis();
        CatfishService.enqueueTask(new DatabaseRequestExecutor(this, l, m, ServiceRequestType.SEND_POOL_RESPONSE));
    }

    @Override
    public final void sendFileWithMeta(final ServiceCallback l, final String username, final String id, final String token, final String displayName, final long messageTime, final String filename, final MessageType type, final int expires, final String thumb, final long size){
        CatfishService.enqueueTask(new ObjectCommentSendTask(l, catfishService, CatfishService.currentServerHost(), username, id, token, displayName, messageTime, filename, type, expires, thumb, size));
    }

    @Override
    public final void sendFileWithFlag(final ServiceCallback l, final String objOwner, final String token, final String displayName, final String username, final String filename, final long size, final long timestamp, final String thumb, final boolean expires){
        CatfishService.enqueueTask(new StatusResponseSender(l, catfishService, CatfishService.currentServerHost(), objOwner, token, displayName, username, filename, size, timestamp, thumb, expires));
    }

    @Override
    public final void updatePoolStickerAutoplay(final ServiceCallback l, final String id, final MessageType mess) {
        MessageRecord m = MessageRecord.obtain();
        m.rowKey = id;
        m.messageType = mess;
        CatfishService.enqueueTask(new DatabaseRequestExecutor(this, l, m, ServiceRequestType.UPDATE_STICKER_AUTOPLAYPOOL));
    }

    @Override
    public final void updateStickerAutoplay(final ServiceCallback l, final String id, final MessageType mess) {
        MessageRecord m = MessageRecord.obtain();
        m.sendKey = id;
        m.messageType = mess;
        CatfishService.enqueueTask(new DatabaseRequestExecutor(this, l, m, ServiceRequestType.UPDATE_STICKER_AUTOPLAY));
    }

    @Override
    public final void deleteAllChatOrStatusComments(long time, String type){
        MessageRecord m = MessageRecord.obtain();
        m.sentTime = time;
        ServiceRequestType t;
        if (type.equals("chat")) t = ServiceRequestType.DELETE_ALL_CHAT;
        else t = ServiceRequestType.DELETE_ALL_STATUSCOM;
        CatfishService.enqueueTask(new DatabaseRequestExecutor(this, null, m, t));
    }

    @Override
    public final void deleteSingleMessage(final ServiceCallback l, long time, String sendKey){
        MessageRecord m = MessageRecord.obtain();
        m.sentTime = time;
        m.sendKey = sendKey;
        ServiceRequestType t = ServiceRequestType.DELETE_SINGGLE_MESSAGE;
        CatfishService.enqueueTask(new DatabaseRequestExecutor(this, l, m, t));
    }

    @Override
    public final void sendPoolTopicMessage(final ServiceCallback l, String id, String token, String repliedTo, String displayName, int expires, String filename){
        CatfishService.enqueueTask(new PoolUploadExecutor(l, catfishService, CatfishService.currentServerHost(), id, token, repliedTo, displayName, expires, filename));
    }

    @Override
    public final void sendTopicImage(final ServiceCallback l, String id, String token, String repliedTo, String displayName){
        // Because the ordinal is sent, reordering the PoolUploadType constants changes the value
        // the executor receives.
        int ordinal = PoolUploadType.TOPIC_IMAGE.ordinal();
        CatfishService.enqueueTask(new PoolUploadExecutor(l, catfishService, CatfishService.currentServerHost(), id, token, repliedTo, displayName, ordinal, null));
    }

    @Override
    public final void sendTopicAttachment(final ServiceCallback l, String id, String token, String repliedTo, String displayName){
        // Same call shape as sendTopicImage, with TOPIC_ATTACH's ordinal instead.
        int ordinal = PoolUploadType.TOPIC_ATTACH.ordinal();
        CatfishService.enqueueTask(new PoolUploadExecutor(l, catfishService, CatfishService.currentServerHost(), id, token, repliedTo, displayName, ordinal, null));
    }

    @Override
    public final void sendFileTypeMessage(final ServiceCallback l, String id, String token, String repliedTo, String displayName, long askSize, MessageType mess){
        CatfishService.enqueueTask(new StatusCommentStoreTask(l, catfishService, CatfishService.currentServerHost(), id, token, repliedTo, displayName, askSize, mess));
    }

    @Override
    public final void downloadStatusFile(String token, String key, String username, String displayName, long messageTime, long size, String filename, String tag){
        Intent intent = new Intent("com.dkm.paytrenmessenger.intents.action.DOWNLOAD_STATUS");
        intent.putExtra("progress", 0);
        intent.putExtra("idRecord", tag);
        LocalBroadcastManager.getInstance(catfishService).sendBroadcast(intent);
        catfishService.submitTask(new MediaDownloader(catfishService, CatfishService.currentServerHost(), token, key, displayName, username, size, messageTime, filename, tag), 2);
    }

    @Override
    public final void sendSlinkMessage(final ServiceCallback l, String token, String displayName, int expires, String filename, String thumb){
        catfishService.startDownload("slink", displayName);
        catfishService.submitTask(new SlinkDataDownloader(catfishService, CatfishService.currentServerHost(), token, displayName, l, expires, filename, thumb), 2);
    }

    @Override
    public final void downloadDataFile(final ServiceCallback l, String token, String displayName){
        catfishService.submitTask(new FileInfoDownloadExecutor(catfishService, CatfishService.currentServerHost(), token, displayName, l), 2);
    }

    @Override
    public final void storeFizzlinkAndSend(final ServiceCallback l, final String pin, final String catfishId, final String token, final String displayName, final MessageType type, Context context, final int ask, long messageId){
        MessageRecord m = new MessageRecord();
        m.pin = pin;
        m.owner = catfishId;
        m.text = displayName;
        m.sentTime = RestApiClient.uniqueTimeMillis();
        m.replyTo = token;
        m.messageType = type;
        // ask is also carried in retryCount and messageId in timestamp, fields reused to pass
        // these values to the store request.
        m.retryCount = ask;
        m.timestamp = messageId;
        CatfishService.enqueueTask(new DatabaseRequestExecutor(this, l, m, ServiceRequestType.STORE_FIZZLINK_FROM_RECIPIENT));
        Log.e("CatfishUIBinder", "message content:"+displayName);
        String conv = null;
        if (ask==0) conv = pin+":"+catfishId;
        else if (ask==1) conv = "sc:"+catfishId+":"+String.valueOf(messageId);
        // If displayName lacks objsequence or is not JSON, extractJsonField returns null and
        // Long.parseLong throws NumberFormatException. The store request has already been queued
        // by then, so it still runs without a matching download.
        startFizzlinkDownload(l, context, extractJsonField(displayName,"objowner"), Long.parseLong(extractJsonField(displayName,"objsequence")), extractJsonField(displayName,"datapath"), displayName, ask, catfishId, conv, m.sentTime, messageId);
    }

    /**
     * Shared by storeFizzlinkAndSend and shareSlinkToPool. Both queue a GetSlinkExecutor with the
     * current server host, the object coordinates read from the JSON and the sentTime of the
     * record they have just stored.
     */
    private void startFizzlinkDownload(ServiceCallback l, Context context, String objOwner, long objSequence, String dataPath, String message, int mode, String friendPin, String conversation, long sentTime, long messageId){
        String host = CatfishService.currentServerHost();
        CatfishService.enqueueTask(new GetSlinkExecutor(catfishService, l, context, host, objOwner, objSequence, dataPath, message, mode, friendPin, conversation, sentTime, messageId));
    }

    @Override
    public final void deleteCategory(final ServiceCallback l, int catId){
        MessageRecord m = MessageRecord.obtain();
        m.mediaSize = catId;
        CatfishService.enqueueTask(new DatabaseRequestExecutor(this, l, m, ServiceRequestType.DELETE_CATEGORY));
    }

    @Override
    public final void addCategory(final ServiceCallback l, String categoryName, String metadata, String categoryDetail){
        MessageRecord m = MessageRecord.obtain();
        m.groupName = categoryName;
        m.extraData = metadata;
        m.groupSequence = categoryDetail;
        CatfishService.enqueueTask(new DatabaseRequestExecutor(this, l, m, ServiceRequestType.ADD_CATEGORY));
    }

    @Override
    public final void moveToCategory(final ServiceCallback l, int messageId, int catId, String token){
        MessageRecord m = MessageRecord.obtain();
        m.mediaSize = messageId;
        m.fileSize = catId;
        m.owner = token;
        CatfishService.enqueueTask(new DatabaseRequestExecutor(this, l, m, ServiceRequestType.MOVE_TO_CATEGORY));
    }

    @Override
    public final void moveFriendsToCategory(final ServiceCallback l, int catId, ArrayList friends){
        MessageRecord m = MessageRecord.obtain();
        m.mediaSize = catId;
        m.fileSize = 0L;
        m.attachment = friends;
        CatfishService.enqueueTask(new DatabaseRequestExecutor(this, l, m, ServiceRequestType.MULTIPLE_MOVE_FRIEND));
    }

    @Override
    public final void fetchContactList(final ServiceCallback l, boolean expires){
        if (expires) CatfishService.enqueueUrgent(new FriendListQuery(l));
        else CatfishService.enqueueTask(new FriendListQuery(l));
    }

    @Override
    public final void fetchContactsByCategory(final ServiceCallback l, final String userPin, long categoryId) {
        MessageRecord m = MessageRecord.obtain();
        m.sendKey = userPin;
        m.mediaSize = categoryId;
        m.text = null;
        m.thumbUrl = null;
        CatfishService.enqueueTask(new DatabaseRequestExecutor(this, l, m, ServiceRequestType.GET_CONTACTS_CATEGORY_LIKE));
    }

    @Override
    public final void searchContacts(final ServiceCallback l, final String sendKey) {
        MessageRecord m = MessageRecord.obtain();
        m.sendKey = sendKey;
        CatfishService.enqueueTask(new DatabaseRequestExecutor(this, l, m, ServiceRequestType.GET_CONTACTS_LIKE));
    }

    @Override
    public final void fetchAllGalleryUrlTime(final ServiceCallback l) {
        CatfishService.enqueueTask(new GalleryQueryTask(this, l, ServiceRequestType.GET_ALL_GALLERY_TIME));
    }

    @Override
    public final void fetchGalleryPool(final ServiceCallback l) {
        CatfishService.enqueueTask(new GalleryQueryTask(this, l, ServiceRequestType.GET_ALL_GALLERY_POOL));
    }

    @Override
    public final void fetchGalleryStatus(final ServiceCallback l) {
        CatfishService.enqueueTask(new GalleryQueryTask(this, l, ServiceRequestType.GET_ALL_GALLERY_STATUS));
    }

    @Override
    public final void fetchGroupContacts(final ServiceCallback l){
        CatfishService.enqueueTask(new DatabaseRequestExecutor(this, l, ServiceRequestType.GET_GROUP_CONTACT));
    }

    @Override
    public final void fetchAllTopics(final ServiceCallback l, boolean expires) {
        if (expires) CatfishService.enqueueUrgent(new DatabaseRequestExecutor(this, l, ServiceRequestType.GET_ALL_TOPICS));
        else CatfishService.enqueueTask(new DatabaseRequestExecutor(this, l, ServiceRequestType.GET_ALL_TOPICS));
    }

    @Override
    public final void sendMultiRecipientMessage(ServiceCallback l, final String from, final String pin, final String float_what, String[] to){
        CatfishService.enqueueTask(new SendContactsExecutor(l,catfishService,CatfishService.currentServerHost(),from, pin, float_what, to));
    }

    @Override
    public final void sendPoolMessageToList(ServiceCallback l, String id, String token, ArrayList topics, String displayName, int admin, String thumb){
       for(String topic:(ArrayList<String>) topics){
           PoolUploadExecutor task = new PoolUploadExecutor(l,catfishService,CatfishService.currentServerHost(),id,token, topic, displayName, admin, thumb);
           CatfishService.enqueueTask(task);
       }
    }

    @Override
    public final void notifyConversation(String id, String token){
        MessageRecord m = MessageRecord.obtain();
        m.pin = id;
        m.owner = token;
        m.text = null;
        CatfishService.enqueueTask(new FlagResetTask(m));
    }

    @Override
    public final void requestBySlink(String key,String name, String token,int astatus,String thumb,final ServiceCallback l){
        catfishService.submitTask(new SvgDownloader(catfishService, CatfishService.currentServerHost(), key, name, token,
                astatus, thumb, l));
    }

    @Override
    public final void sendVideoFile(ServiceCallback l, String from, String to, File file){
        String host = CatfishService.currentServerHost();
        String path = file.getAbsolutePath();
        String title = catfishService.getResources().getString(R.string.video_chat);
        CatfishService.enqueueTask(new FileUploadTask(catfishService, l, catfishService, host, from, to, path, title, this, "video"));
    }

    /**
     * Reads one string field from a JSON text and returns null if the text is not valid JSON, the
     * key is absent or any other exception occurs; failures are logged, not thrown. The key "data"
     * is special: it returns imagepath when present, otherwise datapath. For
     * {"imagepath":"i.png","datapath":"d.bin"}, "data" gives "i.png" and "datapath" gives "d.bin".
     * A null y throws inside the try and also yields null.
     */
    private static String extractJsonField(String m, String y){
        String datae = null;
        try {
            JSONObject t = new JSONObject(m);
            if ((y.compareTo("data"))==0) {
                if ((t.has("imagepath"))) {
                        datae = t.getString("imagepath");
                }else if (t.has("datapath")) {
                    datae = t.getString("datapath");
                }
            }else if (t.has((y))) {
                datae = t.getString(y);
                Log.e("CatfishUIBinder", "slink:@"+y+"@ datae:"+datae);
            }
        } catch (Exception e) {
            Log.e("CatfishUIBinder", "Error: " + e.toString());
        }
        return datae;
    }

    @Override
    public final long nextSequence() { return RestApiClient.uniqueTimeMillis(); }

    @Override
    public final void sendFileMessage(ServiceCallback l, Context context, final String from, final String pin, final String float_what, String token, CatfishApi messenger, String binaryStream){
        CatfishService.enqueueTask(new FileUploadTask(catfishService, l, context, CatfishService.currentServerHost(), from, pin, float_what, token, messenger, binaryStream));
    }

    @Override
    public final void sendStatusComment(ServiceCallback l, String token, long timestamp, int expires){
        CatfishService.enqueueTask(new StatusLikeTask(l,catfishService,CatfishService.currentServerHost(),token, timestamp, expires));
    }

    @Override
    public final void shareSlinkList(ServiceCallback l,ArrayList rowkeys, String message_from, String message_to, String displayName, int admin) {
        if (admin==MessageType.SHARE_SLINK_AT_POOL.ordinal()){
            for(Object rowkey: rowkeys){
                    MessageRecord m = MessageRecord.obtain();
                    m.pin = message_from;
                    m.replyTo = message_to;
                    m.rowKey = (String)rowkey;
                    m.sentTime = RestApiClient.uniqueTimeMillis();
                    m.text = displayName;
                    m.messageType = MessageType.SHARE_SLINK_AT_POOL;
                    CatfishService.enqueueTask(new DatabaseRequestExecutor(this, l, m, ServiceRequestType.SEND_POOL_SLINK));
            }
        }else if(admin==MessageType.CONFRC_MESSAGE.ordinal()){
            for(Object rowkey: rowkeys){
                    MessageRecord m = MessageRecord.obtain();
                    m.pin = message_from;
                    m.replyTo = message_to;
                    m.rowKey = (String)rowkey;
                    m.sentTime = RestApiClient.uniqueTimeMillis();
                    m.text = displayName;
                    m.messageType = MessageType.MESSAGE;
                    CatfishService.enqueueTask(new DatabaseRequestExecutor(this, l, m, ServiceRequestType.SEND_CONV_MESSAGE));
            }
        }
    }

    @Override
    public final void shareSlinkToPool(ServiceCallback l, String token, String pin, ArrayList rowkeys, String type, int admin, Context context) {
        if (admin==MessageType.SHARE_SLINK_AT_POOL.ordinal()) {
            String z = "message"+type;
            if (extractJsonField(type,"slink")!= null) shareSlinkList(l,rowkeys,token,pin, type,admin);
            else {
                for (Object rowkey : rowkeys) {
                    MessageRecord m = new MessageRecord();
                    m.pin = token;
                    m.replyTo = pin;
                    m.rowKey = (String) rowkey;
                    m.sentTime = RestApiClient.uniqueTimeMillis();
                    m.text = type;
                    m.messageType = MessageType.SHARE_SLINK_AT_POOL;
                    m.retryCount=2;
                    CatfishService.enqueueTask(new DatabaseRequestExecutor(this, l, m, ServiceRequestType.STORE_FIZZLINK_FROM_RECIPIENT));
                    // objsequence must be present in type, or Long.parseLong(null) throws
                    // NumberFormatException after this row's store was queued and before the
                    // remaining rowkeys are handled.
                    startFizzlinkDownload(l, context, extractJsonField(type,"objowner"), Long.parseLong(extractJsonField(type,"objsequence")), extractJsonField(type,"datapath"), type, 2, null, (String)rowkey, m.sentTime, 0L);
                }
            }
        }
    }

    @Override
    public final void requestConversation(ServiceCallback l, String convId, boolean askFlag){
        MessageRecord m = MessageRecord.obtain();
        m.sendKey=convId;
        if(askFlag) CatfishService.enqueueUrgent(new GetConversationQuery(l, m));
        else CatfishService.enqueueTask(new GetConversationQuery(l, m));
    }

    @Override
    public final void loadConversation(ServiceCallback l, String convId){
        requestConversation(l, convId, false);
    }

    @Override
    public final void sendVoiceBroadcast(String seq, String []to,String from, String displayName){
        CatfishService.enqueueTask(new VoiceBcastUploadExecutor(catfishService, CatfishService.currentServerHost(),seq, to,from, displayName));
    }

    @Override
    public final void sharePhotoInConference(ServiceCallback l, String token, String replyTo, String dataKey, String resizedPhotoPath, String completePhotoPath) {
        MessageRecord m = MessageRecord.obtain();
        m.rowKey = dataKey;
        m.pin = token;
        m.replyTo = replyTo;
        m.timestamp = Long.parseLong(dataKey.split(":")[1]);
        m.detail = dataKey.split(":")[0];
        m.thumbUrl = resizedPhotoPath;
        m.text = completePhotoPath;
        CatfishService.enqueueTask(new DatabaseRequestExecutor(this, l, m, ServiceRequestType.SHARE_PHOTO_IN_CONFERENCE));
    }

    @Override
    public final void fetchPoolConversation(String id, String token, String []afrom){
        final MessageRecord m = MessageRecord.obtain();
        m.pin = id;
        m.rowKey = token;
        m.recipients = afrom;
        m.detail = token.split(":")[0];
        m.timestamp = Long.parseLong(token.split(":")[1]);
        String host = CatfishService.currentServerHost();
        catfishService.submitTask(new PoolServiceExecutor(host, 2, catfishService, id, m));
    }

    @Override
    public final void refreshPoolConversation(String id, String token){
        final MessageRecord m = MessageRecord.obtain();
        m.pin = id;
        m.rowKey = token;
        m.timestamp = Long.parseLong(token.split(":")[1]);
        m.detail = token.split(":")[0];
        String host = CatfishService.currentServerHost();
        catfishService.submitTask(new PoolServiceExecutor(host, 6, catfishService, id, m));
    }

    @Override
    public final void deleteStatCommConversation(ServiceCallback l, String displayName, long token){
        final MessageRecord m = MessageRecord.obtain();
        m.sendKey = "sc"+":"+displayName+":"+String.valueOf(token);
        CatfishService.enqueueTask(new DatabaseRequestExecutor(this, l, m, ServiceRequestType.DELETE_STATCOMM_CONVERSATION));
    }

    @Override
    public final void clearNotification(int id) {
        catfishService.cancelNotification(id);
        catfishService.clearChatNotifications();
    }

    @Override
    public final void markStatCommentAsRead(ServiceCallback l, String id){
        final MessageRecord m = MessageRecord.obtain();
        m.detail = id;
        CatfishService.enqueueTask(new DatabaseRequestExecutor(this, l, m, ServiceRequestType.SET_STATCOMM_AS_READ));
    }

    @Override
    public final void fetchRecipientData(ServiceCallback l, String recipient, int queryMode){
        final MessageRecord m = MessageRecord.obtain();
        m.recipient = recipient;
        m.queryMode = queryMode;
        CatfishService.enqueueTask(new RecipientQueryTask(l, m));
    }

    @Override
    public final void addFriendByIdentifier(final ServiceCallback l, final String user_pin, final String friend_pin){
        MessageRecord m = MessageRecord.obtain();
        m.pin = user_pin;
        m.owner = friend_pin;
        m.text = null;
        m.sentTime = RestApiClient.uniqueTimeMillis();
        CatfishService.enqueueTask(new DatabaseRequestExecutor(this, l, m, ServiceRequestType.ADDPENDINGREQ));
    }

    @Override
    public final void deleteFriend(final ServiceCallback l, final String user_pin, final String friend_pin){
        MessageRecord m = MessageRecord.obtain();
        m.pin = user_pin;
        m.owner = friend_pin;
        m.text = null;
        m.sendKey = user_pin+":"+friend_pin;
        CatfishService.enqueueTask(new DatabaseRequestExecutor(this, l, m, ServiceRequestType.DELETE_FRIEND));
    }

    @Override
    public final void ignoreFriend(final ServiceCallback l, final String user_pin, final String recipient){
        MessageRecord m = MessageRecord.obtain();
        m.pin = user_pin;
        m.recipient = recipient;
        m.text = null;
        CatfishService.enqueueTask(new DatabaseRequestExecutor(this, l, m, ServiceRequestType.IGNORE_FRIEND));
    }

    @Override
    public final void deleteMultipleFriends(ServiceCallback l, final String user_pin, ArrayList friendList, int path){
        MessageRecord m = MessageRecord.obtain();
        m.pin = user_pin;
        m.text = null;
        m.attachment = friendList;
        m.mediaSize=path;
        CatfishService.enqueueTask(new DatabaseRequestExecutor(this, l, m, ServiceRequestType.MULTIPLE_DELETE_FRIEND));
    }

    @Override
    public final void removeFromCategory(final ServiceCallback l, int id){
        MessageRecord m = MessageRecord.obtain();
        m.mediaSize = id;
        CatfishService.enqueueTask(new DatabaseRequestExecutor(this, l, m, ServiceRequestType.REMOVE_FROM_CATEGORY));
    }

    @Override
    public final void requestFriendInfoByCustomId(ServiceCallback l, String catfishId, String email, String custom_id) {
        MessageRecord m = MessageRecord.obtain();
        m.pin = catfishId;
        m.owner = email;
        m.text = custom_id;
        catfishService.submitTask(new CUIServiceExecutor(this, l, catfishService.getString(R.string.emailsvrhost), m, ServiceOpCode.SERVICEOP_UICLIENT_REQUESTFRIEND_GET_INFO_CUSTOM_ID));
    }

    @Override
    public final void requestFriendInfoByCustomIdFromUi(ServiceCallback l, String catfishId, String email,  String custom_id){
        MessageRecord m = MessageRecord.obtain();
        m.pin = catfishId;
        m.owner = email;
        m.text = custom_id;
        catfishService.submitTask(new CUIServiceExecutor(this, l, catfishService.getString(R.string.emailsvrhost), m,  ServiceOpCode.SERVICEOP_UICLIENT_REQUESTFRIEND_GET_INFO_CUSTOM_ID));
    }

    @Override
    public final void addToBlacklist(ServiceCallback l, String email, String id, long timeStamp){
        MessageRecord m = MessageRecord.obtain();
        m.pin = email.toUpperCase(Locale.US);
        m.replyTo=id;
        m.queuedTime = timeStamp;
        CatfishService.enqueueTask(new FriendRequestListQuery(l, m.acquire()));
        if (id==null) {
            m.recipient = CatfishService.getCatfishId();
            m.owner = email.toUpperCase(Locale.US);
            m.sentTime = timeStamp;
            String sequence = "sequence:" + m.sentTime;
            catfishService.submitTask(new CUIServiceExecutor(this, l, CatfishService.currentServerHost(), m.acquire(), ServiceOpCode.SERVICEOP_UICLIENT_GETBLACKLISTRECIPIENTNAME));
        }
        m.release();
    }

    /**
     * Removes the NIC from the ignored list; the updated list is posted to l.
     */
    @Override
    public final void removeFromBlacklist(ServiceCallback l, String pin){
        MessageRecord m = MessageRecord.obtain();
        m.pin = pin;
        CatfishService.enqueueTask(new BlacklistCheckQuery(l, m));
    }

    @Override
    public final void updateNicProfile(final ServiceCallback l, String t){
        final MessageRecord m = MessageRecord.obtainPin(t);
        catfishService.submitTask(new CUIServiceExecutor(this, l, CatfishService.currentServerHost(), m, ServiceOpCode.SERVICEOP_UICLIENT_UPDATEREQUESTERPROFILE));

        MessageRecord record = MessageRecord.obtain();
        record.pin = t;
        CatfishService.enqueueTask(new DatabaseRequestExecutor(this, l, record, ServiceRequestType.NIC_PROFILE_UPDATE));
    }

    @Override
    public final void requestNicProfile(ServiceCallback l, final String pin){
        final MessageRecord m = MessageRecord.obtain();
        m.pin = pin;
        CatfishService.enqueueTask(new DatabaseRequestExecutor(this, l, m, ServiceRequestType.NIC_PROFILE));
    }

    @Override
    public final void requestAllFriendPins(ServiceCallback l, final String pin){
        MessageRecord m = MessageRecord.obtain();
        m.pin = pin;
        catfishService.submitTask(new CUIServiceExecutor(this, l, CatfishService.currentServerHost(), m.acquire(), ServiceOpCode.SERVICEOP_UICLIENT_REQUEST_ALL_FRIENDPIN));
        CatfishService.enqueueTask(new DatabaseRequestExecutor(this, l, m.acquire(), ServiceRequestType.CEK_OUR_DATAPROFILE));
        m.release();
    }

    @Override
    public final void updateProfileImage(final Drawable profileDrawable) {
        CatfishService.setCachedDrawable(profileDrawable);
    }

    @Override
    public final Drawable getProfileImage() {
        return CatfishService.getCachedDrawable();
    }

    @Override
    public final void sendPoolStickerMessage(final ServiceCallback l, String id, String pin, String recipient, String message, MessageType type) {
        MessageRecord m = MessageRecord.obtain();
        m.pin = pin;
        m.replyTo = recipient;
        m.rowKey = id;
        m.sentTime = RestApiClient.uniqueTimeMillis();
        m.text = message;
        m.messageType = type;
        if (MessageType.STIKER_MESSAGE_POOL == type){
            try {
                JSONObject j = new JSONObject(message);
                int height = Integer.parseInt(j.remove("stickerHeight").toString());
                m.stickerHeight = height;
                int width = Integer.parseInt(j.remove("stickerWidth").toString());
                m.stickerWidth  = width;
                m.text = j.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        CatfishService.enqueueTask(new DatabaseRequestExecutor(this, l, m, ServiceRequestType.SEND_CONV_MESSAGE));
    }

    @Override
    public final void sendMessage(final ServiceCallback l, final String username, final String pin, final String recipient, final String message) {
        MessageRecord m = MessageRecord.obtain();
        m.pin = username;
        m.owner = pin;
        m.text = message;
        m.sentTime = RestApiClient.uniqueTimeMillis();
        m.replyTo = recipient;
        CatfishService.enqueueTask(new MessageSendTask(this, l, m));
    }

    @Override
    public final void sendConversationMessage(final ServiceCallback l, String id, String pin, String recipient, String message) {
        MessageRecord m = MessageRecord.obtain();
        m.pin = pin;
        m.replyTo = recipient;
        m.rowKey = id;
        m.sentTime = RestApiClient.uniqueTimeMillis();
        m.text = message;
        m.messageType = MessageType.MESSAGE;
        CatfishService.enqueueTask(new DatabaseRequestExecutor(this, l, m, ServiceRequestType.SEND_CONV_MESSAGE));
    }

    @Override
    public final void sendQuoteMessage(final ServiceCallback l, String id, String pin, String recipient, String message) {
        MessageRecord m = MessageRecord.obtain();
        m.pin = pin;
        m.replyTo = recipient;
        m.text = message;
        m.rowKey = id;
        m.messageType = MessageType.QUOTE;
        m.sentTime = RestApiClient.uniqueTimeMillis();
        CatfishService.enqueueTask(new DatabaseRequestExecutor(this, l, m, ServiceRequestType.SEND_CONV_MESSAGE));
    }

    @Override
    public final void changePoolTitle(final ServiceCallback l, String pin, String recipient, String id, String message) {
        MessageRecord m = MessageRecord.obtain();
        m.pin = pin;
        m.replyTo = recipient;
        m.rowKey = id;
        m.sentTime = RestApiClient.uniqueTimeMillis();
        m.text = message;
        m.messageType = MessageType.NEW_POOL_TITLE;
        CatfishService.enqueueTask(new DatabaseRequestExecutor(this, l, m, ServiceRequestType.CHANGE_POOL_TITLE));
    }

    @Override
    public final void changePoolTopicMessage(final ServiceCallback l, String pin, String recipient, String id, String message) {
        MessageRecord m = MessageRecord.obtain();
        m.pin = pin;
        m.replyTo = recipient;
        m.rowKey = id;
        m.sentTime = RestApiClient.uniqueTimeMillis();
        m.text = message;
        m.messageType = MessageType.NEW_POOL_TOPIC_MESSAGE;
        CatfishService.enqueueTask(new DatabaseRequestExecutor(this, l, m, ServiceRequestType.CHANGE_POOL_TOPIC_MESSAGE));
    }

    @Override
    public final void sendStickerMessage(final ServiceCallback l, String username, String pin, String recipient, String message, MessageType type) {
        MessageRecord m = MessageRecord.obtain();
        m.pin = username;
        m.owner = pin;
        m.text = message;
        m.sentTime = RestApiClient.uniqueTimeMillis();
        m.replyTo = recipient;
        m.messageType = type;
        if (type == MessageType.STIKER_MESSAGE){
            try {
                JSONObject j = new JSONObject(message);
                int height = Integer.parseInt(j.remove("stickerHeight").toString());
                m.stickerHeight = height;
                int width = Integer.parseInt(j.remove("stickerWidth").toString());
                m.stickerWidth  = width;
                m.text = j.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        CatfishService.enqueueTask(new TypedMessageTask(this, l, m));
    }

    @Override
    public final void sendNicMessage(final ServiceCallback l, String username, String friendPin, String recipient, String message) {
        MessageRecord m = MessageRecord.obtain();
        m.pin = username;
        m.owner = friendPin.toUpperCase(Locale.US);
        m.text = message;
        m.sentTime = RestApiClient.uniqueTimeMillis();
        m.replyTo = recipient;
        CatfishService.enqueueTask(new DatabaseRequestExecutor(this, l, m, ServiceRequestType.SEND_NIC_MESSAGE));
    }

    @Override
    public final void setActiveConversation(final String keys, final boolean start) {
        CatfishService.activeConversations.remove(keys);
        if (start) CatfishService.activeConversations.add(keys);
    }

    @Override
    public final boolean isActiveConversation(final String activeKey) {
        return CatfishService.activeConversations.contains(activeKey);
    }

    @Override
    public final boolean isTyping(final String activeKey) {
        return CatfishService.recentKeySet.contains(activeKey);
    }

    @Override
    public final String[] getActiveConversations() {
        return (String[]) CatfishService.activeConversations.toArray(new String[0]);
    }

    @Override
    public final void broadcastMessage(ServiceCallback l, String username, String[] recipients, String text){
        MessageRecord m = MessageRecord.obtain();
        m.messageType = MessageType.BCASTMESSAGE;
        m.pin = username;
        m.recipients=recipients;
        m.text = text;
        m.sentTime = RestApiClient.uniqueTimeMillis();
        CatfishService.enqueueTask(new BroadcastMessageTask(this, l, m));
    }

    @Override
    public final void registerDefaultListener(ServiceCallback l) {
        CatfishService.attachCallbackData(l);
    }

    @Override
    public final void setUsername(final ServiceCallback l, String username, String displayName){
        MessageRecord m = MessageRecord.obtain();
        m.pin = username;
        m.owner=null;
        m.text = displayName;
        CatfishService.enqueueTask(new DatabaseRequestExecutor(this, l, m.acquire(), ServiceRequestType.CONF_USERNAMECHAGED));
        catfishService.submitTask(new CUIServiceExecutor(this, l, CatfishService.currentServerHost(), m.acquire(), ServiceOpCode.SERVICEOP_UICLIENT_SETUSERNAME));
        SharedPreferences.Editor ed = CatfishService.getPreferenceStore().edit();
        ed.putString("username", displayName);
        ed.commit();
        m.release();
    }

    @Override
    public final void setUserStatus(final ServiceCallback l, String username, String status){
        MessageRecord m = MessageRecord.obtain();
        m.pin = username;
        m.owner = null;
        m.text = status;
        CatfishPreferences preferences = CatfishService.getPreferenceStore();
        long statusSequence = m.sentTime = RestApiClient.uniqueTimeMillis();
        m.timestamp = preferences.getLong("userstatus_seq", 0L);
        SharedPreferences.Editor ed = preferences.edit();
        ed.putString("userstatus", status);
        ed.putLong("userstatus_seq", statusSequence);
        ed.commit();
        CatfishService.enqueueTask(new DatabaseRequestExecutor(this, l, m, ServiceRequestType.SETUSERSTATUS_DELETEOLDSTATUS));
    }

    @Override
    public final void uploadUserStatus(final ServiceCallback l, String username, String status){
        MessageRecord m = MessageRecord.obtain();
        m.pin = username;
        m.owner = null;
        m.text = status;
        m.sentTime = CatfishService.getPreferenceStore().getLong("userstatus_seq", 0L);
        catfishService.submitTask(new CUIServiceExecutor(this, l, CatfishService.currentServerHost(), m, ServiceOpCode.SERVICEOP_UICLIENT_SETUSERSTATUS));
    }

    @Override
    public final void notifyFriendsStatusUpdate(final ServiceCallback l, String username, String recipient, String statusText){
        MessageRecord m = MessageRecord.obtain();
        m.pin = username;
        m.title = statusText;
        m.replyTo = recipient;
        m.sentTime = CatfishService.getPreferenceStore().getLong("userstatus_seq", 0L);
        CatfishService.enqueueTask(new DatabaseRequestExecutor(this, l, m, ServiceRequestType.NOTIFYFRD_STATUSUPDATE));
    }

    @Override
    public final void notifyFriendsProfileUpdate(final ServiceCallback l, String username, String recipient, String metadata){
        MessageRecord m = MessageRecord.obtain();
        m.pin = username;
        m.replyTo = recipient;
        m.extraData = metadata;
        CatfishService.enqueueTask(new DatabaseRequestExecutor(this, l, m, ServiceRequestType.NOTIFYFRD_PROFILEUPDATE));
    }

    @Override
    public final void notifyFriendsNameUpdate(final ServiceCallback l, String username, String recipient){
        MessageRecord m = MessageRecord.obtain();
        m.pin = username;
        m.replyTo = recipient;
        CatfishService.enqueueTask(new DatabaseRequestExecutor(this, l, m, ServiceRequestType.NOTIFYFRD_NAMEUPDATE));
    }

    @Override
    public final void saveUserActivity(final ServiceCallback l, String username, String metadata, String activity){
        MessageRecord m = MessageRecord.obtain();
        m.pin = username;
        m.extraData = metadata;
        m.attachment = activity;
        CatfishService.enqueueTask(new DatabaseRequestExecutor(this, l, m, ServiceRequestType.SAVE_USER_ACTIVITY));
    }

    @Override
    public final void saveProfile(final ServiceCallback l, String username, String metadata){
        MessageRecord m = MessageRecord.obtain();
        m.pin = username;
        m.extraData = metadata;
        m.expireTime = 1L;
        CatfishService.enqueueTask(new DatabaseRequestExecutor(this, l, m, ServiceRequestType.SAVE_PROFILE));
    }

    @Override
    public final void saveProfileByUser(final ServiceCallback l, String username, String metadata){
        MessageRecord m = MessageRecord.obtain();
        m.pin = username;
        m.extraData = metadata;
        CatfishService.enqueueTask(new DatabaseRequestExecutor(this, l, m, ServiceRequestType.SAVE_PROFILE_BYUSER));
    }

    @Override
    public final void fetchMyProfile(final ServiceCallback l, String username){
        MessageRecord m = MessageRecord.obtain();
        m.pin = username;
        CatfishService.enqueueTask(new DatabaseRequestExecutor(this, l, m, ServiceRequestType.GET_MY_PROFILE));
    }

    @Override
    public final void createTopicConversation(ServiceCallback l, String token, String pin, String recipients, String type, String displayName, String filename, String thumb){
        MessageRecord m = MessageRecord.obtain();
        m.pin = token;
        m.replyTo = pin;
        m.owner = recipients;
        m.dataKey = type;
        m.sentTime = RestApiClient.uniqueTimeMillis();
        m.text = displayName;
        m.caption = filename;
        m.thumbUrl = thumb;
        CatfishService.enqueueTask(new DatabaseRequestExecutor(this, l, m, ServiceRequestType.CREATE_TOPIC_CONV));
    }

    @Override
    public final void sendVideoMessage(ServiceCallback l, Context context, String id, String token, String repliedTo, String displayName, long askSize, CatfishApi mess) {
        CatfishService.enqueueTask(new StatusUploadTask(catfishService, l, context, CatfishService.currentServerHost(), id, token, repliedTo, displayName, askSize, mess, "video"));
    }

    @Override
    public final void sendStatusMedia(ServiceCallback l, Context context, String id, String token, String repliedTo, String displayName, long askSize, CatfishApi mess, String mediaType) {
        CatfishService.enqueueTask(new StatusUploadTask(catfishService, l, context, CatfishService.currentServerHost(), id, token, repliedTo, displayName, askSize, mess, mediaType));
    }

    @Override
    public final void sendVoiceMessage(ServiceCallback l, Context context, String id, String token, String repliedTo, String displayName, long askSize, CatfishApi mess) {
        CatfishService.enqueueTask(new StatusUploadTask(catfishService, l, context, CatfishService.currentServerHost(), id, token, repliedTo, displayName, askSize, mess, "voice"));
    }

    @Override
    public final void sendFileWithMode(ServiceCallback l, String what, boolean t){
        MessageRecord m = MessageRecord.obtain();
        m.sendKey=what;
        if(t) CatfishService.enqueueUrgent(new StatConversationQuery(l, m));
        else CatfishService.enqueueTask(new StatConversationQuery(l, m));
    }

    @Override
    public final void loadStatConversation(ServiceCallback l, String what){
        sendFileWithMode(l, what, false);
    }

    @Override
    public final void sendTypedFileMessage(final ServiceCallback l, String id, String token, String repliedTo, String displayName, long askSize, MessageType mess){
        CatfishService.enqueueTask(new StatusCommentStoreTask(l, catfishService, CatfishService.currentServerHost(), id, token, repliedTo, displayName, askSize, mess, (byte) 0));
    }

    @Override
    public final void fetchNicMessages(final ServiceCallback l) {
        CatfishService.enqueueTask(new DatabaseRequestExecutor(this, l, ServiceRequestType.GET_NIC_MESSAGE));
    }

    @Override
    public final void fetchServerMessages(final ServiceCallback l) {
        CatfishService.enqueueTask(new DatabaseRequestExecutor(this, l, ServiceRequestType.GET_SERVER_MESSAGE));
    }

    @Override
    public final void fetchNicConversation(final ServiceCallback l, String sendKey) {
        MessageRecord m = MessageRecord.obtain();
        m.sendKey = sendKey;
        CatfishService.enqueueTask(new DatabaseRequestExecutor(this, l, m, ServiceRequestType.GET_NIC_MESSAGE_CONV));
    }

    @Override
    public final void deleteNicMessage(final ServiceCallback l, String sendKey) {
        MessageRecord m = MessageRecord.obtain();
        m.sendKey = sendKey;
        CatfishService.enqueueTask(new DatabaseRequestExecutor(this, l, m, ServiceRequestType.DELETE_NIC_MESSAGE));
    }

    @Override
    public final void fetchNicRecipientName(final ServiceCallback l, String user_pin, String recipient, long sent_time, String editText) {
        MessageRecord m = MessageRecord.obtain();
        m.recipient = user_pin;
        m.owner = recipient;
        m.sentTime = sent_time;
        m.text = editText;
        catfishService.submitTask(new CUIServiceExecutor(this, l, CatfishService.currentServerHost(), m, ServiceOpCode.SERVICEOP_UICLIENT_GETNICRECIPIENTNAME));
    }

    @Override
    public final void inquireEwallet(final ServiceCallback l){
        IndomogRestApi api = new IndomogRestApi();
        TopupRequest  m = new TopupRequest(Objects.requireNonNull(api));
        m.accessToken = CatfishService.getCatfishId();
        catfishService.submitTask(new EwalletRequestTask(this, l, catfishService.getString(R.string.ewalletsvrhost), ServiceOperation.INDOMOG_INQUIRY_EWALLET, m, api));
    }

    @Override
    public final void fetchTopupProductList(final ServiceCallback l){
        IndomogRestApi api = new IndomogRestApi();
        TopupRequest  m = new TopupRequest(Objects.requireNonNull(api));
        m.accessToken = CatfishService.getCatfishId();
        catfishService.submitTask(new EwalletRequestTask(this, l, catfishService.getString(R.string.ewalletsvrhost), ServiceOperation.EWALLET_GET_PRODUCT_TOPUP_LIST, m, api));
    }

    @Override
    public final void prepareIntmanTopup(final ServiceCallback l){
        IndomogRestApi api = new IndomogRestApi();
        TopupRequest  m = new TopupRequest(Objects.requireNonNull(api));
        m.accessToken = CatfishService.getCatfishId();
        CatfishPreferences sp = CatfishService.getPreferenceStore();
        m.username = sp.getString("ewallet_username", " ");
        m.phoneNumber = sp.getString("ewallet_mobile", " ");
        catfishService.submitTask(new EwalletRequestTask(this, l, catfishService.getString(R.string.ewalletsvrhost), ServiceOperation.INDOMOG_TOPUP_PRE_INTMAN, m, api));
    }

    @Override
    public final void prepareTransferTopup(final ServiceCallback l, String bankCode){
        IndomogRestApi api = new IndomogRestApi();
        TopupRequest  m = new TopupRequest(Objects.requireNonNull(api));
        m.accessToken = CatfishService.getCatfishId();
        CatfishPreferences sp = CatfishService.getPreferenceStore();
        m.username = sp.getString("ewallet_username", " ");
        m.phoneNumber = sp.getString("ewallet_mobile", " ");
        m.bankMode = bankCode;
        catfishService.submitTask(new EwalletRequestTask(this, l, catfishService.getString(R.string.ewalletsvrhost), ServiceOperation.INDOMOG_TOPUP_PRE_TRANSFER, m, api));
    }

    @Override
    public final void registerEwallet(final ServiceCallback l, String mobile, String username){
        SharedPreferences.Editor ed = CatfishService.getPreferenceStore().edit();
        ed.putString("ewallet_username", username);
        ed.putString("ewallet_mobile", mobile);
        ed.commit();
        IndomogRestApi api = new IndomogRestApi();
        TopupRequest  m = new TopupRequest(Objects.requireNonNull(api));
        m.accessToken = CatfishService.getCatfishId();
        m.phoneNumber = mobile;
        m.username = username;
        catfishService.submitTask(new EwalletRequestTask(this, l, catfishService.getString(R.string.ewalletsvrhost), ServiceOperation.EWALLET_REGISTER, m, api));
    }

    @Override
    public final void acceptFriendPartial(final ServiceCallback l, String user, String friend, long time){
        MessageRecord m = MessageRecord.obtain();
        m.pin = user;
        m.owner = friend;
        m.text = null;
        m.sentTime = time;
        CatfishService.enqueueTask(new DatabaseRequestExecutor(this, l, m, ServiceRequestType.ACCEPT_FRIEND_PARTIAL));
    }

    @Override
    public final void addPendingRequest(final ServiceCallback l, String user, String friend, String message){
        MessageRecord m = MessageRecord.obtain();
        m.pin = user;
        m.owner = friend;
        m.text = message;
        CatfishService.enqueueTask(new DatabaseRequestExecutor(this, l, m, ServiceRequestType.ADDPENDINGREQ));
        requestNicProfile(l, friend);
    }

    @Override
    public final void deletePendingRequest(final ServiceCallback l, String friend){
        MessageRecord m = MessageRecord.obtain();
        m.pin = null;
        m.owner = friend;
        m.text = null;
        CatfishService.enqueueTask(new DatabaseRequestExecutor(this, l, m, ServiceRequestType.DELETEPENDINGREQ));
    }

    @Override
    public final void markMessagesAsRead(final ServiceCallback l, String user, String friend){
        MessageRecord m = MessageRecord.obtain();
        m.pin = user;
        m.owner = friend;
        m.text = null;
        CatfishService.enqueueTask(new DatabaseRequestExecutor(this, l, m, ServiceRequestType.SET_MESSAGES_AS_READ));
    }

    @Override
    public final void fetchAllContacts(ServiceCallback l){
        CatfishService.enqueueTask(new DatabaseRequestExecutor(this, l, ServiceRequestType.GET_ALL_CONTACTS));
    }

    @Override
    public final void deleteSingleFizzlink(ServiceCallback l, long id){
        MessageRecord m = MessageRecord.obtain();
        m.timestamp = id;
        CatfishService.enqueueTask(new DatabaseRequestExecutor(this, l, m, ServiceRequestType.DELETE_SINGLE_FIZZLINK));
    }

    @Override
    public final void acceptAllFriends(ServiceCallback l){
        CatfishService.enqueueTask(new DatabaseRequestExecutor(this, l, ServiceRequestType.ACCEPT_ALL_FRIEND));
    }

    @Override
    public final void ignoreAllFriends(ServiceCallback l){
        CatfishService.enqueueTask(new DatabaseRequestExecutor(this, l, ServiceRequestType.IGNORE_ALL_FRIEND));
    }

    @Override
    public final void updateAllFriends(ServiceCallback l){
        CatfishService.enqueueTask(new DatabaseRequestExecutor(this, l, ServiceRequestType.UPDATE_ALL_FRIENDS));
    }

    @Override
    public final void fetchThemeList(ServiceCallback l){
        CatfishService.enqueueTask(new DatabaseRequestExecutor(this, l, null, ServiceRequestType.GET_THEME_LIST));
    }

    @Override
    public final void downloadThemeList(ServiceCallback l, String catfishId){
        SharedPreferences preferences = CatfishService.getPreferenceStore();
        long lastDownload = preferences.getLong("last_download_theme", 0L);
        long currentTimeMillis = System.currentTimeMillis();
        // at most one theme list download every five minutes
        if (currentTimeMillis - lastDownload > 300000L) {
            // The stamp is committed before the task is submitted, so a download that later fails
            // still blocks another attempt until the window has passed.
            preferences.edit().putLong("last_download_theme", currentTimeMillis).commit();
            catfishService.submitTask(new ThemeListDownloadTask(catfishService, l, CatfishService.currentServerHost(), catfishId));
        }
    }

    @Override
    public final void clearAllConferences(ServiceCallback l){
        CatfishService.enqueueTask(new DatabaseRequestExecutor(this, l, ServiceRequestType.CLEAR_ALL_CONFERENCE));
    }

    @Override
    public final void clearConference(ServiceCallback l, String username, String id, long time){
        MessageRecord m = MessageRecord.obtain();
        m.rowKey = id;
        m.pin = username;
        m.sentTime = time;
        CatfishService.enqueueTask(new DatabaseRequestExecutor(this, l, m, ServiceRequestType.CLEAR_CONFERENCE));
    }

    @Override
    public final void clearConferenceHistory(ServiceCallback l, String username, String id){
        MessageRecord m = MessageRecord.obtain();
        m.rowKey = id;
        m.pin = username;
        CatfishService.enqueueTask(new DatabaseRequestExecutor(this, l, m, ServiceRequestType.CLEAR_CONFERENCE));
    }

    @Override
    public final void saveConference(ServiceCallback l, String username, String id, String thumbUrl, String dataKey){
        MessageRecord m = MessageRecord.obtain();
        m.rowKey = id;
        m.pin = username;
        m.thumbUrl = thumbUrl;
        m.extra = dataKey;
        CatfishService.enqueueTask(new DatabaseRequestExecutor(this, l, m, ServiceRequestType.SAVE_CONFERENCE));
    }

    @Override
    public final void saveChat(ServiceCallback l, String sendKey, String thumbUrl, String dataKey, String label){
        MessageRecord m = MessageRecord.obtain();
        m.sendKey = sendKey;
        m.thumbUrl = thumbUrl;
        m.extra = dataKey;
        m.target = label;
        CatfishService.enqueueTask(new DatabaseRequestExecutor(this, l, m, ServiceRequestType.SAVE_CHAT));
    }

    @Override
    public final void promoteFriendInConference(ServiceCallback l, String username, String recipient, String id, String message){
        MessageRecord m = new MessageRecord();
        m.pin = username;
        m.rowKey = id;
        m.text = message;
        m.replyTo = recipient;
        m.timestamp = Long.parseLong(id.split(":")[1]);
        m.detail = id.split(":")[0];
        m.sentTime = RestApiClient.uniqueTimeMillis();
        CatfishService.enqueueTask(new DatabaseRequestExecutor(this, l, m, ServiceRequestType.PROMOTE_FRIEND_IN_CONFERENCE));
    }

    @Override
    public final void deleteConferenceMember(ServiceCallback l, String username, String id, String recipient){
        MessageRecord m = MessageRecord.obtain();
        m.rowKey = id;
        m.pin = username;
        m.timestamp = Long.parseLong(id.split(":")[1]);
        m.detail = id.split(":")[0];
        m.recipient = recipient;
        CatfishService.enqueueTask(new DatabaseRequestExecutor(this, l, m, ServiceRequestType.DELETE_CONFERENCE_MEMBER));
    }

    @Override
    public final void dropConference(ServiceCallback l, String username, String id){
        MessageRecord m = MessageRecord.obtain();
        m.rowKey = id;
        m.pin = username;
        m.timestamp = Long.parseLong(id.split(":")[1]);
        m.detail = id.split(":")[0];
        CatfishService.enqueueTask(new DatabaseRequestExecutor(this, l, m, ServiceRequestType.DROP_CONFERENCE));
    }

    @Override
    public final void leaveConference(ServiceCallback l, String username, String id){
        MessageRecord m = MessageRecord.obtain();
        m.rowKey = id;
        m.pin = username;
        m.timestamp = Long.parseLong(id.split(":")[1]);
        m.detail = id.split(":")[0];
        CatfishService.enqueueTask(new DatabaseRequestExecutor(this, l, m, ServiceRequestType.LEAVE_CONFERENCE));
    }

    @Override
    public final void deleteConference(ServiceCallback l, String username, String id){
        MessageRecord m = MessageRecord.obtain();
        m.rowKey = id;
        m.pin = username;
        m.timestamp = Long.parseLong(id.split(":")[1]);
        m.detail = id.split(":")[0];
        CatfishService.enqueueTask(new DatabaseRequestExecutor(this, l, m, ServiceRequestType.DELETE_CONFERENCE));
    }

    @Override
    public final void acceptConference(ServiceCallback l, String username, String id){
        MessageRecord m = MessageRecord.obtain();
        m.rowKey = id;
        m.pin = username;
        m.timestamp = Long.parseLong(id.split(":")[1]);
        m.detail = id.split(":")[0];
        CatfishService.enqueueTask(new DatabaseRequestExecutor(this, l, m.acquire(), ServiceRequestType.ACCEPT_CONFERENCE));
        catfishService.submitTask(new PoolServiceExecutor(CatfishService.currentServerHost(), 4, catfishService, username, m.acquire()));
        catfishService.submitTask(new PoolServiceExecutor(CatfishService.currentServerHost(), 0, catfishService, username, m.acquire()));
        m.release();
    }

    @Override
    public final void fetchConferenceMembers(ServiceCallback l, String id){
        MessageRecord m = MessageRecord.obtain();
        m.rowKey = id;
        CatfishService.enqueueTask(new DatabaseRequestExecutor(this, l, m, ServiceRequestType.GET_CONFERENCE_MEMBER));
    }

    @Override
    public final void searchConferenceMember(ServiceCallback l, String id, String query){
        MessageRecord m = MessageRecord.obtain();
        m.rowKey = id;
        m.text = query;
        CatfishService.enqueueTask(new DatabaseRequestExecutor(this, l, m, ServiceRequestType.SEARCH_CONFERENCE_MEMBER));
    }

    @Override
    public final void fetchPoolDiscussion(ServiceCallback l, String id){
        MessageRecord m = MessageRecord.obtain();
        m.rowKey = id;
        CatfishService.enqueueUrgent(new DatabaseRequestExecutor(this, l, m, ServiceRequestType.GET_POOL_DISCUSS));
    }

    @Override
    public final void markPoolDiscussionAsRead(ServiceCallback l, String id){
        MessageRecord m = MessageRecord.obtain();
        m.rowKey = id;
        CatfishService.enqueueTask(new DatabaseRequestExecutor(this, l, m, ServiceRequestType.SET_POOL_DISCUSS_AS_READ));
    }

    @Override
    public final void fetchSingleDiscussion(ServiceCallback l, String id){
        MessageRecord m = MessageRecord.obtain();
        m.rowKey = id;
        CatfishService.enqueueTask(new DatabaseRequestExecutor(this, l, m, ServiceRequestType.GET_SINGLE_DISCUSS));
    }

    @Override
    public final void fetchSingleMessage(ServiceCallback l, String sendKey){
        MessageRecord m = MessageRecord.obtain();
        m.sendKey = sendKey;
        CatfishService.enqueueTask(new DatabaseRequestExecutor(this, l, m, ServiceRequestType.GET_SINGLE_MESSAGE));
    }

    @Override
    public final void fetchPoolLikeList(ServiceCallback l, String id, long time){
        MessageRecord m = MessageRecord.obtain();
        m.rowKey = id;
        m.sentTime = time;
        CatfishService.enqueueTask(new DatabaseRequestExecutor(this, l, m, ServiceRequestType.GET_POOL_LIKE_LIST));
    }

    @Override
    public final void deleteConversation(ServiceCallback l, String username, String friend){
        MessageRecord m = MessageRecord.obtain();
        m.sendKey = username + ":" + friend;
        m.owner = friend;
        CatfishService.enqueueTask(new DatabaseRequestExecutor(this, l, m, ServiceRequestType.DELETE_CONVERSATION));
    }

    @Override
    public final void fetchAllPendingRequests(ServiceCallback l){
        CatfishService.enqueueTask(new DatabaseRequestExecutor(this, l, ServiceRequestType.GET_ALL_PENDINGREQ));
    }

    @Override
    public final void fetchAllFriendRequests(ServiceCallback l){
        CatfishService.enqueueTask(new DatabaseRequestExecutor(this, l, ServiceRequestType.GET_ALL_FRIENDREQ));
    }

    @Override
    public final void fetchFriendRequests(ServiceCallback l){
        fetchContactList(l, false);
    }

    @Override
    public final void fetchFriendListAndRefresh(ServiceCallback l) {
        CatfishService.enqueueUrgent(new FriendListQuery(l, (byte) 0));
        catfishService.fetchMessages();
    }

    @Override
    public final void fetchRecentUpdates(ServiceCallback l){
        CatfishService.enqueueTask(new DatabaseRequestExecutor(this, l, ServiceRequestType.GET_ALL_RECENTUPDATES));
    }

    @Override
    public final void deleteAllRecentUpdates(ServiceCallback l){
        CatfishService.enqueueTask(new DatabaseRequestExecutor(this, l, ServiceRequestType.DELETE_ALL_RECENTUPDATES));
    }

    @Override
    public final void fetchFriendProfileInfo(final ServiceCallback l, String email) {
        if (email!=null) CatfishService.enqueueTask(new FriendProfileQueryTask(this, l, email, ServiceRequestType.GET_FRIEND_PROFILEINFO_DB));
    }

    @Override
    public final void fetchFriendAlias(ServiceCallback l, MessageRecord m){
        CatfishService.enqueueTask(new DatabaseRequestExecutor(this, l, m, ServiceRequestType.GET_FRIEND_ALIAS));
    }

    /**
     * Stores the alias shown for a friend (an empty alias switches it off) and reports the stored
     * alias and its on/off flag to onFriendAliasResult.
     */
    @Override
    public final void setFriendAlias(final ServiceCallback l, final String pin, final String alias){
        CatfishService.enqueueTask(new Runnable() {
            @Override
            public void run() {
                new FriendListStorage(catfishService);
                // A null alias throws NullPointerException here, on the queue's thread rather than
                // in the caller.
                final int useAlias = alias.length() > 0 ? 1 : 0;
                if (FriendListStorage.updateFriendAlias(pin, alias, useAlias)) {
                    // The callback is posted to the main handler only when the update reported
                    // success, and skipped if l is null or has finished by the time it runs.
                    CatfishService.postToMainHandler(new Runnable() {
                        @Override
                        public void run() {
                            if (l != null && !l.isFinished()) l.onFriendAliasResult(pin, alias, useAlias);
                        }
                    });
                }
            }
        });
    }

    @Override
    public final void fetchChildGroupContacts(ServiceCallback l, long sequence){
        MessageRecord m = MessageRecord.obtain();
        m.mediaSize = sequence;
        m.text=null;
        m.thumbUrl=null;
        CatfishService.enqueueTask(new DatabaseRequestExecutor(this, l, m, ServiceRequestType.GET_CHILD_GROUP_CONTACT));
    }

    @Override
    public final void fetchObjectConversation(ServiceCallback l, String sendKey){
        MessageRecord m = MessageRecord.obtain();
        m.sendKey = sendKey;
        String request = "Request object Conversation uibinder: " + sendKey;
        CatfishService.enqueueTask(new ObjectConversationQuery(l, m));
    }

    @Override
    public final void fetchConversationDetail(ServiceCallback l, String sendKey){
        MessageRecord m = MessageRecord.obtain();
        m.sendKey = sendKey;
        CatfishService.enqueueTask(new ConversationDetailQuery(l, m));
    }

    @Override
    public final void fetchProfileByPin(ServiceCallback l, String pin){
        MessageRecord m = MessageRecord.obtain();
        m.pin = pin;
        CatfishService.enqueueTask(new ProfileQueryTask(l, m));
    }

    @Override
    public final void lookupContact(ServiceCallback l, String key){
        CatfishService.enqueueTask(new ContactLookupTask(l, key));
    }

    @Override
    public final void fetchProfile(ServiceCallback l, String key){
        catfishService.submitTask(new FriendListUpdateTask(l, catfishService, CatfishService.currentServerHost(), key));
    }

    @Override
    public final void syncConversation(ServiceCallback l, String first, String second){
        CatfishService.enqueueTask(new FizzlinkUploader(catfishService, l, CatfishService.currentServerHost(), first, second));
    }

    @Override
    public final void requestFriendUpdate(ServiceCallback l, String first, String second){
        Log.e("CatfishUIBinder", "request friend update");
        catfishService.submitTask(new UpdateFriendExecutor(this, catfishService, CatfishService.currentServerHost(), l, first, second, FriendUpdateType.STATUS, true));
        catfishService.submitTask(new UpdateFriendProfileExecutor(this, catfishService, CatfishService.currentServerHost(), l, first, second));
        catfishService.submitTask(new UpdateFriendExecutor(this, catfishService, CatfishService.currentServerHost(), l, first, second, FriendUpdateType.PHOTO, true));
    }

    @Override
    public final void runContactAction(ServiceCallback l, String first, String second){
        CatfishService.enqueueTask(new ContactActionTask(catfishService, l, first, second, 1));
    }

    @Override
    public final void runContactCheck(ServiceCallback l, String first){
        CatfishService.enqueueTask(new ContactActionTask(catfishService, l, first, null, 0));
    }

    @Override
    public final void storeValue(String first, String second){
        CatfishService.enqueueTask(new FileCopyTask(this, first, second));
    }

    @Override
    public final void clearValue(String first, String second){
        CatfishService.enqueueTask(new PrefixStrippingCopyTask(this, first, second));
    }

    @Override
    public final void registerPinDevice(String catfishId, String recipient){
        MessageRecord m = new MessageRecord();
        m.replyTo = recipient;
        m.deviceId = catfishService.getImei();
        catfishService.submitTask(new PinManager(catfishService, PinRequestType.REGISTER_PIN_DEVICEID, catfishService.getImei(), catfishId, m));
    }

    @Override
    public final void deleteBackground(String type){
        String defaultPath = Environment.getExternalStorageDirectory().getAbsolutePath()
                + "/Android/data/com.dkm.imes/bg/background.jpg";
        String path = type.compareTo("pool") == 0
                ? Environment.getExternalStorageDirectory().getAbsolutePath()
                + "/Android/data/com.dkm.imes/bg/pool_background.jpg" : defaultPath;
        File file = new File(path);
        String externalStorageState = Environment.getExternalStorageState();
        boolean writable;
        // "mounted" is the value of Environment.MEDIA_MOUNTED.
        if (!externalStorageState.equals("mounted")) {
            Log.e("CatfishUIBinder",
                    "SVG Emoticon Adapter: media not mounted in is state: " + externalStorageState + ":DROP !!!");
            writable = false;
        } else {
            writable = true;
        }
        File parentFile = file.getParentFile();
        // A missing parent directory is created first, and if that fails the delete is cancelled
        // as well.
        if (!parentFile.exists() && !parentFile.mkdirs()) {
            Log.e("CatfishUIBinder", "SVG Emoticon Adapter: Path to file could not be created.");
            writable = false;
        }
        if (writable) {
            file.delete();
        }
    }

    @Override
    public final void resetSession(){
        catfishService.reloadCatfishId();
    }

    @Override
    public final void reloadSettings(){
        CatfishInstallListener.loadThemeList(catfishService);
    }

    @Override
    public final String[][] getStringGrid(){
        return catfishService.getFrames();
    }

    @Override
    public final ArrayList getItemList(){
        return catfishService.getThemeList();
    }

    @Override
    public final void triggerUpdate(){
        catfishService.checkForUpdate();
    }

    @Override
    public final void triggerRefresh(){
        catfishService.fetchMessages();
    }

    @Override
    public final void fetchGalleryPrivateMessages(final ServiceCallback l){
        CatfishService.enqueueTask(new GalleryQueryTask(this, l, ServiceRequestType.GET_ALL_GALLERY_PRIVATE_MESSAGE));
    }

    @Override
    public final void fetchGalleryPoolTime(final ServiceCallback l){
        CatfishService.enqueueTask(new GalleryQueryTask(this, l, ServiceRequestType.GET_ALL_GALLERY_POOL_TIME));
    }

    @Override
    public final void fetchGalleryStatusTime(final ServiceCallback l){
        CatfishService.enqueueTask(new GalleryQueryTask(this, l, ServiceRequestType.GET_ALL_GALLERY_STATUS_TIME));
    }

    @Override
    public final void fetchGalleryPrivateMessageTime(final ServiceCallback l){
        CatfishService.enqueueTask(new GalleryQueryTask(this, l, ServiceRequestType.GET_ALL_GALLERY_PRIVATE_MESSAGE_TIME));
    }

    @Override
    public final void fetchGalleryToSelected(final ServiceCallback l){
        CatfishService.enqueueTask(new GalleryQueryTask(this, l, ServiceRequestType.GET_ALL_GALLERY_TO_SELECTED));
    }

    @Override
    public final void fetchGalleryPoolToSelected(final ServiceCallback l){
        CatfishService.enqueueTask(new GalleryQueryTask(this, l, ServiceRequestType.GET_ALL_GALLERY_POOL_TO_SELECTED));
    }

    @Override
    public final void fetchGalleryPrivateMessageToSelected(final ServiceCallback l){
        CatfishService.enqueueTask(new GalleryQueryTask(this, l, ServiceRequestType.GET_ALL_GALLERY_PRIVATE_MESSAGE_TO_SELECTED));
    }

    @Override
    public final void fetchGalleryStatusCommentToSelected(final ServiceCallback l){
        CatfishService.enqueueTask(new GalleryQueryTask(this, l, ServiceRequestType.GET_ALL_GALLERY_STATUS_COMMENT_TO_SELECTED));
    }

    @Override
    public final void fetchGalleryToSelectedDefault(final ServiceCallback l){
        CatfishService.enqueueTask(new GalleryQueryTask(this, l, null, ServiceRequestType.GET_ALL_GALLERY_TO_SELECTED));
    }

    @Override
    public final void fetchGalleryByStatus(final ServiceCallback l, String sendKey){
        MessageRecord m = new MessageRecord();
        m.sendKey = sendKey;
        m.attachment = 0;
        CatfishService.enqueueTask(new GalleryQueryTask(this, l, m, ServiceRequestType.GET_ALL_GALLERY_BY_STATUS));
    }

    @Override
    public final void fetchGalleryByPrivateMessage(final ServiceCallback l, String sendKey){
        MessageRecord m = new MessageRecord();
        m.sendKey = sendKey;
        m.attachment = 0;
        CatfishService.enqueueTask(new GalleryQueryTask(this, l, m, ServiceRequestType.GET_ALL_GALLERY_BY_PRIVATE_MESSAGE));
    }

    @Override
    public final void fetchGalleryByPool(final ServiceCallback l, String id){
        MessageRecord m = new MessageRecord();
        m.rowKey = id;
        m.attachment = 0;
        CatfishService.enqueueTask(new GalleryQueryTask(this, l, m, ServiceRequestType.GET_ALL_GALLERY_BY_POOL));
    }

    @Override
    public final void fetchGalleryByPoolTime(final ServiceCallback l, String id, String from, String to){
        List range = new ArrayList<>();
        range.add(from);
        range.add(to);
        MessageRecord m = new MessageRecord();
        m.attachment = range;
        m.rowKey = id;
        CatfishService.enqueueTask(new GalleryQueryTask(this, l, m, ServiceRequestType.GET_ALL_GALLERY_BY_POOL_TIME));
    }

    @Override
    public final void fetchGalleryByStatusTime(final ServiceCallback l, String from, String to){
        List range = new ArrayList<>();
        range.add(from);
        range.add(to);
        MessageRecord m = new MessageRecord();
        m.attachment = range;
        CatfishService.enqueueTask(new GalleryQueryTask(this, l, m, ServiceRequestType.GET_ALL_GALLERY_BY_STATUS_TIME));
    }

    @Override
    public final void fetchGalleryByPrivateMessageTime(final ServiceCallback l, String from, String to){
        List range = new ArrayList<>();
        range.add(from);
        range.add(to);
        MessageRecord m = new MessageRecord();
        m.attachment = range;
        CatfishService.enqueueTask(new GalleryQueryTask(this, l, m, ServiceRequestType.GET_ALL_GALLERY_BY_PRIVATE_MESSAGE_TIME));
    }

    @Override
    public final void fetchGalleryByTime(final ServiceCallback l, String from, String to){
        List range = new ArrayList<>();
        range.add(from);
        range.add(to);
        MessageRecord m = new MessageRecord();
        m.attachment = range;
        CatfishService.enqueueTask(new GalleryQueryTask(this, l, m, ServiceRequestType.GET_ALL_GALLERY_BY_TIME));
    }

    @Override
    public final void removeFromGallery(ServiceCallback l, Collection massFultament){
        MessageRecord m = MessageRecord.obtain();
        m.attachment = massFultament;
        CatfishService.enqueueTask(new GalleryQueryTask(this, l, m, ServiceRequestType.REMOVE_GALLERY));
    }

    @Override
    public final void removeAllGallery(){
        CatfishService.enqueueTask(new GalleryQueryTask(this, null, null, ServiceRequestType.REMOVE_ALL_GALLERY));
    }

    @Override
    public final void addTopicMemberListener(ServiceCallback l) {
        CatfishService.registerListener("com.bradera.action.TOPICMEMBERUPDATED", l);
    }

    @Override
    public final void removeTopicMemberListener(ServiceCallback l) {
        CatfishService.unregisterListener("com.bradera.action.TOPICMEMBERUPDATED", l);
    }

    @Override
    public final void addNewTopicListener(ServiceCallback l) {
        CatfishService.registerListener("com.bradera.action.NEWTOPICRECEIVE", l);
    }

    @Override
    public final void removeNewTopicListener(ServiceCallback l) {
        CatfishService.unregisterListener("com.bradera.action.NEWTOPICRECEIVE", l);
    }

    @Override
    public final void fetchTopics(ServiceCallback l) {
        fetchAllTopics(l, false);
    }

    @Override
    public final void addNewPoolMessageListener(ServiceCallback l) {
        CatfishService.registerListener("com.bradera.action.NEWMESSAGEPOOLRECEIVE", l);
    }

    @Override
    public final void removeNewPoolMessageListener(ServiceCallback l) {
        CatfishService.unregisterListener("com.bradera.action.NEWMESSAGEPOOLRECEIVE", l);
    }

    @Override
    public final void addPoolResponseListener(ServiceCallback l){
        CatfishService.registerListener("com.bradera.action.RESPONSEPOOLMESSAGERECEIVE", l);
    }

    @Override
    public final void removePoolResponseListener(ServiceCallback l){
        CatfishService.unregisterListener("com.bradera.action.RESPONSEPOOLMESSAGERECEIVE", l);
    }

    @Override
    public final void addTopicPoolDeletedListener(ServiceCallback l) {
        CatfishService.registerListener("com.bradera.action.TOPICPOOLDELETED", l);
    }

    @Override
    public final void removeTopicPoolDeletedListener(ServiceCallback l) {
        CatfishService.unregisterListener("com.bradera.action.TOPICPOOLDELETED", l);
    }

    @Override
    public final void addDeviceRegisteredListener(ServiceCallback l) {
        CatfishService.registerListener("com.bradera.action.DEVICEIDREGISTERED", l);
    }

    @Override
    public final void removeDeviceRegisteredListener(ServiceCallback l) {
        CatfishService.unregisterListener("com.bradera.action.DEVICEIDREGISTERED", l);
    }

    @Override
    public final void addRegisterDeviceListener(ServiceCallback l) {
        CatfishService.registerListener("com.bradera.action.REGISTERDEVICEID", l);
    }

    @Override
    public final void removeRegisterDeviceListener(ServiceCallback l) {
        CatfishService.unregisterListener("com.bradera.action.REGISTERDEVICEID", l);
    }

    @Override
    public final void addRestoreListener(ServiceCallback l){
        CatfishService.registerListener("com.bradera.action.RESTOREFROMSERVER", l);
    }

    @Override
    public final void removeRestoreListener(ServiceCallback l){
        CatfishService.unregisterListener("com.bradera.action.RESTOREFROMSERVER", l);
    }

    @Override
    public final void clearActiveConversations(){
        CatfishService.activeConversations.clear();
    }

    @Override
    public final void fetchStatusList(ServiceCallback l){
        CatfishService.enqueueTask(new BlacklistQuery(l));
    }

    @Override
    public final void fetchAdView(final ServiceCallback l,AdParams adParams){
        MessageRecord auth = new MessageRecord();
        auth.mediaInfo = adParams;
        catfishService.submitTask(new CUIServiceExecutor(this, l, CatfishService.currentServerHost(), auth, ServiceOpCode.SERVICEOP_UICLIENT_GETADVIEW));
    }

    @Override
    public final void topUpViaVoucher(final ServiceCallback l, final PaymentRequest payment, String voucher){
        IndomogRestApi api = new IndomogRestApi();
        TopupRequest  m = new TopupRequest(Objects.requireNonNull(api));
        m.accessToken = CatfishService.getCatfishId();
        m.voucherCode = voucher;
        m.payment = payment;
        CatfishPreferences sp = CatfishService.getPreferenceStore();
        m.username = sp.getString("ewallet_username", " ");
        m.phoneNumber = sp.getString("ewallet_mobile", " ");
        catfishService.submitTask(new EwalletRequestTask(this, l, catfishService.getString(R.string.ewalletsvrhost), ServiceOperation.EWALLET_TOPUP_VIA_INDOMOG_VOUCHER, m, api));
    }

    @Override
    public final void topUpViaAccount(final ServiceCallback l, final PaymentRequest payment, String catfishId){
        IndomogRestApi api = new IndomogRestApi();
        TopupRequest  m = new TopupRequest(Objects.requireNonNull(api));
        m.accessToken = CatfishService.getCatfishId();
        m.payment = payment;
        m.phoneNumber = catfishId;
        CatfishService.getPreferenceStore();
        catfishService.submitTask(new EwalletRequestTask(this, l, catfishService.getString(R.string.ewalletsvrhost), ServiceOperation.EWALLET_TOPUP_VIA_INDOMOG_ACCOUNT, m, api));
    }

    @Override
    public final void topUpViaBankTransfer(final ServiceCallback l, final PaymentRequest payment, int amount, String code, String username){
        IndomogRestApi api = new IndomogRestApi();
        TopupRequest  m = new TopupRequest(Objects.requireNonNull(api));
        m.accessToken = CatfishService.getCatfishId();
        CatfishPreferences sp = CatfishService.getPreferenceStore();
        m.username = sp.getString("ewallet_username", " ");
        m.phoneNumber = sp.getString("ewallet_mobile", " ");
        m.bankMode = code;
        m.bankAccount = username;
        m.transferAmount = amount;
        m.payment = payment;
        catfishService.submitTask(new EwalletRequestTask(this, l, catfishService.getString(R.string.ewalletsvrhost), ServiceOperation.EWALLET_TOPUP_VIA_INDOMOG_BANK_TRANSFER, m, api));
    }

    @Override
    public final void topUpViaKlikPay(final ServiceCallback l, final PaymentRequest payment, int code, String klikpay){
        IndomogRestApi api = new IndomogRestApi();
        TopupRequest  m = new TopupRequest(Objects.requireNonNull(api));
        m.accessToken = CatfishService.getCatfishId();
        m.transferAmount = code;
        m.payment = payment;
        m.username = CatfishService.getPreferenceStore().getString("ewallet_username", " ");
        m.phoneNumber = klikpay;
        catfishService.submitTask(new EwalletRequestTask(this, l, catfishService.getString(R.string.ewalletsvrhost), ServiceOperation.EWALLET_TOPUP_VIA_INDOMOG_EBANKING_KLIKPAY, m, api));
    }

    @Override
    public final void topUpViaSmsBanking(final ServiceCallback l, final PaymentRequest payment, int amount, String account){
        IndomogRestApi api = new IndomogRestApi();
        TopupRequest  m = new TopupRequest(Objects.requireNonNull(api));
        m.accessToken = CatfishService.getCatfishId();
        m.transferAmount = amount;
        m.payment = payment;
        m.username = CatfishService.getPreferenceStore().getString("ewallet_username", " ");
        m.phoneNumber = account;
        catfishService.submitTask(new EwalletRequestTask(this, l, catfishService.getString(R.string.ewalletsvrhost), ServiceOperation.EWALLET_TOPUP_VIA_INDOMOG_EBANKING_SMSMAN, m, api));
    }

    @Override
    public final void topUpViaIntman(final ServiceCallback l, final PaymentRequest payment, int amount, String internetBankingId){
        IndomogRestApi api = new IndomogRestApi();
        TopupRequest  m = new TopupRequest(Objects.requireNonNull(api));
        m.accessToken = CatfishService.getCatfishId();
        CatfishPreferences sp = CatfishService.getPreferenceStore();
        m.username = sp.getString("ewallet_username", " ");
        m.phoneNumber = sp.getString("ewallet_mobile", " ");
        m.transferAmount = amount;
        m.mandiriToken = internetBankingId;
        m.payment = payment;
        catfishService.submitTask(new EwalletRequestTask(this, l, catfishService.getString(R.string.ewalletsvrhost), ServiceOperation.EWALLET_TOPUP_VIA_INDOMOG_EBANKING_INTMAN, m, api));
    }

    @Override
    public final void topUpViaKlikBca(final ServiceCallback l, final PaymentRequest payment, String klikbca, int amount){
        IndomogRestApi api = new IndomogRestApi();
        TopupRequest  m = new TopupRequest(Objects.requireNonNull(api));
        m.accessToken = CatfishService.getCatfishId();
        m.transferAmount = amount;
        m.bcaUsername = klikbca;
        m.payment = payment;
        CatfishPreferences sp = CatfishService.getPreferenceStore();
        m.username = sp.getString("ewallet_username", " ");
        m.phoneNumber = sp.getString("ewallet_mobile", " ");
        catfishService.submitTask(new EwalletRequestTask(this, l, catfishService.getString(R.string.ewalletsvrhost), ServiceOperation.EWALLET_TOPUP_VIA_INDOMOG_EBANKING_KLIKBCA, m, api));
    }

    @Override
    public final void topUpViaCreditCard(final ServiceCallback l, final PaymentRequest payment, int amount, String cardNumber, String cardHolder, String cardExpiry, String cardCvv, String cardIssuer, String customerName, String customerEmail, String customerPhone, String customerAddress){
        IndomogRestApi api = new IndomogRestApi();
        TopupRequest  m = new TopupRequest(Objects.requireNonNull(api));
        m.accessToken = CatfishService.getCatfishId();
        m.transferAmount = amount;
        m.payment = payment;
        CatfishPreferences sp = CatfishService.getPreferenceStore();
        m.username = sp.getString("ewallet_username", " ");
        m.phoneNumber = sp.getString("ewallet_mobile", " ");
        m.cardNumber = cardNumber;
        m.cardName = cardHolder;
        m.cardExpiry = cardExpiry;
        m.cardCvv = cardCvv;
        m.cardIssuer = cardIssuer;
        m.customerName = customerName;
        m.customerEmail = customerEmail;
        m.cardMobilePhone = customerPhone;
        m.cardAddress = customerAddress;
        catfishService.submitTask(new EwalletRequestTask(this,l,catfishService.getString(R.string.ewalletsvrhost),ServiceOperation.EWALLET_TOPUP_VIA_INDOMOG_CREDIT_CARD, m, api));
    }

    @Override
    public final void addFriendListener(ServiceCallback listener){
        CatfishService.registerListener("com.bradera.action.CATFISH_ACTION_NEWFRIENDADDED", listener);
    }

    @Override
    public final void removeFriendListener(ServiceCallback listener){
        CatfishService.unregisterListener("com.bradera.action.CATFISH_ACTION_NEWFRIENDADDED", listener);
    }

    @Override
    protected final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        return super.onTransact(code, data, reply, flags);
    }
}
