/*
 * Shows the photo bottom bar on EditVolunteerActivity when a touch is released, and never hides
 * it.
 */
package com.seltaria.androidapp.activitys.masterPublish;

import android.view.MotionEvent;
import android.view.View;

/**
 * 编辑义工：触摸时显示底部栏
 */
class EditVolunteerPanelTouchListener implements View.OnTouchListener {
    final EditVolunteerActivity activity;
    EditVolunteerPanelTouchListener(EditVolunteerActivity activity){
    this.activity=activity;
}
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if(event.getAction()==MotionEvent.ACTION_UP){
            activity.photoBottomLayout.setVisibility(View.VISIBLE);
        }
        // Returning false leaves the event unconsumed, so the touched view still handles it
        // normally.
        return false;
    }
}
