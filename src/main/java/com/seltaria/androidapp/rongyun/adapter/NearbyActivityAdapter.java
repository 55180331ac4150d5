/*
 * Lists nearby activities in a RecyclerView built on BaseRecyclerAdapter, each row showing an
 * image, a title and a distance prefixed with "< ". A relative image path is requested from
 * ApiConfig.IMAGE_BASE_URL with resize parameters for a 78 by 55dp thumbnail, converted to pixels
 * once in the constructor. A row tap finds the activity through the position in the row's tag and
 * opens DiscoverExerciseActivity with the activity's id and type as extras.
 */
package com.seltaria.androidapp.rongyun.adapter;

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
import com.seltaria.androidapp.activitys.DiscoverExerciseActivity;
import com.seltaria.androidapp.adapter.BaseRecyclerAdapter;
import com.seltaria.androidapp.constant.ApiConfig;
import com.seltaria.androidapp.rongyun.bean.NearbyActivityInfo;
import com.seltaria.androidapp.util.DensityUtils;
import com.seltaria.androidapp.util.ImageOptions;

public class NearbyActivityAdapter extends BaseRecyclerAdapter<NearbyActivityInfo.ApiListBean, RecyclerView.ViewHolder> implements View.OnClickListener {

    private final ImageLoader imageLoader;
    /**
     * Thumbnail size in pixels, used only in the resize query.
     */
    private final int width;
    private final int height;

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position, boolean header) {
        // The cast needs every holder to come from createActivityHolder or inflateActivityHolder.
        bindActivity((NearbyActivityAdapter.ActivityViewHolder) holder, position, header);
    }

    @Override
    public RecyclerView.ViewHolder createSpecialViewHolder(View headerView) {
        return createActivityHolder(headerView);
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType, boolean header) {
        return inflateActivityHolder(parent, viewType, header);
    }

    public NearbyActivityAdapter(Context context) {
        super(context);
        width = DensityUtils.dip2px(context, 78f);
        height = DensityUtils.dip2px(context, 55f);
        imageLoader = ImageLoader.getInstance();
    }

    public NearbyActivityAdapter.ActivityViewHolder createActivityHolder(View headerView) {
        return new NearbyActivityAdapter.ActivityViewHolder(headerView);
    }

    public NearbyActivityAdapter.ActivityViewHolder inflateActivityHolder(ViewGroup parent, int viewType, boolean header) {
        return new NearbyActivityAdapter.ActivityViewHolder(inflater.inflate(R.layout.item_nearby_temple, parent, false));
    }

    public void bindActivity(NearbyActivityAdapter.ActivityViewHolder holder, int position, boolean header) {
        // A null entry binds nothing, so a recycled holder keeps the previous row's content.
        NearbyActivityInfo.ApiListBean activity = dataList.get(position);
        if (activity != null) {
            String picture = activity.getImg();
            loadImage(holder.iv_exersice_img, picture);
            holder.tv_tigs.setText(activity.getTitle());
            // The distance is shown as the bean gives it, so a distance of 500 appears as "< 500".
            holder.tv_distance.setText("< "+activity.getDistance());
            holder.parent.setTag(position);
            holder.parent.setOnClickListener(this);
        }
    }

    /**
     * Uses defaultOptions rather than the avatar options. Width comes before height in the query,
     * so if the sizes convert to 156 and 110 px the query carries w_156,h_110. An empty URL is
     * passed as "" without the prefix.
     */
    private void loadImage(ImageView imageView, String url) {
        if (TextUtils.isEmpty(url)) {
            url = "";
        } else if (!url.startsWith("http")) {
            url = ApiConfig.IMAGE_BASE_URL + url + "?x-oss-process=image/resize,m_fill,w_" + width + ",h_" + height + ",limit_0";
        }
        imageLoader.displayImage(url, imageView, ImageOptions.defaultOptions);
    }

    @Override
    public void onClick(View v) {
        // The position comes from the tag set in bindActivity.
        int position = (int) v.getTag();
        NearbyActivityInfo.ApiListBean activity = dataList.get(position);
        if (activity != null) {
            switch (v.getId()) {
                case R.id.parent:
                    Intent intent = new Intent(context, DiscoverExerciseActivity.class);
                    intent.putExtra("id",activity.getActivityId());
                    intent.putExtra("type",activity.getType());
                    context.startActivity(intent);
                    break;
            }
        }
    }

    /**
     * Static, so holders keep no reference to the adapter. It only caches the row's four views.
     */
    public static class ActivityViewHolder extends RecyclerView.ViewHolder {

        private ImageView iv_exersice_img;
        private TextView tv_tigs;
        private RelativeLayout parent;
        private TextView tv_distance;

        public ActivityViewHolder(View itemView) {
            super(itemView);
            parent = (RelativeLayout) itemView.findViewById(R.id.parent);
            iv_exersice_img = (ImageView) itemView.findViewById(R.id.iv_exersice_img);
            tv_tigs = (TextView) itemView.findViewById(R.id.tv_tigs);
            tv_distance = (TextView) itemView.findViewById(R.id.tv_distance);
        }
    }
}
