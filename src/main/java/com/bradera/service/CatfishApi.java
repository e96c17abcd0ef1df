/*
 * Declares what callers can ask of the messaging service; it holds no implementation. Almost every
 * method takes a ServiceCallback, usually as the first parameter. Every method that takes a
 * callback returns void, so that callback is the only per-call channel the signature gives for
 * handing back a result or an error. Many of the single-callback methods come in add/remove pairs
 * that register and later drop a listener. A smaller group takes no callback and works directly on
 * keys, drawables and values, and only seven methods here return anything.
 */
package com.bradera.service;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.bradera.ads.AdParams;
import com.bradera.indomog.PaymentRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;

public interface CatfishApi
{
    /**
     * Neither this nor the next method takes a callback or returns a value, so the caller gets no
     * sign of the outcome from the call itself.
     */
    void deleteBackground(String key);
    void notifyConversation(String key1, String key2);

    /**
     * Pairs by name with removeNewMessageListener, which takes the same ServiceCallback type, so a
     * caller needs to keep the registered instance to remove it later.
     */
    void addNewMessageListener(ServiceCallback callback);
    void deleteCategory(ServiceCallback callback, int code);
    void moveToCategory(ServiceCallback callback, int id1, int id2, String tag);
    /**
     * The list is a raw ArrayList, so the compiler does not check its elements; the caller and the
     * implementation must agree on what it holds.
     */
    void moveFriendsToCategory(ServiceCallback callback, int id, ArrayList list);
    void deleteSingleFizzlink(ServiceCallback callback, long time);
    void deleteSingleMessage(ServiceCallback callback, long time, String tag);
    /**
     * Besides the callback, the caller passes an Android Context and a CatfishApi instance. The
     * four String tags share one type, so passing them in the wrong order still compiles.
     */
    void sendVideoMessage(ServiceCallback callback, Context context, String tag1, String tag2, String tag3, String tag4, long time, CatfishApi api);
    /**
     * Same leading parameters as sendVideoMessage, plus a trailing String label.
     */
    void sendStatusMedia(ServiceCallback callback, Context context, String tag1, String tag2, String tag3, String tag4, long time, CatfishApi api, String label);
    /**
     * Unlike the two methods above, this one has no long parameter between the tags and the
     * CatfishApi argument.
     */
    void sendFileMessage(ServiceCallback callback, Context context, String tag1, String tag2, String tag3, String tag4, CatfishApi api, String label);
    void fetchAdView(ServiceCallback callback, AdParams params);

    void refreshPoolConversation(String key1, String key2);
    /**
     * Unlike its neighbours, this method takes the ServiceCallback as its last parameter rather
     * than its first.
     */
    void requestBySlink(String key1, String key2, String tag, int code, String label, ServiceCallback callback);
    /**
     * Two adjacent longs, time and duration, come before the two trailing Strings, and the
     * compiler cannot catch a swap between them.
     */
    void downloadStatusFile(String key1, String key2, String tag1, String tag2, long time, long duration, String label, String extra);
    /**
     * Takes a String array of names rather than a single name, with no callback.
     */
    void fetchPoolConversation(String key1, String key2, String[] names);
    void sendVoiceBroadcast(String tag, String[] names, String key1, String key2);
    /**
     * setActiveConversation, isActiveConversation, getActiveConversations and
     * clearActiveConversations are synchronous and take no callback, so any state they share lives
     * in the implementation.
     */
    void setActiveConversation(String key, boolean flag);
    /**
     * One of the seven value-returning methods; it answers directly instead of through a callback.
     */
    boolean isActiveConversation(String key);

    void removeNewMessageListener(ServiceCallback callback);
    void addNewNicMessageListener(ServiceCallback callback);
    void fetchContactList(ServiceCallback callback, boolean flag);

    /**
     * One of the topUpVia methods. Each takes the callback first and a PaymentRequest second, and
     * they differ only in the arguments that follow.
     */
    void topUpViaKlikPay(ServiceCallback callback, PaymentRequest request, int code, String label);
    void checkPoolMute(ServiceCallback callback, String name);
    void fetchContactsByCategory(ServiceCallback callback, String name, long time);
    void resendActivation(ServiceCallback callback, String name1, String name2);
    void addToBlacklist(ServiceCallback callback, String name, String tag, long time);
    void removeFromBlacklist(ServiceCallback callback, String pin);
    void registerEmailCobrand(ServiceCallback callback, String name, String tag1, String tag2);
    void sendTopicImage(ServiceCallback callback, String name1, String name2, String tag1, String tag2);
    void setPoolMute(ServiceCallback callback, String name, boolean flag);

