/*
 * Handles the reply to loading an exercise's detail. On code 1 with a non-empty list it stores the
 * first entry as the activity's exerciseInfo and posts message 0 so the handler renders the detail
 * and participants. It then puts the main image in front of the slider images and gives them to
 * the pager. For a refresh, message 10 is posted on both success and failure.
 */
package com.seltaria.androidapp.activitys;

import com.google.gson.Gson;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.bean.discovery.ExerciseAndVolunteerDetailsInfo;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.http.ResponseCallback2;

import java.util.List;

class ExerciseDetailCallback extends ResponseCallback2 {

    final DiscoverExerciseActivity activity;
    final boolean isRefreshing;

    ExerciseDetailCallback(DiscoverExerciseActivity activity, boolean isRefreshing) {
        this.activity = activity;
        this.isRefreshing = isRefreshing;
    }

    @Override
    public void onSuccess(int statusCode, String url, String responseString) {
        ExerciseAndVolunteerDetailsInfo info = new Gson().fromJson(responseString, ExerciseAndVolunteerDetailsInfo.class);
        if (info != null && info.getCode() == 1) {
            List<ExerciseAndVolunteerDetailsInfo.TempleListBean> list = info.getTemple_list();
            if (list != null && list.size() > 0) {
                activity.exerciseInfo = list.get(0);

                activity.exerciseHandler.sendEmptyMessage(0);
                // The main image goes in at index 0, so the pager shows it first; e.g. slider [a,
                // b] with image c becomes [c, a, b].
                activity.exerciseInfo.getSlider().add(0, activity.exerciseInfo.getImg());

                activity.viewPager.setData(activity.exerciseInfo.getSlider(), 5);
            }

        }

        // Message 10 stops the refresh indicator; it is sent whatever the response code.
        if (isRefreshing) {
            activity.exerciseHandler.sendEmptyMessage(10);
        }
    }

    @Override
    public void onFailure(int statusCode, String url, String responseString, Throwable throwable) {
        AppUtils.showWarningSnackbarTimed(activity.context, activity.getString(R.string.connect_network_fails), 1.0);
        if (isRefreshing) {
            activity.exerciseHandler.sendEmptyMessage(10);
        }
    }
}
