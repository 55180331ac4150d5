/*
 * A centered text view whose background is a filled rounded rectangle in backgroundColor. Every
 * constructor calls initView, which registers a pre-draw listener that builds the background once
 * the view has a size. setBackgroundColor rebuilds the background at once from the current size.
 * Both paths get their drawable from createCircleBackground.
 */
package com.seltaria.androidapp.view.textview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

public class CircleBackgroundTextView extends AppCompatTextView {
    /**
     * Set by CircleBackgroundPreDrawListener after the first background is applied;
     * package-private so that listener can read and write it.
     */
    boolean backgroundApplied;
    int backgroundColor = Color.parseColor("#edbb38");

    public CircleBackgroundTextView(Context context) {
        super(context);
        initView();
    }

    public CircleBackgroundTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CircleBackgroundTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @Override
    public void setBackgroundColor(int color) {
        backgroundColor = color;
        int radius;
        // The larger side is used, e.g. a 40x120 view gives 120 and passes 60; before layout both
        // sides are 0, so 0 is passed.
        radius = getHeight() > getWidth() ? getHeight() : getWidth();
        StateListDrawable backgrounds = createCircleBackground(radius / 2, color);
        this.setBackgroundDrawable(backgrounds);
    }

    private void initView() {
        this.setGravity(Gravity.CENTER);
        this.getViewTreeObserver().addOnPreDrawListener(new CircleBackgroundPreDrawListener(this));
    }

    /**
     * Builds a drawable with a single entry for EMPTY_STATE_SET, so every state shows the same
     * shape: filled with main, no stroke width, and corners rounded by a fixed 50.
     */
    public static StateListDrawable createCircleBackground(int radius, int main) {
        StateListDrawable shapeBg = new StateListDrawable();
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(main);
        shape.setShape(GradientDrawable.RECTANGLE);
        shape.setCornerRadius(50);
        shape.setStroke(0, 0);
        shapeBg.addState(View.EMPTY_STATE_SET, shape);
        return shapeBg;
    }
}
