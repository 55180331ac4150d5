/*
 * Handles one page of the temple's exercise or volunteer list. A code-1 reply with a non-empty
 * `temple_list` is appended and the list is shown. An error code shows the `CodeMessage` warning.
 * A code-1 empty reply or a null parse lowers `pageNumber` by one. If the adapter then holds
 * nothing, the no-result layout replaces the list. Both indicators are stopped and loading is
 * hidden on every path.
 */
package com.seltaria.androidapp.activitys;

import android.view.View;

import com.google.gson.Gson;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.bean.CodeMessage;
import com.seltaria.androidapp.bean.temple.TempleExerciseOrVolunteer;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.http.ResponseCallback2;

class TempleVolunteerListCallback extends ResponseCallback2 {
    final TempleExerciseOrVolunteerActivity activity;

    TempleVolunteerListCallback(TempleExerciseOrVolunteerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, String url, String result) {
        Gson gson = new Gson();
        TempleExerciseOrVolunteer exerciseOrVolunteer = gson.fromJson(result, TempleExerciseOrVolunteer.class);
        if (exerciseOrVolunteer != null && exerciseOrVolunteer.getCode() == 1 && exerciseOrVolunteer.getTemple_list() != null
                && exerciseOrVolunteer.getTemple_list().size() > 0) {
            activity.exerciseAdapter.addItems(exerciseOrVolunteer.getTemple_list());
            activity.refreshView.setVisibility(View.VISIBLE);
            activity.noResultLayout.setVisibility(View.GONE);
        } else if (exerciseOrVolunteer != null && exerciseOrVolunteer.getCode() != 1) {
            AppUtils.showWarningSnackbarTimed(activity.context, CodeMessage.getCodeMessage(exerciseOrVolunteer.getCode()), 1.0);
        } else {
            // Lowered so the next load asks for the same page again; an error code leaves
            // `pageNumber` as it is.
            activity.pageNumber--;
        }
        // The check uses the whole adapter, not this reply, so an empty later page keeps earlier
        // items visible.
        if (activity.exerciseAdapter.getDataList().size() <= 0) {
            activity.noResultLayout.setVisibility(View.VISIBLE);
            activity.refreshView.setVisibility(View.GONE);
        }
        activity.refreshView.stopRefresh();
        activity.refreshView.stopLoadMore();
        activity.hideLoading();
    }

    @Override
    public void onFailure(int statusCode, String url, String result, Throwable t) {
        activity.refreshView.stopRefresh();
        activity.refreshView.stopLoadMore();
        activity.hideLoading();
        AppUtils.showWarningSnackbarTimed(activity.context, activity.getString(R.string.connect_network_fails), 1.0);
        // A network failure lowers `pageNumber` too, but leaves the list and no-result views
        // unchanged.
        activity.pageNumber--;
    }
}
