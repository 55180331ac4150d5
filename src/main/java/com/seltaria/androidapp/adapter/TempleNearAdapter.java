/*
 * Shows nearby temples in a RecyclerView built on the andview refresh adapter, with a distance
 * label on each row next to the title, website, location, thumbnail and follow badge. The base
 * class's holder and bind callbacks delegate to createHolder, inflateHolder and bindHolder.
 * bindHolder stores each row's position as a view tag. The adapter itself is the shared click
 * listener, and onClick reads that tag to open the temple's screen for its type.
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
import com.seltaria.androidapp.bean.temple.TempleNearInfo;
import com.seltaria.androidapp.constant.ApiConfig;
import com.seltaria.androidapp.util.DensityUtils;
import com.seltaria.androidapp.util.ImageOptions;

import java.util.List;

public class TempleNearAdapter extends com.andview.refreshview.recyclerview.BaseRecyclerAdapter implements View.OnClickListener {

    /**
     * This is the caller's list, not a copy. Callers change this same list and then call
     * refreshData so the rows are rebound.
     */
    private List<TempleNearInfo.TempleListEntity> templeList;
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
        bindHolder((TempleNearViewHolder) holder, position, isItem);
    }

    public void refreshData() {
        notifyDataSetChanged();
    }

    public TempleNearAdapter(List<TempleNearInfo.TempleListEntity> list, Context context) {
        this.templeList = list;
        this.context = context;
        inflater = LayoutInflater.from(context);
        imageLoader = ImageLoader.getInstance();
    }

    public TempleNearViewHolder createHolder(View itemView) {
        return new TempleNearViewHolder(itemView);
    }

    public TempleNearViewHolder inflateHolder(ViewGroup parent, int viewType, boolean isItem) {
        // Every row uses the same search-result layout, whatever viewType or isItem say. Passing
        // false leaves attaching the row to RecyclerView.
        return new TempleNearViewHolder(inflater.inflate(R.layout.item_temple_search_result, parent, false));
    }

    public void bindHolder(TempleNearViewHolder holder, int position, boolean isItem) {
        TempleNearInfo.TempleListEntity templeInfo = templeList.get(position);
        if (templeInfo != null) {
            // An empty or null distance hides the label. Otherwise the label is shown with a
            // leading "<", so "3km" reads "<3km", and the website line is limited to one line.
            if (TextUtils.isEmpty(templeInfo.getDistance())) {
                holder.distance.setVisibility(View.GONE);
            } else {
                holder.distance.setVisibility(View.VISIBLE);
                holder.distance.setText("<" + templeInfo.getDistance());
                holder.website.setMaxLines(1);
            }
            setTextOrEmpty(holder.title, templeInfo.getName(), true);
            setTextOrEmpty(holder.website, templeInfo.getWebsite(), false);
            loadImage(holder.thumb, templeInfo.getHomeimg());
            setTextOrEmpty(holder.location, templeInfo.getProvince() + templeInfo.getCity(), false);
            // onClick reads this tag back to find the entry, so it must be set on the same view
            // that gets the listener.
            holder.layout.setTag(position);
            holder.layout.setOnClickListener(this);
            // A null favourite is handled like any other value that is not "1" or "0".
            if ("1".equals(templeInfo.getFavourite())) {
                holder.followStatus.setVisibility(View.VISIBLE);
            } else if ("0".equals(templeInfo.getFavourite())) {
                holder.followStatus.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Builds the thumbnail URL. An empty or null path goes to the loader as an empty string. A
     * path starting with "http" (including https) is used unchanged. Any other path is joined to
     * ApiConfig.baseUrl.
     */
    private void loadImage(ImageView imageView, String url) {
        if (TextUtils.isEmpty(url)) {
            url = "";
        } else if (!url.startsWith("http")) {
            // For example, "/a.jpg" becomes baseUrl +
            // "/a.jpg?x-oss-process=image/resize,m_fill,w_W,h_H,limit_0". W and H are 120 and 90
            // dp converted to pixels by DensityUtils, so the image is requested at thumbnail size.
            url = ApiConfig.baseUrl + url + "?x-oss-process=image/resize,m_fill,w_" + DensityUtils.dip2px(context, 120.0F) + ",h_" + DensityUtils.dip2px(context, 90.0F) + ",limit_0";
        }
        imageLoader.displayImage(url, imageView, ImageOptions.defaultOptions);
    }

    /**
     * Null text is replaced by an empty string, so every call overwrites the view's previous text.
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

    public class TempleNearViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout layout;
        private ImageView thumb;
        private TextView title;
        private TextView distance;
        private TextView website;
        private TextView location;
        private TextView followStatus;

        public TempleNearViewHolder(View itemView) {
            super(itemView);
            layout = (LinearLayout) itemView.findViewById(R.id.ll_temple_search_detail);
            thumb = (ImageView) itemView.findViewById(R.id.item_temple_search_thumb);
            title = (TextView) itemView.findViewById(R.id.tv_item_temple_search_title);
            website = (TextView) itemView.findViewById(R.id.tv_item_temple_search_website);
            location = (TextView) itemView.findViewById(R.id.tv_temple_location);
            distance = (TextView) itemView.findViewById(R.id.tv_temple_distance);
            followStatus = (TextView) itemView.findViewById(R.id.tv_status_follow);
        }
    }

    @Override
    public void onClick(View v) {
        // bindHolder stored an Integer here, and the cast unboxes it, so a view without that tag
        // would fail.
        int position = (int) v.getTag();
        TempleNearInfo.TempleListEntity templeInfo = templeList.get(position);
        // Nothing opens for a missing entry or an empty temple id. A templeType other than the
        // three listed also makes the tap do nothing.
        if (templeInfo != null && !TextUtils.isEmpty(templeInfo.getTempleid())) {
            // 0.普通寺庙 1.调用大寺庙模版 2.频道
            if ("0".equals(templeInfo.getTempleType())) {
                // All three branches pass the same temple id under "templeid"; only the target
                // activity differs.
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