    /**
     * storeValue and clearValue have the same String key and String value signature, so a clear
     * call also passes a value.
     */
    void storeValue(String key, String value);
    void clearValue(String key, String value);
    void registerPinDevice(String key, String value);
    void deleteAllChatOrStatusComments(long time, String label);
    void clearNotification(int seconds);
    /**
     * Uses the same Drawable type that getProfileImage returns.
     */
    void updateProfileImage(Drawable icon);

    /**
     * Answers synchronously for one String key, like isActiveConversation.
     */
    boolean isTyping(String key);
    String[] getActiveConversations();
    /**
     * Returns a String[][], the same shape that ServiceCallback.onTable receives.
     */
    String[][] getStringGrid();
    /**
     * Returns a raw ArrayList, so callers must cast the elements to whatever type the
     * implementation stored.
     */
    ArrayList getItemList();
    /**
     * Takes no arguments and returns a long directly, with no callback involved.
     */
    long nextSequence();
    Drawable getProfileImage();

    /**
     * Together with the next two lines, these are no-argument void methods, so the call itself
     * gives no result or failure signal.
     */
    void resetSession();
    void reloadSettings();
    void triggerUpdate();

    void resetPassword(ServiceCallback callback, String name);
    void fetchRecipientData(ServiceCallback callback, String name, int count);
    void deleteStatCommConversation(ServiceCallback callback, String name, long time);
    void sendStatusComment(ServiceCallback callback, String name, long time, int count);
    /**
     * Takes a MessageType, the same enum-like type used by the file-sending and sticker methods
     * below.
     */
    void updatePoolStickerAutoplay(ServiceCallback callback, String name, MessageType type);
    void activateEmail(ServiceCallback callback, String name1, String name2);
    void sendSlinkMessage(ServiceCallback callback, String name1, String name2, int code, String tag1, String tag2);
    void acceptFriendPartial(ServiceCallback callback, String name, String tag, long time);
    void fetchNicRecipientName(ServiceCallback callback, String name, String tag1, long time, String tag2);
    void checkEmailRegistration(ServiceCallback callback, String name, String tag1, String tag2);
    void sendTopicAttachment(ServiceCallback callback, String tag1, String name1, String name2, String tag2);
    void sendPoolTopicMessage(ServiceCallback callback, String tag1, String name1, String name2, String tag2, int code, String label);
    void sendFileTypeMessage(ServiceCallback callback, String tag1, String name1, String name2, String tag2, long time, MessageType type);
    /**
     * Eleven parameters: four Strings, a long, a String, a MessageType, an int, a String and a
     * long. A positional mix-up among the Strings or the two longs compiles silently.
     */
    void sendFileWithMeta(ServiceCallback callback, String tag1, String name1, String name2, String tag2, long time, String label, MessageType type, int code, String tag3, long duration);
    void sendPoolStickerMessage(ServiceCallback callback, String tag1, String name1, String name2, String tag2, MessageType type);
    /**
     * Combines a MessageType with an Android Context, an int code and a long time after the usual
     * String quartet.
     */
    void storeFizzlinkAndSend(ServiceCallback callback, String tag1, String name1, String name2, String tag2, MessageType type, Context context, int code, long time);
    void sharePhotoInConference(ServiceCallback callback, String tag1, String name1, String name2, String tag2, String tag3);
    /**
     * The boolean flag comes last, after two longs and a fourth String tag.
     */
    void sendFileWithFlag(ServiceCallback callback, String tag1, String name1, String name2, String tag2, String tag3, long time, long duration, String tag4, boolean flag);
    void createTopicConversation(ServiceCallback callback, String tag1, String name1, String name2, String tag2, String tag3, String tag4, String tag5);
    /**
     * The String array carries the recipient names, after three single String arguments.
     */
    void sendMultiRecipientMessage(ServiceCallback callback, String name1, String name2, String name3, String[] names);
    /**
     * Takes a raw ArrayList and a Context, so the element type is left to agreement between the
     * caller and the implementation.
     */
    void shareSlinkToPool(ServiceCallback callback, String tag1, String tag2, ArrayList list, String tag3, int code, Context context);
    void sendPoolMessageToList(ServiceCallback callback, String tag1, String tag2, ArrayList list, String tag3, int code, String label);
    /**
     * The list is a raw ArrayList, as in moveFriendsToCategory.
     */
    void deleteMultipleFriends(ServiceCallback callback, String name, ArrayList list, int code);
    void requestConversation(ServiceCallback callback, String name, boolean flag);

