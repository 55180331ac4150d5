/*
 * Renders volunteer listings as recycler rows on BaseRecyclerAdapter, showing the master name,
 * temple, start time, location, title and a cover image. Each bind stores the position on the row
 * container. The adapter's onClick uses that position to open the exercise detail screen with the
 * entry's volunteer id and the type "volunteer". Cost texts are written once per holder rather
 * than on each bind.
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
import com.seltaria.androidapp.activitys.DiscoverExerciseActivity;
import com.seltaria.androidapp.bean.discovery.VolunteerInfo;
import com.seltaria.androidapp.constant.ApiConfig;
import com.seltaria.androidapp.util.DensityUtils;
import com.seltaria.androidapp.util.ImageOptions;
import com.seltaria.androidapp.util.TimeFormatter;

public class VolunteerAdapter extends BaseRecyclerAdapter<VolunteerInfo.ApiListBean, VolunteerAdapter.VolunteerHolder> implements View.OnClickListener {
    private int imageSize;
    private ImageLoader imageLoader;

    public VolunteerAdapter(Context context) {
        super(context);
        // Cover width is 100 dp converted to pixels, and the requested height is 0.71 of it: 300
        // px wide asks for 213 px high.
        imageSize = DensityUtils.dip2px(context, 100);
        imageLoader = ImageLoader.getInstance();
    }

    @Override
    public VolunteerHolder createSpecialViewHolder(View contentView) {
        return new VolunteerHolder(contentView);
    }

    @Override
    public VolunteerHolder createItemViewHolder(ViewGroup parent, int inflateWidth, boolean horizontal) {
        View view = inflater.inflate(R.layout.item_exersice, parent, false);
        return new VolunteerHolder(view);
    }

    @Override
    public void bindItem(VolunteerHolder holder, int position, boolean horizontal) {
        VolunteerInfo.ApiListBean apiListBean = dataList.get(position);
        if (apiListBean != null) {
            holder.masterView.setText(apiListBean.getMastername());
            holder.templeView.setText(apiListBean.getTemplename());

            // The start timestamp is formatted as year-month-day hour:minute and inserted into the
            // R.string.start template.
            String time = context.getString(R.string.start,
                    TimeFormatter.formatTimestamp(apiListBean.getStarttime_new(), "yyyy-MM-dd HH:mm"));
            holder.timeView.setText(time);
            holder.addressView.setText(apiListBean.getLocation());
            holder.titleView.setText(apiListBean.getTitle());
            // Reset on every bind because holders are reused for other positions; onClick reads
            // this tag to find the entry.
            holder.parentLayout.setTag(position);
            holder.parentLayout.setOnClickListener(this);
            loadImage(holder.imageView, apiListBean.getImg());
        }
    }

    /**
     * Relative paths become the base URL plus a fill-resize query of imageSize wide by 0.71 of it
     * high. "http" URLs pass through unchanged, and empty or null ones become "".
     */
    private void loadImage(ImageView imageView, String url) {
        if (TextUtils.isEmpty(url)) {
            url = "";
        } else if (!url.startsWith("http")) {
            url = ApiConfig.IMAGE_BASE_URL + url + "?x-oss-process=image/resize,m_fill,w_" + imageSize + ",h_"
                    + (int) (imageSize * 0.71d) + ",limit_0";
        }
        imageLoader.displayImage(url, imageView, ImageOptions.defaultOptions);
    }

    @Override
    public void onClick(View v) {
        int position = (int) v.getTag();
        VolunteerInfo.ApiListBean apiListBean = dataList.get(position);
        if (apiListBean != null) {
            // Opens the detail screen with the volunteer id under "id" and the string "volunteer"
            // under "type".
            Intent intent = new Intent(context, DiscoverExerciseActivity.class);
            intent.putExtra("id", apiListBean.getVolunteerID());
            intent.putExtra("type", "volunteer");
            context.startActivity(intent);
        }
    }

    /**
     * Non-static so it can reach the adapter's context for the cost strings.
     */
    public class VolunteerHolder extends RecyclerView.ViewHolder {
        private TextView titleView;             // 标题
        private ImageView imageView;            // 封面
        private ImageView hotImageView;         // 打热点显示
        private TextView distanceView;          // 距离
        private TextView masterView;            // 法师姓名
        private TextView templeView;            // 寺庙
        private TextView timeView;              // 时间
        private TextView addressView;           // 地址
        private TextView costView;              // 费用
        private RelativeLayout parentLayout;    // 父容器

        public VolunteerHolder(View itemView) {
            super(itemView);
            parentLayout = (RelativeLayout) itemView.findViewById(R.id.exercise_parent);
            titleView = (TextView) itemView.findViewById(R.id.tv_exersice_title);
            distanceView = (TextView) itemView.findViewById(R.id.tv_exersice_distance);
            imageView = (ImageView) itemView.findViewById(R.id.iv_exersice_img);
            masterView = (TextView) itemView.findViewById(R.id.tv_exersice_master);
            templeView = (TextView) itemView.findViewById(R.id.tv_exersice_temple);
            timeView = (TextView) itemView.findViewById(R.id.tv_exersice_time);
            addressView = (TextView) itemView.findViewById(R.id.tv_exersice_address);
            costView = (TextView) itemView.findViewById(R.id.tv_exersice_cost);
            hotImageView = (ImageView) itemView.findViewById(R.id.iv_exersice_hot);
            // Every row shows the same cost strings, so they are set once at holder creation; the
            // null checks let layouts without these views still bind.
            if (costView != null) {
                costView.setText(context.getString(R.string.free));
            }
            TextView minCostLeftView = (TextView) itemView.findViewById(R.id.tv_exersice_costleft);
            if (minCostLeftView != null) {
                minCostLeftView.setText(context.getString(R.string.volunteer_cost));
            }
        }
    }
}
