/*
 * Binds a recycler list of temple users, each row showing an avatar, a real name, a total amount
 * and an add-friend button. The base adapter keeps dataList and context and calls back into
 * createItemViewHolder, createSpecialViewHolder and bindItem, and each of these hands off to a
 * holder factory or to bindMasterUser. A button click is routed through onClick, which reads the
 * row position from the button's tag and asks the owning activity to send a friend request.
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

/**
 * 寺院用户列表的适配器
 */
public class TempleMasterAdapter extends BaseRecyclerAdapter<TempleMasterListInfo.UserListBean, RecyclerView.ViewHolder> implements View.OnClickListener {
    private final ImageLoader imageLoader;
    protected LayoutInflater inflater7;
    private TempleMasterListActivity activity;

    /**
     * The cast relies on both holder factories in this class returning a MasterUserHolder.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position, boolean isItem) {
        bindMasterUser((MasterUserHolder) holder, position, isItem);
    }

    @Override
    public RecyclerView.ViewHolder createSpecialViewHolder(View view) {
        return createHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        return inflateHolder(parent, viewType, isItem);
    }

    public TempleMasterAdapter(TempleMasterListActivity activity) {
        super(activity);
        this.activity = activity;
        this.imageLoader = ImageLoader.getInstance();
        inflater7 = LayoutInflater.from(context);
    }

    public class MasterUserHolder extends RecyclerView.ViewHolder {
        private ImageView avatar;
        private TextView name;
        private TextView money;
        private TextView addButton;

        public MasterUserHolder(View itemView) {
            super(itemView);
            avatar = (ImageView) itemView.findViewById(R.id.riv_user_avatar);
            name = (TextView) itemView.findViewById(R.id.tv_user_name);
            money = (TextView) itemView.findViewById(R.id.tv_user_money);
            addButton = (TextView) itemView.findViewById(R.id.iv_add_friend);
        }
    }

    public MasterUserHolder createHolder(View view) {
        return new MasterUserHolder(view);
    }

    public MasterUserHolder inflateHolder(ViewGroup parent, int viewType, boolean isItem) {
        // Passing parent with attachToRoot false gives the row layout params from the RecyclerView
        // without adding the view yet; the recycler attaches it itself.
        return new MasterUserHolder(inflater7.inflate(R.layout.item_activity_user_manage, parent, false));
    }

    /**
     * The API 16 target covers View.setBackground, which is used for the button below.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void bindMasterUser(MasterUserHolder holder, int position, boolean isItem) {
        TempleMasterListInfo.UserListBean item = dataList.get(position);
        if (item != null) {
            loadImage(holder.avatar, item.getAvatar());

            setTextOrEmpty(holder.name, "" + item.getRealName(), false);
            setTextOrEmpty(holder.money, context.getString(R.string.big_data_money, item.getTotal()), false);

            // The tag is rewritten on every bind so a recycled button always reports its current
            // row to onClick.
            holder.addButton.setTag(position);
            // Both branches set text, colour and background, so a recycled row never keeps the
            // look of the item it showed before.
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
                // A new click handler is built on each bind, carrying this adapter and the
                // position bound at that moment.
                holder.itemView.setOnClickListener(new TempleMasterClickListener(this, position));
            }
        }
    }

    private void setTextOrEmpty(TextView tv, String text, boolean isBold) {
        tv.setText(text == null ? "" : text);
    }

    /**
     * Empty or null paths become an empty string; a path not starting with "http" is treated as
     * relative and prefixed with ApiConfig.baseUrl, so "img/a.png" becomes baseUrl + "img/a.png",
     * and an absolute one passes through unchanged.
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
        // The tag holds the Integer set in bindMasterUser, and this cast unboxes it.
        int position = (int) v.getTag();
        TempleMasterListInfo.UserListBean item = dataList.get(position);
        switch (v.getId()) {
            case R.id.iv_add_friend:
                // Only an explicit "no" sends a request; "yes", null or any other value leaves the
                // click without effect.
                if ("no".equals(item.getIs_friend())) {
                    activity.requestFriend(dataList.get(position).getUserId(), v);
                }
                break;
            default:
                break;
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    OnItemClickListener listener;
}
