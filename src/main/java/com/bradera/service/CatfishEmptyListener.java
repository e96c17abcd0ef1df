package com.bradera.service;

import android.database.Cursor;

import com.bradera.indomog.EwalletOperation;
import com.bradera.indomog.IndomogResponse;

import java.util.ArrayList;
import java.util.Map;

/**
 * ServiceCallback that ignores every event; listeners extend it and override only what they
 * handle. start() and stop() mark whether the owner currently takes events; while stopped,
 * isFinished() answers true so the service skips it.
 */
public class CatfishEmptyListener implements ServiceCallback
{
    /**
     * Volatile so that a stop on one thread is seen where the service checks isFinished. A new
     * listener starts out taking events, even before start().
     */
    private volatile boolean stopped = false;

    public CatfishEmptyListener()
    {
    }

    /**
     * Also undoes release(), so a released listener can take events again.
     */
    public void start()
    {
        stopped = false;
    }

    public void stop()
    {
        stopped = true;
    }

    /**
     * All boolean handlers answer false here; subclasses override only the events they handle.
     */
    @Override
    public boolean onResponseOnComment()
    {
        return false;
    }

    @Override
    public boolean onNeutralResponseOnComment()
    {
        return false;
    }

    @Override
    public boolean onNewMessage(String key, int code, String label)
    {
        return false;
    }

    @Override
    public boolean onVoiceChatReceived(String key)
    {
        return false;
    }

    @Override
    public boolean onDataFileReceived(String key)
    {
        return false;
    }

    /**
     * The only state this class keeps. ContactActionTask, ConversationSendExecutor and
     * ProgressHandler check it before delivering, so a stopped listener gets nothing from them.
     */
    @Override
    public boolean isFinished()
    {
        return stopped;
    }

    @Override
    public boolean onStatusComment()
    {
        return false;
    }

    @Override
    public boolean onImageFileReceived()
    {
        return false;
    }

    @Override
    public boolean onNewFriend()
    {
        return false;
    }

    /**
     * All void handlers drop their event.
     */
    @Override
    public void reportCode(int code)
    {
    }

    @Override
    public void onCodes(int code1, int code2)
    {
    }

    @Override
    public void onResendResult(int code, String message)
    {
    }

    @Override
    public void onResetResult(int code)
    {
    }

    @Override
    public void onEmailActivated(int code)
    {
    }

    @Override
    public void onDeletedByFriend(String message)
    {
    }

    @Override
    public void onTopicMemberUpdated(String message)
    {
    }

    @Override
    public void onTopicDeleted(String message)
    {
    }

    @Override
    public void onPing()
    {
    }

    @Override
    public void onDeliveryStatusUpdated()
    {
    }

    @Override
    public void onUserActivityUpdate()
    {
    }

    @Override
    public void onUploadStartSending()
    {
    }

    @Override
    public void onTypingSignal()
    {
    }

    @Override
    public void onProfileDownloadFailed()
    {
    }

    @Override
    public void refresh()
    {
    }

    @Override
    public void onDone()
    {
    }

    @Override
    public void onNotFound()
    {
    }

    @Override
    public void release()
    {
        // Same effect as stop(); no other state is dropped.
        stopped = true;
    }

    @Override
    public void finish()
    {
    }

    @Override
    public void onDeviceIdRegistered(boolean flag)
    {
    }

    @Override
    public void onMuteState(boolean flag)
    {
    }

    @Override
    public void onResult(boolean flag)
    {
    }

    @Override
    public void onMessage(String text)
    {
    }

    @Override
    public void onAliasChanged(String key1, String key2)
    {
    }

    @Override
    public void onFriendAliasResult(String key1, String key2, int code)
    {
    }

    @Override
    public void onFriendProfileUpdate(String key1, String key2, String key3, boolean flag)
    {
    }

    @Override
    public void onLatestTimestamp(Cursor cursor)
    {
    }

    @Override
    public void onCursor(String key, Cursor cursor, int count)
    {
    }

    @Override
    public void onCursor(String key1, Cursor cursor1, Cursor cursor2, int count1, int count2)
    {
    }

    @Override
    public void onProgressUpdate(String key1, int index, boolean flag)
    {
    }

    @Override
    public void onError(String key, ServiceErrorCode error)
    {
    }

    @Override
    public void onSlinkResult(String key, String text)
    {
    }

    @Override
    public void onEmailRegistered(int total)
    {
    }

    @Override
    public void onProgress(int percent)
    {
    }

    @Override
    public void notifyResult(String key1, String key2, int index, String[] arr)
    {
    }

    @Override
    public void onReactionState(boolean f1, boolean f2, boolean f3, boolean f4)
    {
    }

    @Override
    public void onTable(String[][] matrix)
    {
    }

    @Override
    public void setMessageMaps(Map<String, Integer> map1, Map<String, Boolean> map2)
    {
    }

    @Override
    public void onThemesLoaded(ArrayList list1, ArrayList list2, ArrayList list3, ArrayList list4)
    {
    }

    @Override
    public void onProfileReceived(MessageRecord record)
    {
    }

    @Override
    public void onResponse(IndomogResponse response, EwalletOperation operation)
    {
    }
}
