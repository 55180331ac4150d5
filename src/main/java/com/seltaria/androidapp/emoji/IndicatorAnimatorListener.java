package com.seltaria.androidapp.emoji;

import android.widget.ImageView;

import com.b.a.j;

/**
 * Runs when the shrink of the old dot ends, making it the normal dot and starting the grow of the
 * new one.
 */
class IndicatorAnimatorListener implements com.b.a.a_2.a_3 {
   final EmojiIndicatorView indicator;
   final ImageView selectedView, normalView ;

    IndicatorAnimatorListener(EmojiIndicatorView indicator1, ImageView imageView, ImageView imageView1) {
        indicator = indicator1;
        selectedView=imageView;
        normalView=imageView1;
    }

    @Override
    public void a(com.b.a.a_2 animation) {

    }

    @Override
    public void b(com.b.a.a_2 animation) {
        //已隐藏selectedView，在显示nextSelectView
        selectedView.setImageBitmap(indicator.normalBitmap);
        j scaleXLesser
                = j.a(selectedView, "scaleX", new float[]{1F});
        j scaleYLesser
                = j.a(selectedView, "scaleY", new float[]{1F});
        com.b.a.c_2 tempAnimator = new com.b.a.c_2();
        tempAnimator.a(scaleXLesser).a(scaleYLesser);
        tempAnimator.a();

        normalView.setImageBitmap(indicator.selectedBitmap);
        // Uses the indicator's current showAnimator, which switchSelected set before starting the
        // shrink.
        indicator.showAnimator.a();
    }

    @Override
    public void c(com.b.a.a_2 animation) {

    }

    @Override
    public void d(com.b.a.a_2 animation) {

    }
}
