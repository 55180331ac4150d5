/*
 * Binds temple news entries to rows of a refreshable RecyclerView and opens a detail screen when a
 * row is tapped. The constructor sizes thumbnails from the screen width, and each new view holder
 * applies that size to its image. bindNewsItem fills each row with null-safe text, a capped view
 * count and a thumbnail whose URL may be completed here. The row container is tagged with its
 * position so the one shared click listener can find the entry again and start the detail activity
 * with its news id and temple type.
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
import com.seltaria.androidapp.activitys.TempleNewsDetailActivity;
import com.seltaria.androidapp.bean.temple.TempleNewsInfo;
import com.seltaria.androidapp.constant.ApiConfig;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.DensityUtils;
import com.seltaria.androidapp.util.DisplayUtils;
import com.seltaria.androidapp.util.ImageOptions;
import com.seltaria.androidapp.util.TimeFormatter;

import java.util.List;

/**
 * description: 寺庙新闻列表
 */
public class TempleNewsAdapter extends com.andview.refreshview.recyclerview.BaseRecyclerAdapter implements View.OnClickListener {
    private Context context;
    private List<TempleNewsInfo.TempleListBean> items;
    private final ImageLoader imageLoader;

    /**
     * Static, so every adapter instance shares it and each constructor call replaces it; holders
     * created afterwards take the size from the most recently built adapter.
     */
    private static RelativeLayout.LayoutParams itemLayoutParams;
    private LayoutInflater inflater;

    /**
     * Thumbnail size in pixels, fixed at construction from the screen width.
     */
    private final int itemWidth;
    private final int itemHeight;
    private String keyword;

    /**
     * Delegates to newViewHolder so the holder type stays NewsViewHolder whichever creation path
     * the base adapter uses.
     */
    @Override
    public RecyclerView.ViewHolder getViewHolder(View itemView) {
        return newViewHolder(itemView);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        return inflateViewHolder(parent, viewType, isItem);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position, boolean isItem) {
        bindNewsItem((NewsViewHolder)viewHolder, position, isItem);
    }

    public void refreshData() {
        notifyDataSetChanged();
    }

    public TempleNewsAdapter(Context context, List<TempleNewsInfo.TempleListBean> items, String keyword){
        this.context = context;
        this.items = items;
        this.keyword = keyword;
        this.inflater = LayoutInflater.from(context);
        this.imageLoader = ImageLoader.getInstance();

        // 缩略图尺寸（宽：0.24 * 屏幕宽度，高：宽 * 0.71）
        int width = DisplayUtils.getScreenWidth(context);
        // For a 1080 px wide screen: 1080 * 0.24 = 259.2, truncated to 259.
        itemWidth = (int) (width * 0.24);
        // Same screen: 1080 * 0.24 * 0.71 = 184.03, truncated to 184, which keeps the roughly 0.71
        // height-to-width ratio.
        itemHeight = (int) (width * 0.24 * 0.71);
        itemLayoutParams = new RelativeLayout.LayoutParams(itemWidth, itemHeight);
        // The 10dp margin is converted to pixels and applied on all four sides.
        int margin = DensityUtils.dip2px(context, 10.0F);
        itemLayoutParams.setMargins(margin,margin,margin,margin);
    }

    public NewsViewHolder newViewHolder(View view){
        return new NewsViewHolder(view);
    }

    public NewsViewHolder inflateViewHolder(ViewGroup parent, int viewType, boolean isItem){
        View view = inflater.inflate(R.layout.item_temple_news_list, parent, false);
        return new NewsViewHolder(view);
    }

