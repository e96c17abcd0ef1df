package com.bradera.service;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.bradera.ads.AdParams;
import com.bradera.indomog.PaymentRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;

/**
 * Service facade; most calls are asynchronous requests that report back through the given
 * ServiceCallback.
 */
public interface CatfishApi
{
    void closeSession(String key);
    void closePair(String key1, String key2);

    /**
     * Variants differ only by extra arguments forwarded along with the callback.
     */
    void requestDefault(ServiceCallback callback);
    void requestWithCode(ServiceCallback callback, int code);
    void requestWithIds(ServiceCallback callback, int id1, int id2, String tag);
    void requestWithList(ServiceCallback callback, int id, ArrayList list);
    void requestWithTime(ServiceCallback callback, long time);
    void requestWithTimeTag(ServiceCallback callback, long time, String tag);
    /**
     * The api argument lets a request receive another CatfishApi instance for its handling.
     */
    void requestWithContext(ServiceCallback callback, Context context, String tag1, String tag2, String tag3, String tag4, long time, CatfishApi api);
    void requestWithContextTag(ServiceCallback callback, Context context, String tag1, String tag2, String tag3, String tag4, long time, CatfishApi api, String label);
    void requestWithContextLabel(ServiceCallback callback, Context context, String tag1, String tag2, String tag3, String tag4, CatfishApi api, String label);
    void requestWithAdParams(ServiceCallback callback, AdParams params);

    /**
     * These calls take no callback, so their outcome cannot be observed through this interface.
     */
    void requestPair(String key1, String key2);
    void requestWithCallback(String key1, String key2, String tag, int code, String label, ServiceCallback callback);
    void requestTimedPair(String key1, String key2, String tag1, String tag2, long time, long duration, String label, String extra);
    void requestPairArray(String key1, String key2, String[] names);
    void requestArrayPair(String tag, String[] names, String key1, String key2);
    void setFlag(String key, boolean flag);
    /**
     * Only a synchronous query; it makes no request.
     */
    boolean hasKey(String key);

    /**
     * The snapshot family reads back through hasSnapshot and snapshotItems after setSnapshot
     * stores values.
     */
    void requestSnapshot(ServiceCallback callback);
    void requestSummary(ServiceCallback callback);
    void requestToggle(ServiceCallback callback, boolean flag);

    void requestSnapshotPayment(ServiceCallback callback, PaymentRequest request, int code, String label);
    void requestSnapshotByName(ServiceCallback callback, String name);
    void requestSnapshotTime(ServiceCallback callback, String name, long time);
    void requestSnapshotPair(ServiceCallback callback, String name1, String name2);
    void requestSnapshotTimed(ServiceCallback callback, String name, String tag, long time);
    void requestSnapshotTriple(ServiceCallback callback, String name, String tag1, String tag2);
    void requestSnapshotQuad(ServiceCallback callback, String name1, String name2, String tag1, String tag2);
    void requestSnapshotFlag(ServiceCallback callback, String name, boolean flag);

    void setSnapshot(String key, String value);
    void setPage(String key, String value);
    void setRoster(String key, String value);
    void setStamp(long time, String label);
    /**
     * The unit is seconds, not milliseconds.
     */
    void setTimeoutSeconds(int seconds);
    void setIcon(Drawable icon);

    boolean hasSnapshot(String key);
    /**
     * Synchronous getters return current state without a callback.
     */
    Object[] snapshotItems();
    String[][] getTable();
    ArrayList getItems();
    long getServerTime();
    Drawable getIcon();

    /**
     * Lifecycle controls with no arguments; their effect on in-flight requests is up to the
     * implementer.
     */
    void cancel();
    void flush();
    void refresh();

