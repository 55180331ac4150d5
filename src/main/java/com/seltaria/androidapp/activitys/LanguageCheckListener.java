/*
 * Reacts to any change of the checked radio button in SetLanguageActivity. It recolours the given
 * TextView and makes the activity that view's click listener, so the view gets its click handling
 * once a choice has been made. The checked id itself is not read here.
 */
package com.seltaria.androidapp.activitys;

import android.support.annotation.IdRes;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.seltaria.androidapp.R;

class LanguageCheckListener implements RadioGroup.OnCheckedChangeListener
{
    final SetLanguageActivity activity;
    final TextView view;

    LanguageCheckListener(final SetLanguageActivity activity, TextView view)
    {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId)
    {
        view.setTextColor(activity.activity.getResources().getColor(R.color.color_ad936b));
        view.setOnClickListener(activity);
    }
}
