/*
 * Lists the masters the user follows. Each row shows an avatar, real name, name, intro and a level
 * badge, and the constructor decides whether a cancel-follow button is shown. Tapping the row
 * opens PersonalManagerActivity for the master id; tapping cancel sends an unfollow POST. On
 * success the adapter marks any cached master detail as not followed, removes the row, and has
 * MyMonkActivity show its empty state once the list is empty. It then fetches the first page of
 * followed masters again and caches it. Credentials always come from the user_info preferences.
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
import com.google.gson.Gson;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.activitys.MyMonkActivity;
import com.seltaria.androidapp.bean.mine.MonkInfo;
import com.seltaria.androidapp.bean.monk.MonkDetailInfo;
import com.seltaria.androidapp.constant.ApiConfig;
import com.seltaria.androidapp.rongyun.activitys.PersonalManagerActivity;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.DensityUtils;
import com.seltaria.androidapp.util.HttpHelper;
import com.seltaria.androidapp.util.ImageOptions;
import com.seltaria.androidapp.util.http.HttpMethod;
import com.seltaria.androidapp.util.http.RequestParams;
import com.seltaria.androidapp.util.http.ResponseCallback2;
import com.seltaria.androidapp.view.TextImageView;

public class MyMonkAdapter extends BaseRecyclerAdapter<MonkInfo.UserListBean, MyMonkAdapter
        .MonkViewHolder>
        implements View.OnClickListener {
    /**
     * Typed as MyMonkActivity so that removeItemAndNotify can call showEmpty on it; the same
     * object also serves as the base class context.
     */
    private MyMonkActivity activity;
    private final ImageLoader imageLoader;
    /**
     * Fixed for each adapter; bindItem applies it to every row, including rows whose bean is null.
     */
    private boolean showFollowButton;

    public MyMonkAdapter(MyMonkActivity activity, boolean showFollowButton) {
        super(activity);
        this.activity = activity;
        imageLoader = ImageLoader.getInstance();
        this.showFollowButton = showFollowButton;
    }

    @Override
    public MonkViewHolder createSpecialViewHolder(View v) {
        return new MonkViewHolder(v);
    }

    @Override
    public MonkViewHolder createItemViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        return new MonkViewHolder(inflater.inflate(R.layout.item_my_monk, parent, false));
    }

    @Override
    public void bindItem(MonkViewHolder holder, int position, boolean isItem) {
        MonkInfo.UserListBean bean = dataList.get(position);
        if (bean != null) {
            setTextOrEmpty(holder.realname, bean.getRealname());
            setTextOrEmpty(holder.name, bean.getName());
            setOptionalText(holder.intro, bean.getIntro());
            loadAvatar(holder.avatar, bean.getAvatar());

            holder.cancelFollow.setTag(position);
            holder.cancelFollow.setOnClickListener(this);
            holder.detailLayout.setTag(position);
            holder.detailLayout.setOnClickListener(this);

            AppUtils.setIntegralBackground(holder.integral, bean.getLevel(), "master");
        }

        // Visibility is set on every bind, so a recycled holder never keeps the state of the other
        // mode.
        if (showFollowButton) {
            holder.cancelFollow.setVisibility(View.VISIBLE);
        } else {
            holder.cancelFollow.setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing for a null bean or an empty master id; otherwise the master id goes in the
     * "visit_userid" extra.
     */
    private void openPersonalPage(MonkInfo.UserListBean bean) {
        if (bean != null && !TextUtils.isEmpty(bean.getMasterid())){
            Intent intent = new Intent(context, PersonalManagerActivity.class);
            intent.putExtra("visit_userid", bean.getMasterid());
            context.startActivity(intent);
        }
    }

    /**
     * Needs a non-empty access token, user id and master id; if any is missing, no request is sent
     * and no message is shown. masterid is final so the reply callback can build the cache key
     * from it.
     */
    private void cancelFollow(final MonkInfo.UserListBean bean, final int position) {
        SharedPreferences userSpf = context.getSharedPreferences("user_info", Context
                .MODE_PRIVATE);
        String accessToken = userSpf.getString("access_token", null);
        String userid = userSpf.getString("userid", null);
        final String masterid = bean.getMasterid();
        if (!TextUtils.isEmpty(accessToken) && !TextUtils.isEmpty(userid) && !TextUtils.isEmpty
                (masterid)) {
            RequestParams params = new RequestParams();
            params.put("userid", userid);
            params.put("masterid", masterid);
            params.put("access_token", accessToken);
            HttpHelper.request(HttpMethod.POST, context,
                    "https://api.appservice.example/v3_user/user/cancel_favourite_master", params,
                    new ResponseCallback2() {
                        @Override
                        public void onSuccess(int statusCode, String message, String response) {
                            // mark the cached monk detail as no longer followed
                            SharedPreferences cpf = context.getSharedPreferences
                                    ("load_down_monk_info_ac", Context.MODE_PRIVATE);
                            String jsonData = cpf.getString("load_down_monk_ac" + masterid, "");
                            if (!"".equals(jsonData) && jsonData != null) {
                                Gson gson = new Gson();
                                MonkDetailInfo monkDetailInfo = gson.fromJson(jsonData, MonkDetailInfo
                                        .class);
                                monkDetailInfo.setFavourite("0");
                                jsonData = gson.toJson(monkDetailInfo);
                                cpf.edit().putString("load_down_monk_ac" + masterid, jsonData)
                                        .commit();
                            }

                            // The list row is removed only after the server confirms the unfollow.
                            // A failure leaves the list unchanged and shows a snackbar. The position
                            // is looked up again, since rows removed before this reply shift the list.
                            int current = dataList.indexOf(bean);
                            if (current >= 0) {
                                removeItemAndNotify(current);
                            }
                            // Refreshes the cached list of followed masters after the change.
                            loadFollowedMonks();
                        }

                        @Override
                        public void onFailure(int statusCode, String message, String response, Throwable error) {
                            // On failure a timed network-failure warning is shown, and the list
                            // and the cache are left as they were.
                            AppUtils.showWarningSnackbarTimed(context, context
                                    .getString(R.string.connect_network_fails), 1.0d);
                        }
                    });
        }
    }


    /**
     * Fetches page 1 with limit 10. When the reply parses with code 1, the raw response overwrites
     * the cached copy under a fixed key. A missing token or user id, a failed request or any other
     * code leaves the old cache in place.
     */
    final void loadFollowedMonks() {
        SharedPreferences userSpf = context.getSharedPreferences("user_info", Context
                .MODE_PRIVATE);
        String accessToken = userSpf.getString("access_token", null);
        String userid = userSpf.getString("userid", null);
        if (!TextUtils.isEmpty(accessToken) && !TextUtils.isEmpty(userid)) {
            RequestParams params = new RequestParams();
            params.put("page", 1);
            params.put("limit", 10);
            params.put("userid", userid);
            params.put("access_token", accessToken);
            HttpHelper.request(HttpMethod.GET, context, "https://api.appservice.example/v3_user/user/user_favourite_master",
                    params, new ResponseCallback2() {
                        @Override
                        public void onSuccess(int statusCode, String message, String response) {
                            MonkInfo info = new Gson().fromJson(response, MonkInfo.class);
                            if (info == null || info.getCode() != 1) return;
                            SharedPreferences spf = context.getSharedPreferences(
                                    "down_load_my_follow_monk_data_info_ac", Context.MODE_PRIVATE);
                            // The raw response string is stored, not the parsed bean, and commit
                            // writes it synchronously.
                            spf.edit().putString("down_load_my_follow_monk_data_info", response).commit();

                        }

                        @Override
                        public void onFailure(int statusCode, String message, String response, Throwable error) {

                        }
                    });
        }
    }

    /**
     * Instead of calling a listener, this shows the activity's empty state once the last row is
     * gone. The two notifications give the removal animation and then rebind every row so the
     * position tags stay correct. For example, removing the only row brings the size to 0 and
     * calls showEmpty.
     */
    public void removeItemAndNotify(int position) {
        dataList.remove(position);
        notifyItemRemoved(position);
        notifyDataSetChanged();

        if (dataList.size() == 0) {
            activity.showEmpty();
        }
    }

    /**
     * Avatar URLs follow the same path rule as the thumbnails but are sized to an 80 by 80 dp
     * square: empty stays empty, http URLs pass through, and other paths get ApiConfig.baseUrl
     * plus a resize query. roundAvatarOptions is used here instead of the default options.
     */
    private void loadAvatar(ImageView imageView, String path) {
        path = TextUtils.isEmpty(path) ? "" : path;
        if (path.length() > 0 && !path.startsWith("http")) {
            path = ApiConfig.baseUrl + path + "?x-oss-process=image/resize,m_fill,w_" + DensityUtils.dip2px(
                    context, 80.0F) + ",h_" + DensityUtils.dip2px(context, 80.0F) + ",limit_0";
        }
        imageLoader.displayImage(path, imageView, ImageOptions.roundAvatarOptions);
    }

    private void setTextOrEmpty(TextView textView, String text) {
        text = text == null ? "" : text;
        textView.setText(text);
    }

    private void setOptionalText(TextView textView, String content) {
        content = content == null ? "" : content;
        textView.setText(content);
    }

    @Override
    public void onClick(View v) {
        // The tag is the position at bind time for both clickable views; the view id then chooses
        // between unfollowing and opening the personal page.
        int position = (int) v.getTag();
        MonkInfo.UserListBean bean = dataList.get(position);
        if (bean == null) {
            return;
        }

        switch (v.getId()) {
            case R.id.tv_item_monk_cancel_follow:
                cancelFollow(bean, position);
                break;
            case R.id.ll_my_monk_detail:
                openPersonalPage(bean);
                break;
        }
    }

    /**
     * Holds the row's views, including the TextImageView that is given the level background in
     * bindItem.
     */
    public class MonkViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout detailLayout;
        private ImageView avatar;
        private TextView realname;
        private TextView name;
        private TextView intro;
        private TextView cancelFollow;
        private TextImageView integral;

        public MonkViewHolder(View itemView) {
            super(itemView);
            detailLayout = (LinearLayout) itemView.findViewById(R.id.ll_my_monk_detail);
            avatar = (ImageView) itemView.findViewById(R.id.iv_item_monk_avatar);
            realname = (TextView) itemView.findViewById(R.id.tv_item_monk_realname);
            name = (TextView) itemView.findViewById(R.id.tv_item_monk_name);
            intro = (TextView) itemView.findViewById(R.id.tv_item_monk_intro);
            cancelFollow = (TextView) itemView.findViewById(R.id
                    .tv_item_monk_cancel_follow);
            integral = (TextImageView) itemView.findViewById(R.id.tv_integral);
        }
    }
}
