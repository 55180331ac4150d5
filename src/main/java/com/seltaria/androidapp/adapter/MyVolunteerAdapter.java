/*
 * Lists the user's volunteer activities with image, title, description, date range and location,
 * and opens the activity screen when a row is tapped. The base adapter's abstract hooks forward to
 * typed overloads that build or bind a VolunteerViewHolder. Images with relative paths are
 * requested from the image host already resized to a fixed dp box, while absolute URLs load as
 * given. Each bind stores the data index in the detail layout's tag, which onClick reads back to
 * find the item.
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
import com.seltaria.androidapp.bean.mine.VolunteerInfo;
import com.seltaria.androidapp.constant.ApiConfig;
import com.seltaria.androidapp.util.DensityUtils;
import com.seltaria.androidapp.util.ImageOptions;

/**
 * Adapter for the user's volunteer activities, built on BaseRecyclerAdapter, which supplies
 * context, inflater and dataList.
 */
public class MyVolunteerAdapter extends BaseRecyclerAdapter<VolunteerInfo.UserListBean, RecyclerView.ViewHolder> implements View.OnClickListener
{
    /**
     * One loader instance from ImageLoader.getInstance, used for every row.
     */
    private final ImageLoader imageLoader;

    public MyVolunteerAdapter(Context context)
    {
        super(context);
        imageLoader = ImageLoader.getInstance();
    }

    @Override
    public RecyclerView.ViewHolder createSpecialViewHolder(View specialView)
    {
        // Calls the createViewHolder(View) overload below, which only wraps the given view without
        // inflating.
        return createViewHolder(specialView);
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType, boolean isSpecialView)
    {
        return inflateViewHolder(parent, viewType, isSpecialView);
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position, boolean isSpecialView)
    {
        // The cast holds because both creation paths return a VolunteerViewHolder.
        bindItem((VolunteerViewHolder) holder, position, isSpecialView);
    }

    public VolunteerViewHolder createViewHolder(View itemView)
    {
        return new VolunteerViewHolder(itemView);
    }

    public VolunteerViewHolder inflateViewHolder(ViewGroup parent, int viewType, boolean isSpecialView)
    {
        // attachToRoot is false so the RecyclerView, not the inflater, adds the row to the parent.
        View view = inflater.inflate(R.layout.item_my_volunteer, parent, false);
        return new VolunteerViewHolder(view);
    }

    /**
     * Fills one volunteer row. The time line shows only the date parts of the start and end times
     * joined by 至, e.g. "2020-01-01 09:00" and "2020-01-03 18:00" give "2020-01-01 至 2020-01-03".
     */
    public void bindItem(VolunteerViewHolder holder, int position, boolean isSpecialView)
    {
        VolunteerInfo.UserListBean infoBean = dataList.get(position);
        // A null item skips binding, so the holder keeps the previous row's content.
        if (infoBean != null)
        {
            // loadImage turns the raw path into the request URL before loading.
            loadImage(holder.image, infoBean.getImg());

            setTextOrEmpty(holder.title, infoBean.getTitle());
            setTextOrEmpty(holder.description, infoBean.getDescription());

            String start = infoBean.getStarttime();
            String end = infoBean.getEndtime();
            // Both times must be non-null or this throws. A value with no space is used whole.
            end = start.split(" ")[0] + " 至 " + end.split(" ")[0];
            setTextOrEmpty(holder.time, end);
            setTextOrEmpty(holder.location, infoBean.getLocation());

            // The tag is rewritten on every bind so a recycled row opens its current item.
            holder.detailLayout.setTag(position);
            holder.detailLayout.setOnClickListener(this);
        }
    }

    /**
     * Opens the volunteer detail screen with type "volunteer", using the position tag set during
     * binding.
     */
    @Override
    public void onClick(View v)
    {
        int pos = (int) v.getTag();
        VolunteerInfo.UserListBean info = dataList.get(pos);
        if (info != null)
        {
            Intent intent = new Intent(context, DiscoverExerciseActivity.class);
            // The activity receives the volunteer id under "id" and the fixed type string under
            // "type".
            intent.putExtra("id", info.getVolunteerID());
            intent.putExtra("type", "volunteer");
            context.startActivity(intent);
        }
    }

    /**
     * Relative paths are prefixed with the image base URL and get an OSS resize to a 120×90 dp box
     * converted to pixels. Full http/https URLs pass through unchanged. A null or empty URL
     * becomes "" so the loader shows its placeholder.
     */
    private void loadImage(ImageView imageView, String imageUrl)
    {
        if (TextUtils.isEmpty(imageUrl))
        {
            imageUrl = "";
        }
        else if (!imageUrl.startsWith("http"))
        {
            // If dip2px gives 240 and 180 on this device, path "v.jpg" becomes the base URL +
            // "v.jpg?x-oss-process=image/resize,m_fill,w_240,h_180,limit_0".
            imageUrl = ApiConfig.IMAGE_BASE_URL + imageUrl + "?x-oss-process=image/resize," +
                    "m_fill,w_" + DensityUtils.dip2px(context, 120.0F) + ",h_" + DensityUtils.dip2px
                    (context, 90.0F) + ",limit_0";
        }
        // All volunteer images use ImageOptions.defaultOptions, the same options as the news
        // thumbnails.
        imageLoader.displayImage(imageUrl, imageView, ImageOptions.defaultOptions);
    }

    /**
     * Null becomes "" so a recycled view never keeps the previous row's text.
     */
    private void setTextOrEmpty(TextView view, String text)
    {
        view.setText(text == null ? "" : text);
    }

    /**
     * Non-static inner class, so each holder keeps a reference to its adapter.
     */
    public class VolunteerViewHolder extends RecyclerView.ViewHolder
    {
        private LinearLayout detailLayout;
        private ImageView image;
        private TextView title;
        private TextView description;
        private TextView time;
        private TextView location;

        public VolunteerViewHolder(View itemView)
        {
            super(itemView);
            detailLayout = (LinearLayout) itemView.findViewById(R.id.ll_my_volunteer_detail);
            image = (ImageView) itemView.findViewById(R.id.iv_item_volunteer_img);
            title = (TextView) itemView.findViewById(R.id.tv_item_volunteer_title);
            description = (TextView) itemView.findViewById(R.id.tv_item_volunteer_description);
            time = (TextView) itemView.findViewById(R.id.tv_item_volunteer_time);
            location = (TextView) itemView.findViewById(R.id.tv_item_volunteer_location);
        }
    }
}
