/*
 * Merges a page of voices into VoiceOpenActivity's adapter and voiceList, and into voiceService
 * when it is bound, so the screen list and the player's queue keep the same order. A first load
 * also picks the current voice by voiceId, requests its details and plays it. Earlier pages go to
 * the front of both lists and later pages to the end. Controls are re-enabled on any successful
 * reply, and the load-more state ends on success and failure alike.
 */
package com.seltaria.androidapp.activitys;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.seltaria.androidapp.bean.monk.VoiceInfo;
import com.seltaria.androidapp.bean.monk.VoiceListBean;
import com.seltaria.androidapp.util.http.ResponseCallback2;

import java.util.List;

/**
 * Applies a page of voices; type 0 is the first load, -1 prepends an earlier page, 1 appends a
 * later page.
 */
class VoiceGroupListCallback extends ResponseCallback2 {
    final VoiceOpenActivity activity;
    final int type;
    /**
     * Id of the voice to select on the first load; types -1 and 1 do not read it.
     */
    final String voiceId;

    VoiceGroupListCallback(final VoiceOpenActivity activity, final int type, final String voiceId) {
        this.activity = activity;
        this.type = type;
        this.voiceId = voiceId;
    }

    @Override
    public void onSuccess(int statusCode, String url, String json) {
        Gson gson = new Gson();
        // The buttons are re-enabled on every success, even when the response holds no voices.
        activity.previousButton.setEnabled(true);
        activity.nextButton.setEnabled(true);
        activity.playButton.setEnabled(true);

        VoiceInfo info = gson.fromJson(json, VoiceInfo.class);
        // Any other code or an empty voice array leaves every list unchanged.
        if (info != null && info.getCode() == 1) {
            if (info.getVoice() != null && info.getVoice().size() > 0) {
                List<VoiceListBean> list = info.getVoice();
                if (type == 0) {
                    // If voiceId is not in the page, the first voice becomes current; a null voice
                    // id in the list throws here.
                    int pos = 0;
                    for (int i = 0; i < list.size(); i++) {
                        // Example: with voiceId "b" and a page of ids a, b, c, pos becomes 1 and
                        // the loop stops.
                        if (list.get(i).getVoiceId().equals(voiceId)) {
                            pos = i;
                            break;
                        }
                    }
                    activity.currentVoice = list.get(pos);
                    if (activity.currentVoice != null && !TextUtils.isEmpty(activity.currentVoice.getVoiceId()))
                        activity.loadVoiceDetail(activity.currentVoice.getVoiceId());

                    activity.voiceAdapter.addItems(list);
                    // voiceList is taken from the adapter so it holds every page, not just this
                    // one.
                    activity.voiceList = activity.voiceAdapter.getItems();

                    if (activity.voiceService != null) {
                        // The player queue is rebuilt from the full voiceList before playVoiceAt,
                        // so pos is taken as an index into that list.
                        activity.voiceService.clearVoiceList();
                        activity.voiceService.appendVoices(activity.voiceList);
                        activity.voiceService.playVoiceAt(pos);
                        // The player's own current voice replaces the list entry once it is
                        // positioned.
                        activity.currentVoice = activity.voiceService.getCurrentVoice();
                    }
                    // Runs even without voiceService, and then uses the voice picked from the
                    // page.
                    activity.updateVoiceInfo(activity.currentVoice);
                } else if (type == -1) {
                    activity.voiceAdapter.insertItems(list, 0);
                    activity.voiceList = activity.voiceAdapter.getItems();
                    if (activity.voiceService != null) {
                        // Inserting at 0 matches the adapter insert, which keeps queue indices
                        // aligned with list rows.
                        activity.voiceService.addVoicesAtPosition(list, 0);
                    }
                    // After prepending, the list scrolls to the top with a 10 pixel offset over
                    // 500 ms.
                    activity.voiceListView.smoothScrollToPositionFromTop(0, 10, 500);
                } else if (type == 1) {
                    activity.voiceAdapter.addItems(list);
                    activity.voiceList = activity.voiceAdapter.getItems();
                    if (activity.voiceService != null) {
                        // Paired with the adapter append, so the new voices join the end of the
                        // queue just as they join the end of the list.
                        activity.voiceService.addVoicesAtPosition(list, -1);
                    }
                }
            }
        }

        // Ends the refresh view's loading state on success and on failure alike.
        activity.refreshView.stopLoadMore();
    }

    @Override
    public void onFailure(int statusCode, String url, String json, Throwable e) {
        // Buttons are not re-enabled here; only the load-more state is ended.
        activity.refreshView.stopLoadMore();
    }
}
