/*
 * Applies one volunteer page to MyVolunteerFragment. A code-1 reply may be cached, its users are
 * appended and page advances; any other code shows CodeMessage's text. The empty layout is shown
 * whenever the adapter ends up empty, and both indicators stop on success and on failure.
 */
package com.seltaria.androidapp.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.google.gson.Gson;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.bean.CodeMessage;
import com.seltaria.androidapp.bean.mine.VolunteerInfo;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.http.ResponseCallback2;

class VolunteerCallback extends ResponseCallback2 {
    final MyVolunteerFragment fragment;
    /**
     * Set from requestVolunteers' save flag, while loadMore holds its refresh flag.
     */
    final boolean refresh;
    final boolean loadMore;

    VolunteerCallback(MyVolunteerFragment fragment, boolean refresh, boolean loadMore) {
        super();
        this.fragment = fragment;
        this.refresh = refresh;
        this.loadMore = loadMore;
    }

    @Override
    public void onSuccess(int statusCode, String headers, String responseString) {
        Gson mGson = new Gson();
        VolunteerInfo info = mGson.fromJson(responseString, VolunteerInfo.class);
        // The reply is cached when either flag is set. onLazyLoad passes (true, false) and
        // pull-refresh passes (false, true), so both save; load-more passes (false, false) and
        // does not. The cache therefore holds a refresh or lazy-load reply for offline use.
        if ((refresh || loadMore) && info != null && info.getCode() == 1) {
            SharedPreferences volunteer_preferences =
                    fragment.activity.getSharedPreferences("down_load_my_volunteer_data_info_ac", Context.MODE_PRIVATE);
            SharedPreferences.Editor volunteer_edit = volunteer_preferences.edit();
            volunteer_edit.putString("down_load_my_volunteer_data", responseString);
            volunteer_edit.commit();
        }
        if (info != null && info.getCode() == 1) {
            if (info.getUser_list() != null && info.getUser_list().size() > 0) {
                fragment.adapter.addItems(info.getUser_list());
                if (fragment.emptyLayout.getVisibility() == View.VISIBLE) {
                    fragment.emptyLayout.setVisibility(View.GONE);
                    fragment.refreshView.setVisibility(View.VISIBLE);
                }
                // Only pages that returned users advance page, so an empty reply is asked for
                // again on the next load-more.
                fragment.page++;
            }
        } else if (info != null && info.getCode() != 1) {
            AppUtils.showWarningSnackbarTimed(fragment.activity, CodeMessage.getCodeMessage(info.getCode()), 1.0);
        }
        // Checked after appending, so the empty layout shows only when nothing at all is listed,
        // not merely when this page was empty.
        if (fragment.adapter.isEmpty()) {
            fragment.emptyLayout.setVisibility(View.VISIBLE);
            fragment.refreshView.setVisibility(View.GONE);
        }
        fragment.refreshView.stopRefresh();
        fragment.refreshView.stopLoadMore();
        fragment.showDefaultToast(1.0);
    }

    @Override
    public void onFailure(int statusCode, String headers, String responseString, Throwable throwable) {
        AppUtils.showWarningSnackbarTimed(fragment.activity, fragment.activity.getString(R.string.connect_network_fails), 1.0);
        fragment.refreshView.stopRefresh();
        fragment.refreshView.stopLoadMore();
    }
}
