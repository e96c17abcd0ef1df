/*
 * The one callback type that CatfishApi methods take, both for single requests and for registered
 * listeners. It declares no default methods, so every implementer must supply all of them, even
 * for events it never registers for. Its methods split into boolean-returning notifications and
 * void ones that carry codes, strings, cursors, tables, maps, lists or payment responses.
 */
package com.bradera.service;

import android.database.Cursor;

import com.bradera.indomog.EwalletOperation;
import com.bradera.indomog.IndomogResponse;

import java.util.ArrayList;
import java.util.Map;

public interface ServiceCallback
{
    /**
     * The nine methods up to onNewFriend return a boolean to whoever invokes them; what true or
     * false changes is left to that caller.
     */
    boolean onResponseOnComment();
    boolean onNeutralResponseOnComment();
    boolean onNewMessage(String key, int code, String label);
    boolean onVoiceChatReceived(String key);
    boolean onDataFileReceived(String key);
    boolean isFinished();
    boolean onStatusComment();
    boolean onImageFileReceived();
    boolean onNewFriend();

    void reportCode(int code);
    void onCodes(int code1, int code2);
    void onResendResult(int code, String message);
    void onResetResult(int code);
    void onEmailActivated(int code);
    void onDeletedByFriend(String message);
    void onTopicMemberUpdated(String message);
    void onTopicDeleted(String message);
    void onPing();
    void onDeliveryStatusUpdated();
    void onUserActivityUpdate();
    void onUploadStartSending();
    void onTypingSignal();
    void onProfileDownloadFailed();
    void refresh();
    void onDone();
    void onNotFound();
    void release();
    void finish();

    void onDeviceIdRegistered(boolean flag);
    void onMuteState(boolean flag);
    void onResult(boolean flag);

    void onMessage(String text);
    void onAliasChanged(String key1, String key2);
    void onFriendAliasResult(String key1, String key2, int code);
    void onFriendProfileUpdate(String key1, String key2, String key3, boolean flag);

    void onLatestTimestamp(Cursor cursor);
    /**
     * The two onCursor overloads differ in arity: one cursor with one count, or two cursors each
     * with its own count.
     */
    void onCursor(String key, Cursor cursor, int count);
    void onCursor(String key1, Cursor cursor1, Cursor cursor2, int count1, int count2);

    void onProgressUpdate(String key1, int index, boolean flag);

    void onError(String key, ServiceErrorCode error);
    void onSlinkResult(String key, String text);
    void onEmailRegistered(int total);
    void onProgress(int percent);

    void notifyResult(String key1, String key2, int index, String[] arr);
    void onReactionState(boolean f1, boolean f2, boolean f3, boolean f4);

    /**
     * Receives the same String[][] shape that CatfishApi.getStringGrid returns.
     */
    void onTable(String[][] matrix);
    void setMessageMaps(Map<String, Integer> map1, Map<String, Boolean> map2);
    /**
     * All four lists are raw ArrayLists, so their element types are not checked.
     */
    void onThemesLoaded(ArrayList list1, ArrayList list2, ArrayList list3, ArrayList list4);

    void onProfileReceived(MessageRecord record);
    /**
     * Receives an IndomogResponse together with the EwalletOperation it belongs to.
     */
    void onResponse(IndomogResponse response, EwalletOperation operation);
}
