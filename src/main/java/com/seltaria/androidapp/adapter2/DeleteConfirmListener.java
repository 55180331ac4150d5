/*
 * Carries one draft row's position and bean from VoiceDraftAdapter.showDeleteConfirm into the
 * confirm dialog, and on confirmation hands both back to the adapter's deleteDraft request.
 */
package com.seltaria.androidapp.adapter2;

import android.app.Dialog;

import com.seltaria.androidapp.bean.masterPublish.voice.VoiceDraftInfo;
import com.seltaria.androidapp.view.ConfirmDialog;

/**
 * @description 删除草稿确认监听
 */
class DeleteConfirmListener implements ConfirmDialog.ConfirmListener {
    final VoiceDraftAdapter adapter;
    final int position;
    final VoiceDraftInfo.ApiListBean draft;

    DeleteConfirmListener(VoiceDraftAdapter adapter, int position, VoiceDraftInfo.ApiListBean draft) {
        this.adapter = adapter;
        this.position = position;
        this.draft = draft;
    }

    @Override
    public void onConfirm(Dialog dialog) {
        // The dialog is closed before the request starts, so it is gone whatever the server
        // answers.
        dialog.dismiss();
        adapter.deleteDraft(position, draft);
    }
}
