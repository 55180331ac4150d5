/*
 * Binds donor rows for an activity or volunteer entry: avatar, user name, level badge, donated
 * amount and time. Each bind reads one entry from dataList and writes it into the holder's cached
 * views. No click handling is set up. Text fields fall back to "" when a value is null, and avatar
 * URLs are completed with the server base URL when they are relative.
 */
package com.seltaria.androidapp.adapter2;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.adapter.BaseRecyclerAdapter;
import com.seltaria.androidapp.bean.masterPublish.activityOrvolunteer.ActivityorVolunteerRewardListInfo;
import com.seltaria.androidapp.constant.ApiConfig;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.ImageOptions;
import com.seltaria.androidapp.view.RoundImageView;
import com.seltaria.androidapp.view.TextImageView;

public class RewardListAdapter extends BaseRecyclerAdapter<ActivityorVolunteerRewardListInfo.ApiListBean, RewardListAdapter.RewardViewHolder> {
    private String listType;
    private ImageLoader imageLoader;

    public RewardListAdapter(Context context, String listType) {
        super(context);
        this.listType = listType;
        imageLoader = ImageLoader.getInstance();
    }

    @Override
    public RewardViewHolder createSpecialViewHolder(View ret) {
        return new RewardViewHolder(ret);
    }

    @Override
    public RewardViewHolder createItemViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        // Inflating with the parent but without attaching applies the row's XML layout parameters,
        // while RecyclerView does the attaching itself.
        return new RewardViewHolder(inflater.inflate(R.layout.item_activity_or_volunteer_reward_list_view, parent, false));
    }

    @Override
    public void bindItem(RewardViewHolder holder, int position, boolean isItem) {
        ActivityorVolunteerRewardListInfo.ApiListBean rewardInfo = dataList.get(position);
        // A null entry skips binding, so a recycled row keeps its earlier content.
        if (rewardInfo != null) {
            loadAvatar(holder.avatarView, rewardInfo.getAvatar());
            setTextOrEmpty(holder.userNameView, rewardInfo.getUseName());
            // The level and the literal "user" are passed to AppUtils.setIntegralBackground, which
            // styles the badge view.
            AppUtils.setIntegralBackground(holder.integralView,rewardInfo.getLevel(),"user");
            // An empty or null total shows "". Otherwise the money_sum string resource is
            // formatted with the total as its argument.
            setTextOrEmpty(holder.contactsView, TextUtils.isEmpty(rewardInfo.getTotal()) ? "" : context.getString(R.string.money_sum, rewardInfo.getTotal()));
            setTextOrEmpty(holder.timeView, rewardInfo.getDateTime());
        }
    }

    /**
     * Null becomes "", so the field is cleared instead of keeping a recycled row's text.
     */
    private void setTextOrEmpty(TextView textView, String value) {
        if (value == null) {
            value = "";
        }
        textView.setText(value);
    }

    /**
     * "a/b.jpg" becomes ApiConfig.baseUrl + "a/b.jpg", while "http…" URLs are kept as they are.
     * The avatar option set is always used.
     */
    private void loadAvatar(RoundImageView avatarView, String url) {
        if (TextUtils.isEmpty(url)) {
            url = "";
        } else if (!url.startsWith("http")) {
            url = ApiConfig.baseUrl + url;
        }
        imageLoader.displayImage(url, avatarView, ImageOptions.avatarOptions);
    }

    /**
     * Finds the five views once per inflated row, and bindItem then writes into them on every
     * bind.
     */
    public class RewardViewHolder extends RecyclerView.ViewHolder {
        private RoundImageView avatarView;
        private TextView userNameView, contactsView, timeView;
        private TextImageView integralView;

        public RewardViewHolder(View itemView) {
            super(itemView);
            avatarView = (RoundImageView) itemView.findViewById(R.id.tv_avatar);
            userNameView = (TextView) itemView.findViewById(R.id.tv_item_username);
            contactsView = (TextView) itemView.findViewById(R.id.tv_item_contacts);
            timeView = (TextView) itemView.findViewById(R.id.tv_item_time);
            integralView = (TextImageView) itemView.findViewById(R.id.tv_integral);
        }
    }
}
