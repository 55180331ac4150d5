/*
 * Lists the temples the user follows, lets the user open one, and lets the user unfollow it. Rows
 * come from the inherited dataList and are inflated from item_my_temple. The detail area and the
 * cancel button both carry the row position and share this adapter as click listener. onClick
 * either picks a detail screen from the temple type or starts an unfollow. An unfollow removes the
 * row first, then posts a cancel request whose callback updates cached temple data and calls
 * loadFavourites, which caches the first page of the followed list. The fragment is told when no
 * rows remain.
 */
package com.seltaria.androidapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.activitys.BigTempleActivity;
import com.seltaria.androidapp.activitys.ChannelActivity;
import com.seltaria.androidapp.activitys.TempleDetailInfoActivity;
import com.seltaria.androidapp.bean.mine.TempleBaseInfo;
import com.seltaria.androidapp.constant.ApiConfig;
import com.seltaria.androidapp.fragment.MyTempleFragment;
import com.seltaria.androidapp.util.DensityUtils;
import com.seltaria.androidapp.util.HttpHelper;
import com.seltaria.androidapp.util.ImageOptions;
import com.seltaria.androidapp.util.http.HttpMethod;
import com.seltaria.androidapp.util.http.RequestParams;

public class FavouriteTempleAdapter extends BaseRecyclerAdapter<TempleBaseInfo.UserListBean, RecyclerView.ViewHolder> implements View.OnClickListener {
    private final ImageLoader imageLoader;
    /**
     * Fixed at construction; it decides whether the cancel-follow button is visible on every row.
     */
    private boolean showCancel;
    /**
     * Receives showEmpty once the last row is removed.
     */
    private MyTempleFragment fragment;

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position, boolean isItem) {
        bindTemple((TempleViewHolder) holder, position, isItem);
    }

    @Override
    public RecyclerView.ViewHolder createSpecialViewHolder(View footer) {
        return newHolder(footer);
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup viewGroup, int viewType, boolean isItem) {
        return inflateHolder(viewGroup, viewType, isItem);
    }

    public FavouriteTempleAdapter(MyTempleFragment fragment, boolean show) {
        // The fragment must already be attached, since its activity serves as the adapter's
        // context.
        super(fragment.getActivity());
        this.fragment = fragment;
        imageLoader = ImageLoader.getInstance();
        showCancel = show;
    }

    public TempleViewHolder newHolder(View root) {
        return new TempleViewHolder(root);
    }

    public TempleViewHolder inflateHolder(ViewGroup parent, int viewType, boolean isItem) {
        View root = inflater.inflate(R.layout.item_my_temple, parent, false);
        return new TempleViewHolder(root);
    }

    public void bindTemple(TempleViewHolder holder, int position, boolean isItem) {
        TempleBaseInfo.UserListBean temple = dataList.get(position);
        if (temple != null) {
            setText(holder.realName, temple.getName());
            // Province and city are joined with no separator, so province "X" and city "Y" show
            // "XY".
            setTextOrBlank(holder.city, temple.getProvince()+temple.getCity());
            setTextOrBlank(holder.website, temple.getWebsite());
            // Loads the temple's home image into the row.
            loadImage(holder.homeImage, temple.getHomeimg());
            // Both clickable views store the row position for onClick to read back.
            holder.cancelFollowView.setTag(position);
            holder.cancelFollowView.setOnClickListener(this);
            holder.detailLayout.setTag(position);
            holder.detailLayout.setOnClickListener(this);
        }

        // Visibility is set even when the entry is null, so it always follows showCancel.
        if (showCancel) {
            holder.cancelFollowView.setVisibility(View.VISIBLE);
        } else {
            holder.cancelFollowView.setVisibility(View.GONE);
        }
    }

    public class TempleViewHolder extends RecyclerView.ViewHolder {
        private ImageView homeImage;
        private TextView realName;
        private TextView city;
        private TextView website;
        private TextView cancelFollowView;
        private LinearLayout detailLayout;

        public TempleViewHolder(View itemView) {
            super(itemView);
            homeImage = (ImageView) itemView.findViewById(R.id.iv_item_temple_homeimg);
            realName = (TextView) itemView.findViewById(R.id.tv_item_temple_realname);
            city = (TextView) itemView.findViewById(R.id.tv_item_temple_city);
            website = (TextView) itemView.findViewById(R.id.tv_item_temple_website);
            cancelFollowView = (TextView) itemView.findViewById(R.id.tv_item_temple_cancel_follow);
            detailLayout = (LinearLayout) itemView.findViewById(R.id.ll_my_temple_detail);
        }
    }

    /**
     * Same path rules as the monk avatar. A relative path gets baseUrl plus a fill resize of 120
     * dp wide by 90 dp high, each converted by DensityUtils.dip2px, and the image is loaded with
     * the default options instead of the avatar options.
     */
    private void loadImage(ImageView avatar, String url) {
        String path = TextUtils.isEmpty(url) ? "" :
                !url.startsWith("http") ? ApiConfig.baseUrl + url + "?x-oss-process=image/resize,m_fill,w_" + DensityUtils.dip2px(context, 120.0F) + ",h_" + DensityUtils.dip2px(context, 90.0F) + ",limit_0": url;
        imageLoader.displayImage(path, avatar, ImageOptions.defaultOptions);
    }

    private void setText(TextView view, String text) {
        // Null becomes an empty string so the view does not keep an earlier row's text.
        view.setText(text == null ? "" : text);
    }

    private void setTextOrBlank(TextView view, String text) {
        view.setText(text == null ? "" : text);
    }

    @Override
    public void onClick(View v) {
        // The position tag set in bindTemple is unboxed to index dataList.
        int pos = (int) v.getTag();
        TempleBaseInfo.UserListBean temple = dataList.get(pos);
        if (temple == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.ll_my_temple_detail:
                // the temple type decides which detail screen opens
                if (!TextUtils.isEmpty(temple.getTempleid())){
                    // "0", "1" and "2" each open a different activity with the same templeid
                    // extra. Any other type, or a missing temple id, opens nothing.
                    if ("0".equals(temple.getTempleType())){
                        Intent templeIntent = new Intent(context, TempleDetailInfoActivity.class);
                        templeIntent.putExtra("templeid", temple.getTempleid());
                        context.startActivity(templeIntent);
                    }else if ("1".equals(temple.getTempleType())){
                        Intent templeIntent = new Intent(context, BigTempleActivity.class);
                        templeIntent.putExtra("templeid", temple.getTempleid());
                        context.startActivity(templeIntent);
                    }else if ("2".equals(temple.getTempleType())){
                        Intent templeIntent = new Intent(context, ChannelActivity.class);
                        templeIntent.putExtra("templeid", temple.getTempleid());
                        context.startActivity(templeIntent);
                    }
                }
                break;
            case R.id.tv_item_temple_cancel_follow:
                // The temple was read before removal, so its id stays usable after cancelFollow
                // drops the row.
                cancelFollow(temple, pos);
                break;
            default:
                break;
        }
    }

    private void cancelFollow(TempleBaseInfo.UserListBean temple, int pos) {
        // The row disappears before the request. If the token, user id or temple id is missing,
        // the removal stays local and no request is made.
        removeItemAndNotify(pos);

        SharedPreferences userInfo = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
        String token = userInfo.getString("access_token", null);
        String userId = userInfo.getString("userid", null);
        String templeId = temple.getTempleid();
        if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(userId) && !TextUtils.isEmpty(templeId)) {
            RequestParams params = new RequestParams();
            params.put("userid", userId);
            params.put("templeid", templeId);
            params.put("access_token", token);
            // The callback carries the temple id so it can rewrite that temple's cached entry on
            // success.
            HttpHelper.request(HttpMethod.POST, context, "https://api.app-service.example/v3_user/user/cancel_favourite_temple",
                    params, new TempleCancelFavouriteCallback(this,templeId));
        }
    }

    /**
     * Fetches page 1 with a limit of 10. TempleFavouriteListCallback only stores the response in
     * preferences; this adapter's rows are not reloaded. Without credentials nothing is sent.
     */
    final void loadFavourites() {
        SharedPreferences userInfo = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
        String token = userInfo.getString("access_token", null);
        String userId = userInfo.getString("userid", null);
        if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(userId)) {
            RequestParams params = new RequestParams();
            params.put("page", 1);
            params.put("limit", 10);
            params.put("userid", userId);
            params.put("access_token", token);
            HttpHelper.request(HttpMethod.GET, context, "https://api.app-service.example/v3_user/user/user_favourite_temple",
                    params, new TempleFavouriteListCallback(this));
        }
    }

    public void removeItemAndNotify(int pos) {
        // pos must be a valid index, or remove throws.
        dataList.remove(pos);
        notifyItemRemoved(pos);
        // The full refresh re-binds every visible row, so the remaining rows get position tags
        // that match the shorter list.
        notifyDataSetChanged();
        // let the fragment react once the list is empty
        if (dataList.size() == 0) {
            fragment.showEmpty();
        }
    }

}
