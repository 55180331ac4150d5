/*
 * Writes the date picked in a TimePickerView into the given TextView as year-month-day followed by
 * 24-hour hours and minutes.
 */
package com.seltaria.androidapp.activitys.masterPublish;

import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.seltaria.androidapp.util.TimeFormatter;

import java.util.Date;

class EditEventTimeSelectListener implements TimePickerView.OnTimeSelectListener {

    final EditEventActivity activity;

    /**
     * Each picker gets its own listener bound to one TextView, so this class can serve several
     * date fields.
     */
    final TextView textView;

    EditEventTimeSelectListener(EditEventActivity activity, TextView textView) {
        this.activity = activity;
        this.textView = textView;
    }

    @Override
    public void onTimeSelect(Date date) {
        textView.setText(TimeFormatter.formatDate(date, "yyyy-MM-dd HH:mm"));
    }
}
