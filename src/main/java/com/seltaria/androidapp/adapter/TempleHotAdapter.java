/*
 * Shows a list of temples in a RecyclerView built on the andview refresh adapter, filling each
 * row's title, website, location, thumbnail and follow badge from one list entry. The base class's
 * holder and bind callbacks delegate to createHolder, inflateHolder and bindHolder. The adapter is
 * also the click listener for every row. bindHolder stores the row position as the view tag, and
 * onClick reads it back to pick the temple and the screen to open for its type.
 */
package com.seltaria.androidapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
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
import com.seltaria.androidapp.bean.temple.TempleHotInfo;
import com.seltaria.androidapp.constant.ApiConfig;
import com.seltaria.androidapp.util.DensityUtils;
import com.seltaria.androidapp.util.ImageOptions;

import java.util.List;

public class TempleHotAdapter extends com.andview.refreshview.recyclerview.BaseRecyclerAdapter implements View.OnClickListener {

    /**
     * This is the caller's list, not a copy. Callers change this same list and then call
     * refreshData to redraw.
     */
    private List<TempleHotInfo.TempleListEntity> templeList;
    private Context context;
    private LayoutInflater inflater;
    private final ImageLoader imageLoader;

    @Override
    public RecyclerView.ViewHolder getViewHolder(View view) {
        return createHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        return inflateHolder(parent, viewType, isItem);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, boolean isItem) {
        bindHolder((TempleHotViewHolder) holder, position, isItem);
    }

    public void refreshData() {
        notifyDataSetChanged();
    }

    public TempleHotAdapter(List<TempleHotInfo.TempleListEntity> list, Context context) {
        this.templeList = list;
        this.context = context;
        inflater = LayoutInflater.from(context);
        imageLoader = ImageLoader.getInstance();
    }

    public TempleHotViewHolder createHolder(View itemView) {
        return new TempleHotViewHolder(itemView);
    }

    public TempleHotViewHolder inflateHolder(ViewGroup parent, int viewType, boolean isItem) {
        // Every row uses the same search-result layout, whatever viewType or isItem say. Passing
        // false keeps the inflater from attaching the row to the parent, because RecyclerView
        // attaches it itself later.
        return new TempleHotViewHolder(inflater.inflate(R.layout.item_temple_search_result, parent, false));
    }

    public void bindHolder(TempleHotViewHolder holder, int position, boolean isItem) {
        TempleHotInfo.TempleListEntity templeInfo = templeList.get(position);
        if (templeInfo != null) {
            setTextOrEmpty(holder.title, templeInfo.getName(), true);
            setTextOrEmpty(holder.website, templeInfo.getWebsite(), false);
            loadImage(holder.thumb, templeInfo.getHomeimg());
            setTextOrEmpty(holder.location, templeInfo.getProvince() + templeInfo.getCity(), false);
            // onClick reads this tag back to find the entry, so it must be set on the same view
            // the listener is attached to.
            holder.layout.setTag(position);
            holder.layout.setOnClickListener(this);
            // A null favourite matches neither value.
            if ("1".equals(templeInfo.getFavourite())) {
                holder.followStatus.setVisibility(View.VISIBLE);
            } else if ("0".equals(templeInfo.getFavourite())) {
                holder.followStatus.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Builds the thumbnail URL. An empty or null path goes to the loader as an empty string. A
     * path starting with "http" (which also covers https) is used as is. Any other path is taken
     * as relative to ApiConfig.baseUrl.
     */
    private void loadImage(ImageView imageView, String url) {
        if (TextUtils.isEmpty(url)) {
            url = "";
        } else if (!url.startsWith("http")) {
            // For example, the path "/a.jpg" becomes baseUrl +
            // "/a.jpg?x-oss-process=image/resize,m_fill,w_W,h_H,limit_0". W and H are 120 and 90
            // dp converted to pixels for this screen, so the image is requested at the thumbnail's
            // size.
            url = ApiConfig.baseUrl + url + "?x-oss-process=image/resize,m_fill,w_" + DensityUtils.dip2px(context, 120.0F) + ",h_" + DensityUtils.dip2px(context, 90.0F) + ",limit_0";
        }
        imageLoader.displayImage(url, imageView, ImageOptions.defaultOptions);
    }

    /**
     * Null text is replaced by an empty string before setText, so every call overwrites the view's
     * previous text.
     */
    private void setTextOrEmpty(TextView textView, String text, boolean setBold) {
        if (text == null) {
            text = "";
        }
        textView.setText(text);
    }

    @Override
    public int getAdapterItemCount() {
        // A null list counts as empty.
        return templeList == null ? 0 : templeList.size();
    }

    public class TempleHotViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout layout;
        private ImageView thumb;
        private TextView title;
        private TextView website;
        private TextView location;
        private TextView followStatus;

        public TempleHotViewHolder(View itemView) {
            super(itemView);
            layout = (LinearLayout) itemView.findViewById(R.id.ll_temple_search_detail);
            thumb = (ImageView) itemView.findViewById(R.id.item_temple_search_thumb);
            title = (TextView) itemView.findViewById(R.id.tv_item_temple_search_title);
            website = (TextView) itemView.findViewById(R.id.tv_item_temple_search_website);
            location = (TextView) itemView.findViewById(R.id.tv_temple_location);
            followStatus = (TextView) itemView.findViewById(R.id.tv_status_follow);
        }
    }

    @Override
    public void onClick(View v) {
        // bindHolder set this tag to an Integer, and the cast unboxes it, so a view without that
        // tag would fail here.
        int position = (int) v.getTag();
        TempleHotInfo.TempleListEntity templeInfo = templeList.get(position);
        // Nothing opens for a missing entry or an empty temple id. A templeType other than the
        // three listed also leaves the tap with no effect.
        if (templeInfo != null && !TextUtils.isEmpty(templeInfo.getTempleid())) {
            // 0.普通寺庙 1.调用大寺庙模版 2.频道
            if ("0".equals(templeInfo.getTempleType())) {
                // Each branch passes the same temple id under the "templeid" extra; only the
                // target screen differs.
                Intent intent = new Intent(context, TempleDetailInfoActivity.class);
                intent.putExtra("templeid", templeInfo.getTempleid());
                context.startActivity(intent);
            } else if ("1".equals(templeInfo.getTempleType())) {
                Intent intent = new Intent(context, BigTempleActivity.class);
                intent.putExtra("templeid", templeInfo.getTempleid());
                context.startActivity(intent);
            } else if ("2".equals(templeInfo.getTempleType())) {
                Intent intent = new Intent(context, ChannelActivity.class);
                intent.putExtra("templeid", templeInfo.getTempleid());
                context.startActivity(intent);
            }
        }
    }

}
