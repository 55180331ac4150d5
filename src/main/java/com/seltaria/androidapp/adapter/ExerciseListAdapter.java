/*
 * Shows a list of activity and volunteer entries as RecyclerView rows, and each row opens a detail
 * screen when tapped. The base adapter calls the overridden bindItem and create methods, which
 * cast or build ExerciseViewHolder and hand off to the typed helpers. Binding fills each row from
 * one ApiListBean in dataList and stores the row position in the row's tag. The adapter is the
 * single click listener for every row, so onClick reads that tag to find the entry and starts
 * DiscoverExerciseActivity with its id and type.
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
import com.seltaria.androidapp.bean.discovery.ActivityAndVolunteerInfo;
import com.seltaria.androidapp.constant.ApiConfig;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.DensityUtils;
import com.seltaria.androidapp.util.ImageOptions;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class ExerciseListAdapter extends BaseRecyclerAdapter<ActivityAndVolunteerInfo.ApiListBean, RecyclerView.ViewHolder> implements View.OnClickListener {
    private ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Image width in pixels, taken from 100dp in the constructor; loadImage uses it for the
     * server-side resize width and derives the height from it.
     */
    private int imageSize;

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position, boolean isHeader) {
        // The cast holds because both holder factories below only ever create ExerciseViewHolder.
        ExerciseViewHolder exerciseViewHolder = (ExerciseViewHolder) holder;
        bindItem(exerciseViewHolder, position, isHeader);
    }

    @Override
    public RecyclerView.ViewHolder createSpecialViewHolder(View view) {
        return holderFromView(view);
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType, boolean isHeader) {
        return inflateHolder(parent, viewType, isHeader);
    }

    public ExerciseListAdapter(Context context) {
        super(context);
        imageSize = DensityUtils.dip2px(context, 100.0F);
    }

    public ExerciseViewHolder holderFromView(View view) {
        return new ExerciseViewHolder(view);
    }

    public ExerciseViewHolder inflateHolder(ViewGroup parent, int viewType, boolean isHeader) {
        View view = inflater.inflate(R.layout.item_exersice, parent, false);
        return new ExerciseViewHolder(view);
    }

    public void bindItem(ExerciseViewHolder holder, int position, boolean isHeader) {
        ActivityAndVolunteerInfo.ApiListBean activity = dataList.get(position);
        if (activity == null) return;
        holder.masterView.setText(activity.getMastername());
        holder.templeView.setText(activity.getTemplename());
        // The start time comes as a seconds string; formatDate turns it into a date, and the
        // result fills the placeholder of the start string resource.
        String time = context.getString(R.string.start, formatDate(activity.getStarttime()));
        holder.timeView.setText(time);
        holder.addressView.setText(activity.getLocation());
        holder.titleView.setText(activity.getTitle());

        String money = activity.getMoney();
        // A money value that parses to zero, such as "0" or "0.00", shows the free label; any
        // other value, e.g. "25", is placed into the currency-symbol format as the original
        // string.
        if (AppUtils.parseDoubleSafe(money) == 0) {
            holder.costView.setText(context.getString(R.string.free));
        } else {
            holder.costView.setText(context.getString(R.string.money_symbol, money));
        }


        // The adapter is one listener shared by all rows, so the position stored here is the only
        // way onClick can tell which entry was tapped.
        holder.parentLayout.setTag(position);
        holder.parentLayout.setOnClickListener(this);

        loadImage(holder.imageView, activity.getImg());

        String label = activity.getLabel();
        // Only the labels "hot", "near" and "rec" get a badge; any other label, or null, clears
        // the image so a recycled row does not keep the previous entry's badge.
        if (label != null && label.equals("hot")) {
            holder.hotView.setImageResource(R.mipmap.newhot);
        } else if (label != null && label.equals("near")) {
            holder.hotView.setImageResource(R.mipmap.newnearby);
        } else if (label != null && label.equals("rec")) {
            holder.hotView.setImageResource(R.mipmap.newrecommend);
        } else {
            holder.hotView.setImageBitmap(null);
        }

        // Visibility is reset on every bind because holders are reused; an empty distance then
        // hides the view.
        holder.distanceView.setVisibility(View.VISIBLE);
        if(TextUtils.isEmpty(activity.getDistance())) {
            holder.distanceView.setVisibility(View.GONE);
        }
        holder.distanceView.setText("<"+activity.getDistance());

        // Only the type "volunteer" gets the volunteer cost caption; every other type, including
        // null, gets the activity caption.
        if(activity.getType()!=null&&activity.getType().equals("volunteer")){
            holder.costLeftView.setText(context.getString(R.string.volunteer_cost));
        }else{
            holder.costLeftView.setText(context.getString(R.string.activity_cost));
        }


    }

    // the start time is a Unix timestamp in seconds
    private String formatDate(String sec) {
        if (TextUtils.isEmpty(sec)) return "";
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd");
        fmt.setTimeZone(TimeZone.getDefault());
        // Seconds are multiplied by 1000 to get milliseconds, e.g. "86400" becomes 86,400,000 ms,
        // which formats as 1970-01-02 in a UTC time zone.
        return fmt.format(new Date(AppUtils.parseLongSafe(sec) * 1000));
    }


    /**
     * Looks up every row view once, when the holder is created, so bindItem can fill rows without
     * repeated view lookups.
     */
    public class ExerciseViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout parentLayout;
        private ImageView imageView;
        private TextView titleView, distanceView, masterView, templeView, timeView, addressView, costView,costLeftView;
        private ImageView hotView;

        public ExerciseViewHolder(View itemView) {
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
            hotView = (ImageView) itemView.findViewById(R.id.iv_exersice_hot);
            costLeftView=(TextView)itemView.findViewById(R.id.tv_exersice_costleft);
        }
    }


    private void loadImage(ImageView imageView, String url) {
        // An empty or null URL is turned into an empty string before it goes to the image loader.
        if (TextUtils.isEmpty(url)) {
            url = "";
        } else {
            // relative paths are resolved against the image host and resized on the server
            if (!url.startsWith("http")) {
                // A URL starting with "http" (also "https") is used as it is; a relative path gets
                // the image host prefix and a fill-resize query, e.g. imageSize 300 gives w_300
                // and h_213, since 300 × 0.71 = 213 after truncation.
                url = ApiConfig.IMAGE_BASE_URL + url + "?x-oss-process=image/resize,m_fill,w_" + imageSize + ",h_" + ((int) (imageSize * 0.71)) + ",limit_0";
            }
        }
        imageLoader.displayImage(url, imageView, ImageOptions.defaultOptions);
    }

    @Override
    public void onClick(View v) {
        // The tag was set to the bound position in bindItem, so it is always an Integer here.
        int pos = (int) v.getTag();
        ActivityAndVolunteerInfo.ApiListBean activity = dataList.get(pos);
        if (activity == null || activity.getType() == null) return;

        Intent intent = new Intent(context, DiscoverExerciseActivity.class);
        // The type "activity" sends the activity ID; any other non-null type sends the volunteer
        // ID, and the type itself goes along so the detail screen can tell which it got.
        intent.putExtra("id", activity.getType().equals("activity") ? activity.getActivityID() : activity.getVolunteerID());
        intent.putExtra("type", activity.getType());

        context.startActivity(intent);
    }

}
