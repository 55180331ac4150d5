/*
 * Writes the date chosen in a TimePickerView into the TextView given at construction, formatted as
 * "yyyy-MM-dd HH:mm".
 */
package com.seltaria.androidapp.activitys.masterPublish;

import android.widget.TextView;

import com.seltaria.androidapp.util.TimeFormatter;

import java.util.Date;

/**
 * 编辑义工时间选择
 */
class EditVolunteerTimePickListener implements com.bigkoo.pickerview.TimePickerView.OnTimeSelectListener {
    final EditVolunteerActivity activity;
    final TextView view;
    EditVolunteerTimePickListener(EditVolunteerActivity activity, TextView view){
        this.activity=activity;
        this.view = view;
    }
    @Override
    public void onTimeSelect(Date date) {//时间选择器回调
        // The pattern stops at minutes, so any seconds in the chosen date are dropped from the
        // text.
        view.setText(TimeFormatter.formatDate(date,"yyyy-MM-dd HH:mm"));
        
    }
}