    /**
     * ByName, Pair, Triple and Quad suffixes indicate how many name or tag strings are forwarded.
     */
    void requestByName(ServiceCallback callback, String name);
    void requestByNameCount(ServiceCallback callback, String name, int count);
    void requestByNameTime(ServiceCallback callback, String name, long time);
    void requestByNameTimeCount(ServiceCallback callback, String name, long time, int count);
    void requestByNameType(ServiceCallback callback, String name, MessageType type);
    void requestByNamePair(ServiceCallback callback, String name1, String name2);
    void requestNamedDetail(ServiceCallback callback, String name1, String name2, int code, String tag1, String tag2);
    void requestNamedTimed(ServiceCallback callback, String name, String tag, long time);
    void requestNamedTimedTag(ServiceCallback callback, String name, String tag1, long time, String tag2);
    void requestTriple(ServiceCallback callback, String name, String tag1, String tag2);
    void requestQuint(ServiceCallback callback, String tag1, String name1, String name2, String tag2);
    void requestQuintInt(ServiceCallback callback, String tag1, String name1, String name2, String tag2, int code, String label);
    void requestQuintTime(ServiceCallback callback, String tag1, String name1, String name2, String tag2, long time, MessageType type);
    /**
     * Argument order is long and positional; swapping two strings compiles but sends wrong values.
     */
    void requestQuintFull(ServiceCallback callback, String tag1, String name1, String name2, String tag2, long time, String label, MessageType type, int code, String tag3, long duration);
    void requestQuintType(ServiceCallback callback, String tag1, String name1, String name2, String tag2, MessageType type);
    void requestQuintTypeContext(ServiceCallback callback, String tag1, String name1, String name2, String tag2, MessageType type, Context context, int code, long time);
    void requestSix(ServiceCallback callback, String tag1, String name1, String name2, String tag2, String tag3);
    void requestTimedFlag(ServiceCallback callback, String tag1, String name1, String name2, String tag2, String tag3, long time, long duration, String tag4, boolean flag);
    void requestEight(ServiceCallback callback, String tag1, String name1, String name2, String tag2, String tag3, String tag4, String tag5);
    void requestArray(ServiceCallback callback, String name1, String name2, String name3, String[] names);
    void requestListContext(ServiceCallback callback, String tag1, String tag2, ArrayList list, String tag3, int code, Context context);
    void requestListTag(ServiceCallback callback, String tag1, String tag2, ArrayList list, String tag3, int code, String label);
    void requestListCount(ServiceCallback callback, String name, ArrayList list, int code);
    void requestFlag(ServiceCallback callback, String name, boolean flag);

    void requestArrayTagged(ServiceCallback callback, String tag, String[] names, String name);
    void requestListBatch(ServiceCallback callback, ArrayList list, String name, String tag, String label, int code);
    void requestCollection(ServiceCallback callback, Collection collection);

    /**
     * Payment requests carry a PaymentRequest object in place of plain strings.
     */
    void requestPaymentById(ServiceCallback callback, PaymentRequest request, String name);
    void requestPaymentByIdCount(ServiceCallback callback, PaymentRequest request, String name, int count);

    void requestRecord(ServiceCallback callback, MessageRecord record);
    void requestPayment(ServiceCallback callback, PaymentRequest request, int code, String label);
    void requestPaymentWithExtra(ServiceCallback callback, PaymentRequest request, int code, String label, String tag);
    void requestPaymentFull(ServiceCallback callback, PaymentRequest request, int code, String tag1, String tag2, String tag3, String tag4, String tag5, String tag6, String tag7, String tag8, String tag9);
    void requestRoster(String tag, Context context, String label, String extra, String name);
    /**
     * Unlike uploadNamedFile, this upload has no callback, so failures are not reported.
     */
    void uploadFile(String name, File file);
    void uploadNamedFile(ServiceCallback callback, String tag, String name, File file);
    /**
     * width, height and quality are forwarded unchecked; the range is up to the implementer.
     */
    void requestMedia(ServiceCallback callback, String tag1, String tag2, String tag3, long id1, long id2, int width, int height, int quality, String tag4);
    void requestTypedMedia(ServiceCallback callback, String tag, String tag1, String tag2, MessageType type, String tag3, long size);

