/*
 * Second half of an EmojiIndicatorView dot switch. When the old dot finishes shrinking, this gives
 * it the normal bitmap and returns it to full size. It then gives the new dot the selected bitmap
 * and starts the indicator's prepared showAnimator to grow it from a quarter of its size.
 */
package com.seltaria.androidapp.emoji;

import android.widget.ImageView;

import com.nineoldandroids.animation.ObjectAnimator;

class IndicatorAnimatorListener implements com.nineoldandroids.animation.Animator.AnimatorListener {
   final EmojiIndicatorView indicator;
   final ImageView selectedView, normalView ;

    IndicatorAnimatorListener(EmojiIndicatorView indicator1, ImageView imageView, ImageView imageView1) {
        indicator = indicator1;
        selectedView=imageView;
        normalView=imageView1;
    }

    @Override
    public void onAnimationStart(com.nineoldandroids.animation.Animator animation) {

    }

    @Override
    public void onAnimationEnd(com.nineoldandroids.animation.Animator animation) {
        //已隐藏selectedView，在显示nextSelectView
        selectedView.setImageBitmap(indicator.normalBitmap);
        // With one value, each animator runs from the dot's current quarter scale back to 1;
        // without this the old dot would stay small.
        ObjectAnimator scaleXLesser
                = ObjectAnimator.ofFloat(selectedView, "scaleX", new float[]{1F});
        ObjectAnimator scaleYLesser
                = ObjectAnimator.ofFloat(selectedView, "scaleY", new float[]{1F});
        com.nineoldandroids.animation.AnimatorSet tempAnimator = new com.nineoldandroids.animation.AnimatorSet();
        tempAnimator.play(scaleXLesser).with(scaleYLesser);
        tempAnimator.start();

        normalView.setImageBitmap(indicator.selectedBitmap);
        // The field is read at this moment, so it starts the showAnimator built by the latest
        // switchSelected.
        indicator.showAnimator.start();
    }

    @Override
    public void onAnimationCancel(com.nineoldandroids.animation.Animator animation) {

    }

    @Override
    public void onAnimationRepeat(com.nineoldandroids.animation.Animator animation) {

    }
}
