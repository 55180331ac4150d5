/*
 * Displays a list of ActivityInfo entries. Each row shows a cover image, title, description, a
 * start-to-end date range, the location, and either a price or the suixi string. Binding copies
 * bean fields into the holder's views, turns null into empty text and tags the row container with
 * its position. A tap reads that tag back and opens DiscoverExerciseActivity with the entry's
 * activity id and type "activity".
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
import com.seltaria.androidapp.activitys.DiscoverExerciseActivity;
import com.seltaria.androidapp.bean.mine.ActivityInfo;
import com.seltaria.androidapp.constant.ApiConfig;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.DensityUtils;
import com.seltaria.androidapp.util.ImageOptions;

public class MyExerciseAdapter extends BaseRecyclerAdapter<ActivityInfo.UserListBean,
        MyExerciseAdapter.ExerciseViewHolder>
        implements View.OnClickListener {
    private final ImageLoader imageLoader;

    public MyExerciseAdapter(Context context) {
        super(context);
        imageLoader = ImageLoader.getInstance();
    }

    @Override
    public ExerciseViewHolder createSpecialViewHolder(View v) {
        return new ExerciseViewHolder(v);
    }

    @Override
    public ExerciseViewHolder createItemViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        // Inflating against the parent with attachToRoot false applies the layout's params but
        // does not add the view, because RecyclerView attaches it itself.
        return new ExerciseViewHolder(inflater.inflate(R.layout.item_my_exercise, parent, false));
    }

    @Override
    public void bindItem(ExerciseViewHolder holder, int position, boolean isItem) {
        ActivityInfo.UserListBean bean = dataList.get(position);
        if (bean != null) {
            loadImage(holder.cover, bean.getImg());
            setTextOrEmpty(holder.title, bean.getTitle());
            setOptionalText(holder.description, bean.getDescription());
            // Only the part of each time string before the first space is kept, and a value with
            // no space is used whole. A start of "A B" and an end of "C D" fill the R.string.to
            // format with "A" and "C".
            setOptionalText(holder.time, context.getString(R.string.to, bean
                    .getStarttime().split(" ")[0], bean.getEndtime().split(" ")[0]));
            setOptionalText(holder.location, bean.getLocation());
            // Zero selects the suixi string. Any other value is shown through money_symbol using
            // the original text, not the parsed number, so "12.50" is shown as "12.50".
            double money = AppUtils.parseDoubleSafe(bean.getMoney());
            if (money != 0.0) {
                setOptionalText(holder.money, context.getString(R.string.money_symbol, bean
                        .getMoney()));
            } else {
                setOptionalText(holder.money, context.getString(R.string.suixi));
            }

            // The container's tag is the position at bind time, and onClick uses it to fetch the
            // bean.
            holder.container.setTag(position);
            holder.container.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        int position = (int) v.getTag();
        ActivityInfo.UserListBean bean = dataList.get(position);
        if (bean != null) {
            Intent intent = new Intent(context, DiscoverExerciseActivity.class);
            intent.putExtra("id", bean.getActivityID());
            intent.putExtra("type", "activity");
            context.startActivity(intent);
        }
    }

    /**
     * Null or empty paths stay empty, http paths pass through, and any other path gets
     * ApiConfig.baseUrl and a resize query built from the dip2px pixel sizes of a 120 by 80 dp
     * box.
     */
    private void loadImage(ImageView imageView, String path) {
        path = TextUtils.isEmpty(path) ? "" : path;
        if (path.length() > 0 && !path.startsWith("http")) {
            path = ApiConfig.baseUrl + path + "?x-oss-process=image/resize,m_fill,w_" + DensityUtils.dip2px(
                    context, 120.0F) + ",h_" + DensityUtils.dip2px(context, 80.0F) + ",limit_0";
        }
        imageLoader.displayImage(path, imageView, ImageOptions.defaultOptions);
    }

    private void setTextOrEmpty(TextView textView, String text) {
        text = text == null ? "" : text;
        textView.setText(text);
    }

    /**
     * Works the same as setTextOrEmpty: both replace null with empty text, so recycled rows do not
     * keep stale content.
     */
    private void setOptionalText(TextView textView, String content) {
        content = content == null ? "" : content;
        textView.setText(content);
    }

    public class ExerciseViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout container;
        private ImageView cover;
        private TextView title;
        private TextView description;
        private TextView time;
        private TextView location;
        private TextView money;

        public ExerciseViewHolder(View itemView) {
            super(itemView);
            container = (LinearLayout) itemView.findViewById(R.id.ll_my_activity_detail);
            cover = (ImageView) itemView.findViewById(R.id.iv_item_activity_img);
            title = (TextView) itemView.findViewById(R.id.tv_item_activity_title);
            description = (TextView) itemView.findViewById(R.id.tv_item_activity_description);
            time = (TextView) itemView.findViewById(R.id.tv_item_activity_time);
            location = (TextView) itemView.findViewById(R.id.tv_item_activity_location);
            money = (TextView) itemView.findViewById(R.id.tv_item_activity_money);
        }
    }
}
