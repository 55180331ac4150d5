/*
 * Handler that updates VoiceOpenActivity's player UI from voiceList and voiceService. Messages 0,
 * 2, 3 and 4 need voiceAdapter and re-post themselves every 500 ms until it exists. Message 0
 * refills the list and shows the player with duration and progress. Message 2 also reloads the
 * service queue and replays at the current index. Messages 3 and 4 refresh the play state, and 4
 * resets it first. Message 5 scrolls the list to the playing item.
 */
package com.seltaria.androidapp.activitys;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class VoiceOpenHandler extends Handler {
    final VoiceOpenActivity activity;

    VoiceOpenHandler(VoiceOpenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                if (activity.voiceAdapter != null) {
                    activity.voiceAdapter.clearItems();
                    // Clearing and then adding replaces the adapter content with voiceList instead
                    // of appending the same voices again.
                    activity.voiceAdapter.addItems(activity.voiceList);

                    // The seek bar maximum and the duration label both come from the service's
                    // voice duration, the same value that updateProgress receives as its total.
                    activity.seekBar.setMax(activity.voiceService.getVoiceDuration());
                    activity.durationText.setText(activity.formatTime(activity.voiceService.getVoiceDuration()));
                    activity.playerLayout.setVisibility(View.VISIBLE);
                    activity.updateVoiceView(activity.currentVoice);
                    activity.updateVoiceInfo(activity.currentVoice);
                    activity.updateProgress(activity.voiceService.getCurrentPosition(), activity.voiceService.getVoiceDuration());

                    activity.previousButton.setEnabled(true);
                    activity.nextButton.setEnabled(true);
                } else
                    activity.handler.sendEmptyMessageDelayed(0, 500);
                break;
            case 2:
                if (activity.voiceAdapter != null) {
                    activity.voiceAdapter.clearItems();
                    activity.voiceAdapter.addItems(activity.voiceList);
                    // Case 2 hides the player layout, and hides it again after updating it, unlike
                    // case 0, which shows it.
                    activity.playerLayout.setVisibility(View.GONE);
                    if (activity.voiceService != null) {
                        // The service queue is cleared and refilled from the same voiceList the
                        // adapter got, so the index passed to playVoiceAt refers to the new list.
                        activity.voiceService.clearVoiceList();
                        activity.voiceService.appendVoices(activity.voiceList);
                        // The index is read from the service after the refill, and playback starts
                        // there.
                        activity.voiceService.playVoiceAt(activity.voiceService.getCurrentIndex());

                        activity.seekBar.setMax(activity.voiceService.getVoiceDuration());
                        activity.durationText.setText(activity.formatTime(activity.voiceService.getVoiceDuration()));
                        activity.playerLayout.setVisibility(View.GONE);
                        activity.updateVoiceView(activity.currentVoice);
                        activity.updateVoiceInfo(activity.currentVoice);
                        activity.updateProgress(activity.voiceService.getCurrentPosition(), activity.voiceService.getVoiceDuration());

                        activity.previousButton.setEnabled(true);
                        activity.nextButton.setEnabled(true);
                    }
                } else
                    activity.handler.sendEmptyMessageDelayed(2, 500);
                break;
            case 3:
                if (activity.voiceAdapter != null) {
                    activity.playerLayout.setVisibility(View.VISIBLE);
                    activity.voiceAdapter.notifyDataSetChanged();
                    // notifyDataSetChanged redraws the existing rows without replacing the
                    // adapter's data.
                    activity.refreshPlayState();
                } else
                    activity.handler.sendEmptyMessageDelayed(3, 500);
                break;
            case 4:
                if (activity.voiceAdapter != null) {
                    // Case 4 differs from case 3 only in calling resetPlayState before the
                    // refresh.
                    activity.resetPlayState();
                    activity.playerLayout.setVisibility(View.VISIBLE);
                    activity.voiceAdapter.notifyDataSetChanged();
                    activity.refreshPlayState();
                } else
                    activity.handler.sendEmptyMessageDelayed(4, 500);
                break;
            case 5:
                // Case 5 never retries: it is dropped if the list view or service is missing.
                // scrollOffset sets the playing row's distance from the list top, and the scroll
                // takes 500 ms.
                if (activity.voiceListView != null && activity.voiceService != null)
                    activity.voiceListView.smoothScrollToPositionFromTop(activity.voiceService.getCurrentIndex(), activity.scrollOffset, 500);
                break;
            default:
                break;
        }
    }
}
