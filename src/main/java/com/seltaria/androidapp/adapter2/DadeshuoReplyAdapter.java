/*
 * Turns already-answered reply entries into rows showing content, formatted time and an edit
 * control. The entry's is_edit value picks the edit icon and decides whether the control gets a
 * tag and a click listener. On click the adapter reads the stored position back from the tag and
 * opens the edit screen with that entry's answer id and content. The base-class hooks cast to
 * ReplyViewHolder and delegate to the typed overloads.
 */
package com.seltaria.androidapp.adapter2;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.seltaria.androidapp.R;
import com.seltaria.androidapp.activitys.masterPublish.EditReplyDadeshuoActivity;
import com.seltaria.androidapp.adapter.BaseRecyclerAdapter;
import com.seltaria.androidapp.bean.masterPublish.dadeshuo.DadeshuoAlreadyAnswerInfo;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.StringUtils;
import com.seltaria.androidapp.util.TimeFormatter;

public class DadeshuoReplyAdapter extends BaseRecyclerAdapter implements View.OnClickListener {

    public DadeshuoReplyAdapter(Context context) {
        super(context);
    }

    public ReplyViewHolder newViewHolder(View view) {
        return new ReplyViewHolder(view);
    }

    public ReplyViewHolder inflateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        // attachToRoot is false because the RecyclerView attaches the inflated row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_master_dadeshuo_list_reply, parent, false);
        return new ReplyViewHolder(view);
    }

    /**
     * A null entry leaves the row's views as an earlier binding left them.
     */
    public void bindItem(final ReplyViewHolder holder, int position, boolean isItem) {
        DadeshuoAlreadyAnswerInfo.QuestionDetailBean questionDetailBean = (DadeshuoAlreadyAnswerInfo.QuestionDetailBean) dataList.get(position);
        if (questionDetailBean != null) {
            holder.contentText.setText(AppUtils.nullToEmpty(questionDetailBean.getContent()));
            String timeStamp = questionDetailBean.getDatetime();
            // The datetime string becomes a long so TimeFormatter can render it.
            long time = AppUtils.parseLongSafe(timeStamp);
            String result = TimeFormatter.formatDateTime(time);
            holder.timeText.setText(result);
            // Only editable replies get a click listener
            if ("1".equals(questionDetailBean.getIs_edit())) {
                Drawable drawable = context.getResources().getDrawable(R.mipmap.edit_image_allow);
                // setCompoundDrawables draws a drawable within its own bounds, so they are set to
                // its minimum size first; without bounds the icon would not show.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                holder.editText.setCompoundDrawables(drawable, null, null, null);
                // The tag lets the shared onClick find this row's entry in dataList.
                holder.editText.setTag(position);
                holder.editText.setOnClickListener(this);
            } else {
                Drawable drawable = context.getResources().getDrawable(R.mipmap.edit_image_not_allow);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                holder.editText.setCompoundDrawables(drawable, null, null, null);
                // Both the tag and the listener are cleared because holders are recycled: a row
                // last bound as editable would otherwise stay clickable and keep an old position.
                holder.editText.setTag(null);
                holder.editText.setOnClickListener(null);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only editable rows have this listener, so the tag here is always the Integer set in
        // bindItem.
        int position = (int) v.getTag();
        DadeshuoAlreadyAnswerInfo.QuestionDetailBean questionBean = (DadeshuoAlreadyAnswerInfo.QuestionDetailBean) dataList.get(position);
        switch (v.getId()) {
            case R.id.tv_item_dadeshuo_reply_edit:
                Intent intent = new Intent(context, EditReplyDadeshuoActivity.class);
                // The edit screen is given the answer id and the content text of the reply.
                intent.putExtra("answerid", questionBean.getAnswerid());
                intent.putExtra("questionContent", questionBean.getContent());
                context.startActivity(intent);
                break;

        }
    }


    /**
     * Looks up the content, time and edit views once per inflated row.
     */
    static class ReplyViewHolder extends RecyclerView.ViewHolder {

        private TextView contentText;
        private TextView timeText;
        private TextView editText;

        public ReplyViewHolder(View itemView) {
            super(itemView);
            contentText = (TextView) itemView.findViewById(R.id.tv_item_dadeshuo_reply_content);
            timeText = (TextView) itemView.findViewById(R.id.tv_item_dadeshuo_reply_time);
            editText = (TextView) itemView.findViewById(R.id.tv_item_dadeshuo_reply_edit);
        }
    }

    /**
     * Entry point called by the base adapter; the cast only succeeds for holders this adapter
     * created.
     */
    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position, boolean isItem) {
        ReplyViewHolder h = (ReplyViewHolder) holder;
        bindItem(h, position, isItem);
    }

    @Override
    public RecyclerView.ViewHolder createSpecialViewHolder(View view) {
        return (RecyclerView.ViewHolder) newViewHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        return (RecyclerView.ViewHolder) inflateViewHolder(parent, viewType, isItem);
    }
}
