/*
 * Lists a user's voice drafts and wires each row's edit, publish and delete buttons. bindHolder
 * tags the three button layouts with the row position and registers the adapter as their listener;
 * onClick uses that tag to fetch the draft. Edit opens the recording screen with type "draft".
 * Publish posts the draft straight away with PublishDraftCallback. Delete first shows a
 * ConfirmDialog, whose DeleteConfirmListener calls deleteDraft, which posts with
 * DeleteDraftCallback. Both callbacks reach back through context3 and the adapter's list.
 */
package com.seltaria.androidapp.adapter2;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seltaria.androidapp.R;
import com.seltaria.androidapp.activitys.masterPublish.RecordVoiceSpeechPublishedActivity;
import com.seltaria.androidapp.adapter.BaseRecyclerAdapter;
import com.seltaria.androidapp.bean.masterPublish.voice.VoiceDraftInfo;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.HttpHelper;
import com.seltaria.androidapp.util.NetworkUtils;
import com.seltaria.androidapp.util.TimeFormatter;
import com.seltaria.androidapp.util.http.HttpMethod;
import com.seltaria.androidapp.util.http.RequestParams;
import com.seltaria.androidapp.view.ConfirmDialog;

/**
 * 草稿箱适配器
 */
public class VoiceDraftAdapter extends BaseRecyclerAdapter implements View.OnClickListener {
    public VoiceDraftAdapter(Context context) {
        super(context);
        this.context3 = context;
    }
    /**
     * Package-visible so DeleteDraftCallback and PublishDraftCallback can read strings, show
     * snackbars and send broadcasts through it.
     */
    Context context3;

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position, boolean isItem) {
        // The cast holds because both factories below return VoiceDraftViewHolder.
        bindHolder((VoiceDraftViewHolder) holder, position, isItem);
    }

    @Override
    public RecyclerView.ViewHolder createSpecialViewHolder(View view) {
        return createHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        return inflateHolder(parent, viewType, isItem);
    }

    public VoiceDraftViewHolder createHolder(View view) {
        return new VoiceDraftViewHolder(view);
    }

    public VoiceDraftViewHolder inflateHolder(ViewGroup parent, int viewType, boolean isItem) {
        // Inflates from context3 without attaching; the RecyclerView attaches the row itself.
        LayoutInflater inflater = LayoutInflater.from(context3);
        View view = inflater.inflate(R.layout.item_my_draftvoice, parent, false);
        return new VoiceDraftViewHolder(view);
    }

    public void bindHolder(VoiceDraftViewHolder holder, int position, boolean isItem) {
        VoiceDraftInfo.ApiListBean draft = (VoiceDraftInfo.ApiListBean) dataList.get(position);
        // A null draft is skipped, leaving the holder's previous text and tags in place.
        if (draft != null) {
            holder.title.setText(draft.getVoicetitle());
            holder.time.setText(TimeFormatter.formatDateTime(AppUtils.parseLongSafe(draft.getDatetime())));
            holder.content.setText(draft.getDescription());
            // The same position tag goes on all three layouts; onClick tells them apart by view
            // id.
            holder.editLayout.setTag(position);
            holder.editLayout.setOnClickListener(this);
            holder.publishLayout.setTag(position);
            holder.publishLayout.setOnClickListener(this);
            holder.deleteLayout.setTag(position);
            holder.deleteLayout.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        // The position is the index stored at the row's last bind.
        int position = (int)view.getTag();
        VoiceDraftInfo.ApiListBean draft = (VoiceDraftInfo.ApiListBean) dataList.get(position);
        switch (view.getId()) {
            /////修改
            case R.id.voice_edit:
                // Edit is skipped when the draft has no voice id. That id and the "draft" type are
                // the only data the recording screen receives.
                if (!TextUtils.isEmpty(draft.getVoiceid())) {
                    Intent intent = new Intent(context3, RecordVoiceSpeechPublishedActivity.class);
                    intent.putExtra("voice_id", draft.getVoiceid());
                    intent.putExtra("type", "draft");
                    context3.startActivity(intent);
                }
                break;
            /////发表
            case R.id.voice_publish:
                if (draft != null) {
                    publishDraft(position, draft);
                }
                break;
            /////删除
            case R.id.voice_delete:
                if (draft != null) {
                    showDeleteConfirm(position, draft);
                }
                break;
        }
    }

    /**
     * 删除确认
     *
     * @param draft
     */
    public void showDeleteConfirm(final int position, final VoiceDraftInfo.ApiListBean draft) {
        // Only the confirm listener is wired here. The position and draft travel inside
        // DeleteConfirmListener until the user confirms.
        final ConfirmDialog alertDialog = new ConfirmDialog(context3);
        alertDialog.setTitle(context3.getString(R.string.friendly_reminder));
        alertDialog.setTexts(context3.getString(R.string.sure_to_delete_voice), context3.getString(R.string.no), context3.getString(R.string.yes));
        alertDialog.setConfirmListener(new DeleteConfirmListener(this, position, draft));
        alertDialog.show();
    }

    /**
     * 网络请求删除草稿
     *
     * @param draft
     */
    final void deleteDraft(final int position, VoiceDraftInfo.ApiListBean draft) {
        // Returns early with a warning only when both checks report no connection; if either
        // reports one, the request goes ahead.
        if (!NetworkUtils.isNetworkAvailable(context3)
                && !NetworkUtils.isWifiConnected(context3)) {
            AppUtils.showWarningSnackbarTimed(context3, context3.getString(R.string.connect_network_fails), 1.0);
            return;
        }
        // The token is read fresh from the "user_info" preferences and defaults to an empty string
        // when absent.
        String accessToken = context3.getSharedPreferences("user_info", Context.MODE_PRIVATE)
                .getString("access_token", "");

        RequestParams params = new RequestParams();
        params.put("access_token", accessToken);
        params.put("voice_id", draft.getVoiceid());
        // The callback keeps the position, not the draft. The row removed on success is whatever
        // sits at that index when the reply arrives.
        HttpHelper.request(HttpMethod.POST, context3, "https://api.service.example/v6_app/user/delete_voice_draft", params, new DeleteDraftCallback(this, position));
    }

    /**
     * 网络请求发布草稿箱
     *
     * @param draft
     */
    private void publishDraft(final int position, final VoiceDraftInfo.ApiListBean draft) {
        // Same connectivity rule as deleteDraft.
        if (!NetworkUtils.isNetworkAvailable(context3)
                && !NetworkUtils.isWifiConnected(context3)) {
            AppUtils.showWarningSnackbarTimed(context3, context3.getString(R.string.connect_network_fails), 1.0);
            return;
        }
        // Besides the token, publishing sends the master and temple ids stored in the same
        // preferences file.
        SharedPreferences preferences = context3.getSharedPreferences("user_info", Context.MODE_PRIVATE);
        String accessToken = preferences.getString("access_token", "");
        String id = preferences.getString("masterId", "");
        String templeId = preferences.getString("templeId", "");
        RequestParams params = new RequestParams();
        params.put("access_token", accessToken);
        params.put("voiceid", draft.getVoiceid());
        params.put("voice", draft.getVoiceurl());
        params.put("masterid", id);
        params.put("templeid", templeId);
        params.put("voicetitle", draft.getVoicetitle());
        params.put("voice_desc", draft.getDescription());
        params.put("isdrafts", 0);
        params.put("length", draft.getLength());
        // On success, PublishDraftCallback removes the row at this position, so the draft leaves
        // the list without a reload.
        HttpHelper.request(HttpMethod.POST, context3, "https://api.service.example/v1_master/Dynamic/voice_1_1_2", params, new PublishDraftCallback(this, position));
    }

    /**
     * @description viewHolder
     */
    public static class VoiceDraftViewHolder extends RecyclerView.ViewHolder {
        private TextView title, time, content;
        private TextView publishText,editText,deleteText;
        private LinearLayout editLayout, publishLayout,deleteLayout;

        public VoiceDraftViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.voice_title);
            time = (TextView) itemView.findViewById(R.id.voice_time);
            content = (TextView) itemView.findViewById(R.id.voice_content);
            publishText = (TextView) itemView.findViewById(R.id.voice_publish_text);
            editText = (TextView) itemView.findViewById(R.id.voice_edit_text);
            deleteText = (TextView) itemView.findViewById(R.id.voice_delete_text);
            editLayout = (LinearLayout) itemView.findViewById(R.id.voice_edit);
            publishLayout = (LinearLayout) itemView.findViewById(R.id.voice_publish);
            deleteLayout = (LinearLayout) itemView.findViewById(R.id.voice_delete);
        }
    }

}
