/*
 * Picker callback bound to a single TextView, so each date field on the volunteer screen needs its
 * own instance. The chosen Date is formatted through TimeFormatter to minute precision, so any
 * seconds are dropped from the shown text.
 */
package com.seltaria.androidapp.activitys.masterPublish;

import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.seltaria.androidapp.util.TimeFormatter;

import java.util.Date;

/**
 * Puts the picked date and time into the given TextView as "yyyy-MM-dd HH:mm".
 */
class EditPublishedVolunteerDateSelectListener implements TimePickerView.OnTimeSelectListener {
    final EditPublishedVolunteerActivity activity;
    final TextView view;

    EditPublishedVolunteerDateSelectListener(EditPublishedVolunteerActivity activity, TextView view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onTimeSelect(Date date) {
        // For example, 1 June 2024 at 14:30 is shown as "2024-06-01 14:30".
        view.setText(TimeFormatter.formatDate(date, "yyyy-MM-dd HH:mm"));
    }
}
