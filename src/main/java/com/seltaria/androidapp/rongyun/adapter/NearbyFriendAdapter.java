/*
 * Lists nearby users in a RecyclerView through BaseRecyclerAdapter. Each row shows an avatar, the
 * real name, a distance prefixed with "< ", a bracketed friend label when is_friend is "1", and a
 * badge when type is "master". A relative avatar path is fetched as a 55dp square, with the size
 * converted to pixels once in the constructor. A row tap looks up the user by the position tag and
 * opens PersonalManagerActivity with the user's id under visit_userid.
 */
package com.seltaria.androidapp.rongyun.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.adapter.BaseRecyclerAdapter;
import com.seltaria.androidapp.constant.ApiConfig;
import com.seltaria.androidapp.rongyun.activitys.PersonalManagerActivity;
import com.seltaria.androidapp.rongyun.bean.NearbyFriendsInfo;
import com.seltaria.androidapp.util.DensityUtils;
import com.seltaria.androidapp.util.ImageOptions;
import com.seltaria.androidapp.view.RoundImageView;

public class NearbyFriendAdapter extends BaseRecyclerAdapter<NearbyFriendsInfo.ApiListBean, RecyclerView.ViewHolder> implements View.OnClickListener {

    private final ImageLoader imageLoader;
    /**
     * Edge of the square avatar in pixels, used for both w_ and h_ in the resize query.
     */
    private final int width;

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position, boolean header) {
        // The cast needs every holder to come from createFriendHolder or inflateFriendHolder.
        bindFriend((NearbyFriendAdapter.FriendViewHolder) holder, position, header);
    }

    @Override
    public RecyclerView.ViewHolder createSpecialViewHolder(View headerView) {
        return createFriendHolder(headerView);
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType, boolean header) {
        return inflateFriendHolder(parent, viewType, header);
    }

    public NearbyFriendAdapter(Context context) {
        super(context);
        width = DensityUtils.dip2px(context, 55f);
        imageLoader = ImageLoader.getInstance();
    }

    public NearbyFriendAdapter.FriendViewHolder createFriendHolder(View headerView) {
        return new NearbyFriendAdapter.FriendViewHolder(headerView);
    }

    public NearbyFriendAdapter.FriendViewHolder inflateFriendHolder(ViewGroup parent, int viewType, boolean header) {
        return new NearbyFriendAdapter.FriendViewHolder(inflater.inflate(R.layout.item_nearby_friends, parent, false));
    }

    public void bindFriend(NearbyFriendAdapter.FriendViewHolder holder, int position, boolean header) {
        NearbyFriendsInfo.ApiListBean friend = dataList.get(position);
        // A null entry binds nothing, so a recycled holder keeps the previous row's content.
        if (friend != null) {
            String avatar = friend.getImg();
            loadImage(holder.item_image, avatar);
            holder.tv_tigs.setText(friend.getRealname());
            holder.tv_distance.setText("< "+friend.getDistance());
            // getIs_friend must be non-null here, while type below is null-checked. Only "1" shows
            // the label, which reads the friend string in brackets.
            if (friend.getIs_friend().equals("1")) {
                holder.tv_tigs1.setText("("+context.getString(R.string.friend)+")");
            } else {
                // Setting null clears any label left on a recycled holder by an earlier friend
                // row.
                holder.tv_tigs1.setText(null);
            }
            String type = friend.getType();
            // Both branches set visibility, so a recycled row that showed the badge loses it for a
            // non-master user.
            if (type != null && type.equals("master")) {
                holder.master_img.setVisibility(View.VISIBLE);
            } else {
                holder.master_img.setVisibility(View.GONE);
            }
            holder.parent.setTag(position);
            holder.parent.setOnClickListener(this);
        }
    }

    /**
     * An empty URL is passed as "". A relative path gets the base URL and a square resize query,
     * so with a 110px width "u/1.png" is requested at w_110,h_110. http URLs are used unchanged.
     */
    private void loadImage(ImageView imageView, String url) {
        if (TextUtils.isEmpty(url)) {
            url = "";
        } else if (!url.startsWith("http")) {
            url = ApiConfig.IMAGE_BASE_URL + url + "?x-oss-process=image/resize,m_fill,w_" + width + ",h_" + width + ",limit_0";
        }
        imageLoader.displayImage(url, imageView, ImageOptions.avatarOptions);
    }

    @Override
    public void onClick(View v) {
        // The position comes from the tag set in bindFriend.
        int position = (int) v.getTag();
        NearbyFriendsInfo.ApiListBean friend = dataList.get(position);
        if (friend != null) {
            switch (v.getId()) {
                case R.id.parent:
                    Intent intent = new Intent(context, PersonalManagerActivity.class);
                    intent.putExtra("visit_userid",friend.getUserId());
                    context.startActivity(intent);
                    break;
            }
        }
    }

    /**
     * Static, so holders keep no reference to the adapter. The name view is allowed up to 20
     * lines, overriding whatever limit the layout sets.
     */
    public static class FriendViewHolder extends RecyclerView.ViewHolder {

        private RoundImageView item_image;
        private ImageView master_img;
        private TextView tv_tigs;
        private TextView tv_distance;
        private TextView tv_tigs1;
        private RelativeLayout parent;

        public FriendViewHolder(View itemView) {
            super(itemView);
            parent = (RelativeLayout) itemView.findViewById(R.id.parent);
            item_image = (RoundImageView) itemView.findViewById(R.id.item_image);
            master_img = (ImageView) itemView.findViewById(R.id.master_img);
            tv_tigs = (TextView) itemView.findViewById(R.id.tv_tigs);
            tv_distance = (TextView) itemView.findViewById(R.id.tv_distance);
            tv_tigs1 = (TextView) itemView.findViewById(R.id.tv_tigs1);
            if (tv_tigs != null) {
                tv_tigs.setMaxLines(20);
            }
        }
    }
}
