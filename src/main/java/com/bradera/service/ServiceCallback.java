package com.bradera.service;

import android.database.Cursor;

import com.bradera.indomog.EwalletOperation;
import com.bradera.indomog.IndomogResponse;

import java.util.ArrayList;
import java.util.Map;

/**
 * Callback interface for service results; implementers must provide every method, even those
 * unused in their context.
 */
public interface ServiceCallback
{
    boolean canRetry();
    boolean isEmpty();
    boolean checkEntry(String key, int code, String label);
    boolean hasEntry(String key);
    boolean isCached(String key);
    boolean isDone();
    boolean isReady();
    boolean isActive();
    boolean hasMore();

    void onCode(int code);
    void onCodes(int code1, int code2);
    void onCodeMessage(int code, String message);
    void onFailureCode(int code);
    void onTimeoutCode(int code);
    void onStepMessage(String message);
    void onProgressMessage(String message);
    void onEndMessage(String message);
    void onSkip();
    void onComplete();
    void onStart();
    void onPause();
    void onResume();
    void onEnd();
    void onReset();
    void onFinish();
    void onUpdate();
    void onFailure();
    void onTimeout();

    void onBoolean(boolean flag);
    void onToggle(boolean flag);
    void onFailureFlag(boolean flag);

    void onMessage(String text);
    void onMessage(String key1, String key2);
    void onMessage(String key1, String key2, int code);
    void onMessage(String key1, String key2, String key3, boolean flag);

    /**
     * The receiver gets an open Cursor; ownership and closing are not defined here.
     */
    void onCursor(Cursor cursor);
    void onCursor(String key, Cursor cursor, int count);
    void onCursor(String key1, Cursor cursor1, Cursor cursor2, int count1, int count2);

    void onEntry(String key1, int index, boolean flag);

    /**
     * Reports an error as a ServiceErrorCode tied to a string key.
     */
    void onError(String key, ServiceErrorCode error);
    void onFailureMessage(String key, String text);
    void onStep(int total);
    void onProgress(int percent);

    void onStringArray(String key1, String key2, int index, String[] arr);
    void onFlags(boolean f1, boolean f2, boolean f3, boolean f4);

    void onTable(String[][] matrix);
    void onMaps(Map map1, Map map2);
    void onLists(ArrayList list1, ArrayList list2, ArrayList list3, ArrayList list4);

    void onRecord(MessageRecord record);
    void onIndomogResponse(IndomogResponse response, EwalletOperation operation);
}
