/*
 * Binds a list of temple entries to rows of a pull-to-refresh RecyclerView and opens a temple
 * screen when a row is tapped. Every holder is inflated from one row layout and caches its views.
 * bindTempleItem fills the name, province, city, thumbnail, followed label and website, then tags
 * the row container with its position. onClick reads that tag back and indexes the same shared
 * list, so the list must keep the order it had at bind time. The temple type picks which of three
 * activities is started.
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
import android.widget.RelativeLayout;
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

/**
 * 热门佛寺列表的适配器
 */
public class TempleSearchResultAdapter extends com.andview.refreshview.recyclerview.BaseRecyclerAdapter implements View.OnClickListener {
    /**
     * The list is held by reference, so the caller can change it and then call refresh to redraw.
     */
    private List<TempleHotInfo.TempleListEntity> temples;
    /**
     * Used to inflate rows, to convert dp to pixels in image URLs, and as the launcher for every
     * activity started from onClick.
     */
    private Context context;
    private LayoutInflater inflater;
    /**
     * Shared loader instance; displayImage fetches asynchronously into the given view, so the
     * loader must already be configured elsewhere in the app.
     */
    private final ImageLoader imageLoader;

    public TempleSearchResultAdapter(List<TempleHotInfo.TempleListEntity> temples, Context context) {
        this.temples = temples;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.imageLoader = ImageLoader.getInstance();
    }

    /**
     * Created once per inflated row, so findViewById runs only when a row is created and not on
     * every bind.
     */
    public class TempleHotHolder extends RecyclerView.ViewHolder {
        private RelativeLayout container;
        private ImageView thumb;
        private TextView title;
        private TextView province;
        private TextView county;
        private TextView text;//网址
        /**
         * Shown only when the item is already followed; otherwise it is removed from layout.
         */
        private TextView followStatus;//只显示是否已关注

        public TempleHotHolder(View itemView) {
            super(itemView);

            container = (RelativeLayout) itemView.findViewById(R.id.ll_temple_search_detail);
            thumb = (ImageView) itemView.findViewById(R.id.item_temple_search_thumb);
            title = (TextView) itemView.findViewById(R.id.tv_item_temple_search_title);
            province = (TextView) itemView.findViewById(R.id.tv_temple_location_province);
            county = (TextView) itemView.findViewById(R.id.tv_temple_location_county);
            text = (TextView) itemView.findViewById(R.id.item_temple_text);
            followStatus = (TextView) itemView.findViewById(R.id.tv_status_follow);
        }
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View view) {
        // Wraps a view that already exists without inflating anything, so it must be a view
        // inflated from the same item layout.
        return wrapViewHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        return inflateHolder(parent, viewType, isItem);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, boolean isItem) {
        // The cast depends on getViewHolder and onCreateViewHolder both returning TempleHotHolder.
        bindTempleItem((TempleHotHolder) holder, position, isItem);
    }

    /**
     * Redraws every row from the current contents of the shared list; call it after any edit to
     * that list.
     */
    public void refresh() {
        notifyDataSetChanged();
    }

    public TempleHotHolder wrapViewHolder(View view) {
        return new TempleHotHolder(view);
    }

    public TempleHotHolder inflateHolder(ViewGroup parent, int viewType, boolean isItem) {
        // Every view type uses the same row layout, and viewType and isItem are not read. Passing
        // the parent with attachToRoot false applies the parent's layout params while leaving
        // RecyclerView to attach the row.
        return new TempleHotHolder(inflater.inflate(R.layout.item_temple_search, parent, false));
    }

    public void bindTempleItem(TempleHotHolder holder, int position, boolean isItem) {
        // Positions index temples directly, so the base class must not add a header offset before
        // calling this.
        TempleHotInfo.TempleListEntity item = temples.get(position);
        // A null entry is skipped entirely and gets no text, image, label or click listener.
        if (item != null) {
            setTextOrEmpty(holder.title, item.getName());
            setTextOrEmpty(holder.province, item.getProvince());
            setTextOrEmpty(holder.county, item.getCity());

            // loadImage decides between the relative path, the absolute link and the empty value.
            loadImage(holder.thumb, item.getHomeimg());

            // A null favourite value counts as not followed; only the exact
            // string "1" shows the followed label.
            if ("1".equals(item.getFavourite())) {
                holder.followStatus.setVisibility(View.VISIBLE);
            } else {
                holder.followStatus.setVisibility(View.GONE);
            }

            // Unlike the other fields, the website is set with no null fallback.
            holder.text.setText(item.getWebsite());

            // onClick reads this tag back as an Integer, so it must stay the bound position.
            holder.container.setTag(position);
            // One listener, the adapter itself, serves every row; rows are told apart only by the
            // tag set just above.
            holder.container.setOnClickListener(this);
        }

    }

    /**
     * Relative paths get the base URL plus a resize query for a 120 by 90 dp box; e.g. at density
     * 2 the query asks w_240,h_180. Absolute http links pass through.
     */
    private void loadImage(ImageView iv, String url) {
        // Null and empty both become an empty string, so displayImage never gets null.
        if (TextUtils.isEmpty(url)) {
            url = "";
        } else if (!url.startsWith("http")) {
            // The path is appended to baseUrl with no separator added, and the resize size comes
            // from the current screen density.
            url = ApiConfig.baseUrl + url + "?x-oss-process=image/resize,m_fill,w_" + DensityUtils.dip2px(context, 120.0F)
                    + ",h_" + DensityUtils.dip2px(context, 90.0F) + ",limit_0";
        }
        // All thumbnails share one set of display options.
        imageLoader.displayImage(url, iv, ImageOptions.defaultOptions);

    }

    /**
     * Null text becomes empty, so a row never shows text left from an earlier bind.
     */
    private void setTextOrEmpty(TextView tv, String text) {
        tv.setText(text == null ? "" : text);
    }

    /**
     * The base class uses this count to decide how many rows to bind.
     */
    @Override
    public int getAdapterItemCount() {
        // A null list counts as empty rather than throwing.
        return temples == null ? 0 : temples.size();
    }

    @Override
    public void onClick(View v) {
        // Unboxes the Integer position stored by bindTempleItem.
        int position = (int) v.getTag();
        // The lookup uses the list as it is now, not as it was at bind time.
        TempleHotInfo.TempleListEntity item = temples.get(position);
        // Type "0", "1" and "2" each open a different temple activity with the same templeid
        // extra; other types are ignored.
        if (item != null && !TextUtils.isEmpty(item.getTempleid())) {
            // Types are compared as strings, so a type of "1" opens BigTempleActivity, and a null
            // or unknown type does nothing.
            if ("0".equals(item.getTempleType())) {
                Intent intent = new Intent(context, TempleDetailInfoActivity.class);
                intent.putExtra("templeid", item.getTempleid());
                context.startActivity(intent);
            } else if ("1".equals(item.getTempleType())) {
                Intent intent = new Intent(context, BigTempleActivity.class);
                intent.putExtra("templeid", item.getTempleid());
                context.startActivity(intent);
            } else if ("2".equals(item.getTempleType())) {
                Intent intent = new Intent(context, ChannelActivity.class);
                intent.putExtra("templeid", item.getTempleid());
                context.startActivity(intent);
            }
        }
    }
}
