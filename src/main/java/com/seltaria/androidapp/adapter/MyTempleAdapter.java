/*
 * Shows the temples a user follows in a RecyclerView and turns row taps into either a
 * cancel-follow request or a jump to a temple screen. Each row is bound from dataList, and its
 * cancel control and detail area carry the row's position as a tag, which onClick reads back to
 * find the entry. Cancelling sends the stored credentials, and CancelFollowCallback then calls
 * removeItem and loadFavourites; FollowListCallback stores the list that comes back. Both requests
 * read the access token and user id from the "user_info" preferences and are skipped when either
 * one is empty.
 */
package com.seltaria.androidapp.adapter;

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
import com.seltaria.androidapp.activitys.MyTempleActivity;
import com.seltaria.androidapp.activitys.TempleDetailInfoActivity;
import com.seltaria.androidapp.bean.mine.TempleBaseInfo;
import com.seltaria.androidapp.constant.ApiConfig;
import com.seltaria.androidapp.util.DensityUtils;
import com.seltaria.androidapp.util.HttpHelper;
import com.seltaria.androidapp.util.ImageOptions;
import com.seltaria.androidapp.util.http.HttpMethod;
import com.seltaria.androidapp.util.http.RequestParams;

/**
 * 我的寺庙 适配器
 */

public class MyTempleAdapter extends BaseRecyclerAdapter<TempleBaseInfo.UserListBean, RecyclerView.ViewHolder> implements View.OnClickListener {

    private final ImageLoader imageLoader;
    /**
     * Set only in the constructor, so whether the cancel control shows stays fixed for the
     * adapter's lifetime.
     */
    private boolean editMode;
    /**
     * Typed as MyTempleActivity so that removeItem can call showEmpty when the last row is
     * removed.
     */
    private MyTempleActivity activity;

