/*
 * Fills a recycler list of users for the user-list screen, each row with a round avatar, real
 * name, total amount and an add-friend button. The base adapter calls createItemViewHolder or
 * createSpecialViewHolder to build a UserListHolder, and bindItem to fill it through bindUserItem.
 * Tapping the button sends the tagged position back through onClick to the activity's
 * requestAddFriend; tapping the whole row, when a listener is set, calls its onAddClick.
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
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.activitys.UserListActivity;
import com.seltaria.androidapp.bean.TempleMasterListInfo;
import com.seltaria.androidapp.constant.ApiConfig;
import com.seltaria.androidapp.util.ImageOptions;
import com.seltaria.androidapp.view.RoundImageView;

/**
 * 用户列表的适配器
 */
public class UserListAdapter extends BaseRecyclerAdapter<TempleMasterListInfo.UserListBean, RecyclerView.ViewHolder> implements View.OnClickListener {
    private final ImageLoader imageLoader;
    protected LayoutInflater inflater8;
    private UserListActivity activity;

    /**
     * The cast relies on both factories below returning a UserListHolder.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position, boolean isItem) {
        bindUserItem((UserListHolder) holder, position, isItem);
    }

    @Override
    public RecyclerView.ViewHolder createSpecialViewHolder(View view) {
        return createHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        return inflateHolder(parent, viewType, isItem);
    }

    public UserListAdapter(UserListActivity activity) {
        super(activity);
        this.activity = activity;
        this.imageLoader = ImageLoader.getInstance();
        inflater8 = LayoutInflater.from(context);
    }

    public class UserListHolder extends RecyclerView.ViewHolder {
        private RoundImageView avatar;
        private TextView name;
        private TextView money;
        private TextView addButton;

        public UserListHolder(View itemView) {
            super(itemView);
            avatar = (RoundImageView) itemView.findViewById(R.id.riv_user_avatar);
            name = (TextView) itemView.findViewById(R.id.tv_user_name);
            money = (TextView) itemView.findViewById(R.id.tv_user_money);
            addButton = (TextView) itemView.findViewById(R.id.iv_add_friend);
        }
    }

    public UserListHolder createHolder(View view) {
        return new UserListHolder(view);
    }

    public UserListHolder inflateHolder(ViewGroup parent, int viewType, boolean isItem) {
        // The row view is inflated against parent without attaching it, so the RecyclerView gets
        // proper layout params and adds the view itself.
        return new UserListHolder(inflater8.inflate(R.layout.item_activity_user_manage, parent, false));
    }

    /**
     * Targets API 16 because View.setBackground is used for the button styling.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void bindUserItem(UserListHolder holder, int position, boolean isItem) {
        TempleMasterListInfo.UserListBean item = dataList.get(position);
        if (item != null) {
            loadImage(holder.avatar, item.getAvatar());

            setTextOrEmpty(holder.name, "" + item.getRealName(), false);
            setTextOrEmpty(holder.money, context.getString(R.string.big_data_money, item.getTotal()), false);

            // The position is stored on the button so onClick can find the item; it is reset on
            // every bind because rows are recycled.
            holder.addButton.setTag(position);
            // Every style attribute is set in both branches, so no state carries over from a row's
            // earlier item.
            if ("yes".equals(item.getIs_friend())) {
                holder.addButton.setText(context.getString(R.string.added));
                holder.addButton.setTextColor(Color.BLACK);
                holder.addButton.setBackground(null);
            } else {
                holder.addButton.setText(context.getString(R.string.add_friend));
                holder.addButton.setTextColor(Color.WHITE);
                holder.addButton.setBackground(holder.addButton.getContext().getResources().getDrawable(R.drawable.round_corner_rectangle));
            }
            holder.addButton.setOnClickListener(this);

            if (listener != null) {
                // The row click carries no position: UserListItemClickListener only forwards to
                // listener.onAddClick.
                holder.itemView.setOnClickListener(new UserListItemClickListener(this));
            }
        }
    }

    private void setTextOrEmpty(TextView tv, String text, boolean isBold) {
        tv.setText(text == null ? "" : text);
    }

    /**
     * Normalises the avatar path before handing it to the shared ImageLoader: empty or null
     * becomes "", a value starting with "http" stays as is, and anything else, such as "u/7.jpg",
     * becomes ApiConfig.baseUrl + "u/7.jpg".
     */
    private void loadImage(RoundImageView iv, String url) {
        if (TextUtils.isEmpty(url)) {
            url = "";
        } else if (!url.startsWith("http")) {
            url = ApiConfig.baseUrl + url;
        }
        imageLoader.displayImage(url, iv, ImageOptions.avatarOptions);
    }

    @Override
    public void onClick(View v) {
        // Reads back the Integer tag written in bindUserItem.
        int position = (int) v.getTag();
        TempleMasterListInfo.UserListBean item = dataList.get(position);
        switch (v.getId()) {
            case R.id.iv_add_friend:
                // A request is sent only when is_friend equals "no"; other values, and clicks on
                // any other view id, fall through the switch with no effect.
                if ("no".equals(item.getIs_friend())) {
                    activity.requestAddFriend(dataList.get(position).getUserId(), v);
                }
                break;
        }
    }

    public interface OnActionListener {
        void onAddClick();
    }

    OnActionListener listener;
}
