/*
 * Applies a voice-draft list reply to MyVoiceDraftActivity. The raw JSON is passed to parseDrafts,
 * then the refresh and load-more animations stop, onLoadingTimeout(1.0) is called, and the empty
 * layout is set from the adapter's item count. On a network failure the same view updates run and
 * a connection warning is shown.
 */
package com.seltaria.androidapp.activitys.masterPublish;

import android.view.View;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.http.ResponseCallback2;

class VoiceDraftLoadCallback extends ResponseCallback2 {
    final MyVoiceDraftActivity activity;

    VoiceDraftLoadCallback(MyVoiceDraftActivity myVoiceDraftActivity) {
        this.activity = myVoiceDraftActivity;
    }

    @Override // com.seltaria.androidapp.util.http.ResponseCallback2
    public void onSuccess(int statusCode, String url, String response) {
        this.activity.parseDrafts(response);
        this.activity.refreshView.stopRefresh();
        this.activity.refreshView.stopLoadMore();
        this.activity.onLoadingTimeout(1.0d);
        // The count is checked after parseDrafts, so it reflects what that call left in the
        // adapter.
        if (this.activity.adapter.getDataList().size() <= 0) {
            this.activity.emptyLayout.setVisibility(View.VISIBLE);
        } else {
            this.activity.emptyLayout.setVisibility(View.GONE);
        }
    }

    @Override // com.seltaria.androidapp.util.http.ResponseCallback2
    public void onFailure(int statusCode, String url, String response, Throwable throwable) {
        if (this.activity.adapter.getDataList().size() <= 0) {
            this.activity.emptyLayout.setVisibility(View.VISIBLE);
        } else {
            this.activity.emptyLayout.setVisibility(View.GONE);
        }
        this.activity.refreshView.stopRefresh();
        this.activity.refreshView.stopLoadMore();
        AppUtils.showWarningSnackbarTimed(this.activity.context, this.activity.getString(R.string.connect_network_fails), 1.0d);
    }
}
