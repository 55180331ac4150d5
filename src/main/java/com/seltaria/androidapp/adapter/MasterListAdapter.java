/*
 * Binds master rows with avatar, name, total amount and an add-friend button whose look depends on
 * the item's is_friend value. Clicking the button asks the owning TempleMasterListActivity to send
 * a friend request, and only for items marked "no". Whole-row clicks go through
 * MasterItemClickListener to an optional OnItemClickListener.
 */
package com.seltaria.androidapp.adapter;

import android.annotation.TargetApi;
import android.graphics.Color;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.activitys.TempleMasterListActivity;
import com.seltaria.androidapp.bean.TempleMasterListInfo;
import com.seltaria.androidapp.constant.ApiConfig;
import com.seltaria.androidapp.util.ImageOptions;

public class MasterListAdapter extends BaseRecyclerAdapter<TempleMasterListInfo.MasterListBean, MasterListAdapter.MasterViewHolder> implements View.OnClickListener {
    private final ImageLoader imageLoader;
    protected LayoutInflater inflater5;
    /**
     * Package-private, so it is read by MasterItemClickListener and must be set before rows are
     * bound for row clicks to be wired.
     */
    OnItemClickListener listener;
    private TempleMasterListActivity activity;

    public MasterListAdapter(TempleMasterListActivity activity) {
        super(activity);
        this.activity = activity;
        imageLoader = ImageLoader.getInstance();
        this.inflater5 = LayoutInflater.from(context);
    }

    @Override
    public MasterViewHolder createSpecialViewHolder(View parent) {
        return new MasterViewHolder(parent);
    }

    @Override
    public MasterViewHolder createItemViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        View view = inflater5.inflate(R.layout.item_activity_user_manage, parent, false);
        return new MasterViewHolder(view);
    }

    /**
     * setBackground needs API 16, which is why the method is marked for Jelly Bean.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void bindItem(MasterViewHolder holder, int position, boolean isItem) {
        TempleMasterListInfo.MasterListBean masterInfo = dataList.get(position);
        if (masterInfo != null) {
            loadAvatar(holder.avatarView, masterInfo.getAvatar());
            setTextSafe(holder.nameView, "" + masterInfo.getUserName(), false);
            setTextSafe(holder.moneyView, context.getString(R.string.big_data_money, masterInfo.getTotal()), false);
            // The friend button stores the data index, which onClick uses to find the item.
            holder.addFriendView.setTag(position);

            // Each branch sets text, color and background, so a recycled row never keeps the last
            // item's button style. Only the exact value "yes" counts as already added.
            if ("yes".equals(masterInfo.getIs_friend())) {
                holder.addFriendView.setText(context.getString(R.string.added));
                holder.addFriendView.setTextColor(Color.BLACK);
                holder.addFriendView.setBackground(null);
            } else {
                holder.addFriendView.setText(context.getString(R.string.add_friend));
                holder.addFriendView.setTextColor(Color.WHITE);
                holder.addFriendView.setBackground(holder.addFriendView.getContext().getResources().getDrawable(R.drawable.round_corner_rectangle));
            }

            holder.addFriendView.setOnClickListener(this);

            if (listener != null) {
                // A new listener object is made on each bind and holds the current position, so a
                // recycled row reports its new index.
                holder.itemView.setOnClickListener(new MasterItemClickListener(this, position));
            }
        }
    }

    private void setTextSafe(TextView view, String content, boolean emptyContent) {
        if (content == null) {
            content = "";
        }
        // A null content is shown as empty text. The emptyContent flag does not change the result.
        view.setText(content);
    }

    private void loadAvatar(ImageView avatarView, String url) {
        if (TextUtils.isEmpty(url)) {
            url = "";
        } else if (!url.startsWith("http")) {
            url = ApiConfig.IMAGE_BASE_URL + url;
        }
        imageLoader.displayImage(url, avatarView, ImageOptions.avatarOptions);
    }

    @Override
    public void onClick(View v) {
        int position = (int) v.getTag();
        TempleMasterListInfo.MasterListBean templeMasterListInfo = dataList.get(position);
        switch (v.getId()) {
            case R.id.iv_add_friend:
                // Requests go out only when is_friend is exactly "no". "yes", null or any other
                // value does nothing, and the view is passed along to the activity.
                if ("no".equals(templeMasterListInfo.getIs_friend()))
                    activity.requestFriend(dataList.get(position).getUserId(), v);
                break;

        }
    }

    public class MasterViewHolder extends RecyclerView.ViewHolder {

        private ImageView avatarView;
        private TextView nameView;
        private TextView moneyView;
        private TextView addFriendView;

        public MasterViewHolder(final View itemView) {
            super(itemView);
            avatarView = (ImageView) itemView.findViewById(R.id.riv_user_avatar);
            nameView = (TextView) itemView.findViewById(R.id.tv_user_name);
            moneyView = (TextView) itemView.findViewById(R.id.tv_user_money);
            addFriendView = (TextView) itemView.findViewById(R.id.iv_add_friend);

        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
