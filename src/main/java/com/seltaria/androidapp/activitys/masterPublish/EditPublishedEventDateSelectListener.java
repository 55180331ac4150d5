/*
 * Receives the date picked in a TimePickerView and writes it into the TextView given at
 * construction, so one listener class can serve any date field of EditPublishedEventActivity.
 */
package com.seltaria.androidapp.activitys.masterPublish;

import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.seltaria.androidapp.util.TimeFormatter;

import java.util.Date;

/**
 * Writes the picked date into the given TextView, with minute precision.
 */
class EditPublishedEventDateSelectListener implements TimePickerView.OnTimeSelectListener {
    final EditPublishedEventActivity activity;
    /**
     * The field that receives the formatted text; each date field needs its own listener instance.
     */
    final TextView view;

    EditPublishedEventDateSelectListener(EditPublishedEventActivity activity, TextView view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onTimeSelect(Date date) {
        // For example, 3 May 2024 at 9:05 is shown as "2024-05-03 09:05".
        view.setText(TimeFormatter.formatDate(date, "yyyy-MM-dd HH:mm"));
    }
}