    void broadcastMessage(ServiceCallback callback, String tag, String[] names, String name);
    /**
     * Again a raw ArrayList; here it comes second, right after the callback.
     */
    void shareSlinkList(ServiceCallback callback, ArrayList list, String name, String tag, String label, int code);
    /**
     * Takes a raw Collection, so any Collection implementation is accepted and its elements are
     * not type-checked.
     */
    void removeFromGallery(ServiceCallback callback, Collection collection);

    /**
     * Shortest topUpVia signature, with one String after the PaymentRequest and no int code.
     */
    void topUpViaVoucher(ServiceCallback callback, PaymentRequest request, String name);
    /**
     * Here the int count comes after the String, the reverse of topUpViaKlikPay and
     * topUpViaSmsBanking.
     */
    void topUpViaKlikBca(ServiceCallback callback, PaymentRequest request, String name, int count);

    /**
     * Takes a MessageRecord, the same type ServiceCallback.onProfileReceived receives.
     */
    void fetchFriendAlias(ServiceCallback callback, MessageRecord record);
    void setFriendAlias(ServiceCallback callback, String pin, String alias);
    void topUpViaSmsBanking(ServiceCallback callback, PaymentRequest request, int code, String label);
    /**
     * Like topUpViaSmsBanking but with one more trailing String.
     */
    void topUpViaBankTransfer(ServiceCallback callback, PaymentRequest request, int code, String label, String tag);
    /**
     * After the int code come nine Strings in a row, tag1 through tag9. Since they share a type,
     * only their position tells them apart.
     */
    void topUpViaCreditCard(ServiceCallback callback, PaymentRequest request, int code, String tag1, String tag2, String tag3, String tag4, String tag5, String tag6, String tag7, String tag8, String tag9);
    /**
     * One of the few methods that take a Context but no callback.
     */
    void downloadTheme(String tag, Context context, String label, String extra, String name);
    /**
     * Takes a java.io.File directly rather than a path String.
     */
    void uploadBackgroundFile(String name, File file);
    /**
     * Takes a File after two Strings, with the callback first.
     */
    void sendVideoFile(ServiceCallback callback, String tag, String name, File file);
    /**
     * Two longs and three ints, width, height and quality, sit between the String groups. Swapping
     * any of the ints still compiles.
     */
    void downloadConferenceData(ServiceCallback callback, String tag1, String tag2, String tag3, long id1, long id2, int width, int height, int quality, String tag4);
    /**
     * Ends with a long size after a MessageType and a String.
     */
    void sendPoolResponse(ServiceCallback callback, String tag, String tag1, String tag2, MessageType type, String tag3, long size);

    void removeNewNicMessageListener(ServiceCallback callback);
    void searchContacts(ServiceCallback callback, String pin);
    void downloadDataFile(ServiceCallback callback, String pin, String friendPin);
    void addNewObjectCommentListener(ServiceCallback callback);
    void loadConversation(ServiceCallback callback, String pin);
    void addUserActivityListener(ServiceCallback callback);
    void markStatCommentAsRead(ServiceCallback callback, String pin);
    void removeUserActivityListener(ServiceCallback callback);
    void updateNicProfile(ServiceCallback callback, String pin);

    void addTypingListener(ServiceCallback callback);
    void removeTypingListener(ServiceCallback callback);
    void addCommentResponseListener(ServiceCallback callback);
    void addNeutralCommentResponseListener(ServiceCallback callback);
    void removeNicMessageCommentListener(ServiceCallback callback);
    void removeCommentResponseListener(ServiceCallback callback);
    void removeNeutralCommentResponseListener(ServiceCallback callback);
    /**
     * The fizzlink group has four methods: add and remove, an add for progress, and a second
     * remove suffixed 2.
     */
    void addFizzlinkUploadListener(ServiceCallback callback);
    void removeFizzlinkUploadListener(ServiceCallback callback);
    void addBlacklistNicNameListener(ServiceCallback callback);
    void removeBlacklistNicNameListener(ServiceCallback callback);
    void registerServerMessageListener(ServiceCallback callback);
    void unregisterServerMessageListener(ServiceCallback callback);
    void addNewThemeListener(ServiceCallback callback);
    void removeNewThemeListener(ServiceCallback callback);
    void addNicMsgRecipientNameListener(ServiceCallback callback);
    void removeNicMsgRecipientNameListener(ServiceCallback callback);
    void addDeliveryStatusListener(ServiceCallback callback);
    void removeDeliveryStatusListener(ServiceCallback callback);
    void addPingListener(ServiceCallback callback);
    void removePingListener(ServiceCallback callback);
    void addNewFriendListener(ServiceCallback callback);
    void removeNewFriendListener(ServiceCallback callback);
    void addDeletedByFriendListener(ServiceCallback callback);

