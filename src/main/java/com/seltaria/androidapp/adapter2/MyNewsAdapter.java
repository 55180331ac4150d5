/*
 * Binds the user's published news items into RecyclerView rows and handles the detail, edit, share
 * and delete buttons of each row. The constructor reads the temple name, news permission and
 * verification status once from the "user_info" preferences. Those values gate the detail, edit
 * and delete actions, while share is not gated. Each clickable view carries its row position as a
 * tag, which onClick reads back to find the item in dataList. Edit and delete call the server
 * through HttpHelper with the access token read at request time. Replies go to NewsDetailCallback
 * or, after a ConfirmDialog, to DeleteResponseCallback.
 */
package com.seltaria.androidapp.adapter2;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.activitys.BaseActivity;
import com.seltaria.androidapp.activitys.TempleNewsDetailActivity;
import com.seltaria.androidapp.adapter.BaseRecyclerAdapter;
import com.seltaria.androidapp.bean.masterPublish.MyNewsListInfo;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.HttpHelper;
import com.seltaria.androidapp.util.ImageOptions;
import com.seltaria.androidapp.util.ImageUrlUtils;
import com.seltaria.androidapp.util.NetworkUtils;
import com.seltaria.androidapp.util.ShareUtils;
import com.seltaria.androidapp.util.StringUtils;
import com.seltaria.androidapp.util.TimeFormatter;
import com.seltaria.androidapp.util.http.HttpMethod;
import com.seltaria.androidapp.util.http.RequestParams;
import com.seltaria.androidapp.view.ConfirmDialog;
import com.seltaria.androidapp.view.MessageDialog;

/**
 * The Adapter to load my published news list.
 */
public class MyNewsAdapter extends BaseRecyclerAdapter<MyNewsListInfo.NewsListBean, RecyclerView.ViewHolder> implements View.OnClickListener {
    private ImageLoader imageLoader;
    /**
     * templeName, newsPermits and verifyStatus are set only in the constructor, so preference
     * changes made later are not seen by this adapter; accessToken is re-read before each request.
     */
    private String templeName, accessToken, newsPermits, verifyStatus;
    /**
     * Overwritten on every share click, so these hold only the last shared item.
     */
    private String shareTitle, shareDescription, shareThumb, shareNewsId, shareUrl;

    @Override
    public RecyclerView.ViewHolder createSpecialViewHolder(View rootView) {

        // Special rows use the same NewsViewHolder as items, which keeps the cast in bindItem
        // valid.
        return newViewHolder(rootView);
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType, boolean isItem) {

        return createViewHolder(parent, viewType, isItem);
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position, boolean isItem) {
        // The cast relies on every holder coming from the two factory methods above.
        bindNews((NewsViewHolder) holder, position, isItem);
    }

    public MyNewsAdapter(Context context) {
        super(context);
        // Missing keys fall back to an empty string; an empty newsPermits fails the equals("1")
        // checks, so such a user gets the no-permission warning.
        SharedPreferences sp = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
        templeName = sp.getString("templeName", "");
        newsPermits = sp.getString("newsPermits", "");
        verifyStatus = sp.getString("verify_status", "");
        imageLoader = ImageLoader.getInstance();
    }

    public NewsViewHolder newViewHolder(View rootView) {
        return new NewsViewHolder(rootView);
    }