    /**
     * Friend list variants: none, by pin, or by pin plus a friend pin.
     */
    void requestFriendList(ServiceCallback callback);
    void requestFriendListByPin(ServiceCallback callback, String pin);
    void requestFriendListByPinAndName(ServiceCallback callback, String pin, String friendPin);
    void requestProfile(ServiceCallback callback);
    void requestProfileByPin(ServiceCallback callback, String pin);
    void requestStatusList(ServiceCallback callback);
    void requestStatusListByPin(ServiceCallback callback, String pin);
    void requestPhotoList(ServiceCallback callback);
    void requestPhotoListByPin(ServiceCallback callback, String pin);

    /**
     * Simple fetches that take only a callback; results arrive asynchronously.
     */
    void requestCounts(ServiceCallback callback);
    void requestHosts(ServiceCallback callback);
    void requestTheme(ServiceCallback callback);
    void requestBanners(ServiceCallback callback);
    void requestStickers(ServiceCallback callback);
    void requestSettings(ServiceCallback callback);
    void requestSync(ServiceCallback callback);
    void requestProfileSummary(ServiceCallback callback);
    void requestProfileDetail(ServiceCallback callback);
    void requestGroupList(ServiceCallback callback);
    void requestGroupMembers(ServiceCallback callback);
    void requestGroupInvites(ServiceCallback callback);
    void requestFriendRequests(ServiceCallback callback);
    void requestPendingRequests(ServiceCallback callback);
    void requestFriendSuggestions(ServiceCallback callback);
    void requestBlockedUsers(ServiceCallback callback);
    void requestMuteList(ServiceCallback callback);
    void requestRecentUpdates(ServiceCallback callback);
    void requestUnreadCounts(ServiceCallback callback);
    void requestActivities(ServiceCallback callback);
    void requestLikes(ServiceCallback callback);
    void requestComments(ServiceCallback callback);

    void requestShares(ServiceCallback callback);
    void requestViews(ServiceCallback callback);
    void requestRankings(ServiceCallback callback);
    void requestStatusCounts(ServiceCallback callback);
    void requestSlink(ServiceCallback callback);
    void requestTags(ServiceCallback callback);
    void requestCategories(ServiceCallback callback);
    void requestAlbums(ServiceCallback callback);
    void requestMediaList(ServiceCallback callback);
    void requestVideos(ServiceCallback callback);
    void requestStickerPacks(ServiceCallback callback);
    void requestAvatars(ServiceCallback callback);
    void requestLinks(ServiceCallback callback);
    void requestAttachments(ServiceCallback callback);
    void requestNotifications(ServiceCallback callback);
    void requestPolicies(ServiceCallback callback);
    void requestTerms(ServiceCallback callback);
    void requestLanguages(ServiceCallback callback);
    void requestCountries(ServiceCallback callback);
    void requestRegions(ServiceCallback callback);
    void requestDevices(ServiceCallback callback);
    void requestSessions(ServiceCallback callback);
    void requestKeys(ServiceCallback callback);
    void requestStatements(ServiceCallback callback);
    void requestInvoices(ServiceCallback callback);
    void requestReceipts(ServiceCallback callback);

    void requestTickets(ServiceCallback callback);
    void requestTopics(ServiceCallback callback);
    void requestMembers(ServiceCallback callback);
    void requestPolls(ServiceCallback callback);
    void requestMisc(ServiceCallback callback);
    void requestHistory(ServiceCallback callback);
    void requestCleanup(ServiceCallback callback);
    void requestFlush(ServiceCallback callback);
    void requestInit(ServiceCallback callback);
    void requestRefresh(ServiceCallback callback);
    void requestGifts(ServiceCallback callback);
    void requestCoupons(ServiceCallback callback);
    void requestVouchers(ServiceCallback callback);
    void requestRewards(ServiceCallback callback);
    void requestPoints(ServiceCallback callback);
    void requestEvents(ServiceCallback callback);
    void requestBadges(ServiceCallback callback);
    void requestChannels(ServiceCallback callback);
    void requestDrafts(ServiceCallback callback);
    void requestFavorites(ServiceCallback callback);
    void requestBookmarks(ServiceCallback callback);
    void requestReports(ServiceCallback callback);
    void requestContacts(ServiceCallback callback);
    void requestInvites(ServiceCallback callback);
    void requestArchives(ServiceCallback callback);
    void requestLocations(ServiceCallback callback);

