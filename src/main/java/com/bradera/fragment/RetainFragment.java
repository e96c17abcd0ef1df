/*
 * Keeps an intent and a bundle of extras across activity recreation in a retained fragment without
 * a view, found by tag.
 */
package com.bradera.fragment;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;

import com.bradera.util.RetainedCacheHolder;

/**
 * Headless fragment, looked up by tag, that holds an intent and a bundle of extras.
 */
public final class RetainFragment extends RetainedCacheHolder {

    /**
     * -1 is the value restored whenever onDestroy() runs.
     */
    private int selectedIndex = -1;
    private Intent intent;
    private Cursor cursor;
    private Bundle extraBundle;

    /**
     * Looks the tag up first and adds a new instance only when none is found. commit() schedules
     * the add, so the returned instance is usable at once but is attached to the manager later.
     */
    public static RetainFragment findOrCreate(android.support.v4.app.FragmentManager fm, String tag) {
        RetainFragment ret = (RetainFragment) fm.findFragmentByTag(tag);
        if (ret == null) {
            ret = new RetainFragment();
            fm.beginTransaction().add(ret, tag).commit();
        }

        return ret;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // extraBundle is not reset here, unlike the intent and cursor.
        cursor = null;
        intent = null;
        selectedIndex = -1;
    }

    public final Intent getIntent() {
        return intent;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps the intent and extras when the activity is recreated for a
        // configuration change.
        setRetainInstance(true);
    }

    public final Bundle getExtraBundle() {
        return extraBundle;
    }

    public final void setIntent(Intent intent) {
        this.intent = intent;
    }

    public final void setExtraBundle(Bundle extraBundle) {
        this.extraBundle = extraBundle;
    }

}
