package com.bradera.fragment;

import android.widget.AbsListView;

/**
 * Scroll listener for the gallery list that records the current scroll state.
 */

final class GalleryScrollListener implements AbsListView.OnScrollListener
{
    final GalleryMainFragment fragment;

    GalleryScrollListener(GalleryMainFragment fragment1) {
        fragment = fragment1;
    }

    public final void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount)
    {
    }

    /**
     * Only the state is recorded; per-scroll position callbacks are ignored. loadState receives
     * the AbsListView scroll-state value unchanged.
     */
    public final void onScrollStateChanged(AbsListView abslistview, int scrollState)
    {
      fragment.loadState = scrollState;
    }

}
