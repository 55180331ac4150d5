// Stand-in for XRefreshView's recyclerview.BaseRecyclerAdapter: a RecyclerView adapter whose last
// row is the load-more footer view set with setCustomLoadMoreView; under an XRefreshView it shows
// the XRefreshView's empty view while it has no data rows.
package com.andview.refreshview.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.andview.refreshview.XRefreshView;
import com.andview.refreshview.utils.Utils;

public abstract class BaseRecyclerAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    private static final int TYPE_FOOTER = -1;
    private View customLoadMoreView;
    private final RecyclerViewDataObserver observer = new RecyclerViewDataObserver();

    public abstract VH getViewHolder(View view);

    public abstract VH onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem);

    public abstract void onBindViewHolder(VH holder, int position, boolean isItem);

    public abstract int getAdapterItemCount();

    public void setCustomLoadMoreView(View view) {
        customLoadMoreView = view;
        observer.setNonDataCount(view != null ? 1 : 0);
        notifyDataSetChanged();
    }

    public View getCustomLoadMoreView() {
        return customLoadMoreView;
    }

    /** Under an XRefreshView, its empty view shows while there are no data rows. */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        if (recyclerView.getParent() instanceof XRefreshView && !observer.hasAttached()) {
            observer.setData(this, (XRefreshView) recyclerView.getParent());
            observer.attach();
            registerAdapterDataObserver(observer);
        }
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            Utils.removeViewFromParent(customLoadMoreView);
            return getViewHolder(customLoadMoreView);
        }
        return onCreateViewHolder(parent, viewType, true);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        if (getItemViewType(position) != TYPE_FOOTER) onBindViewHolder(holder, position, true);
    }

    @Override
    public int getItemViewType(int position) {
        // Every data row gets view type 0 here, and there is no header row; the library's adapter
        // also supports a header view and takes each data row's type from getAdapterItemViewType.
        return position >= getAdapterItemCount() ? TYPE_FOOTER : 0;
    }

    @Override
    public int getItemCount() {
        return getAdapterItemCount() + (customLoadMoreView != null ? 1 : 0);
    }
}
