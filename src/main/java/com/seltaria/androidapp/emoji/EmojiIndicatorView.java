/*
 * Row of page dots for the face pager. createDots builds one dot per page with dot 0 drawn
 * selected, setIndicatorCount hides the trailing dots, and switchSelected animates the selection
 * from one dot to another. A switch runs in two steps: the old dot shrinks, then
 * IndicatorAnimatorListener swaps the bitmaps and starts showAnimator to grow the new dot. That
 * listener reads the two bitmaps and showAnimator directly, so they share state across both
 * classes. switchSelected indexes dots with no null check, so createDots must run before it.
 */
package com.seltaria.androidapp.emoji;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.nineoldandroids.animation.ObjectAnimator;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.util.DensityUtils;

import java.util.ArrayList;

public class EmojiIndicatorView extends LinearLayout {
    /**
     * One ImageView per dot, in page order; each sits centred in its own square RelativeLayout,
     * and that container is the real child of this row.
     */
    private ArrayList<ImageView> dots;
    private Context context;
    private int dotSizeDp = 16;//dp
    /**
     * dotSizeDp converted to pixels once in the constructor; it is both the width and the height
     * of every dot container.
     */
    private int dotSizePx;
    //缩小当前点的动画
    private com.nineoldandroids.animation.AnimatorSet hideAnimator;
    //放大下一个点的动画
    com.nineoldandroids.animation.AnimatorSet showAnimator;
    /**
     * Decoded once and swapped onto dots as the selection moves; IndicatorAnimatorListener also
     * reads both.
     */
    Bitmap selectedBitmap,normalBitmap;

    public EmojiIndicatorView(Context context) {
        this(context, null);
    }

    public EmojiIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.setOrientation(LinearLayout.HORIZONTAL);
        dotSizePx = DensityUtils.dip2px(this.context, dotSizeDp);
        selectedBitmap = BitmapFactory.decodeResource(getResources(),R.mipmap.indicator_point_select);
        normalBitmap = BitmapFactory.decodeResource(getResources(),R.mipmap.indicator_point_nomal);
    }

    /**
     * Rebuilds from scratch with a new list and all children removed, so switching face sets does
     * not stack old dots. A count of 0 leaves the row empty.
     */
    public void createDots(int count) {
        dots = new ArrayList<>();
        this.removeAllViews();//切换recent和默认的dot时会重复添加。
        for (int i = 0; i < count; i++) {
            //放dot的RelativeLayout、
            LinearLayout.LayoutParams dotLayoutParams = new LayoutParams(dotSizePx, dotSizePx);
            RelativeLayout.LayoutParams imgLayoutParams =
                    new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            imgLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            RelativeLayout dotLayout = new RelativeLayout(context);
            ImageView imageView = new ImageView(context);

            // Only index 0 starts selected, so the dots match a pager shown from its first page.
            if (i == 0) {
                imageView.setImageBitmap(selectedBitmap);
                dotLayout.addView(imageView, imgLayoutParams);
            } else {
                imageView.setImageBitmap(normalBitmap);
                dotLayout.addView(imageView, imgLayoutParams);
            }

            this.addView(dotLayout, dotLayoutParams);
            dots.add(imageView);
        }
    }

    //只显示前count个点
    public void setIndicatorCount(int count) {
        // Counts above the number of created dots are ignored, which keeps the loop inside the
        // list.
        if(dots==null||count>dots.size()){
            return;
        }
        for (int i = 0; i<dots.size(); i++) {
            if(i>=count){
                // Both the image and its container are hidden; GONE on the container is what frees
                // its slot in the row.
                dots.get(i).setVisibility(GONE);
                ((View)dots.get(i).getParent()).setVisibility(GONE);
            }else{
                dots.get(i).setVisibility(VISIBLE);
                ((View)dots.get(i).getParent()).setVisibility(VISIBLE);
            }
        }
    }

    public void switchSelected(int selected, int next) {
        boolean hide=false;
        // Negative or equal indices collapse to 0 and 0; for example switchSelected(2, 2) shrinks
        // and regrows dot 0.
        if(selected < 0 || next < 0 || next==selected){
            selected=next=0;
        }
        if(selected < 0 ){
            selected = 0;
            next = 0;
            hide=true;
        }
        ImageView selectedView = dots.get(selected);
        ImageView nextSelectView = dots.get(next);
        // The old dot shrinks from full size to a quarter on both axes over 100 ms.
        ObjectAnimator scaleXLesser
                = ObjectAnimator.ofFloat(selectedView, "scaleX", new float[]{1F, 0.25f});
        ObjectAnimator scaleYLesser
                = ObjectAnimator.ofFloat(selectedView, "scaleY", new float[]{1F, 0.25f});

        // A still-running shrink is cancelled before it is replaced, so fast swipes do not leave
        // two sets scaling the same dot.
        if(hideAnimator!= null&&hideAnimator.isRunning()){
            hideAnimator.cancel();
            hideAnimator = null;
        }
        hideAnimator = new com.nineoldandroids.animation.AnimatorSet();
        hideAnimator.play(scaleXLesser).with(scaleYLesser);
        hideAnimator.setDuration(100L);

        ObjectAnimator scaleXBigger
                = ObjectAnimator.ofFloat(nextSelectView, "scaleX", new float[]{0.25f,1F});
        ObjectAnimator scaleYBigger
                = ObjectAnimator.ofFloat(nextSelectView, "scaleY", new float[]{0.25f,1F});

        // showAnimator is only built here; IndicatorAnimatorListener starts it once the shrink
        // ends.
        if(showAnimator!=null&&showAnimator.isRunning()){
            showAnimator.cancel();
            showAnimator = null;
        }
        showAnimator = new com.nineoldandroids.animation.AnimatorSet();
        showAnimator.play(scaleXBigger).with(scaleYBigger);
        showAnimator.setDuration(100L);

        if(hide){
            showAnimator.start();
        }else {
            // The listener sits on the X animator alone, so the bitmap swap and the grow happen
            // once per switch, not once per axis.
            scaleXLesser.addListener(new IndicatorAnimatorListener(this, selectedView, nextSelectView));
            hideAnimator.start();
        }
    }

}
