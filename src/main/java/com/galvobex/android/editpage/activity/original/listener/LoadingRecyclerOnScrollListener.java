package com.galvobex.android.editpage.activity.original.listener;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

/**
 * Asks for the next page when a downward scroll shows one of the last items. A page is asked for
 * once per item count: a new request waits until the list has grown.
 */
public abstract class LoadingRecyclerOnScrollListener extends RecyclerView.OnScrollListener {

    private final int pageSize;
    private int requestedAtCount = -1;

    public LoadingRecyclerOnScrollListener(int pageSize) {
        this.pageSize = pageSize;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        if (dy <= 0 || lm == null) {
            return;
        }
        int lastVisible = -1;
        if (lm instanceof StaggeredGridLayoutManager) {
            for (int position : ((StaggeredGridLayoutManager) lm).findLastVisibleItemPositions(null)) {
                lastVisible = Math.max(lastVisible, position);
            }
        } else if (lm instanceof LinearLayoutManager) {
            lastVisible = ((LinearLayoutManager) lm).findLastVisibleItemPosition();
        }
        int count = lm.getItemCount();
        // Only full pages can have a next page.
        if (count >= pageSize && lastVisible >= count - 1 - pageSize / 3 && count != requestedAtCount) {
            requestedAtCount = count;
            onLoadMore();
        }
    }

    public abstract void onLoadMore();
}
