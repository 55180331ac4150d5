/*
 * Binds timeline entries, each with a time, a message and an avatar image, into recycler rows
 * built on BaseRecyclerAdapter, which supplies the inflater, context and dataList used here.
 * Binding formats the entry's timestamp in seconds, picks which image to show and tags the avatar
 * and money views with the row position. onClick reads that tag back. The avatar opens a one-image
 * viewer, and the money view reports to the registered TimelineListener.
 */
package com.seltaria.androidapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.activitys.DiscoveryExerciseVPActivity;
import com.seltaria.androidapp.bean.monk.FusionInfo;
import com.seltaria.androidapp.constant.ApiConfig;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.ImageOptions;
import com.seltaria.androidapp.util.TimeUtils;
import com.seltaria.androidapp.view.RoundImageView;

import java.util.ArrayList;

public class FusionAdapter extends BaseRecyclerAdapter<FusionInfo.MasterListBean, FusionAdapter.FusionHolder> implements View.OnClickListener {
    private final ImageLoader imageLoader;
    /**
     * Must be set through setListener before any money view is clicked, because onClick calls it
     * without a null check.
     */
    TimelineListener listener;

    public FusionAdapter(Context context) {
        super(context);
        imageLoader = ImageLoader.getInstance();
    }

    @Override
    public FusionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching to it. createItemViewHolder instead
        // inflates with no parent, so the layout parameters of the root element are not applied
        // there.
        View view = inflater.inflate(R.layout.item_fusion_recyclerview, parent, false);
        return new FusionHolder(view);
    }

    @Override
    public FusionHolder createSpecialViewHolder(View contentView) {
        return new FusionHolder(contentView);
    }

    @Override
    public FusionHolder createItemViewHolder(ViewGroup parent, int inflateWidth, boolean horizontal) {
        View view = inflater.inflate(R.layout.item_fusion_recyclerview, null);
        return new FusionHolder(view);
    }

    @Override
    public void bindItem(FusionHolder holder, int position, boolean horizontal) {
        FusionInfo.MasterListBean masterListBean = dataList.get(position);
        if (masterListBean != null) {
            // The datetime string is read as seconds and multiplied by 1000 before formatting:
            // "1500000000" becomes 1500000000000 ms, shown as year-month-day hour:minute.
            String times = TimeUtils.formatTimestamp(AppUtils.parseLongSafe(masterListBean.getDatetime()) * 1000L, "yyyy-MM-dd HH:mm");
            setTextOrEmpty(holder.timeView, times);
            setTextOrEmpty(holder.messageView, masterListBean.getMessage());
            // img takes precedence over avatar; with neither, a background resource is set and the
            // recycled bitmap and any pending load are cleared.
            if(TextUtils.isEmpty(masterListBean.getImg())){
                if(TextUtils.isEmpty(masterListBean.getAvatar())){
                    imageLoader.cancelDisplayTask(holder.avatarView);
                    holder.avatarView.setImageDrawable(null);
                    holder.avatarView.setBackgroundResource(R.mipmap.default_user_noimg);
                }else{
                    loadImage(holder.avatarView, masterListBean.getAvatar());
                }
            }else{
                loadImage(holder.avatarView, masterListBean.getImg());
            }
            // Both clickable views carry the position so that onClick can find the entry; the
            // adapter itself handles both clicks.
            holder.moneyView.setTag(position);
            holder.avatarView.setTag(position);
            holder.moneyView.setOnClickListener(this);
            holder.avatarView.setOnClickListener(this);
        }
    }
    private void setTextOrEmpty(TextView tv, String text){
        tv.setText(text == null ? "" : text);
    }
    /**
     * An empty path becomes "", and "http" URLs pass through unchanged. The single
     * "assets/images/user-noimg.png" path gets only the base URL, and other relative paths get the
     * base URL plus a resize query.
     */
    private void loadImage(RoundImageView imageView, String url) {
        if (TextUtils.isEmpty(url)) {
            url = "";
        } else if (!url.startsWith("http")) {
            if (!"assets/images/user-noimg.png".equals(url)) {
                url = ApiConfig.IMAGE_BASE_URL + url + "?x-oss-process=image/resize,p_50";
            } else {
                url = ApiConfig.IMAGE_BASE_URL + url;
            }
        }
        imageLoader.displayImage(url, imageView, ImageOptions.avatarOptions);
    }

    @Override
    public void onClick(View v) {
        int position = (int) v.getTag();
        FusionInfo.MasterListBean masterListBean = dataList.get(position);
        // Dispatches on the id of the clicked view; only the avatar and money ids are handled.
        switch (v.getId()) {
            case R.id.item_monk_avatar_image:
                String avatarImg;
                // Follows the same choice as binding: img wins over avatar, and with neither set
                // nothing opens.
                if(TextUtils.isEmpty(masterListBean.getImg())){
                    avatarImg=masterListBean.getAvatar();
                }else{
                    avatarImg=masterListBean.getImg();
                }
                if(!TextUtils.isEmpty(avatarImg)){

                    ArrayList<String> imagePath = new ArrayList<>();
                    imagePath.add(avatarImg);

                    // The viewer gets a one-element list and starts at index 0. The path is sent
                    // as stored, without the base URL that loadImage adds.
                    Intent intent = new Intent(context, DiscoveryExerciseVPActivity.class);
                    intent.putStringArrayListExtra("ImagePath", imagePath);
                    intent.putExtra("position", 0);
                    context.startActivity(intent);
                }
                break;
            case R.id.tv_donation_money:
                // Reports the row one-based: position 0 is sent as 1.
                listener.onTimelineAction("timeline", position+1);
                break;
        }
    }

    public class FusionHolder extends RecyclerView.ViewHolder {
        private RoundImageView avatarView;
        private TextView timeView;
        private TextView messageView;
        private TextView moneyView;

        public FusionHolder(View itemView) {
            super(itemView);
            avatarView = (RoundImageView) itemView.findViewById(R.id.item_monk_avatar_image);
            timeView = (TextView) itemView.findViewById(R.id.item_tv_time);
            messageView = (TextView) itemView.findViewById(R.id.item_message);
            moneyView = (TextView) itemView.findViewById(R.id.tv_donation_money);
        }
    }
    /**
     * Callback for the money view. It receives the action name "timeline" and the one-based row.
     */
    public interface TimelineListener {
        void onTimelineAction(String actionName, int selectPosition);

    }
    public void setListener(TimelineListener Listener) {
        this.listener = Listener;
    }
}
