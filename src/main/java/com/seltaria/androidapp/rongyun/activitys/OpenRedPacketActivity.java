/*
 * Shows one red packet's sender line, status and receiver, all taken from the launching intent,
 * and closes on the back icon. The sender text uses the group wording when isGroup is set, then
 * the sent-by-me wording when isMeSendRed is set, and otherwise the sent-to-me wording.
 */
package com.seltaria.androidapp.rongyun.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.seltaria.androidapp.R;
import com.seltaria.androidapp.activitys.BaseActivity;
import com.seltaria.androidapp.rongyun.bean.RedPacketDetail;

/**
 * 描述：红包详情，显示红包状态和领取人
 */
public class OpenRedPacketActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void initPage(Bundle savedInstanceState) {
        setContentLayout(R.layout.activity_open_red_packet);
        findViewById(R.id.iv_open_red_packet_back).setOnClickListener(this);
        Intent intent = getIntent();
        RedPacketDetail.ApiListBean detail = (RedPacketDetail.ApiListBean) intent.getSerializableExtra("redPacketDetail");
        String receiver = intent.getStringExtra("redPacketReceiver");
        TextView senderView = (TextView) findViewById(R.id.tv_open_red_packet_sender);
        senderView.setText(intent.getBooleanExtra("isGroup", false) ? R.string.group_redpocket
                : intent.getBooleanExtra("isMeSendRed", false) ? R.string.red_packet_sent_by_me : R.string.red_packet_sent_to_me);
        TextView statusView = (TextView) findViewById(R.id.tv_open_red_packet_status);
        // A missing redPacketDetail extra gives a null status, which falls through to
        // red_packet_not_received. Status "2" picks red_packet_received and "3" picks
        // not_draw_fall_back.
        String status = detail == null ? null : detail.getStatus();
        if ("2".equals(status)) {
            statusView.setText(R.string.red_packet_received);
        } else if ("3".equals(status)) {
            statusView.setText(R.string.not_draw_fall_back);
        } else {
            statusView.setText(R.string.red_packet_not_received);
        }
        TextView receiverView = (TextView) findViewById(R.id.tv_open_red_packet_receiver);
        // A missing or empty receiver blanks the line; otherwise the name is placed into the
        // red_packet_receiver format string.
        receiverView.setText(TextUtils.isEmpty(receiver) ? "" : getString(R.string.red_packet_receiver, receiver));
    }

    @Override
    public void onClick(View v) {
        finish();
    }
}
