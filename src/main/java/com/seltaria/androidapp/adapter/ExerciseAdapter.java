/*
 * Fills exercise and volunteer cards with titles, master and temple names, a start time without
 * seconds, the location, a cost label and a resized thumbnail. Each card's root stores its data
 * index as a tag, and the adapter itself is the click handler. onClick reads the tag back and
 * opens DiscoverExerciseActivity with the item's id and type.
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
import com.seltaria.androidapp.activitys.DiscoverExerciseActivity;
import com.seltaria.androidapp.bean.temple.TempleExerciseOrVolunteer;
import com.seltaria.androidapp.constant.ApiConfig;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.DensityUtils;
import com.seltaria.androidapp.util.ImageOptions;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class ExerciseAdapter extends BaseRecyclerAdapter<TempleExerciseOrVolunteer.TempleListBean, ExerciseAdapter.ExerciseViewHolder> implements View.OnClickListener {

    private ImageLoader imageLoader;
    private int imageSize;


    public ExerciseAdapter(Context context) {
        super(context);
        imageLoader = ImageLoader.getInstance();
        // The thumbnail width of 100 dp is turned into pixels once here, and it also fixes the
        // requested image height.
        imageSize = DensityUtils.dip2px(context, 100.0F);
    }

    @Override
    public ExerciseViewHolder createSpecialViewHolder(View v) {
        return new ExerciseViewHolder(v);
    }

    @Override
    public ExerciseViewHolder createItemViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_exersice, parent, false);
        return new ExerciseViewHolder(view);
    }

    @Override
    public void bindItem(ExerciseViewHolder holder, int position, boolean isItem) {
        // The position here is already a data index, because the base class subtracts the header
        // before calling bindItem.
        TempleExerciseOrVolunteer.TempleListBean exercise = dataList.get(position);
        if (exercise != null) {
            holder.masterView.setText(exercise.getMastername());
            holder.templeView.setText(exercise.getTemplename());
            String startTime = context.getString(R.string.start, formatTime(exercise.getStarttime()));
            holder.timeView.setText(startTime);
            holder.addressView.setText(exercise.getLocation());
            holder.titleView.setText(exercise.getTitle());
            // The distance view gets the temple name, but the holder hides it with GONE, so this
            // text does not show.
            holder.distanceView.setText(exercise.getTemplename());
            String money = exercise.getMoney();
            // A cost that AppUtils.parseDoubleSafe reads as 0 shows the free text. Any other value
            // is shown as given, inside the currency format string.
            if (AppUtils.parseDoubleSafe(money) == 0) {
                holder.costView.setText(context.getString(R.string.free));
            } else {
                holder.costView.setText(context.getString(R.string.money_symbol, money));
            }
            // onClick reads this tag back as an int to find the item, so the tag must stay the
            // data index.
            holder.exerciseParent.setTag(position);
            holder.exerciseParent.setOnClickListener(this);
            loadImage(holder.imageView, exercise.getImg());

            // Labels branch on "volunteer" while onClick branches on "activity", so a type that is
            // neither gets the activity cost label but opens as a volunteer item.
            if (exercise.getType() != null && exercise.getType().equals("volunteer")) {
                holder.costLeftView.setText(context.getString(R.string.volunteer_cost));
            } else {
                holder.costLeftView.setText(context.getString(R.string.activity_cost));
            }
        }
    }

    private String formatTime(String time) {
        // Null or empty times give an empty string, so the start text shows no time.
        if (TextUtils.isEmpty(time)) {
            return "";
        }
        SimpleDateFormat utcFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Both formats use the device's default zone, so the time is only re-printed without
        // seconds and never shifted between zones.
        utcFormat.setTimeZone(TimeZone.getDefault());
        SimpleDateFormat defaultFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        defaultFormat.setTimeZone(TimeZone.getDefault());
        try {
            Date date = utcFormat.parse(time);
            return defaultFormat.format(date);
        } catch (ParseException e) {
            // If parsing fails, the text before the first space is shown. Text with no space is
            // returned whole.
            return time.split(" ")[0];
        }
    }

    private void loadImage(ImageView photoView, String url) {
        //裁剪图片尺寸
        if (TextUtils.isEmpty(url)) {
            url = "";
        } else {
            // URLs that already start with "http" are used unchanged. Relative paths get the base
            // URL plus a fill-resize query whose height is 0.71 of the width, truncated: a 200 px
            // width asks for about 142 px.
            if (!url.startsWith("http"))
                url = ApiConfig.IMAGE_BASE_URL + url + "?x-oss-process=image/resize,m_fill,w_" + imageSize + ",h_" + ((int) (imageSize * 0.71)) + ",limit_0";
        }
        // An empty string is still passed on, so the loader shows whatever
        // ImageOptions.defaultOptions sets for a missing image.
        imageLoader.displayImage(url, photoView, ImageOptions.defaultOptions);
    }

    /**
     * Only the exact type "activity" opens by activity id; any other type opens as a volunteer
     * item by volunteer id. A null type also opens as a volunteer item.
     */
    @Override
    public void onClick(View v) {
        int position = (int) v.getTag();
        TempleExerciseOrVolunteer.TempleListBean exercise = dataList.get(position);
        if (exercise != null) {
            if ("activity".equals(exercise.getType())) {
                Intent intent = new Intent(context, DiscoverExerciseActivity.class);
                intent.putExtra("id", exercise.getActivityID());
                intent.putExtra("type", "activity");
                context.startActivity(intent);
            } else {
                Intent intent = new Intent(context, DiscoverExerciseActivity.class);
                intent.putExtra("id", exercise.getVolunteerID());
                intent.putExtra("type", "volunteer");
                context.startActivity(intent);
            }
        }
    }

    public class ExerciseViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private TextView costLeftView;
        private TextView distanceView;
        private ImageView imageView;
        private ImageView hotView;
        private TextView masterView;
        private TextView templeView;
        private TextView timeView;
        private TextView addressView;
        private TextView costView;
        private RelativeLayout exerciseParent;

        public ExerciseViewHolder(View itemView) {
            super(itemView);
            exerciseParent = (RelativeLayout) itemView.findViewById(R.id.exercise_parent);
            titleView = (TextView) itemView.findViewById(R.id.tv_exersice_title);
            distanceView = (TextView) itemView.findViewById(R.id.tv_exersice_distance);
            imageView = (ImageView) itemView.findViewById(R.id.iv_exersice_img);
            masterView = (TextView) itemView.findViewById(R.id.tv_exersice_master);
            templeView = (TextView) itemView.findViewById(R.id.tv_exersice_temple);
            timeView = (TextView) itemView.findViewById(R.id.tv_exersice_time);
            addressView = (TextView) itemView.findViewById(R.id.tv_exersice_address);
            costView = (TextView) itemView.findViewById(R.id.tv_exersice_cost);
            hotView = (ImageView) itemView.findViewById(R.id.iv_exersice_hot);
            // These null checks matter because header and footer views also become
            // ExerciseViewHolders, and findViewById returns null for ids their layouts lack.
            if (hotView != null) {
                hotView.setVisibility(View.GONE);
            }

            if (distanceView != null) {
                distanceView.setVisibility(View.GONE);
            }

            costLeftView = (TextView) itemView.findViewById(R.id.tv_exersice_costleft);
        }
    }
}
