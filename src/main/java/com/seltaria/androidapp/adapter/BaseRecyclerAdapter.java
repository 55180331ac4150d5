/*
 * A RecyclerView adapter base that keeps items in a list and wraps them with at most one header
 * view at position 0 and at most one footer view after the last item. Subclasses supply view
 * holders and bind items by data index, and this class maps adapter positions to data indexes.
 * When the RecyclerView sits directly inside an XRefreshView, a RecyclerViewDataObserver is
 * registered once and told how many rows are not data. Every list-changing method ends with
 * notifyDataSetChanged, so any change redraws the whole list.
 */
package com.seltaria.androidapp.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.andview.refreshview.XRefreshView;
import com.andview.refreshview.recyclerview.RecyclerViewDataObserver;
import com.seltaria.androidapp.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * recyclerview适配器，支持头部和底部布局，
 * 挂在XRefreshView下时注册数据观察者
 */

public abstract class BaseRecyclerAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    public Context context;
    protected View footerView = null;
    protected View headerView = null;
    protected LayoutInflater inflater;
    /**
     * Created once per adapter and registered at most once, guarded by hasAttached() in
     * onAttachedToRecyclerView.
     */
    private final RecyclerViewDataObserver refreshHelper = new RecyclerViewDataObserver();

    private RecyclerViewDataObserver.OnDataChangeListener refreshListener;

    public abstract void bindItem(VH holder, int index, boolean isItem);

    public abstract VH createSpecialViewHolder(View parent);

    public abstract VH createItemViewHolder(ViewGroup viewGroup, int viewType, boolean isItem);

    private boolean isLoadingFirst;

    /**
     * The live list is public and getDataList returns this same object, so outside edits must be
     * followed by a notify call.
     */
    public List<T> dataList;

    public BaseRecyclerAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        dataList = new ArrayList<>();
    }

    @Override
    public VH onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        VH holder;
        // -2: 底部布局, -3: 头部布局
        if (viewType == -2) {
            // The header and footer are single shared View objects, and an Android View can have
            // only one parent, so removeViewFromParent runs before the view is wrapped in a new
            // holder.
            com.andview.refreshview.utils.Utils.removeViewFromParent(this.footerView);
            holder = createSpecialViewHolder(this.footerView);
        } else if (viewType == -3) {
            com.andview.refreshview.utils.Utils.removeViewFromParent(this.headerView);
            holder = createSpecialViewHolder(this.headerView);
        } else {
            holder = createItemViewHolder(viewGroup, viewType, true);
        }
        return holder;
    }

    public boolean isEmpty() {
        return dataList.isEmpty();
    }

    @Override
    public final void onBindViewHolder(VH holder, int position) {
        int hCount = getHeaderCount();
        if (!isHeaderPosition(position) && !isFooterPosition(position))
            bindItem(holder, position - hCount, true);
    }

    @Override
    public void onViewAttachedToWindow(VH holder) {
        super.onViewAttachedToWindow(holder);
        int position = holder.getLayoutPosition();
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        if (lp != null && lp instanceof StaggeredGridLayoutManager.LayoutParams) {
            StaggeredGridLayoutManager.LayoutParams p = (StaggeredGridLayoutManager.LayoutParams) lp;
            // In a staggered grid, header and footer rows span every column and data rows take one
            // column. Other layout managers are left alone.
            p.setFullSpan(isFooterPosition(position) || isHeaderPosition(position));
        }
    }

    public void setHeaderView(View headerView) {
        com.andview.refreshview.utils.Utils.removeViewFromParent(headerView);
        this.headerView = headerView;
        notifyDataSetChanged();
        // Since isLoadingFirst is never set in this class it stays false, so the count is header
        // plus footer: a header with no footer gives 1.
        if (refreshHelper != null) refreshHelper.setNonDataCount(isLoadingFirst ? 0 : getHeaderCount() + getFooterCount());
    }

    public View setHeaderLayout(@LayoutRes int layoutId) {
        String layoutName = context.getResources().getResourceTypeName(layoutId);
        // Only resources whose type name contains "layout" are accepted, and anything else throws
        // before inflation.
        if (!layoutName.contains("layout")) {
            throw new RuntimeException(context.getResources().getResourceName(layoutId) + " is a illegal layoutid , please check your layout id first !");
        }
        View headView = LayoutInflater.from(context).inflate(layoutId, null);
        this.headerView = headView;
        notifyDataSetChanged();
        if (refreshHelper != null) refreshHelper.setNonDataCount(isLoadingFirst ? 0 : getHeaderCount() + getFooterCount());
        return headView;
    }


    public boolean isFooterPosition(int position) {
        int hCount = getHeaderCount();
        // Every position at or past header count plus data count counts as footer: with a header,
        // 3 items and a footer, position 4 is the footer.
        return this.footerView != null && position >= hCount + getDataCount();
    }

    public boolean isHeaderPosition(int position) {
        return getHeaderCount() > 0 && position == 0;
    }


    @Override
    public final int getItemViewType(int index) {
        if (isHeaderPosition(index)) {
            return -3;
        } else if (isFooterPosition(index)) {
            return -2;
        }
        int position;
        if (getHeaderCount() > 0)
            position = index - 1;
        else position = index;
        return getItemType(position);
    }

    /**
     * The observer is registered only when the direct parent is an XRefreshView and the helper
     * has not attached yet.
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        ViewParent parent = recyclerView.getParent();
        if (parent == null) return;
        if (parent instanceof XRefreshView) {
            XRefreshView refreshView = (XRefreshView) recyclerView.getParent();
            if (refreshView != null&&!refreshHelper.hasAttached()) {
                refreshHelper.setData(this, refreshView);
                refreshHelper.attach();
                refreshHelper.setOnDataChangeListener(refreshListener);
                // After registration, each notify call made by this adapter also reaches
                // refreshHelper.
                registerAdapterDataObserver(refreshHelper);
            }
        }
    }

    public int getItemType(int index) {
        // Every data row has type -4 unless a subclass overrides this.
        return -4;
    }

    public int getHeaderCount() {
        return this.headerView == null ? 0 : 1;
    }


    public int getFooterCount() {
        return this.footerView == null ? 0 : 1;
    }

    @Override
    public final int getItemCount() {
        return getHeaderCount() + getFooterCount() + getDataCount();
    }

    public List<T> getDataList() {
        return this.dataList;
    }

    public T getItem(int index) {
        // An index at or past the end returns null instead of throwing. A negative index still
        // throws from ArrayList.
        if (index < dataList.size()) {
            return dataList.get(index);
        }
        return null;
    }

    public int getDataCount() {
        return this.dataList.size();
    }

    public void removeItem(int position) {
        // Out-of-range positions at or past the size are ignored, and a negative position throws.
        if (dataList.size() > position) {
            dataList.remove(position);
            notifyDataSetChanged();
        }
    }

    public void addItem(T t) {
        // A null item is ignored, while addItems below appends null elements of a non-null list as
        // they are.
        if (t != null) {
            dataList.add(t);
            notifyDataSetChanged();
        }
    }

    public void insertItem(T t, int position) {
        if (t != null) {

            // The position is clamped: -5 becomes 0, and 10 on a 3-item list becomes 3, which
            // appends.
            if (position < 0) {
                position = 0;
            } else if (position >= dataList.size()) {
                position = dataList.size();
            }

            dataList.add(position, t);
            notifyDataSetChanged();
        }
    }

    public void addItems(List<? extends T> items) {
        if (items != null) {
            dataList.addAll(items);
            notifyDataSetChanged();
        }
    }

    public void clearData() {
        dataList.clear();
        notifyDataSetChanged();
    }

    /**
     * Shows the loading overlay with the message; it hides itself after the timeout in seconds.
     */
    public void showLoadingMessage(String message, double timeout) {
        AppUtils.setLoadingMessage(context, message, timeout);
    }

    /**
     * Shows or hides the loading overlay, as XRefreshView.showLoading says.
     */
    public void showLoading() {
        AppUtils.showLoading(context);
    }

    public void hideLoading(double timeout) {
        AppUtils.setLoadingProgress(context, timeout);
    }

    /**
     * Shows the loading overlay with the message half a second later, unless it is hidden first.
     */
    public void showLoadingDelayed(String message) {
        AppUtils.setLoadingMessage(context, message);
    }
}
