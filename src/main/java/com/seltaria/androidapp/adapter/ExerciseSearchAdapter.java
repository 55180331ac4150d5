/*
 * Shows activity search results in a single card layout and opens the activity detail screen on
 * tap. Both creation paths from the base adapter end in an ExerciseHolder. bindItem delegates to
 * bindExercise, which fills the text, picks free or priced cost text, tags the card with its
 * position and loads a cover sized from imageSize. onClick reads that tag back to find the item's
 * activity id.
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
import com.seltaria.androidapp.bean.discovery.DiscoveryExerciseInfo;
import com.seltaria.androidapp.constant.ApiConfig;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.DensityUtils;
import com.seltaria.androidapp.util.ImageOptions;
import com.seltaria.androidapp.util.TimeFormatter;

/**
 * Lists activities in one layout; every holder is an ExerciseHolder, so bindViewHolder casts
 * without checking.
 */
public class ExerciseSearchAdapter extends BaseRecyclerAdapter implements View.OnClickListener{
    /**
     * Shared loader singleton used for every cover.
     */
    private ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Cover width in pixels for image requests, fixed in the constructor.
     */
    private int imageSize;

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position, boolean isViewByMe) {
        // The cast assumes every holder came from createHolder or inflateHolder.
        bindExercise((ExerciseHolder) holder, position, isViewByMe);
    }

    @Override
    public RecyclerView.ViewHolder createSpecialViewHolder(View view) {
        // Special views are wrapped as they are, without inflating item_exersice, so they need the
        // same view ids for binding to work.
        return createHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType, boolean isViewByMe) {
        // viewType and isViewByMe are ignored; every row uses the same layout.
        return inflateHolder(parent, viewType, isViewByMe);
    }


    @Override
    public void onClick(View v) {
        // The tag is the adapter position set in bindExercise.
        int position = (Integer)v.getTag();
        // dataList is raw here, so each entry must be an ApiListBean or the cast throws.
        DiscoveryExerciseInfo.ApiListBean bean = (DiscoveryExerciseInfo.ApiListBean) dataList.get(position);
        if (bean != null) {
            Intent intent = new Intent(context, DiscoverExerciseActivity.class);
            // The id comes from getActivityID, while the discovery list sends getId for the same
            // screen.
            intent.putExtra("id", bean.getActivityID());
            intent.putExtra("type", "activity");
            context.startActivity(intent);
        }
    }

    /**
     * Non-static inner class; bindExercise reaches its private fields directly.
     */
    public class ExerciseHolder extends RecyclerView.ViewHolder {

        private RelativeLayout parentLayout;
        private ImageView coverImage, hotImage;
        private TextView titleText, distanceText, masterText, templeText;
        private TextView timeText, addressText, costText;

        public ExerciseHolder(View view) {
            super(view);
            parentLayout = (RelativeLayout)view.findViewById(R.id.exercise_parent);

            titleText = (TextView)view.findViewById(R.id.tv_exersice_title);
            distanceText = (TextView) view.findViewById(R.id.tv_exersice_distance);
            coverImage = (ImageView)view.findViewById(R.id.iv_exersice_img);
            masterText = (TextView) view.findViewById(R.id.tv_exersice_master);
            templeText = (TextView) view.findViewById(R.id.tv_exersice_temple);
            timeText = (TextView) view.findViewById(R.id.tv_exersice_time);
            addressText = (TextView) view.findViewById(R.id.tv_exersice_address);
            costText = (TextView) view.findViewById(R.id.tv_exersice_cost);
            hotImage = (ImageView) view.findViewById(R.id.iv_exersice_hot);
        }
    }

    public ExerciseSearchAdapter(Context context) {
        super(context);
        // Cover images are requested at 100 dp wide, converted to pixels once here.
        this.imageSize = DensityUtils.dip2px(context, 100);
    }

    /**
     * Builds a holder on an existing view, the path used for special views.
     */
    public ExerciseHolder createHolder(View view) {
        return (new ExerciseHolder(view));
    }

    public ExerciseHolder inflateHolder(ViewGroup parent, int viewType, boolean isViewByMe) {
        // Inflating with the parent but false keeps the parent's layout params without attaching;
        // RecyclerView attaches the view itself.
        View view = inflater.inflate(R.layout.item_exersice, parent, false);
        return (new ExerciseHolder(view));
    }

    public void bindExercise(ExerciseHolder holder, int position, boolean isItem) {
        DiscoveryExerciseInfo.ApiListBean exercise = (DiscoveryExerciseInfo.ApiListBean) dataList.get(position);
         // A null entry leaves the holder showing whatever a previous row bound into it.
         if (exercise != null) {
             holder.masterText.setText(exercise.getMastername());
             holder.templeText.setText(exercise.getTemplename());
             // The start time is parsed to a long and formatted as yyyy-MM-dd HH:mm before filling
             // R.string.start.
             String start = context.getString(R.string.start, TimeFormatter.formatTimestamp(AppUtils.parseLongSafe(exercise.getStarttime()), "yyyy-MM-dd HH:mm"));
             holder.timeText.setText(start);
             holder.addressText.setText(exercise.getLocation());
             holder.titleText.setText(exercise.getTitle());
             String money = exercise.getMoney();
             // Any value that parses to zero, such as "0" or "0.00", is shown as free; a value
             // that fails to parse gives whatever parseDoubleSafe returns for bad input.
             if (AppUtils.parseDoubleSafe(money) == 0) {
                 holder.costText.setText(context.getString(R.string.free));
             } else {
                 // The raw money string is shown, so 12.5 is displayed as 12.5, not padded to two
                 // decimals.
                 holder.costText.setText(context.getString(R.string.money_symbol, money));
             }
             // This position tag is what onClick reads back.
             holder.parentLayout.setTag(position);
             holder.parentLayout.setOnClickListener(this);
             // The cover is requested at imageSize wide whatever size the ImageView has.
             loadImage(holder.coverImage, exercise.getImg());
        }
    }

    private void loadImage(ImageView imageView, String uri) {
        if (TextUtils.isEmpty(uri)) {
            uri = "";
        } else if (!uri.startsWith("http")) {
            // The requested height is 0.71 of imageSize; with imageSize 300 px the URL asks for
            // w_300,h_213. Full http URLs are used as they are.
            uri = ApiConfig.IMAGE_BASE_URL + uri + "?x-oss-process=image/resize,m_fill,w_"+this.imageSize+",h_"+(int)(this.imageSize * 0.71)+",limit_0";
        }
        imageLoader.displayImage(uri, imageView, ImageOptions.defaultOptions);
    }

}
