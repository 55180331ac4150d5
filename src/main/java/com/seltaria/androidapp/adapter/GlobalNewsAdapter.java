/*
 * Shows news search results as rows with one thumbnail, title, formatted date, temple name and
 * view count, and opens the news detail screen for a tapped row. The constructor derives one
 * thumbnail size from the screen width and stores it in two places: the instance fields, which go
 * into the server resize request, and the static layout params, which each holder applies when it
 * is built. The base adapter's abstract hooks cast and forward to typed overloads that inflate or
 * bind a NewsViewHolder. Binding writes the data index into the click view's tag, and onClick
 * reads it back to find the item in dataList.
 */
package com.seltaria.androidapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.activitys.TempleNewsDetailActivity;
import com.seltaria.androidapp.bean.discovery.GlobalNewsSearch;
import com.seltaria.androidapp.constant.ApiConfig;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.DensityUtils;
import com.seltaria.androidapp.util.DisplayUtils;
import com.seltaria.androidapp.util.ImageOptions;
import com.seltaria.androidapp.util.TimeFormatter;

import java.util.List;

/**
 * Lists temple news rows with one thumbnail sized from the screen width.
 */
public class GlobalNewsAdapter extends BaseRecyclerAdapter<GlobalNewsSearch.ApiListBean, RecyclerView.ViewHolder> implements View.OnClickListener {
    /**
     * Thumbnail width in pixels, fixed at construction and sent to the image server as the w_
     * value of the resize request.
     */
    private final int imageWidth;
    /**
     * Thumbnail height in pixels, derived from the width and sent to the image server as the h_
     * value.
     */
    private final int imageHeight;
    private final ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * This is static, so every holder of every instance shares one LayoutParams, and a newer
     * adapter's constructor replaces the sizes used by holders created afterward.
     */
    private static RelativeLayout.LayoutParams imageLayoutParams;

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position, boolean isHeader) {
        // The cast holds because both creation paths, inflateHolder and holderFromView, build a
        // NewsViewHolder.
        NewsViewHolder newsViewHolder = (NewsViewHolder) holder;
        bindItem(newsViewHolder, position, isHeader);
    }

    @Override
    public RecyclerView.ViewHolder createSpecialViewHolder(View view) {
        return holderFromView(view);
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType, boolean isHeader) {
        return inflateHolder(parent, viewType, isHeader);
    }

    public GlobalNewsAdapter(Context context) {
        super(context);
        int screenWidth = DisplayUtils.getScreenWidth(context);
        // The thumbnail is 24% of the screen width with a 0.71 height ratio: on a 1080px screen
        // that gives 259 by 184.
        imageWidth = (int) (screenWidth * 0.24);
        imageHeight = (int) (screenWidth * 0.24 * 0.71);
        imageLayoutParams = new RelativeLayout.LayoutParams(imageWidth, imageHeight);
        // The same 10dp margin, converted to this device's pixels, goes on all four sides of the
        // thumbnail.
        int margin = DensityUtils.dip2px(context, 10.0F);
        imageLayoutParams.setMargins(margin, margin, margin, margin);
    }

    public NewsViewHolder inflateHolder(ViewGroup parent, int viewType, boolean isHeader) {
        // attachToRoot is false so the RecyclerView, not the inflater, adds the row to the parent.
        View view = inflater.inflate(R.layout.item_temple_news_list, parent, false);
        return new NewsViewHolder(view);
    }

    public NewsViewHolder holderFromView(View view) {
        return new NewsViewHolder(view);
    }

    public void bindItem(NewsViewHolder holder, int position, boolean isHeader) {
        GlobalNewsSearch.ApiListBean news = dataList.get(position);
        // A null entry returns before any view is touched, so the holder keeps whatever it showed
        // when last bound.
        if (news == null) return;

        List<String> imgList = news.getImg();

        // Only the first image is shown; no images shows a placeholder.
        if (imgList != null && imgList.size() > 0) {
            loadImage(holder.imageView, imgList.get(0));
        } else {
            holder.imageView.setImageResource(R.mipmap.blank_3);
        }
        holder.titleView.setText(news.getTitle());
        // The stamp and the yyyy.MM.dd pattern go to TimeFormatter, which produces the displayed
        // string.
        String time = TimeFormatter.formatRelativeTime(news.getStampTime(), "yyyy.MM.dd");
        holder.timeView.setText(time);

        holder.templeNameView.setText(news.getTempleName());

        // A missing count shows as 0; counts above 9999 are capped to the "9999+" text to keep the
        // field short.
        String views = TextUtils.isEmpty(news.getViews()) ? "0" : news.getViews();
        // parseIntSafe only decides whether to cap; below the cap the server's own string is
        // shown, so "12345" shows "9999+" and "42" shows "42".
        if (AppUtils.parseIntSafe(views) > 9999) {
            views = "9999+";
        }
        holder.viewsView.setText(views);

        // The position tag is how onClick finds the item, so it has to be rewritten whenever the
        // holder is rebound.
        holder.clickView.setTag(position);
        holder.clickView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The tag holds the Integer written in bindItem, and unboxing it gives the dataList index
        // of the tapped row.
        int pos = (int) v.getTag();
        GlobalNewsSearch.ApiListBean news = dataList.get(pos);
        if (news == null) return;
        // The detail screen receives only the news ID, under the "newsID" key.
        Intent intent = new Intent(context, TempleNewsDetailActivity.class);
        intent.putExtra("newsID", news.getNewsID());
        context.startActivity(intent);
    }

    /**
     * Static, so a holder keeps no reference to an adapter; its only shared input is the static
     * imageLayoutParams.
     */
    public static class NewsViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout clickView;
        private ImageView imageView;
        private TextView titleView;
        private TextView timeView;
        private TextView viewsView;
        private TextView templeNameView;

        public NewsViewHolder(View itemView) {
            super(itemView);
            clickView = (RelativeLayout) itemView.findViewById(R.id.rl_click_view);
            imageView = (ImageView) itemView.findViewById(R.id.item_img);
            titleView = (TextView) itemView.findViewById(R.id.item_news_title);
            timeView = (TextView) itemView.findViewById(R.id.item_news_time);
            viewsView = (TextView) itemView.findViewById(R.id.item_news_views);
            templeNameView = (TextView) itemView.findViewById(R.id.tv_temple_name);
            // The imageView is null-checked, so a layout without the image view still binds.
            if (imageView != null) imageView.setLayoutParams(imageLayoutParams);
        }
    }


    private void loadImage(ImageView imageView, String url) {
        // A null or empty URL reaches the loader as an empty string rather than null.
        if (TextUtils.isEmpty(url)) {
            url = "";
        } else {
            // relative paths are resolved against the image host and resized on the server
            if (!url.startsWith("http")) {
                // The server is asked for exactly the displayed pixel size, so the loaded image
                // fills the view without further scaling.
                url = ApiConfig.IMAGE_BASE_URL + url + "?x-oss-process=image/resize,m_fill,w_" + imageWidth + ",h_" + imageHeight + ",limit_0";
            }
        }
        // Absolute http or https URLs arrive here unchanged; a relative path "a.jpg" with a 259 by
        // 184 thumbnail becomes the base URL +
        // "a.jpg?x-oss-process=image/resize,m_fill,w_259,h_184,limit_0".
        imageLoader.displayImage(url, imageView, ImageOptions.defaultOptions);
    }

}
