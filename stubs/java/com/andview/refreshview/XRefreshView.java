// Stand-in for XRefreshView (com.andview.refreshview), a pull-to-refresh / load-more container:
// a pull down at the top of its content calls the listener's onRefresh until stopRefresh(); a pull
// up at the bottom (or a RecyclerView scrolled to its end) shows the footer and calls onLoadMore
// until stopLoadMore(). While the header slides back after stopRefresh(), a new refresh is ignored.
package com.andview.refreshview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

public class XRefreshView extends LinearLayout {

    /** The app's loading overlay shows only while this is set. */
    public static boolean showLoading = true;

    public interface XRefreshViewListener {
        void onRefresh();

        void onRefresh(boolean isPullDown);

        void onLoadMore(boolean isSilence);
    }

    public static class SimpleXRefreshListener implements XRefreshViewListener {
        @Override
        public void onRefresh() {
        }

        @Override
        public void onRefresh(boolean isPullDown) {
        }

        @Override
        public void onLoadMore(boolean isSilence) {
        }
    }

    private XRefreshViewListener listener;
    private boolean pullRefreshEnable = true;
    private boolean pullLoadEnable = false;
    private boolean autoRefresh;
    private boolean hideFooterWhenComplete = true;
    private boolean loadComplete;
    private boolean refreshing;
    /** The header still slides back after stopRefresh; a refresh asked for meanwhile is ignored. */
    private boolean returning;
    private boolean loading;
    private TextView header;
    private XRefreshViewFooter footer;
    private View emptyView;
    private View content;
    private float downY;
    private final int touchSlop;

    public XRefreshView(Context context) {
        this(context, null);
    }

    public XRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        header = new TextView(context);
        header.setText(context.getResources().getIdentifier("xrefreshview_refreshing", "string", context.getPackageName()));
        header.setGravity(android.view.Gravity.CENTER);
        header.setVisibility(GONE);
        footer = new XRefreshViewFooter(context);
        footer.setVisibility(GONE);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        content = getChildCount() > 0 ? getChildAt(0) : null;
        if (content != null && content.getLayoutParams().height == LayoutParams.MATCH_PARENT) {
            // The content fills what the header and footer leave.
            content.setLayoutParams(new LayoutParams(content.getLayoutParams().width, 0, 1f));
        }
        addView(header, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        if (content instanceof RecyclerView) {
            ((RecyclerView) content).addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    if (dy > 0 && !recyclerView.canScrollVertically(1)) {
                        startLoadMore(true);
                    }
                }
            });
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (autoRefresh) {
            post(new Runnable() {
                @Override
                public void run() {
                    startRefresh();
                }
            });
        }
    }

    public void setXRefreshViewListener(XRefreshViewListener l) {
        listener = l;
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnable = enable;
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
        if (!enable) footer.setVisibility(GONE);
    }

    public void setAutoRefresh(boolean auto) {
        autoRefresh = auto;
        // Posted, as when attached later: the caller sets its listener after this call.
        if (auto && isAttachedToWindow()) {
            post(new Runnable() {
                @Override
                public void run() {
                    startRefresh();
                }
            });
        }
    }

    /**
     * The flag is ignored here; in XRefreshView it lets horizontal moves go to the content instead
     * of being taken as a pull.
     */
    public void setMoveForHorizontal(boolean move) {
    }

    public void setHideFooterWhenComplete(boolean hide) {
        hideFooterWhenComplete = hide;
    }

    public void setEmptyView(View view) {
        if (emptyView != null) removeView(emptyView);
        emptyView = view;
        if (view == null) return;
        if (view.getParent() != null) ((android.view.ViewGroup) view.getParent()).removeView(view);
        view.setVisibility(GONE);
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Shows the empty view in place of the content, or the content again. */
    public void enableEmptyView(boolean enable) {
        if (emptyView == null) return;
        emptyView.setVisibility(enable ? VISIBLE : GONE);
        if (content != null) content.setVisibility(enable ? GONE : VISIBLE);
    }

    /** After true, no more load-more is started and the footer says so, or hides. */
    public void setLoadComplete(boolean complete) {
        loadComplete = complete;
        loading = false;
        if (complete) {
            footer.setComplete(true);
            footer.setVisibility(hideFooterWhenComplete || !pullLoadEnable ? GONE : VISIBLE);
        } else {
            footer.setComplete(false);
            footer.setVisibility(GONE);
        }
    }

    public void startRefresh() {
        if (refreshing || returning || !pullRefreshEnable && !autoRefresh) return;
        refreshing = true;
        loadComplete = false;
        footer.setComplete(false);
        header.setVisibility(VISIBLE);
        if (listener != null) {
            listener.onRefresh();
            listener.onRefresh(true);
        }
    }

    public void stopRefresh() {
        if (refreshing) {
            returning = true;
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    returning = false;
                }
            }, 400);
        }
        refreshing = false;
        header.setVisibility(GONE);
    }

    void startLoadMore(boolean silence) {
        if (!pullLoadEnable || loading || refreshing || loadComplete) return;
        loading = true;
        footer.setComplete(false);
        footer.setVisibility(VISIBLE);
        if (listener != null) listener.onLoadMore(silence);
    }

    public void stopLoadMore() {
        loading = false;
        footer.setVisibility(GONE);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (dy > touchSlop && pullRefreshEnable && !canContentScroll(-1)) return true;
                if (-dy > touchSlop && pullLoadEnable && !canContentScroll(1)) return true;
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_UP:
                // Here a release past the touch slop is enough to start a refresh or load-more;
                // the library's view drags its header or footer with the finger and needs it
                // pulled far enough out.
                float dy = ev.getY() - downY;
                if (dy > touchSlop && pullRefreshEnable && !canContentScroll(-1)) {
                    startRefresh();
                } else if (-dy > touchSlop && !canContentScroll(1)) {
                    startLoadMore(false);
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }

    private boolean canContentScroll(int direction) {
        return content != null && content.canScrollVertically(direction);
    }
}
