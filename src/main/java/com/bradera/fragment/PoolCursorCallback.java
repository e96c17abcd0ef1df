/*
 * Routes cursor results from the pool service into the owning PoolListFragment, matching on the
 * pool name. A TOPIC cursor replaces the adapter's cursor; a non-null DISCUSS cursor triggers a
 * refresh and a new topic fetch; any other pool falls through to the base listener. Deleting a
 * topic also requests the topic list again, which comes back through onCursor.
 */
package com.bradera.fragment;

import android.database.Cursor;

import com.bradera.service.CatfishEmptyListener;

/**
 * Cursor callback that feeds loaded topics into the fragment's adapter.
 */
public final class PoolCursorCallback extends CatfishEmptyListener {
    final PoolListFragment fragment;

    public PoolCursorCallback(final PoolListFragment fragment) {
        super();
        this.fragment = fragment;
    }

	@Override
	public final boolean isFinished() {
		return false;
	}
	
    @Override
	public final boolean onNewMessage(final String poolName, final int count, final String value) {
        return super.onNewMessage(poolName, count, value);
	}

	@Override
	public final void onTopicDeleted(final String event) {
		super.onTopicDeleted(event);
        this.fragment.poolService.fetchTopics(this.fragment.service);
	}


	@Override
	public final void onCursor(final String poolName, final Cursor c, final int rowCount) {
        if (poolName.compareTo("com.bradera.pool.db.TOPIC") == 0) {
        	// A null TOPIC cursor leaves the adapter's current cursor in place.
        	if (c != null) {
        		this.fragment.adapter.changeCursor(c);
        	}
        } else if (poolName.compareTo("com.bradera.pool.db.DISCUSS") == 0 && c != null) {
                this.fragment.poolService.triggerRefresh();
                this.fragment.poolService.fetchTopics(this.fragment.service);
                // This branch uses the DISCUSS cursor only as a signal and does not pass it on, so
                // it is closed here.
                c.close();
        } else {
        	super.onCursor(poolName, c, rowCount);
        }
	}
}
