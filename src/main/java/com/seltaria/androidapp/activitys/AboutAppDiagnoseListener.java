/*
 * A ConfirmDialog confirm listener bound to one AboutAppActivity. The dialog is dismissed first,
 * and then fetchExternalIp starts the sequence that the activity carries on.
 */
package com.seltaria.androidapp.activitys;

import android.app.Dialog;

import com.seltaria.androidapp.view.ConfirmDialog;

/**
 * 同意收集诊断信息：关闭对话框，先查询外网IP，之后执行两个ping任务
 */
class AboutAppDiagnoseListener implements ConfirmDialog.ConfirmListener {

    private final AboutAppActivity activity;

    AboutAppDiagnoseListener(AboutAppActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm(Dialog dialog) {
        dialog.dismiss();
        activity.fetchExternalIp();
    }
}
