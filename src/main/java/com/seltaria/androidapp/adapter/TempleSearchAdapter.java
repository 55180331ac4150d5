/*
 * Shows temple search results on top of the local BaseRecyclerAdapter, whose inherited dataList,
 * inflater and context are used here. Its bindItem, createSpecialViewHolder and
 * createItemViewHolder callbacks delegate to bindHolder, createHolder and inflateHolder. Unlike
 * the nearby and hot lists, each bind attaches a new TempleItemClickListener that holds the row's
 * entry, so taps need no position tag.
 */
package com.seltaria.androidapp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.bean.temple.TempleNearInfo;
import com.seltaria.androidapp.constant.ApiConfig;
import com.seltaria.androidapp.util.ImageOptions;

public class TempleSearchAdapter extends BaseRecyclerAdapter<TempleNearInfo.TempleListEntity, RecyclerView.ViewHolder> {

    private final ImageLoader imageLoader;

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position, boolean isItem) {
        bindHolder((TempleSearchViewHolder) holder, position, isItem);
    }

    @Override
    public RecyclerView.ViewHolder createSpecialViewHolder(View view) {
        return createHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        return inflateHolder(parent, viewType, isItem);
    }

    public TempleSearchAdapter(Context context) {
        // The base constructor receives the context. The image loader is the shared ImageLoader
        // instance.
        super(context);
        imageLoader = ImageLoader.getInstance();
    }

    public TempleSearchViewHolder createHolder(View itemView) {
        return new TempleSearchViewHolder(itemView);
    }

    public TempleSearchViewHolder inflateHolder(ViewGroup parent, int viewType, boolean isItem) {
        // Every row uses the same search-result layout regardless of viewType or isItem. Passing
        // false leaves attaching the row to RecyclerView.
        return new TempleSearchViewHolder(inflater.inflate(R.layout.item_temple_search_result, parent, false));
    }

    public void bindHolder(TempleSearchViewHolder holder, int position, boolean isItem) {
        // position indexes dataList directly, so it must be within the list's bounds.
        TempleNearInfo.TempleListEntity templeInfo = dataList.get(position);
        if (templeInfo != null) {
            // An empty or null distance hides the label. Otherwise it shows with a leading "<", so
            // "3km" reads "<3km", and the website is limited to one line.
            if (TextUtils.isEmpty(templeInfo.getDistance())) {
                holder.distance.setVisibility(View.GONE);
            } else {
                holder.distance.setVisibility(View.VISIBLE);
                holder.distance.setText("<" + templeInfo.getDistance());
                holder.website.setMaxLines(1);
            }
            loadImage(holder.thumb, templeInfo.getHomeimg());
            setTextOrEmpty(holder.title, templeInfo.getName(), false);
            setTextOrEmpty(holder.location, templeInfo.getProvince() + templeInfo.getCity(), false);
            setTextOrEmpty(holder.website, templeInfo.getWebsite(), false);
            // Any value other than "1", including null, hides the follow badge.
            if ("1".equals(templeInfo.getFavourite())) {
                holder.followStatus.setVisibility(View.VISIBLE);
            } else {
                holder.followStatus.setVisibility(View.GONE);
            }
            // A fresh listener on each bind ties the tap to this entry and replaces any listener
            // set when the view was bound for another row.
            holder.layout.setOnClickListener(new TempleItemClickListener(this, templeInfo));
        }
    }

    /**
     * Null text becomes an empty string before setText, so each call overwrites the previous text.
     */
    private void setTextOrEmpty(TextView textView, String text, boolean setBold) {
        if (text == null) {
            text = "";
        }
        textView.setText(text);
    }

    /**
     * A relative path only gets ApiConfig.baseUrl in front, with no resize query, so "/a.jpg"
     * becomes baseUrl + "/a.jpg". Empty or null paths go to the loader as "", and paths starting
     * with "http" are used as is.
     */
    private void loadImage(ImageView imageView, String url) {
        if (TextUtils.isEmpty(url)) {
            url = "";
        } else if (!url.startsWith("http")) {
            url = ApiConfig.baseUrl + url;
        }
        imageLoader.displayImage(url, imageView, ImageOptions.defaultOptions);
    }

    public class TempleSearchViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout layout;
        private ImageView thumb;
        private TextView distance;
        private TextView title;
        private TextView website;
        private TextView location;
        private TextView followStatus;

        public TempleSearchViewHolder(View itemView) {
            super(itemView);
            layout = (LinearLayout) itemView.findViewById(R.id.ll_temple_search_detail);
            thumb = (ImageView) itemView.findViewById(R.id.item_temple_search_thumb);
            title = (TextView) itemView.findViewById(R.id.tv_item_temple_search_title);
            location = (TextView) itemView.findViewById(R.id.tv_temple_location);
            distance = (TextView) itemView.findViewById(R.id.tv_temple_distance);
            website = (TextView) itemView.findViewById(R.id.tv_item_temple_search_website);
            followStatus = (TextView) itemView.findViewById(R.id.tv_status_follow);

        }
    }

}
