/*
 * Binds the user's message list to item_my_message rows and opens a message page when a row is
 * tapped. The constructor reads the user id from the user_info preferences once. bindItem fills
 * the sender name, title, formatted time and an unread marker, and stores the row position as the
 * row's tag. onClick reads that tag back to find the message, then starts TopicAppActivity with a
 * URL built from the message id and the stored user id.
 */
package com.seltaria.androidapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seltaria.androidapp.R;
import com.seltaria.androidapp.activitys.TopicAppActivity;
import com.seltaria.androidapp.bean.mine.UserMessageInfo;
import com.seltaria.androidapp.constant.ApiConfig;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.TimeFormatter;

public class MessageAdapter extends BaseRecyclerAdapter<UserMessageInfo.UserListBean, MessageAdapter.MessageHolder> implements View.OnClickListener {

    /**
     * Read once at construction and empty when no userid is saved; later preference changes are
     * not seen by this adapter.
     */
    private  String userId;
    public MessageAdapter(Context context) {
        super(context);
        SharedPreferences userInfoPreferences = context.getSharedPreferences("user_info",Context.MODE_PRIVATE);
        userId = userInfoPreferences.getString("userid","");
    }

    @Override
    public MessageHolder createSpecialViewHolder(View itemView) {
        return new MessageHolder(itemView);
    }

    @Override
    public MessageHolder createItemViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        return new MessageHolder(inflater.inflate(R.layout.item_my_message, parent, false));
    }

    @Override
    public void bindItem(MessageHolder holder, int position, boolean isItem) {
        UserMessageInfo.UserListBean message = dataList.get(position);
        if(message != null){
            setNameText(holder.nameView,message.getRealName());
            setTextOrEmpty(holder.contentView,message.getTitle());
            setTextOrEmpty(holder.timeView,TimeFormatter.formatDateTime(AppUtils.parseLongSafe(message.getDateTime())));
            // Only the exact string 未读 shows the marker; any other value, including null, hides it
            // with INVISIBLE so the row keeps its space. Both branches are needed because holders
            // are recycled.
            if("未读".equals(message.getIsread())){
                holder.readIcon.setVisibility(View.VISIBLE);
            }else{
                holder.readIcon.setVisibility(View.INVISIBLE);
            }
            // The boxed position lets onClick find the bean. It is the position at bind time, so
            // the list must be rebound after any change for the tags to stay correct.
            holder.itemLayout.setTag(Integer.valueOf(position));
            holder.itemLayout.setOnClickListener(this);
        }
    }

    private void setTextOrEmpty(TextView view,String text){
        text = text == null ? "" : text;
        view.setText(text);
    }
    /**
     * Same null-to-empty rule as setTextOrEmpty, so a null name clears the view instead of leaving
     * a recycled row's name.
     */
    private void setNameText(TextView view,String text){
        text = text == null ? "" : text;
        view.setText(text);
    }

    @Override
    public void onClick(View v) {
        // Unboxes the Integer tag set in bindItem; a view that was never bound has no tag and
        // would fail here.
        int position = (int) v.getTag();
        UserMessageInfo.UserListBean message = dataList.get(position);
        if(message != null){
            Intent messageIntent = new Intent(context, TopicAppActivity.class);
            // Example: message id 42 and user id 7 give messageBaseUrl + "/42/7"; with no stored
            // user id the URL ends in "/42/".
            messageIntent.putExtra("url",ApiConfig.messageBaseUrl + "/" + message.getMessageId() + "/" + userId);
            messageIntent.putExtra("type","message");
            context.startActivity(messageIntent);
        }
    }

    /**
     * Looks up the row's child views once per inflated row, so binding does not search for them
     * again.
     */
    public class MessageHolder extends RecyclerView.ViewHolder {
        private LinearLayout itemLayout;
        private ImageView readIcon;
        private TextView nameView;
        private TextView timeView;
        private TextView contentView;
        public MessageHolder(View holderView) {
            super(holderView);
            itemLayout = (LinearLayout) holderView.findViewById(R.id.ll_item_my_message);
            readIcon = (ImageView) holderView.findViewById(R.id.iv_is_read);
            nameView = (TextView) holderView.findViewById(R.id.tv_real_name);
            timeView = (TextView) holderView.findViewById(R.id.tv_time);
            contentView = (TextView) holderView.findViewById(R.id.tv_content);
        }
    }
}
