/*
 * Stacks up to four adapter views as cards, the first adapter item on top and each deeper card
 * scaled down 4% and pushed 12 dp lower. Only the top card gets a touch listener: dragging moves
 * and tilts it, a release within 10 px of the press counts as a tap, a release past a quarter of
 * the view's width flies it off that side, and anything else springs it back. The stack is rebuilt
 * whenever the adapter reports a change, so a listener that drops the first item in
 * removeFirstCard and notifies the adapter brings the next card to the top.
 */
package com.seltaria.androidapp.view.flingswipe;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;

/**
 * 卡片堆：最上面一张可左右拖动，拖过宽度的四分之一松手即甩出并通知 removeFirstCard；
 * 轻点卡片通知 onItemClicked
 */
public class SwipeFlingAdapterView extends FrameLayout {

    /**
     * Callbacks for the top card: onItemTouch on press, onScroll on each move with Y before X, and
     * once a fling ends removeFirstCard, onCardExit with the flung item and onRemainingItems with
     * the adapter count, in that order.
     */
    public interface FlingListener {
        void removeFirstCard();

        void onCardExit(Object object);

        void onScroll(float transitionY, float transitionX);

        void onItemTouch(MotionEvent event, View view, Object object);

        void onRemainingItems(int itemsInAdapter);
    }

    public interface ItemClickListener {
        void onItemClicked(Object object);
    }

    /**
     * Only the first four adapter items become views; the rest wait until earlier ones are removed
     * from the data.
     */
    private static final int MAX_VISIBLE = 4;
    /**
     * Raw-pixel distance in both axes under which a press and release count as a tap rather than a
     * drag.
     */
    private static final int TAP_SLOP = 10;
    private BaseAdapter adapter;
    private FlingListener flingListener;
    private ItemClickListener itemClickListener;
    private float downX;
    private float downY;
    /**
     * Any change or invalidation of the adapter's data rebuilds the whole stack from scratch.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            layoutCards();
        }

        @Override
        public void onInvalidated() {
            layoutCards();
        }
    };

    public SwipeFlingAdapterView(Context context) {
        super(context);
    }

    public SwipeFlingAdapterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFlingListener(FlingListener listener) {
        this.flingListener = listener;
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setAdapter(BaseAdapter adapter) {
        // Detach from the previous adapter so its later changes no longer rebuild this view.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        adapter.registerDataSetObserver(observer);
        layoutCards();
    }

    /**
     * 按适配器重建卡片，第一项在最上面
     */
    private void layoutCards() {
        removeAllViews();
        if (adapter == null) {
            return;
        }
        // Adding from the deepest index down to 0 puts item 0 last, making it the top child drawn
        // above the rest.
        int count = Math.min(adapter.getCount(), MAX_VISIBLE);
        for (int i = count - 1; i >= 0; i--) {
            View card = adapter.getView(i, null, this);
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER);
            addView(card, params);
            // Worked example at density 2: i=0 is full size at 0 px, i=1 is 96% and 24 px lower,
            // i=3 is 88% and 72 px lower.
            float shrink = 1f - 0.04f * i;
            card.setScaleX(shrink);
            card.setScaleY(shrink);
            card.setTranslationY(12 * i * getResources().getDisplayMetrics().density);
        }
        if (count > 0) {
            // The top card is the last child added, which is adapter position 0.
            final View top = getChildAt(getChildCount() - 1);
            top.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return onTopCardTouch(v, event);
                }
            });
        }
    }

    private boolean onTopCardTouch(final View card, MotionEvent event) {
        // The touched card is always adapter position 0, since only that card gets this listener.
        final Object item = adapter.getItem(0);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                // Keeps parents such as a scrolling list from taking over the gesture while the
                // card is dragged; released again on up or cancel.
                getParent().requestDisallowInterceptTouchEvent(true);
                if (flingListener != null) {
                    flingListener.onItemTouch(event, card, item);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                // Raw screen coordinates keep the offset correct even though the card itself moves
                // under the finger.
                float dx = event.getRawX() - downX;
                float dy = event.getRawY() - downY;
                card.setTranslationX(dx);
                card.setTranslationY(dy);
                // Tilt grows with horizontal drag: 200 px to the right gives 10 degrees.
                card.setRotation(dx / 20f);
                if (flingListener != null) {
                    flingListener.onScroll(dy, dx);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                float moveX = event.getRawX() - downX;
                float moveY = event.getRawY() - downY;
                // A cancel is never treated as a tap or a fling; it only springs the card back.
                if (event.getAction() == MotionEvent.ACTION_UP && Math.abs(moveX) < TAP_SLOP && Math.abs(moveY) < TAP_SLOP) {
                    resetCard(card);
                    if (itemClickListener != null) {
                        itemClickListener.onItemClicked(item);
                    }
                } else if (event.getAction() == MotionEvent.ACTION_UP && Math.abs(moveX) > getWidth() / 4f) {
                    // On a 1080 px wide view a release more than 270 px from the press flies the
                    // card out toward the side it was dragged to.
                    flingOut(card, item, moveX > 0);
                } else {
                    resetCard(card);
                }
                return true;
            default:
                return false;
        }
    }

    private void resetCard(View card) {
        card.animate().translationX(0).translationY(0).rotation(0).setDuration(150).start();
    }

    private void flingOut(View card, final Object item, boolean toRight) {
        // Moves the card one and a half view widths to that side, for example 1620 px on a 1080 px
        // wide view.
        float target = (toRight ? 1 : -1) * getWidth() * 1.5f;
        card.animate().translationX(target).setDuration(200).withEndAction(new Runnable() {
            @Override
            public void run() {
                // Runs after the 200 ms slide ends; the stack itself changes only when the adapter
                // later reports a data change.
                if (flingListener != null) {
                    flingListener.removeFirstCard();
                    flingListener.onCardExit(item);
                    flingListener.onRemainingItems(adapter.getCount());
                }
            }
        }).start();
    }
}
