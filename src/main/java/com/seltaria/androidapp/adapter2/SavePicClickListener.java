package com.seltaria.androidapp.adapter2;

import android.view.View;

class SavePicClickListener implements View.OnClickListener {
    final MoneyListAdapter owner;
    SavePicClickListener(MoneyListAdapter owner) {
        this.owner = owner;
    }

    /**
     * While the saved message is shown the background is made unclickable, and SaveHandler turns
     * it back on after a delay.
     */
    @Override
    public void onClick(View v) {
        // the cache is disabled after each save, so enable it again before reading it
        owner.moneyImageView.setDrawingCacheEnabled(true);
        owner.saveBitmapToGallery(owner.moneyImageView.getDrawingCache());
        owner.moneyImageView.setDrawingCacheEnabled(false);
        owner.hidePopupLayout.setClickable(false);
        owner.handler.sendEmptyMessage(1);
    }
}
