/*
 * Binds temple search results to rows that show a thumbnail, name, website and location, and opens
 * a temple screen when a row is tapped. Both holder factories build the same holder type, which
 * bindItem casts back before filling it. Each bound row stores its position as a tag on its
 * container. The adapter itself is the one click listener for all rows: it reads that tag back to
 * find the item, then picks the target screen from the item's temple type.
 */
package com.seltaria.androidapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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
import com.seltaria.androidapp.bean.discovery.TempleMoreSearchInfo;
import com.seltaria.androidapp.constant.ApiConfig;
import com.seltaria.androidapp.util.DensityUtils;
import com.seltaria.androidapp.util.ImageOptions;

/**
 *  寺院搜索结果的适配器
 */
public class TempleMoreSearchAdapter extends BaseRecyclerAdapter<TempleMoreSearchInfo.ApiListBean, RecyclerView.ViewHolder> implements View.OnClickListener {
    /**
     * Shared loader instance, fetched once in the constructor; every row's thumbnail goes through
     * it.
     */
    private final ImageLoader imageLoader;

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position, boolean isItem) {
        // The cast holds only because createSpecialViewHolder and createItemViewHolder both return
        // TempleSearchHolder; a new holder type there would fail here.
        bindSearchItem((TempleSearchHolder) holder, position, isItem);
    }

    /**
     * Wraps a view that is already inflated, so unlike createItemViewHolder it inflates no layout.
     */
    @Override
    public RecyclerView.ViewHolder createSpecialViewHolder(View view) {
        return createHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        return inflateHolder(parent, viewType, isItem);
    }

    public TempleMoreSearchAdapter(Context context) {
        super(context);
        this.imageLoader = ImageLoader.getInstance();
    }

    public class TempleSearchHolder extends RecyclerView.ViewHolder {
        private LinearLayout container;
        private ImageView thumb;
        private TextView title;
        private TextView website;
        private TextView location;

        public TempleSearchHolder(View itemView) {
            super(itemView);

            container = (LinearLayout) itemView.findViewById(R.id.ll_temple_search_detail);
            thumb = (ImageView) itemView.findViewById(R.id.item_temple_search_thumb);
            title = (TextView) itemView.findViewById(R.id.tv_item_temple_search_title);
            website = (TextView) itemView.findViewById(R.id.tv_item_temple_search_website);
            location = (TextView) itemView.findViewById(R.id.tv_temple_location);
        }
    }

    /**
     * Wraps a given view without inflating anything; createSpecialViewHolder delegates here.
     */
    public TempleSearchHolder createHolder(View view) {
        return new TempleSearchHolder(view);
    }

    /**
     * Inflates against the parent without attaching, so the row gets the parent's layout
     * parameters while the list decides when to add it.
     */
    public TempleSearchHolder inflateHolder(ViewGroup parent, int viewType, boolean isItem) {
        return new TempleSearchHolder(inflater.inflate(R.layout.item_temple_search_result, parent, false));
    }

    public void bindSearchItem(TempleSearchHolder holder, int position, boolean isItem) {
        // Position indexes dataList directly, so the base class must map positions to data without
        // any header offset; a null entry leaves the recycled row showing its old content.
        TempleMoreSearchInfo.ApiListBean item = dataList.get(position);
        if (item != null) {
            setTextOrEmpty(holder.title, item.getName(), true);
            setTextOrEmpty(holder.website, item.getWebsite(), false);

            loadImage(holder.thumb, item.getHomeimg());//图片地址

            // Province and city are joined with no separator; a null part prints as the word
            // "null", and the text is then never null, so the empty fallback never applies.
            setTextOrEmpty(holder.location, item.getProvince()+item.getCity(), false);

            // The tag carries the bound position for onClick; a row that later moves keeps its old
            // tag until it is rebound.
            holder.container.setTag(position);
            // The adapter is the single listener for every row, so no listener object is created
            // per bind.
            holder.container.setOnClickListener(this);
        }
    }

    /**
     * Relative paths get the base URL and a resize query sized to a 120 by 90 dp thumbnail, so on
     * a 3x screen the query asks for w_360,h_270. Absolute http or https links are used as they
     * are.
     */
    private void loadImage(ImageView iv, String url) {
        if (TextUtils.isEmpty(url)) {
            // An empty URL lets the image loader show its configured fallback image instead of
            // keeping an image from a recycled row.
            url = "";
        } else if (!url.startsWith("http")) {
            url = ApiConfig.baseUrl + url + "?x-oss-process=image/resize,m_fill,w_" + DensityUtils.dip2px(context, 120.0F) + ",h_" + DensityUtils.dip2px(context, 90.0F) + ",limit_0";
        }
        // Every thumbnail uses the same shared default display options.
        imageLoader.displayImage(url, iv, ImageOptions.defaultOptions);
    }

    private void setTextOrEmpty(TextView tv, String text, boolean isBold) {
        // The isBold flag is ignored; only null is turned into empty text.
        tv.setText(text == null ? "" : text);
    }

    @Override
    public void onClick(View v) {
        // The tag was stored as an Integer by bindSearchItem and is unboxed here, so a clicked
        // view without that tag would fail the cast.
        int position = (int) v.getTag();
        // The stored position is looked up in the current dataList, so if the list changed after
        // binding, this picks whatever item now sits at that index.
        TempleMoreSearchInfo.ApiListBean item = dataList.get(position);
        // Type "0" opens the plain detail page, "1" the big temple page and "2" the channel page;
        // any other type or an empty id does nothing.
        if (item != null && !TextUtils.isEmpty(item.getTempleid())) {
            if ("0".equals(item.getTempleType())) {
                Intent intent = new Intent(context, TempleDetailInfoActivity.class);
                // Every branch sends the id under the same key, templeid; only the target screen
                // differs.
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
