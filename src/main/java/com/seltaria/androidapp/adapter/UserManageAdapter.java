/*
 * Binds the user-management list shown inside a UserManageFragment, each row showing an avatar,
 * real name, a total formatted to two decimals and an add-friend button. The base adapter builds
 * UserManageHolder rows through createItemViewHolder or createSpecialViewHolder and fills them via
 * bindItem and bindUserManageItem. Button taps go through onClick, which uses the position tag to
 * find the item and asks the fragment, not an activity, to send the friend request.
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
import com.seltaria.androidapp.activitys.BaseActivity;
import com.seltaria.androidapp.bean.manage.UserManageListInfo;
import com.seltaria.androidapp.constant.ApiConfig;
import com.seltaria.androidapp.fragment.UserManageFragment;
import com.seltaria.androidapp.util.ImageOptions;

import java.text.DecimalFormat;

/**
 * 用户管理列表的适配器
 */

public class UserManageAdapter extends BaseRecyclerAdapter<UserManageListInfo.ApiListBean, RecyclerView.ViewHolder> implements View.OnClickListener {
    private final ImageLoader imageLoader;
    protected LayoutInflater inflater9;
    private UserManageFragment manageFragment;

    /**
     * The inflater comes from the activity passed in, and the fragment is kept as the target of
     * friend requests.
     */
    public UserManageAdapter(BaseActivity activity, UserManageFragment userInfoFragment) {
        super(activity);
        this.manageFragment = userInfoFragment;
        this.imageLoader = ImageLoader.getInstance();
        inflater9 = LayoutInflater.from(activity);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position, boolean isItem) {
        // The cast holds because both factories here build a UserManageHolder.
        bindUserManageItem((UserManageHolder) holder, position, isItem);
    }

    @Override
    public RecyclerView.ViewHolder createSpecialViewHolder(View view) {
        return createHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        return inflateHolder(parent, viewType, isItem);
    }

    public class UserManageHolder extends RecyclerView.ViewHolder {
        private ImageView avatar;
        private TextView name;
        private TextView money;
        private TextView addButton;

        public UserManageHolder(View itemView) {
            super(itemView);
            avatar = (ImageView) itemView.findViewById(R.id.riv_user_avatar);
            name = (TextView) itemView.findViewById(R.id.tv_user_name);
            money = (TextView) itemView.findViewById(R.id.tv_user_money);
            addButton = (TextView) itemView.findViewById(R.id.iv_add_friend);
        }
    }

    public UserManageHolder createHolder(View view) {
        return new UserManageHolder(view);
    }

    public UserManageHolder inflateHolder(ViewGroup parent, int viewType, boolean isItem) {
        return new UserManageHolder(inflater9.inflate(R.layout.item_activity_user_manage, parent, false));
    }

    /**
     * Targets API 16 for View.setBackground.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void bindUserManageItem(UserManageHolder holder, int position, boolean isItem) {
        UserManageListInfo.ApiListBean item = dataList.get(position);
        if (item != null) {
            loadImage(holder.avatar, item.getAvatar());

            setTextOrEmpty(holder.name, "" + item.getRealName(), false);

            // A missing total is shown as zero so the format call always gets a number.
            Double money = item.getTotal();
            if (money == null) {
                money = 0.00;
            }
            // The pattern gives at least one integer digit and exactly two fractional digits, with
            // no grouping: 1234.5 gives "1234.50", 0 gives "0.00" and 0.5 gives "0.50".
            DecimalFormat decimalFormat = new DecimalFormat("#0.00");
            setTextOrEmpty(holder.money, context.getString(R.string.big_data_money, "" + decimalFormat.format(money)), false);

            // The tag is refreshed on each bind so the recycled button always maps to the row it
            // currently shows.
            holder.addButton.setTag(position);
            // Both branches set text, colour and background together, so a recycled row does not
            // keep the previous item's styling.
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
                // Installed only when listener is already set at bind time; the handler does not
                // pass the position on.
                holder.itemView.setOnClickListener(new UserManageItemClickListener(this));
            }
        }
    }

    private void setTextOrEmpty(TextView tv, String text, boolean isBold) {
        tv.setText(text == null ? "" : text);
    }

    /**
     * A blank or null path becomes "", a path without an "http" prefix is joined onto
     * ApiConfig.baseUrl, and an absolute one goes unchanged to ImageLoader with the avatar
     * options.
     */
    private void loadImage(ImageView iv, String url) {
        if (TextUtils.isEmpty(url)) {
            url = "";
        } else if (!url.startsWith("http")) {
            url = ApiConfig.baseUrl + url;
        }
        imageLoader.displayImage(url, iv, ImageOptions.avatarOptions);
    }

    @Override
    public void onClick(View v) {
        int position = (int) v.getTag();
        UserManageListInfo.ApiListBean item = dataList.get(position);
        switch (v.getId()) {
            case R.id.iv_add_friend:
                // Only "no" triggers requestFriend on the fragment, which also receives the tapped
                // view; any other value, null included, leaves the tap without effect.
                if ("no".equals(item.getIs_friend())) {
                    manageFragment.requestFriend(dataList.get(position).getUserId(), v);
                }
                break;
            default:
                break;
        }
    }

    interface OnItemActionListener {
        void onItemAction();
    }

    public OnItemActionListener listener;
}
