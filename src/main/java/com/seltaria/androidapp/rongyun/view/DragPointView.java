package com.seltaria.androidapp.rongyun.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * 可拖拽的未读数角标：拖离原位置足够远后松手即消失，并通知监听者清除未读
 */
public class DragPointView extends TextView {

    public interface DragListener {
        void onDragOut();
    }

    private DragListener dragListener;
    private float downX;
    private float downY;

    public DragPointView(Context context) {
        super(context);
    }

    public DragPointView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DragPointView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setDragListencer(DragListener listener) {
        this.dragListener = listener;
    }

    public void setText(String text) {
        super.setText(text);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                setTranslationX(event.getRawX() - downX);
                setTranslationY(event.getRawY() - downY);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                float dx = event.getRawX() - downX;
                float dy = event.getRawY() - downY;
                setTranslationX(0);
                setTranslationY(0);
                getParent().requestDisallowInterceptTouchEvent(false);
                // 拖出超过角标尺寸的三倍视为拖走
                float limit = 3 * Math.max(getWidth(), getHeight());
                if (event.getAction() == MotionEvent.ACTION_UP && dx * dx + dy * dy > limit * limit) {
                    setVisibility(GONE);
                    if (dragListener != null) {
                        dragListener.onDragOut();
                    }
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
