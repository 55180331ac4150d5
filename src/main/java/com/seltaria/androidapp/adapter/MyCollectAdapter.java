/*
 * Shows the user's favourited news posts in a RecyclerView and lets each row either open the
 * post's detail screen or cancel the favourite. Both clickable views in a row go through one click
 * handler, which reads the row position back from the view's tag. Cancelling sends a POST with
 * credentials from the user_info preferences. On success the row is removed, the optional
 * OnCollectChangedListener is told, and the first page of favourites is fetched again and cached
 * in its own preferences file.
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

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.activitys.TempleNewsDetailActivity;
import com.seltaria.androidapp.bean.mine.NewsInfo;
import com.seltaria.androidapp.constant.ApiConfig;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.DensityUtils;
import com.seltaria.androidapp.util.HttpHelper;
import com.seltaria.androidapp.util.ImageOptions;
import com.seltaria.androidapp.util.http.HttpMethod;
import com.seltaria.androidapp.util.http.RequestParams;
import com.seltaria.androidapp.util.http.ResponseCallback2;

/**
 * Items are NewsInfo.UserListBean objects held in the base class's dataList, and the adapter
 * itself is the click listener for every row.
 */
public class MyCollectAdapter extends BaseRecyclerAdapter<NewsInfo.UserListBean, MyCollectAdapter.CollectViewHolder>
        implements View.OnClickListener {
    private final ImageLoader imageLoader;
    private OnCollectChangedListener listener;
    /**
     * Sent as the posttype value when a favourite is cancelled.
     */
    private String postType = "0";

    public MyCollectAdapter(Context context) {
        super(context);
        imageLoader = ImageLoader.getInstance();
    }

    @Override
    public CollectViewHolder createSpecialViewHolder(View v) {
        return new CollectViewHolder(v);
    }

    @Override
    public CollectViewHolder createItemViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        return new CollectViewHolder(inflater.inflate(R.layout.item_my_collect, null));
    }

    @Override
    public void bindItem(CollectViewHolder holder, int position, boolean isItem) {
        NewsInfo.UserListBean bean = dataList.get(position);
        // Null entries are skipped; null fields inside a bean become empty text through
        // setTextOrEmpty.
        if (bean != null) {
            setTextOrEmpty(holder.title, bean.getTitle());
            setTextOrEmpty(holder.description, bean.getDescription());
            setTextOrEmpty(holder.templeName, bean.getTemplename());
            loadThumb(holder.thumb, bean.getThumb());

            // The tag is the position at bind time. It stays correct only because removeItemAndNotify
            // calls notifyDataSetChanged, which rebinds every row and refreshes the tags.
            holder.cancelFollow.setTag(position);
            holder.cancelFollow.setOnClickListener(this);
            holder.detailLayout.setTag(position);
            holder.detailLayout.setOnClickListener(this);
        }
    }

    /**
     * Null or empty paths stay empty, absolute http or https URLs are used as they are, and any
     * other path gets ApiConfig.baseUrl in front and a resize query for a 120 by 90 dp box. For
     * example, if dip2px returns 360 and 270, "img/a.jpg" becomes baseUrl +
     * "img/a.jpg?x-oss-process=image/resize,m_fill,w_360,h_270,limit_0".
     */
    private void loadThumb(ImageView imageView, String path) {
        path = TextUtils.isEmpty(path) ? "" : path;
        if (path != null && path.length() > 0 && !path.startsWith("http")) {
            path = ApiConfig.baseUrl + path + "?x-oss-process=image/resize,m_fill,w_" + DensityUtils.dip2px(
                    context, 120.0F) + ",h_" + DensityUtils.dip2px(context, 90.0F) + ",limit_0";
        }
        imageLoader.displayImage(path, imageView, ImageOptions.defaultOptions);
    }

    /**
     * Null becomes empty text, so a recycled row never keeps the previous item's text.
     */
    private void setTextOrEmpty(TextView textView, String text) {
        text = text == null ? "" : text;
        textView.setText(text);
    }

    /**
     * The request is sent only when the stored access token, the user id and the bean's news id
     * are all non-empty; otherwise nothing happens and the user sees no message. The reply finds
     * the row by the bean, not by the position.
     */
    private void cancelFavourite(final NewsInfo.UserListBean bean, final int position) {
        SharedPreferences userSpf = context.getSharedPreferences("user_info", Context
                .MODE_PRIVATE);
        String accessToken = userSpf.getString("access_token", null);
        String userid = userSpf.getString("userid", null);
        String postid = bean.getNewsID();
        if (!TextUtils.isEmpty(accessToken) && !TextUtils.isEmpty(userid) && !TextUtils.isEmpty
                (postid)) {
            RequestParams params = new RequestParams();
            params.put("userid", userid);
            params.put("postid", postid);
            params.put("posttype", postType);
            params.put("access_token", accessToken);
            // onSuccess does not look at the response body, so reaching it is taken to mean the
            // favourite was cancelled.
            HttpHelper.request(HttpMethod.POST, context,
                    "https://api.appservice.example/v3_user/user/cancel_favourite_post", params,
                    new ResponseCallback2() {
                        @Override
                        public void onSuccess(int statusCode, String message, String response) {
                            // The position is looked up again, since rows removed before this reply
                            // arrives shift the list. A bean already removed is skipped.
                            int current = dataList.indexOf(bean);
                            if (current >= 0) {
                                removeItemAndNotify(current);
                            }
                            // Refreshes the cached favourites after the change.
                            loadFavourites();
                        }

                        @Override
                        public void onFailure(int statusCode, String message, String response, Throwable error) {
                            // On failure the row stays in place and a timed warning snackbar shows
                            // the network-failure string.
                            AppUtils.showWarningSnackbarTimed(context, context
                                    .getString(R.string.connect_network_fails), 1.0d);
                        }
                    });
        }
    }

    /**
     * Stores the raw response under a fixed key, overwriting the last cached copy. Failures and
     * replies that do not parse with code 1 are ignored, so the old cache survives.
     */
    final void loadFavourites() {
        SharedPreferences userSpf = context.getSharedPreferences("user_info", Context
                .MODE_PRIVATE);
        String accessToken = userSpf.getString("access_token", null);
        String userid = userSpf.getString("userid", null);
        // Without both a token and a user id no request is made, and the cache is left as it was.
        if (!TextUtils.isEmpty(accessToken) && !TextUtils.isEmpty(userid)) {
            RequestParams params = new RequestParams();
            // Requests page 1 with a limit of 10 and posttype 0, so only that first page ends up
            // in the cache.
            params.put("page", 1);
            params.put("limit", 10);
            params.put("userid", userid);
            params.put("posttype", 0);
            params.put("access_token", accessToken);
            HttpHelper.request(HttpMethod.GET, context,
                    "https://api.appservice.example/v3_user/user/user_favourite_post", params,
                    new ResponseCallback2() {
                        @Override
                        public void onSuccess(int statusCode, String message, String response) {
                            NewsInfo info = new Gson().fromJson(response, NewsInfo.class);
                            if (info == null || info.getCode() != 1) return;
                            SharedPreferences spf = context.getSharedPreferences
                                    ("down_load_my_collect_data_info_ac", Context.MODE_PRIVATE);
                            // commit writes synchronously before it returns, unlike apply.
                            spf.edit().putString("down_load_my_collect_data", response).commit();
                        }

                        @Override
                        public void onFailure(int statusCode, String message, String response, Throwable error) {
                        }
                    });
        }
    }

    /**
     * Called once after each row removal made by removeItemAndNotify.
     */
    public interface OnCollectChangedListener {
        void onCollectChanged();
    }

    public void setListener(OnCollectChangedListener listener) {
        this.listener = listener;
    }

    /**
     * notifyItemRemoved gives the removal animation, and notifyDataSetChanged then rebinds every
     * row so its position tag is refreshed. The listener, if one is set, runs only after the list
     * has changed.
     */
    public void removeItemAndNotify(int position) {
        dataList.remove(position);
        notifyItemRemoved(position);
        notifyDataSetChanged();
        if (listener != null) {
            listener.onCollectChanged();
        }
    }

    @Override
    public void onClick(View v) {
        // The tag was set in bindItem; the switch below uses the view id to tell the cancel button
        // from the detail layout.
        int position = (int) v.getTag();
        NewsInfo.UserListBean bean = dataList.get(position);
        if (bean == null) {
            return;
        }

        switch (v.getId()) {
            case R.id.tv_item_collect_cancel_follow:
                cancelFavourite(bean, position);
                break;
            case R.id.ll_my_collect_detail:
                // The detail screen gets the post's news id in the "newsID" extra.
                Intent intent = new Intent(context, TempleNewsDetailActivity.class);
                intent.putExtra("newsID", bean.getNewsID());
                context.startActivity(intent);
                break;
        }
    }

    /**
     * Looks up the six views of an item_my_collect row once per holder, so binding does not search
     * the view tree again.
     */
    public class CollectViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout detailLayout;
        private ImageView thumb;
        private TextView title;
        private TextView description;
        private TextView templeName;
        private TextView cancelFollow;

        public CollectViewHolder(View itemView) {
            super(itemView);
            detailLayout = (LinearLayout) itemView.findViewById(R.id.ll_my_collect_detail);
            thumb = (ImageView) itemView.findViewById(R.id.item_collect_thumb);
            title = (TextView) itemView.findViewById(R.id.tv_item_collect_title);
            description = (TextView) itemView.findViewById(R.id.tv_item_collect_Description);
            templeName = (TextView) itemView.findViewById(R.id.tv_item_collect_templename);
            cancelFollow = (TextView) itemView.findViewById(R.id.tv_item_collect_cancel_follow);
        }
    }
}
