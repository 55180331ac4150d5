// Stand-in for XRefreshView's recyclerview.RecyclerViewDataObserver: watches an adapter under an
// XRefreshView and shows the XRefreshView's empty view while the adapter holds no data rows.
package com.andview.refreshview.recyclerview;

import android.support.v7.widget.RecyclerView;

import com.andview.refreshview.XRefreshView;

public class RecyclerViewDataObserver extends RecyclerView.AdapterDataObserver {
    public interface OnDataChangeListener {
        void onDataChanged(boolean hasData);
    }

    private RecyclerView.Adapter adapter;
    private XRefreshView refreshView;
    private boolean attached;
    private int nonDataCount;
    private OnDataChangeListener listener;

    public void setData(RecyclerView.Adapter adapter, XRefreshView refreshView) {
        this.adapter = adapter;
        this.refreshView = refreshView;
    }

    /** Rows that are not data (header, footer); the adapter counts as empty at or below it. */
    public void setNonDataCount(int count) {
        nonDataCount = count;
    }

    public void setOnDataChangeListener(OnDataChangeListener l) {
        listener = l;
    }

    public void attach() {
        attached = true;
    }

    public boolean hasAttached() {
        return attached;
    }

    private void update() {
        if (adapter == null || refreshView == null) return;
        boolean hasData = adapter.getItemCount() > nonDataCount;
        refreshView.enableEmptyView(!hasData);
        if (listener != null) listener.onDataChanged(hasData);
    }

    @Override
    public void onChanged() {
        update();
    }

    @Override
    public void onItemRangeInserted(int positionStart, int itemCount) {
        update();
    }

    @Override
    public void onItemRangeRemoved(int positionStart, int itemCount) {
        update();
    }
}
