/*
 * Holds one static list of activities, reached through a lazily built singleton, so that finishAll
 * can finish every registered activity in one pass.
 */
package com.seltaria.androidapp.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class ActivityStack {

    private static List<Activity> activities;

    private static ActivityStack instance;

    private ActivityStack() {
        initList();
    }

    private void initList() {
        if (activities == null) {
            activities = new ArrayList<Activity>();
        }
    }

    public static ActivityStack getInstance() {
        if (instance == null) {
            instance = new ActivityStack();
        }
        return instance;
    }

    /**
     * 添加一个Activity到栈中
     */
    public void addActivity(Activity activity) {
        // Null is ignored; duplicates are not checked, so an activity added twice is finished
        // twice.
        if (activity != null) {
            initList();
            activities.add(activity);
        }
    }

    /**
     * 结束所有的Activity
     */
    public void finishAll() {
        initList();
        for (Activity activity : activities) {
            if (activity != null) {
                activity.finish();
            }
        }
        // Clearing after the loop drops the references to the finished activities, so a later
        // finishAll does not finish them again.
        activities.clear();
    }

}