    public NewsViewHolder createViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is still
        // passed so the layout params of the row are honoured.
        View view = LayoutInflater.from(context).inflate(R.layout.item_activity_my_news, parent, false);
        return new NewsViewHolder(view);
    }

    public void bindNews(NewsViewHolder holder, int position, boolean isItem) {
        final MyNewsListInfo.NewsListBean item = dataList.get(position);
        // A null entry skips all binding, including the click listeners.
        if (item != null) {
            // thumb
            String thumbUrl = ImageUrlUtils.getResizedImageUrl(item.getThumb(), 120, 80);
            imageLoader.displayImage(thumbUrl, holder.thumbImage, ImageOptions.defaultOptions);
            // title
            holder.titleText.setText(StringUtils.cleanText(item.getTitle()));
            // row2 left: op time
            holder.datetimeText.setText(TimeFormatter.formatDay(AppUtils.parseLongSafe(item.getDatetime())));
            // row2 right: views
            int views = AppUtils.parseIntSafe(item.getViews());
            // The parsed number only picks the branch; the raw string is shown below 1000, e.g.
            // "42" shows as "42", while "1500" shows as "999+".
            if (views < 1000) {
                holder.viewsText.setText(item.getViews() + "");
            } else {
                holder.viewsText.setText("999+");
            }
            // row3 left: temple name
            holder.locationText.setText(item.getTempleName());
            // click listeners
            //  - click the item to see details
            holder.llNewsDetail.setTag(position);
            // The adapter itself is the one listener for all four views, and onClick tells them
            // apart by view id.
            holder.llNewsDetail.setOnClickListener(this);
            //  - click edit
            holder.editLayout.setTag(position);
            holder.editLayout.setOnClickListener(this);
            //  - click share
            holder.shareLayout.setTag(position);
            holder.shareLayout.setOnClickListener(this);
            //  - click delete
            holder.deleteLayout.setTag(position);
            holder.deleteLayout.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // Unboxes the Integer tag set in bindNews.
        int position = (int) v.getTag();
        MyNewsListInfo.NewsListBean item = dataList.get(position);
        Intent intent;
        switch (v.getId()) {
            case R.id.ll_news_detail:
                // Verification is checked before permission, so an unverified user sees the verify
                // warning whatever newsPermits holds.
                if (!isVerified(verifyStatus)) {
                    AppUtils.showWarningSnackbarTimed(context, context.getString(R.string.please_verify_master), 1.0);
                    break;
                }
                // Only the exact string "1" grants permission.
                if (newsPermits.equals("1")) {
                    intent = new Intent(context, TempleNewsDetailActivity.class);
                    intent.putExtra("newsID", item.getNewsID());
                    context.startActivity(intent);
                } else {
                    AppUtils.showWarningSnackbarTimed(context, context.getString(R.string.no_news_manage_permission), 1.0);
                }
                break;
            case R.id.rl_item_edit:
                if (!isVerified(verifyStatus)) {
                    AppUtils.showWarningSnackbarTimed(context, context.getString(R.string.please_verify_master), 1.0);
                    break;
                }
                // Items with catID "0" cannot be edited here; the message dialog opens only when
                // the context is a BaseActivity, otherwise the click does nothing.
                if ("0".equals(item.getCatID())) { // Not from phone
                    // Dialog
                    if (context instanceof BaseActivity) {
                        MessageDialog dialog = new MessageDialog(context, R.style.signin_dialog);
                        dialog.setMessage(context.getString(R.string.only_edit_news_published_through_phone));
                        dialog.setIconAndColor(R.drawable.message_dialog, R.color.color_ad936b);
                        dialog.show();
                    }
                    break;
                }
                if (newsPermits.equals("1")) {
                    String newsId = item.getNewsID();
                    editNews(newsId);
                } else {
                    AppUtils.showWarningSnackbarTimed(context, context.getString(R.string.no_news_manage_permission), 1.0);
                }
                break;
            // Share needs neither verification nor permission.
            case R.id.rl_item_share:
                shareTitle = item.getTitle();
                shareDescription = item.getDescription();
                shareThumb = item.getThumb();
                shareUrl = item.getNews_url();
                shareNewsId = item.getNewsID();
                String url = "user/news/id/" + shareNewsId;
                // The shared title has the temple name appended, e.g. "Spring Fair" with temple
                // "East Hall" becomes "Spring Fair-East Hall"; the link passed is the relative
                // path "user/news/id/" plus the news id.
                ShareUtils.shareFullContent(context, shareTitle + "-" + templeName, shareDescription, shareThumb, url, "news", shareNewsId);
                break;
            case R.id.rl_item_delete:
                if (!isVerified(verifyStatus)) {
                    AppUtils.showWarningSnackbarTimed(context, context.getString(R.string.please_verify_master), 1.0);
                    break;
                }
                if (newsPermits.equals("1")) {
                    // Only opens the confirmation; the delete request is sent after the user
                    // confirms.
                    confirmDelete(position);
                } else {
                    AppUtils.showWarningSnackbarTimed(context, context.getString(R.string.no_news_manage_permission), 1.0);
                }
                break;
        }

    }

    /**
     * Looks up the row's views once per holder so binding does not search the layout again.
     */
    public class NewsViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout layout;
        private LinearLayout llNewsDetail;
        private ImageView thumbImage;
        private TextView titleText, datetimeText, locationText, viewsText;
        private RelativeLayout editLayout, shareLayout, deleteLayout;

        public NewsViewHolder(View itemView) {
            super(itemView);
            layout = (LinearLayout) itemView.findViewById(R.id.layout);
            llNewsDetail = (LinearLayout) itemView.findViewById(R.id.ll_news_detail);
            thumbImage = (ImageView) itemView.findViewById(R.id.iv_item_homeimg);
            titleText = (TextView) itemView.findViewById(R.id.tv_item_title);
            datetimeText = (TextView) itemView.findViewById(R.id.tv_item_datetime);
            viewsText = (TextView) itemView.findViewById(R.id.tv_item_views);
            editLayout = (RelativeLayout) itemView.findViewById(R.id.rl_item_edit);
            shareLayout = (RelativeLayout) itemView.findViewById(R.id.rl_item_share);
            deleteLayout = (RelativeLayout) itemView.findViewById(R.id.rl_item_delete);
            locationText = (TextView) itemView.findViewById(R.id.tv_item_location);
        }
    }

    // Ask the server to delete one news item
    final void deleteNews(int position) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            AppUtils.showWarningSnackbarTimed(context, context.getString(R.string.connect_network), 1.0);
            return;
        }
        AppUtils.setLoadingMessage(context, context.getString(R.string.hold_on));
        SharedPreferences sp = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
        String newsid = dataList.get(position).getNewsID();
        // Unlike editNews, a missing token defaults to null here.
        accessToken = sp.getString("access_token", null);
        RequestParams params = new RequestParams();
        params.put("newsid", newsid);
        params.put("access_token", accessToken);
        HttpHelper.request(HttpMethod.POST, context, "https://api.newsapp.example/v1_master/Dynamic/delete_news", params, new DeleteResponseCallback(this, position));
    }

    /**
     * Fetches the full news data needed by the editor as a GET with news id, user id and token;
     * NewsDetailCallback receives the id as well.
     */
    private void editNews(String newsId) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            AppUtils.showWarningSnackbarTimed(context, context.getString(R.string.connect_network), 1.0);
            return;
        }
        AppUtils.setLoadingMessage(context, context.getString(R.string.hold_on));
        SharedPreferences sp = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
        accessToken = sp.getString("access_token", "");
        String userId = sp.getString("userid", "");
        RequestParams params = new RequestParams();
        params.put("newsid", newsId);
        params.put("userid", userId);
        params.put("access_token", accessToken);
        HttpHelper.request(HttpMethod.GET, context, "https://api.newsapp.example/v3_user/temple/news_info", params, new NewsDetailCallback(this, newsId));
    }

    /**
     * Show a confirm dialog before deleting the item at itemPosition.
     *
     * @param itemPosition The position.
     */
    public void confirmDelete(int itemPosition) {
        ConfirmDialog dialog = new ConfirmDialog(context);
        dialog.setTitle(context.getString(R.string.friendly_reminder));
        dialog.setTexts(context.getString(R.string.sure_to_delete_news), context.getString(R.string.no), context.getString(R.string.yes));
        // The listener gets this adapter and the position.
        dialog.setConfirmListener(new ConfirmDeleteListener(this, itemPosition));
        dialog.show();
    }

    private boolean isVerified(String verifyStatus) {
        // Any non-empty status other than the three listed strings counts as verified; null or
        // empty does not.
        return !TextUtils.isEmpty(verifyStatus) && !verifyStatus.equals("\u672a\u8ba4\u8bc1")
                && !verifyStatus.equals("\u8ba4\u8bc1\u672a\u901a\u8fc7") && !verifyStatus.equals("\u7533\u8bf7\u8ba4\u8bc1");
    }
}