    void requestSchedules(ServiceCallback callback);
    void requestReminders(ServiceCallback callback);
    void requestQuotes(ServiceCallback callback);
    void requestTokens(ServiceCallback callback);

    /**
     * The summary family mirrors the request and snapshot overloads; resetSummary clears its
     * state.
     */
    void requestSummaryWithCode(ServiceCallback callback, int code);
    void requestSummaryWithTime(ServiceCallback callback, long time);
    void requestSummaryWithContext(ServiceCallback callback, Context context, String tag1, String tag2, String tag3, String tag4, long time, CatfishApi api);
    void requestSummaryPayment(ServiceCallback callback, PaymentRequest request, int code, String label);
    void requestSummaryPaymentById(ServiceCallback callback, PaymentRequest request, String name);
    void requestSummaryByName(ServiceCallback callback, String name);
    void requestSummaryByNameTime(ServiceCallback callback, String name, long time);
    void requestSummaryByNameType(ServiceCallback callback, String name, MessageType type);
    void requestSummaryByPair(ServiceCallback callback, String name1, String name2);
    void requestSummaryTimed(ServiceCallback callback, String name, String tag, long time);
    void requestSummaryTriple(ServiceCallback callback, String name, String tag1, String tag2);
    void requestSummaryQuad(ServiceCallback callback, String name1, String name2, String tag1, String tag2);
    void requestSummaryQuadType(ServiceCallback callback, String name1, String name2, String tag1, String tag2, long time, MessageType type);
    void requestSummaryQuadTypeOnly(ServiceCallback callback, String name1, String name2, String tag1, String tag2, MessageType type);
    void requestSummaryFlag(ServiceCallback callback, String name, boolean flag);
    void requestSummaryToggle(ServiceCallback callback, boolean flag);
    void resetSummary();

    /**
     * The page, roster, tag, update, vote, watch, xref and entry families all follow the same
     * pattern of adding one to four names.
     */
    void requestPage(ServiceCallback callback);
    void requestPageByName(ServiceCallback callback, String name);
    void requestPagePair(ServiceCallback callback, String name1, String name2);
    void requestPageTriple(ServiceCallback callback, String name, String tag1, String tag2);
    void requestPageQuad(ServiceCallback callback, String name1, String name2, String tag1, String tag2);
    void resetPage();

    void requestRoster(ServiceCallback callback);
    void requestRosterByName(ServiceCallback callback, String name);
    void requestRosterPair(ServiceCallback callback, String name1, String name2);
    void requestRosterTriple(ServiceCallback callback, String name, String tag1, String tag2);
    void requestRosterQuad(ServiceCallback callback, String name1, String name2, String tag1, String tag2);

    void requestTag(ServiceCallback callback);
    void requestTagByName(ServiceCallback callback, String name);
    void requestTagPair(ServiceCallback callback, String name1, String name2);
    void requestTagTriple(ServiceCallback callback, String name, String tag1, String tag2);
    void requestTagQuad(ServiceCallback callback, String name1, String name2, String tag1, String tag2);

    void requestUpdate(ServiceCallback callback);
    void requestUpdateByName(ServiceCallback callback, String name);
    void requestUpdatePair(ServiceCallback callback, String name1, String name2);
    void requestUpdateTriple(ServiceCallback callback, String name, String tag1, String tag2);
    void requestUpdateQuad(ServiceCallback callback, String name1, String name2, String tag1, String tag2);

    void requestVote(ServiceCallback callback);
    void requestVoteByName(ServiceCallback callback, String name);
    void requestVotePair(ServiceCallback callback, String name1, String name2);
    void requestVoteTriple(ServiceCallback callback, String name, String tag1, String tag2);
    void requestVoteQuad(ServiceCallback callback, String name1, String name2, String tag1, String tag2);