    public MyTempleAdapter(MyTempleActivity activity, boolean editMode) {
        super(activity);
        this.activity = activity;
        imageLoader = ImageLoader.getInstance();
        this.editMode = editMode;
    }


    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position, boolean isItem) {
        // The cast holds because both holder factories below build an ItemHolder.
        bindItem(((ItemHolder) holder), position, isItem);
    }

    @Override
    public RecyclerView.ViewHolder createSpecialViewHolder(View rootView) {
        // The given root goes through the same view lookups as an inflated row, so it needs the
        // same view ids for the holder's fields to be found.
        return holderForView(rootView);
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType, boolean immersive) {
        return inflateHolder(parent, viewType, immersive);
    }

    public ItemHolder inflateHolder(ViewGroup parent, int viewType, boolean immersive) {
        // viewType and immersive are ignored; every row uses the same layout.
        return new MyTempleAdapter.ItemHolder(inflater.inflate(R.layout.item_my_temple, parent, false));
    }

    public MyTempleAdapter.ItemHolder holderForView(View root) {
        return new MyTempleAdapter.ItemHolder(root);
    }

    public class ItemHolder extends RecyclerView.ViewHolder {
        private ImageView homeImage;
        private TextView nameText;
        private TextView cityText;
        private TextView websiteText;
        private TextView cancelFollowText;
        private LinearLayout detailLayout;

        public ItemHolder(View itemView) {
            super(itemView);
            homeImage = (ImageView) itemView.findViewById(R.id.iv_item_temple_homeimg);
            nameText = (TextView) itemView.findViewById(R.id.tv_item_temple_realname);
            cityText = (TextView) itemView.findViewById(R.id.tv_item_temple_city);
            websiteText = (TextView) itemView.findViewById(R.id.tv_item_temple_website);
            cancelFollowText = (TextView) itemView.findViewById(R.id.tv_item_temple_cancel_follow);
            detailLayout = (LinearLayout) itemView.findViewById(R.id.ll_my_temple_detail);
        }
    }

    /**
     * If the entry at position is null, the text, image, tags and listeners keep whatever a
     * recycled holder last showed; only the visibility of the cancel control is still updated.
     */
    public void bindItem(final ItemHolder holder, int position, boolean immersive) {
        TempleBaseInfo.UserListBean userListBean = dataList.get(position);
        if (userListBean != null) {
            String templeName = userListBean.getName();
            setNameText(holder.nameText, templeName);
            // 省份
            String city = userListBean.getProvince();
            // 城市
            String country = userListBean.getCity();
            String cityCountry = city + country;
            setDetailText(holder.cityText, cityCountry);
            // 网址
            String webSite = userListBean.getWebsite();
            setDetailText(holder.websiteText, webSite);
            // 首页图片地址
            String imageUrl = userListBean.getHomeimg();
            loadHomeImage(holder.homeImage, imageUrl);
            // The tag is the position at bind time; onClick depends on it still matching dataList,
            // and removeItem keeps it matching by rebinding every row.
            holder.cancelFollowText.setTag(position);
            holder.cancelFollowText.setOnClickListener(this);
            holder.detailLayout.setTag(position);
            holder.detailLayout.setOnClickListener(this);
        }
        // Outside edit mode the cancel control is GONE, so it takes up no space and cannot be
        // tapped.
        if(editMode) {
            holder.cancelFollowText.setVisibility(View.VISIBLE);
        } else {
            holder.cancelFollowText.setVisibility(View.GONE);
        }
    }

    /**
     * 加载首页图片
     */
    private void loadHomeImage(ImageView homeImage, String imageUrl) {
        // A null or empty URL becomes "" and is still passed to the loader with the default
        // options.
        if(TextUtils.isEmpty(imageUrl)) {
            imageUrl = "";
        } else {
            // A URL that starts with "http", including https, is used as it is; any other value is
            // treated as a server path. For example "/a.jpg" becomes the base URL, then "/a.jpg",
            // then an x-oss-process query asking for a fill resize to the pixel size of 120 by 90
            // dp.
            if(!imageUrl.startsWith("http")) {
                String baseUrl = ApiConfig.baseUrl;
                imageUrl = baseUrl + imageUrl + "?x-oss-process=image/resize,m_fill,w_"+ DensityUtils.dip2px(context, 120.0F) +",h_"+DensityUtils.dip2px(context, 90.0F)+",limit_0";
            }
        }
        imageLoader.displayImage(imageUrl, homeImage, ImageOptions.defaultOptions);
    }

    private void setNameText(TextView textView, String text) {
        String value = null != text ? text : "";
        textView.setText(value);
    }

    private void setDetailText(TextView textView, String text) {
        String value = null != text ? text : "";
        textView.setText(value);
    }

    /**
     * 取消关注寺庙
     */
    private void cancelFavourite(final TempleBaseInfo.UserListBean userListBean, final int position) {
        // The request is sent only when the token, user id and temple id are all non-empty;
        // otherwise the tap does nothing and shows no message.
        SharedPreferences sharedPreferences = context.getSharedPreferences("user_info", context.MODE_PRIVATE);
        String access_token = sharedPreferences.getString("access_token", null);
        String userid = sharedPreferences.getString("userid", null);
        final String templeid = userListBean.getTempleid();
        if (!TextUtils.isEmpty(access_token) && !TextUtils.isEmpty(userid) && !TextUtils.isEmpty(templeid)) {
            RequestParams requestParams = new RequestParams();
            requestParams.put("userid", userid);
            requestParams.put("templeid", templeid);
            requestParams.put("access_token", access_token);
            String cancelFollowUrl = "https://api.shrine-app.example/v3_user/user/cancel_favourite_temple";
            // The position is passed along, but the callback finds the row again by temple id
            // before removing it.
            HttpHelper.request(HttpMethod.POST, context, cancelFollowUrl, requestParams, new CancelFollowCallback(this, templeid, position));
        }
    }

    /**
     * Requests only the first page, with a limit of 10, of the followed temples;
     * FollowListCallback stores the result and the rows shown here do not change.
     */
    final void loadFavourites() {
        SharedPreferences sharedPreferences = context.getSharedPreferences("user_info", context.MODE_PRIVATE);
        String access_token = sharedPreferences.getString("access_token", null);
        String userid = sharedPreferences.getString("userid", null);
        if (!TextUtils.isEmpty(access_token) && !TextUtils.isEmpty(userid)) {
            RequestParams requestParams = new RequestParams();
            requestParams.put("page", 1);
            requestParams.put("limit", 10);
            requestParams.put("userid", userid);
            requestParams.put("access_token", access_token);
            String loadArticleUrl = "https://api.shrine-app.example/v3_user/user/user_favourite_temple";
            HttpHelper.request(HttpMethod.GET, context, loadArticleUrl, requestParams, new FollowListCallback(this));
        }
    }

    public void removeItem(int position) {
        // Removing an item moves every later index down by one, so notifyDataSetChanged follows
        // notifyItemRemoved to rebind all rows with position tags that match the new indices. For
        // example, after removing index 1 from three rows, the old row 2 is rebound with tag 1.
        dataList.remove(position);
        notifyItemRemoved(position);
        notifyDataSetChanged();
        // When the last row is gone, the activity switches to its empty state.
        if(dataList.size() == 0) {
            activity.showEmpty();
        }
    }

    @Override
    public void onClick(View v) {
        // The tag set in bindItem is an Integer, unboxed here into the list index.
        int position = (int) v.getTag();
        TempleBaseInfo.UserListBean userListBean = dataList.get(position);
        if(userListBean != null) {
            switch (v.getId()) {
                case R.id.tv_item_temple_cancel_follow:
                    // The list is not changed here; the row is removed only when the server reply
                    // arrives.
                    cancelFavourite(userListBean, position);
                    break;
                case R.id.ll_my_temple_detail:
                    // 寺庙的ID
                    String tempId = userListBean.getTempleid();
                    if (!TextUtils.isEmpty(tempId)) {
                        String type = userListBean.getTempleType();
                        // templeType picks the screen: "0" opens TempleDetailInfoActivity, "1"
                        // opens BigTempleActivity and "2" opens ChannelActivity, each given the
                        // same templeid extra. Any other value, or an empty id, does nothing.
                        if ("0".equals(type)) {
                            // 小寺院
                            Intent intent = new Intent(context, TempleDetailInfoActivity.class);
                            intent.putExtra("templeid", userListBean.getTempleid());
                            context.startActivity(intent);
                        } else if ("1".equals(type)) {
                            //大寺院
                            Intent intent = new Intent(context, BigTempleActivity.class);
                            intent.putExtra("templeid", userListBean.getTempleid());
                            context.startActivity(intent);
                        } else if ("2".equals(type)) {
                            // 频道
                            Intent intent = new Intent(context, ChannelActivity.class);
                            intent.putExtra("templeid", userListBean.getTempleid());
                            context.startActivity(intent);
                        }
                    }
                    break;
            }
        }
    }
}
