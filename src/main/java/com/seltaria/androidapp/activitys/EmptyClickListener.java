/*
 * No-op click listener that the base screen puts on its loading overlay, so taps stop there.
 */
package com.seltaria.androidapp.activitys;

//该类用于实现点击Loading背景的事件
class EmptyClickListener implements android.view.View.OnClickListener {

    final BaseActivity owner;

    EmptyClickListener(BaseActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(android.view.View v) {
        // Do nothing.
    }
}