    public void bindNewsItem(NewsViewHolder viewHolder, int position, boolean isItem){
        // A null entry leaves the recycled row showing whatever it held before.
        TempleNewsInfo.TempleListBean item = items.get(position);
        if (item!= null){
            // 标题（空安全）
            setTextOrEmpty(viewHolder.titleView, item.getTitle(), true);
            // 时间（空安全）
            String timeText = TimeFormatter.formatRelativeTime(item.getStampTime(), "yyyy.MM.dd");
            setTextOrEmpty(viewHolder.timeView, timeText, false);

            // 浏览量（空安全 + 超过 9999 显示为 9999+）
            String viewsStr = TextUtils.isEmpty(item.getViews()) ? "0" : item.getViews();
            // The text shown is the original string unless the parsed number passes the cap; for
            // example "12000" parses to 12000 and is shown as "9999+", while an empty value is
            // shown as "0".
            int views = AppUtils.parseIntSafe(viewsStr);
            String viewsText = views > 9999 ? "9999+" : viewsStr;
            setTextOrEmpty(viewHolder.viewsView, viewsText, false);

            // 寺庙名称（空安全）
            setTextOrEmpty(viewHolder.templeNameView, item.getTempleName(), false);
            // 缩略图（空安全 + 按列表样式裁剪）
            loadThumbnail(viewHolder.thumb, item.getThumb());

            // Stores the bind-time position, which onClick reads back to find the tapped entry.
            viewHolder.container.setTag(position);
            viewHolder.container.setOnClickListener(this);
        }
    }

    private void setTextOrEmpty(TextView view, String text, boolean highlight) {
        if (text == null) {
            text = "";
        }
        view.setText(text);
    }

    private void loadThumbnail(ImageView imageView, String thumbUrl) {
        if (thumbUrl == null) {
            thumbUrl = "";
        }
        // Only non-empty values not starting with "http" are treated as relative paths; full URLs
        // and the empty string are passed on unchanged.
        if (!TextUtils.isEmpty(thumbUrl) && !thumbUrl.startsWith("http")) {
            // 相对路径：补全地址并按 120dp x 90dp 裁剪
            thumbUrl = ApiConfig.baseUrl + thumbUrl
                    + "?x-oss-process=image/resize,m_fill,w_" + DensityUtils.dip2px(context, 120.0F)
                    + ",h_" + DensityUtils.dip2px(context, 90.0F) + ",limit_0";
        }
        // The resize request uses the pixel size of 120dp by 90dp on this device, not itemWidth
        // and itemHeight.
        imageLoader.displayImage(thumbUrl, imageView, ImageOptions.defaultOptions);
    }

    @Override
    public int getAdapterItemCount() {
        return items==null?0:items.size();
    }

    @Override
    public void onClick(View view) {
        // Depends on bindNewsItem having tagged the container with an Integer; the entry is read
        // from the current list at that index.
        int position = (Integer) view.getTag();
        TempleNewsInfo.TempleListBean dataInfo = items.get(position);
        if (dataInfo != null) {
            Intent intent = new Intent(context, TempleNewsDetailActivity.class);
            intent.putExtra("newsID", dataInfo.getNewsID());
            intent.putExtra("templeType", dataInfo.getTempleType());
            context.startActivity(intent);
        }
    }

    /**
     * Looks up the row's views once so binding does not repeat findViewById.
     */
    public class NewsViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout container;
        private ImageView thumb;
        private TextView titleView;
        private TextView timeView;
        private TextView viewsView;
        private TextView templeNameView;

        public NewsViewHolder(View view) {
            super(view);
            container = (RelativeLayout) view.findViewById(R.id.rl_click_view);
            thumb = (ImageView) view.findViewById(R.id.item_img);
            titleView = (TextView)view.findViewById(R.id.item_news_title);
            timeView = (TextView)view.findViewById(R.id.item_news_time);
            viewsView = (TextView)view.findViewById(R.id.item_news_views);
            templeNameView = (TextView)view.findViewById(R.id.tv_temple_name);

            // Applies the shared thumbnail size and margins when the layout provides the image
            // view.
            if (thumb != null) {
                thumb.setLayoutParams(itemLayoutParams);
            }
        }
    }
}