    void requestWatch(ServiceCallback callback);
    void requestWatchByName(ServiceCallback callback, String name);
    void requestWatchPair(ServiceCallback callback, String name1, String name2);
    void requestWatchTriple(ServiceCallback callback, String name, String tag1, String tag2);
    void requestWatchQuad(ServiceCallback callback, String name1, String name2, String tag1, String tag2);

    void requestXref(ServiceCallback callback);
    void requestXrefByName(ServiceCallback callback, String name);
    void requestXrefPair(ServiceCallback callback, String name1, String name2);
    void requestXrefTriple(ServiceCallback callback, String name, String tag1, String tag2);
    void requestXrefQuad(ServiceCallback callback, String name1, String name2, String tag1, String tag2);

    void requestEntry(ServiceCallback callback);
    void requestEntryByName(ServiceCallback callback, String name);
    void requestEntryPair(ServiceCallback callback, String name1, String name2);
    void requestEntryTriple(ServiceCallback callback, String name, String tag1, String tag2);
    void requestEntryQuad(ServiceCallback callback, String name1, String name2, String tag1, String tag2);
    /**
     * initialize takes no callback and stands among the entry methods despite serving a different
     * purpose.
     */
    void initialize();

    void requestLabel(ServiceCallback callback);
    void requestLabelByName(ServiceCallback callback, String name);
    void requestLabelPair(ServiceCallback callback, String name1, String name2);
    void requestLabelTriple(ServiceCallback callback, String name, String tag1, String tag2);

    /**
     * These families only offer the plain, ByName and Pair forms.
     */
    void requestMark(ServiceCallback callback);
    void requestMarkByName(ServiceCallback callback, String name);
    void requestMarkPair(ServiceCallback callback, String name1, String name2);
    void requestNote(ServiceCallback callback);
    void requestNoteByName(ServiceCallback callback, String name);
    void requestNotePair(ServiceCallback callback, String name1, String name2);
    void requestOrder(ServiceCallback callback);
    void requestOrderByName(ServiceCallback callback, String name);
    void requestOrderPair(ServiceCallback callback, String name1, String name2);
    void requestPush(ServiceCallback callback);
    void requestPushByName(ServiceCallback callback, String name);
    void requestPushPair(ServiceCallback callback, String name1, String name2);
    void requestQueue(ServiceCallback callback);
    void requestQueueByName(ServiceCallback callback, String name);
    void requestQueuePair(ServiceCallback callback, String name1, String name2);
    void requestReply(ServiceCallback callback);
    void requestReplyByName(ServiceCallback callback, String name);
    void requestReplyPair(ServiceCallback callback, String name1, String name2);
    void requestSearch(ServiceCallback callback);
    void requestSearchByName(ServiceCallback callback, String name);
    void requestSearchPair(ServiceCallback callback, String name1, String name2);
    void requestStatus(ServiceCallback callback);
    void requestStatusByName(ServiceCallback callback, String name);
    void requestStatusPair(ServiceCallback callback, String name1, String name2);
    void requestUser(ServiceCallback callback);
    void requestUserByName(ServiceCallback callback, String name);
    void requestUserPair(ServiceCallback callback, String name1, String name2);
    void requestVisit(ServiceCallback callback);
    void requestVisitByName(ServiceCallback callback, String name);
    void requestVisitPair(ServiceCallback callback, String name1, String name2);
    void requestWall(ServiceCallback callback);
    void requestWallByName(ServiceCallback callback, String name);
    void requestWallPair(ServiceCallback callback, String name1, String name2);
    void requestExport(ServiceCallback callback);
    void requestExportByName(ServiceCallback callback, String name);
    void requestExportPair(ServiceCallback callback, String name1, String name2);
    void requestYield(ServiceCallback callback);
    void requestYieldByName(ServiceCallback callback, String name);
    void requestYieldPair(ServiceCallback callback, String name1, String name2);
    void requestZone(ServiceCallback callback);
    void requestZoneByName(ServiceCallback callback, String name);
    void requestZonePair(ServiceCallback callback, String name1, String name2);
}