    void removeDeletedByFriendListener(ServiceCallback callback);
    void addFriendProfileUpdateListener(ServiceCallback callback);
    void removeFriendProfileUpdateListener(ServiceCallback callback);
    void addMainViewFriendProfileUpdateListener(ServiceCallback callback);
    void removeMainViewFriendProfileUpdateListener(ServiceCallback callback);
    void addUploadStartListener(ServiceCallback callback);
    void removeUploadStartListener(ServiceCallback callback);
    void addImageFileReceivedListener(ServiceCallback callback);
    void removeImageFileReceivedListener(ServiceCallback callback);
    void addVoiceChatReceivedListener(ServiceCallback callback);
    void removeVoiceChatReceivedListener(ServiceCallback callback);
    void addDataFileReceivedListener(ServiceCallback callback);
    void removeDataFileReceivedListener(ServiceCallback callback);
    void addStatusCommentListener(ServiceCallback callback);
    void removeStatusCommentListener(ServiceCallback callback);
    /**
     * Takes only a callback like the listener methods around it, but its name does not follow the
     * add/remove pattern.
     */
    void uploadFizzlinkList(ServiceCallback callback);
    void refreshAllGroupContacts(ServiceCallback callback);
    void addPoolUploadListener(ServiceCallback callback);
    void addStatusUploadListener(ServiceCallback callback);
    void addStatusDownloadListener(ServiceCallback callback);
    void addChatUploadListener(ServiceCallback callback);
    void addPoolDownloadListener(ServiceCallback callback);
    void removePoolUploadListener(ServiceCallback callback);
    void removeStatusUploadListener(ServiceCallback callback);
    void removeChatUploadListener(ServiceCallback callback);
    void removePoolDownloadListener(ServiceCallback callback);

    void removeStatusDownloadListener(ServiceCallback callback);
    void removeFizzlinkUploadListener2(ServiceCallback callback);
    void addFizzlinkUploadProgressListener(ServiceCallback callback);
    /**
     * From here a run of fetch methods each takes only a ServiceCallback, so nothing but the
     * callback links a call to its result.
     */
    void fetchAllGalleryUrlTime(ServiceCallback callback);
    void fetchGalleryPool(ServiceCallback callback);
    void fetchGalleryStatus(ServiceCallback callback);
    void fetchGroupContacts(ServiceCallback callback);
    void registerDefaultListener(ServiceCallback callback);
    void fetchNicMessages(ServiceCallback callback);
    void fetchServerMessages(ServiceCallback callback);
    void inquireEwallet(ServiceCallback callback);
    void fetchTopupProductList(ServiceCallback callback);
    void prepareIntmanTopup(ServiceCallback callback);
    void fetchAllContacts(ServiceCallback callback);
    void acceptAllFriends(ServiceCallback callback);
    void ignoreAllFriends(ServiceCallback callback);
    void updateAllFriends(ServiceCallback callback);
    void fetchThemeList(ServiceCallback callback);
    void clearAllConferences(ServiceCallback callback);
    void fetchAllPendingRequests(ServiceCallback callback);
    void fetchAllFriendRequests(ServiceCallback callback);
    void fetchFriendRequests(ServiceCallback callback);
    void fetchFriendListAndRefresh(ServiceCallback callback);
    void fetchRecentUpdates(ServiceCallback callback);
    void deleteAllRecentUpdates(ServiceCallback callback);
    void fetchGalleryPrivateMessages(ServiceCallback callback);
    void fetchGalleryPoolTime(ServiceCallback callback);

    void fetchGalleryStatusTime(ServiceCallback callback);
    void fetchGalleryPrivateMessageTime(ServiceCallback callback);
    void fetchGalleryToSelected(ServiceCallback callback);
    void fetchGalleryPoolToSelected(ServiceCallback callback);

