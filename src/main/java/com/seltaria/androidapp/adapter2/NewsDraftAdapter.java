/*
 * Binds draft news items to rows that show a resized cover thumbnail, title and description, and
 * handles taps on each row's detail, edit and delete areas. Detail and edit both request the
 * draft's news info by id, with the stored user id and token, and EditNewsCallback handles the
 * reply. Delete first shows a confirmation dialog whose listener is given this adapter and the row
 * position. deleteDraft then posts the delete request, and DraftDeleteCallback handles the reply.
 * Every clickable area carries its row position as a tag so onClick can look up the item.
 */
package com.seltaria.androidapp.adapter2;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.adapter.BaseRecyclerAdapter;
import com.seltaria.androidapp.bean.masterPublish.news.NewsDraftListInfo;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.HttpHelper;
import com.seltaria.androidapp.util.ImageOptions;
import com.seltaria.androidapp.util.ImageUrlUtils;
import com.seltaria.androidapp.util.NetworkUtils;
import com.seltaria.androidapp.util.http.HttpMethod;
import com.seltaria.androidapp.util.http.RequestParams;
import com.seltaria.androidapp.view.ConfirmDialog;

public class NewsDraftAdapter extends BaseRecyclerAdapter<NewsDraftListInfo.ApiListBean, NewsDraftAdapter.NewsDraftViewHolder> implements View.OnClickListener {
    private ImageLoader imageLoader = ImageLoader.getInstance();

    @Override
    public NewsDraftViewHolder createSpecialViewHolder(View view) {

        return new NewsDraftViewHolder(view);
    }

    @Override
    public NewsDraftViewHolder createItemViewHolder(ViewGroup parent, int viewType, boolean useCardforList) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.item_activity_my_news_draft, parent, false);
        return new NewsDraftViewHolder(view);
    }

    @Override
    public void bindItem(NewsDraftViewHolder vh, int position, boolean useCardforList) {
        NewsDraftListInfo.ApiListBean draftNews = (NewsDraftListInfo.ApiListBean) getDataList().get(position);
        if (draftNews != null) {
            // The cover path is resized to 120x80 through ImageUrlUtils before the shared loader
            // displays it.
            String thumb = ImageUrlUtils.getResizedImageUrl(draftNews.getThumb(), 120, 80);
            imageLoader.displayImage(thumb, vh.thumbView, ImageOptions.defaultOptions);
            vh.titleView.setText(draftNews.getTitle());
            vh.describeView.setText(draftNews.getDescription());
            // All three areas get the same position tag and share this adapter as their listener;
            // onClick tells them apart by view id.
            vh.detailLayout.setTag(position);
            vh.detailLayout.setOnClickListener(this);
            vh.editLayout.setTag(position);
            vh.editLayout.setOnClickListener(this);
            vh.deleteLayout.setTag(position);
            vh.deleteLayout.setOnClickListener(this);
        }
    }

    public NewsDraftAdapter(Context context) {
        super(context);
    }

    @Override
    public void onClick(View v) {
        // Unboxes the Integer position that bindItem stored as the tag.
        int position = (int) v.getTag();
        final NewsDraftListInfo.ApiListBean draftNews = dataList.get(position);
        switch (v.getId()) {
            // Detail and edit lead to the same request, so the two cases share one body.
            case R.id.ll_news_detail:
            case R.id.ll_item_edit:
                if (draftNews != null) {
                    openNewsDetail(draftNews.getNewsID());
                }
                break;
            // After the dialog is started, control falls through to default, which only breaks.
            case R.id.ll_item_delete:
                if (draftNews != null) {
                    confirmDelete(position, draftNews);
                }
            default:
                break;
        }
    }

    /**
     * Sets a loading message, then sends newsid, userid and access_token as a GET request. The
     * user id and token come from the user_info preferences, or "" when missing. Without a
     * network, only a warning is shown and no loading message is set.
     */
    private void openNewsDetail(final String newsID) {
        if (NetworkUtils.isNetworkAvailable(context)) {
            AppUtils.setLoadingMessage(context, context.getString(R.string.hold_on));
            SharedPreferences sp = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
            final String token = sp.getString("access_token", "");
            final String userid = sp.getString("userid", "");
            RequestParams params = new RequestParams();
            params.put("newsid", newsID);
            params.put("userid", userid);
            params.put("access_token", token);
            String url = "https://api.appserver.example/v3_user/temple/news_info";
            HttpHelper.request(HttpMethod.GET, context, url, params, new EditNewsCallback(this,
                    newsID));
        } else {
            AppUtils.showWarningSnackbarTimed(context,
                    context.getString(R.string.connect_network), 1.0);
        }
    }


    /**
     * The dialog's listener receives this adapter and the position, not the item itself.
     */
    public void confirmDelete(final int position, NewsDraftListInfo.ApiListBean draftNews) {
        ConfirmDialog confirm = new ConfirmDialog(context);
        confirm.setTitle(context.getString(R.string.friendly_reminder));
        confirm.setTexts(context.getString(R.string.sure_to_delete_news), context.getString(R.string.no), context.getString(R.string
                .yes));
        confirm.setConfirmListener(new DraftDeleteConfirmListener(this, position));
        confirm.show();
    }

    /**
     * The news id is read again from dataList at the given position, so that position must still
     * hold the same draft when the confirmation arrives. DraftDeleteCallback receives the position
     * as well.
     */
    void deleteDraft(final int position) {
        if (NetworkUtils.isNetworkAvailable(context)) {
            AppUtils.setLoadingMessage(context, context.getString(R.string.hold_on));
            SharedPreferences sp = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
            String newsId = dataList.get(position).getNewsID();
            String accessToken = sp.getString("access_token", "");
            RequestParams params = new RequestParams();
            params.put("news_id", newsId);
            params.put("access_token", accessToken);
            String url = "https://api.appserver.example/v6_main/user/delete_news_draft";
            HttpHelper.request(HttpMethod.POST, context, url, params, new
                    DraftDeleteCallback(this, position));
        } else {
            AppUtils.showWarningSnackbarTimed(context,
                    context.getString(R.string.connect_network), 1.0);
        }

    }

    /**
     * Holds the row's views, found once per inflated row; detailLayout, editLayout and
     * deleteLayout are the three tap targets.
     */
    public static class NewsDraftViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout detailLayout;
        private ImageView thumbView; //封面图
        private TextView titleView; //标题
        private TextView describeView; //简介
        private LinearLayout editLayout;
        private LinearLayout deleteLayout;

        public NewsDraftViewHolder(View view) {
            super(view);
            detailLayout = (LinearLayout) view.findViewById(R.id.ll_news_detail);
            thumbView = (ImageView) view.findViewById(R.id.iv_item_homeimg);
            titleView = (TextView) view.findViewById(R.id.tv_item_title);
            describeView = (TextView) view.findViewById(R.id.tv_item_describe);
            editLayout = (LinearLayout) view.findViewById(R.id.ll_item_edit);
            deleteLayout = (LinearLayout) view.findViewById(R.id.ll_item_delete);
        }
    }

}
