/*
 * Shows push notifications as rows in the shared item_my_message layout and sends a tapped
 * notification to a screen chosen by its push type. bindItem maps types 1 to 4 to a localized
 * title, fills content and time, and tags the row with its position. onClick reads that tag and
 * builds an Intent: type 1 opens MainActivity with a notification extra, 2 a news detail, 3 a
 * question detail. Every other type opens a web page in TopicAppActivity, addressed by the push id
 * and the user id read from preferences in the constructor.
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
import com.seltaria.androidapp.activitys.DadeshuoAskReplyActivity;
import com.seltaria.androidapp.activitys.MainActivity;
import com.seltaria.androidapp.activitys.TempleNewsDetailActivity;
import com.seltaria.androidapp.activitys.TopicAppActivity;
import com.seltaria.androidapp.bean.mine.PushMessageInfo;
import com.seltaria.androidapp.constant.ApiConfig;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.TimeFormatter;

public class NotificationAdapter extends BaseRecyclerAdapter<PushMessageInfo.UserListBean, NotificationAdapter.NotificationHolder> implements View.OnClickListener {

    /**
     * Taken from the user_info preferences when the adapter is built; it is empty if no userid is
     * saved.
     */
    private  String userId;
    public NotificationAdapter(Context context) {
        super(context);
        SharedPreferences userInfoPreferences = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
        userId = userInfoPreferences.getString("userid","");
    }

    @Override
    public NotificationHolder createSpecialViewHolder(View itemView) {
        return new NotificationHolder(itemView);
    }

    @Override
    public NotificationHolder createItemViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        // Reuses the message row layout; the holder hides its read icon because this adapter never
        // sets a read state.
        return new NotificationHolder(inflater.inflate(R.layout.item_my_message, parent, false));
    }

    @Override
    public void bindItem(NotificationHolder holder, int position, boolean isItem) {
        PushMessageInfo.UserListBean message = dataList.get(position);
        if(message != null){
            // A null type throws NullPointerException in a string switch; types other than 1 to 4
            // clear the title, so a recycled row does not keep its old title.
            switch (message.getApppushType()){
                case "1":
                    holder.nameView.setText(context.getString(R.string.dadeshuo_new_msg));
                    break;
                case "2":
                    holder.nameView.setText(context.getString(R.string.news_detail));
                    break;
                case "3":
                    holder.nameView.setText(context.getString(R.string.dadeshuo_detail));
                    break;
                case "4":
                    holder.nameView.setText(context.getString(R.string.info_detail));
                    break;
                default:
                    holder.nameView.setText("");
                    break;
            }
            // Content and time go through setTextOrEmpty, so null values clear text left over from
            // a recycled row.
            setTextOrEmpty(holder.contentView,message.getApppushContent());
            setTextOrEmpty(holder.timeView,TimeFormatter.formatDateTime(AppUtils.parseLongSafe(message.getDateTime())));
            // onClick reads this position back; it matches dataList only while the list is
            // unchanged since this bind.
            holder.itemLayout.setTag(Integer.valueOf(position));
            holder.itemLayout.setOnClickListener(this);
        }
    }

    private void setTextOrEmpty(TextView view,String text){
        text = text == null ? "" : text;
        view.setText(text);
    }

    @Override
    public void onClick(View v) {
        // The tag is the Integer set in bindItem, unboxed here to index dataList.
        int position = (int) v.getTag();
        PushMessageInfo.UserListBean message = dataList.get(position);
        if(message != null){
            // No target is given here; each case below sets the class before startActivity runs.
            Intent pushIntent = new Intent();
            switch (message.getApppushType()){
                case "1": //大德说消息通知
                    pushIntent.setClass(context, MainActivity.class);
                    pushIntent.putExtra("notification","notification");
                    break;
                case "2": //寺院动态
                    pushIntent.setClass(context, TempleNewsDetailActivity.class);
                    pushIntent.putExtra("newsID",message.getApppushPushid());
                    break;
                case "3": //大德说问答详情
                    pushIntent.setClass(context, DadeshuoAskReplyActivity.class);
                    pushIntent.putExtra("questionid",message.getApppushPushid());
                    break;
                default: //其他页面，网络链接
                    // Type 4 also lands here, so a type 4 notification opens a web page even
                    // though bindItem gives it its own title.
                    pushIntent.setClass(context, TopicAppActivity.class);
                    pushIntent.putExtra("type","message");
                    // Example: push id 15 and user id 7 give messageBaseUrl + "/15/7".
                    pushIntent.putExtra("url",ApiConfig.messageBaseUrl + "/" + message.getApppushPushid() + "/" + userId);
                    break;
            }
            context.startActivity(pushIntent);
        }
    }

    public class NotificationHolder extends RecyclerView.ViewHolder {
        private LinearLayout itemLayout;
        private ImageView readIcon;
        private TextView nameView;
        private TextView timeView;
        private TextView contentView;
        public NotificationHolder(View holderView) {
            super(holderView);
            itemLayout = (LinearLayout) holderView.findViewById(R.id.ll_item_my_message);
            readIcon = (ImageView) holderView.findViewById(R.id.iv_is_read);
            nameView = (TextView) holderView.findViewById(R.id.tv_real_name);
            timeView = (TextView) holderView.findViewById(R.id.tv_time);
            contentView = (TextView) holderView.findViewById(R.id.tv_content);
            // Hidden once at creation and never shown by bindItem, so it stays gone through
            // recycling; the null check allows a layout without that view.
            if (readIcon != null) {
                readIcon.setVisibility(View.GONE);
            }
        }
    }
}