    /**
     * Takes the same int code parameter as deleteCategory.
     */
    void removeFromCategory(ServiceCallback callback, int code);
    void fetchChildGroupContacts(ServiceCallback callback, long time);
    /**
     * Same signature as sendVideoMessage, including the Context and CatfishApi arguments.
     */
    void sendVoiceMessage(ServiceCallback callback, Context context, String tag1, String tag2, String tag3, String tag4, long time, CatfishApi api);
    /**
     * Same extra arguments as topUpViaKlikPay and topUpViaSmsBanking: an int code and a String
     * label.
     */
    void topUpViaIntman(ServiceCallback callback, PaymentRequest request, int code, String label);
    void topUpViaAccount(ServiceCallback callback, PaymentRequest request, String name);
    void requestNicProfile(ServiceCallback callback, String name);
    void fetchPoolLikeList(ServiceCallback callback, String name, long time);
    void updateStickerAutoplay(ServiceCallback callback, String name, MessageType type);
    void addFriendByIdentifier(ServiceCallback callback, String name1, String name2);
    void clearConference(ServiceCallback callback, String name, String tag, long time);
    void activatePasswordReset(ServiceCallback callback, String name, String tag1, String tag2);
    void sendMessage(ServiceCallback callback, String name1, String name2, String tag1, String tag2);
    void sendTypedFileMessage(ServiceCallback callback, String name1, String name2, String tag1, String tag2, long time, MessageType type);
    void sendStickerMessage(ServiceCallback callback, String name1, String name2, String tag1, String tag2, MessageType type);
    /**
     * Takes a single name and a boolean, unlike the other send methods that take tag and name
     * groups.
     */
    void sendFileWithMode(ServiceCallback callback, String name, boolean flag);
    void fetchAllTopics(ServiceCallback callback, boolean flag);
    /**
     * A no-argument void method like triggerUpdate.
     */
    void triggerRefresh();

    void fetchGalleryPrivateMessageToSelected(ServiceCallback callback);
    void requestAllFriendPins(ServiceCallback callback, String name);
    void deleteFriend(ServiceCallback callback, String name1, String name2);
    void addCategory(ServiceCallback callback, String name, String tag1, String tag2);
    void sendConversationMessage(ServiceCallback callback, String name1, String name2, String tag1, String tag2);
    /**
     * Unlike removeFromGallery, takes no callback and no collection.
     */
    void removeAllGallery();

    void fetchGalleryStatusCommentToSelected(ServiceCallback callback);
    void fetchMyProfile(ServiceCallback callback, String name);
    void ignoreFriend(ServiceCallback callback, String name1, String name2);
    void requestFriendInfoByCustomId(ServiceCallback callback, String name, String tag1, String tag2);
    void sendQuoteMessage(ServiceCallback callback, String name1, String name2, String tag1, String tag2);

    void fetchGalleryToSelectedDefault(ServiceCallback callback);
    void loadStatConversation(ServiceCallback callback, String name);
    void setUsername(ServiceCallback callback, String name1, String name2);
    void requestFriendInfoByCustomIdFromUi(ServiceCallback callback, String name, String tag1, String tag2);
    void changePoolTitle(ServiceCallback callback, String name1, String name2, String tag1, String tag2);

    /**
     * From here on, listener add/remove pairs are interleaved with request methods; each add has
     * its remove a few lines later, as with this method and removeTopicMemberListener.
     */
    void addTopicMemberListener(ServiceCallback callback);
    void fetchNicConversation(ServiceCallback callback, String name);
    void setUserStatus(ServiceCallback callback, String name1, String name2);
    void notifyFriendsStatusUpdate(ServiceCallback callback, String name, String tag1, String tag2);
    void changePoolTopicMessage(ServiceCallback callback, String name1, String name2, String tag1, String tag2);

    void removeTopicMemberListener(ServiceCallback callback);
    void deleteNicMessage(ServiceCallback callback, String name);
    void uploadUserStatus(ServiceCallback callback, String name1, String name2);
    void notifyFriendsProfileUpdate(ServiceCallback callback, String name, String tag1, String tag2);
    void sendNicMessage(ServiceCallback callback, String name1, String name2, String tag1, String tag2);

    void addNewTopicListener(ServiceCallback callback);
    void prepareTransferTopup(ServiceCallback callback, String name);
    void notifyFriendsNameUpdate(ServiceCallback callback, String name1, String name2);
    void saveUserActivity(ServiceCallback callback, String name, String tag1, String tag2);
    void saveConference(ServiceCallback callback, String name1, String name2, String tag1, String tag2);

