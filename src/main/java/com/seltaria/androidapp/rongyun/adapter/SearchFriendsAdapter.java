/*
 * Lists user search results in a RecyclerView built on BaseRecyclerAdapter, one item_search_friend
 * row per SearchFriendsInfo.ApiListBean with avatar and real name. Binding tags the row container
 * with its position and registers the adapter as its listener. onClick reads the user id at that
 * position. It opens PersonalManagerActivity for that id, or shows a timed warning snackbar when
 * the id is empty.
 */
package com.seltaria.androidapp.rongyun.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.adapter.BaseRecyclerAdapter;
import com.seltaria.androidapp.constant.ApiConfig;
import com.seltaria.androidapp.rongyun.activitys.PersonalManagerActivity;
import com.seltaria.androidapp.rongyun.bean.SearchFriendsInfo;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.ImageOptions;
import com.seltaria.androidapp.view.RoundImageView;

public class SearchFriendsAdapter extends BaseRecyclerAdapter implements View.OnClickListener {

    /**
     * One loader instance is reused for every bind.
     */
    private final ImageLoader imageLoader = ImageLoader.getInstance();

    public SearchFriendsAdapter(Context context) {
        super(context);
    }


    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType, boolean attachToParent) {
        return inflateViewHolder(parent, viewType, attachToParent);
    }


    @Override
    public RecyclerView.ViewHolder createSpecialViewHolder(View view) {
        return wrapViewHolder(view);
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, final int position, boolean isItem) {
        bindViewHolder((SearchFriendViewHolder) holder, position, isItem);
    }

    public SearchFriendViewHolder wrapViewHolder(View convertView) {
        return new SearchFriendViewHolder(convertView);
    }

    public SearchFriendViewHolder inflateViewHolder(ViewGroup parent, int viewType, boolean attachToParent) {
        // viewType and attachToParent are ignored. The row is inflated unattached for
        // RecyclerView.
        View convertView = inflater.inflate(R.layout.item_search_friend, parent, false);
        return new SearchFriendViewHolder(convertView);
    }

    public void bindViewHolder(SearchFriendViewHolder holder, final int position, boolean isItem) {
        // A null bean skips binding, so a recycled row keeps its earlier avatar, name and tag.
        final SearchFriendsInfo.ApiListBean bean = (SearchFriendsInfo.ApiListBean) dataList.get(position);
        if (bean != null) {
            loadAvatar(holder.avatar, bean.getAvatar());
            holder.name.setText(bean.getRealName());
            holder.container.setTag(position);
            holder.container.setOnClickListener(this);
        }
    }

    /**
     * 加载头像
     *
     * @param avatar    控件
     * @param avatarUri 图像链接
     */
    private void loadAvatar(ImageView avatar, String avatarUri) {
        String resultUri;
        // A null or empty path becomes an empty URI. A relative path gets only IMAGE_BASE_URL
        // prepended, with no resize query, unlike the other list adapters beside it.
        if (TextUtils.isEmpty(avatarUri)) {
            resultUri = "";
        } else {
            if (avatarUri.startsWith("http"))
                resultUri = avatarUri;
            else
                resultUri = ApiConfig.IMAGE_BASE_URL + avatarUri;
        }
        imageLoader.displayImage(resultUri, avatar, ImageOptions.avatarOptions);
    }

    /**
     * A non-static inner class, so each holder keeps a reference to the adapter.
     */
    public class SearchFriendViewHolder extends RecyclerView.ViewHolder {

        private RoundImageView avatar;
        private TextView name;
        private LinearLayout container;

        public SearchFriendViewHolder(View itemView) {
            super(itemView);
            avatar = (RoundImageView) itemView.findViewById(R.id.new_header);
            name = (TextView) itemView.findViewById(R.id.ship_name);
            container = (LinearLayout) itemView.findViewById(R.id.parent);
        }

    }

    @Override
    public void onClick(View v) {
        // Only the container carries this listener, with an Integer tag set at bind. The position
        // is looked up in dataList again at click time.
        int position = (int) v.getTag();
        String userId = ((SearchFriendsInfo.ApiListBean) dataList.get(position)).getUserId();
        // A null or empty id shows the not-found warning for the time value 1.0 instead of opening
        // a profile.
        if (TextUtils.isEmpty(userId)) {
            AppUtils.showWarningSnackbarTimed(context,
                    context.getString(R.string.not_found_this_person), 1.0);
        } else {
            Intent intent = new Intent();
            // The profile screen gets the id under visit_userid, the same key NewFriendsAdapter
            // uses.
            intent.putExtra("visit_userid", userId);
            intent.setClass(context, PersonalManagerActivity.class);
            context.startActivity(intent);
        }
    }
}
