/*
 * A ListView that adds a footer holding a progress bar and registers itself as its own scroll
 * listener. An outside listener passed to setOnScrollListener is stored, and each scroll event is
 * forwarded to it first. onScroll hides the bar when the whole list fits on screen. When the last
 * row comes into view during an active scroll and no load is marked, it shows the bar and sets
 * loading. onScrollStateChanged records the scroll state that this check reads.
 */
package com.bradera.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.dkm.imes.R;

public class CFLoadMoreListView extends ListView implements AbsListView.OnScrollListener {

    private LayoutInflater inflater;
    private RelativeLayout footerView;
    private ProgressBar progressBar;
    private int scrollState;
    private OnScrollListener scrollListener;
    private boolean loading = false;
    private ViewTag loadMoreListener;

    public CFLoadMoreListView(Context context) {
        super(context);
        initView(context);
    }

    public CFLoadMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CFLoadMoreListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The footer is inflated with attachToRoot false because addFooterView attaches it. It is
        // added during construction, before any adapter, which older ListView versions require.
        footerView = (RelativeLayout) inflater.inflate(R.layout.load_more_footer, this, false);
        progressBar = (ProgressBar) footerView.findViewById(R.id.load_more_progressBar);
        addFooterView(footerView);
        // super is called because the override below only stores an outside listener and never
        // registers it.
        super.setOnScrollListener(this);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem,
                    visibleItemCount, totalItemCount);
        }
        if (loadMoreListener != null) {

            // The counts include the footer row; when every row is visible there is nothing more
            // to load, so the bar stays hidden.
            if (visibleItemCount == totalItemCount) {
                this.progressBar.setVisibility(View.GONE);
            } else {
                // Example: first 10, visible 8, total 18 gives 18 >= 18, so the end has been
                // reached.
                boolean loadMore =
                        firstVisibleItem + visibleItemCount >= totalItemCount;


                // A load is marked only while the user is scrolling or flinging. The loading flag
                // stops repeat triggers, and this class only ever sets it.
                if (!loading && loadMore && scrollState != SCROLL_STATE_IDLE) {
                    progressBar.setVisibility(View.VISIBLE);
                    loading = true;
                    if (loadMoreListener != null) {
                        ViewTag listener = loadMoreListener;
                    }
                }
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Stored for the idle check in onScroll.
        this.scrollState = scrollState;
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        // Only stored here; events reach it by being forwarded from this view's own callbacks.
        this.scrollListener = l;
    }

}