    void removeNewTopicListener(ServiceCallback callback);
    void deletePendingRequest(ServiceCallback callback, String name);
    void saveProfile(ServiceCallback callback, String name1, String name2);
    void addPendingRequest(ServiceCallback callback, String name, String tag1, String tag2);
    void saveChat(ServiceCallback callback, String name1, String name2, String tag1, String tag2);

    void fetchTopics(ServiceCallback callback);
    void downloadThemeList(ServiceCallback callback, String name);
    void saveProfileByUser(ServiceCallback callback, String name1, String name2);
    void deleteConferenceMember(ServiceCallback callback, String name, String tag1, String tag2);
    void promoteFriendInConference(ServiceCallback callback, String name1, String name2, String tag1, String tag2);
    /**
     * No arguments and no callback, alongside the other active-conversation methods.
     */
    void clearActiveConversations();

    void addNewPoolMessageListener(ServiceCallback callback);
    void fetchConferenceMembers(ServiceCallback callback, String name);
    void registerEwallet(ServiceCallback callback, String name1, String name2);
    void fetchGalleryByPoolTime(ServiceCallback callback, String name, String tag1, String tag2);

    void removeNewPoolMessageListener(ServiceCallback callback);
    void fetchPoolDiscussion(ServiceCallback callback, String name);
    void markMessagesAsRead(ServiceCallback callback, String name1, String name2);
    void addPoolResponseListener(ServiceCallback callback);
    void markPoolDiscussionAsRead(ServiceCallback callback, String name);
    void clearConferenceHistory(ServiceCallback callback, String name1, String name2);
    void removePoolResponseListener(ServiceCallback callback);
    void fetchSingleDiscussion(ServiceCallback callback, String name);
    void dropConference(ServiceCallback callback, String name1, String name2);
    void addTopicPoolDeletedListener(ServiceCallback callback);
    void fetchSingleMessage(ServiceCallback callback, String name);
    void leaveConference(ServiceCallback callback, String name1, String name2);
    void removeTopicPoolDeletedListener(ServiceCallback callback);
    void fetchFriendProfileInfo(ServiceCallback callback, String name);
    void deleteConference(ServiceCallback callback, String name1, String name2);
    void addDeviceRegisteredListener(ServiceCallback callback);
    void fetchObjectConversation(ServiceCallback callback, String name);
    void acceptConference(ServiceCallback callback, String name1, String name2);
    void removeDeviceRegisteredListener(ServiceCallback callback);
    void fetchConversationDetail(ServiceCallback callback, String name);
    void searchConferenceMember(ServiceCallback callback, String name1, String name2);
    /**
     * addRegisterDeviceListener and addDeviceRegisteredListener are separate registrations, each
     * with its own remove.
     */
    void addRegisterDeviceListener(ServiceCallback callback);
    void fetchProfileByPin(ServiceCallback callback, String name);
    void deleteConversation(ServiceCallback callback, String name1, String name2);
    void removeRegisterDeviceListener(ServiceCallback callback);
    void lookupContact(ServiceCallback callback, String name);
    void syncConversation(ServiceCallback callback, String name1, String name2);
    void addRestoreListener(ServiceCallback callback);
    void fetchProfile(ServiceCallback callback, String name);
    void requestFriendUpdate(ServiceCallback callback, String name1, String name2);
    void removeRestoreListener(ServiceCallback callback);
    void runContactCheck(ServiceCallback callback, String name);
    void runContactAction(ServiceCallback callback, String name1, String name2);
    void fetchStatusList(ServiceCallback callback);
    void fetchGalleryByStatus(ServiceCallback callback, String name);
    void fetchGalleryByStatusTime(ServiceCallback callback, String name1, String name2);
    void addFriendListener(ServiceCallback callback);
    void fetchGalleryByPrivateMessage(ServiceCallback callback, String name);
    void fetchGalleryByPrivateMessageTime(ServiceCallback callback, String name1, String name2);
    void removeFriendListener(ServiceCallback callback);
    void fetchGalleryByPool(ServiceCallback callback, String name);
    /**
     * Like fetchGalleryByStatusTime and fetchGalleryByPrivateMessageTime, it takes two Strings
     * after the callback.
     */
    void fetchGalleryByTime(ServiceCallback callback, String name1, String name2);
}
