/*
 * Pager adapter that turns a list of discovery activity entries into recycled page views.
 * getPageView reuses a DiscoveryHolder from the page's tag, loads the master avatar and the cover
 * sized from imageWidth, and fills in the temple name, title, date range, price and location.
 * Dates come from formatDate, and image URLs come from loadImage, which adds server-side resize
 * parameters to relative paths. The page position stored on the parent layout is how the shared
 * click handler finds its item.
 */
package com.seltaria.androidapp.adapter;

import android.content.Context;
import android.content.Intent;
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
import com.seltaria.androidapp.constant.ApiConfig;
import com.seltaria.androidapp.bean.discovery.DiscoveryInfo;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.DensityUtils;
import com.seltaria.androidapp.util.ImageOptions;
import com.seltaria.androidapp.view.RoundImageView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * Pager adapter for discovery activities. It shows a cover image, the time range, the price and
 * the address, and a tap opens DiscoverExerciseActivity.
 */
public class DiscoveryExercisePagerAdapter extends RecyclingPagerAdapter implements View.OnClickListener {

    /**
     * Used for inflation, string resources, dp conversion and starting the detail activity.
     */
    private Context context;
    /**
     * May be null, which getCount reports as zero pages; the adapter keeps this same list
     * instance.
     */
    private List<DiscoveryInfo.ApiListBean.DiscoveryInfoBean> items;
    private final ImageLoader imageLoader;
    /**
     * Cover width in pixels, used both for the resize request and to derive the cover height.
     */
    private int imageWidth;


    public DiscoveryExercisePagerAdapter(Context context, List<DiscoveryInfo.ApiListBean.DiscoveryInfoBean> items, int imageWidth) {
        this.items = items;
        this.context = context;
        this.imageWidth = imageWidth;
        imageLoader = ImageLoader.getInstance();
    }


    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public View getPageView(int position, View pageView, ViewGroup pager) {
        DiscoveryHolder holder;
        // The standard view-holder pattern: a recycled page view keeps its holder in its tag.
        if (pageView == null) {
            pageView = LayoutInflater.from(context).inflate(R.layout.item_discovery_activity, null);
            holder = new DiscoveryHolder(pageView);
            pageView.setTag(holder);
        } else {
            holder = (DiscoveryHolder) pageView.getTag();
        }
        DiscoveryInfo.ApiListBean.DiscoveryInfoBean item = items.get(position);

        // Requests the avatar at 40 dp in both directions, converted to pixels through
        // DensityUtils, so a relative path asks the server for a square image.
        loadImage(holder.avatarImage, item.getMasterAvatar(), DensityUtils.dip2px(context, 40.0f), DensityUtils.dip2px(context, 40.0f));

        // The cover height is 0.73 of imageWidth; for example 600 px wide gives 438 px tall.
        loadImage(holder.coverImage, item.getImg(), imageWidth, (int) (imageWidth * 0.73));
        holder.titleText.setText(item.getTempleName());
        holder.contentText.setText(item.getTitle());
        // The time string resource takes two format arguments, the start and end dates as
        // yyyy-MM-dd; an empty stamp leaves its slot blank.
        holder.timeText.setText(context.getString(R.string.discovery_activity_time,
                formatDate(item.getStartTime()),
                formatDate(item.getEndTime())));

        // A null or "0" cost shows "free". Any other string, such as "0.00", is shown as a price.
        if (item.getCost() == null || item.getCost().equals("0")) {
            holder.priceText.setText(context.getString(R.string.free));
        } else {
            holder.priceText.setText(context.getString(R.string.money, item.getCost()));
        }
        holder.addressText.setText(context.getString(R.string.tablet_address, item.getLocation()));

        // Stores the position so the shared onClick can find this page's item; it is rewritten
        // each time a recycled view is bound.
        holder.parentLayout.setTag(position);
        holder.parentLayout.setOnClickListener(this);

        return pageView;
    }

    /**
     * stamp is in Unix seconds, so it is multiplied by 1000 for Date. Empty input gives "". The
     * format is yyyy-MM-dd in the device time zone.
     */
    private String formatDate(String stamp) {
        String time;
        if (TextUtils.isEmpty(stamp)) {
            time = "";
        } else {

            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            // With the device set to UTC, stamp "86400" becomes 86400000 ms and formats as
            // 1970-01-02.
            format.setTimeZone(TimeZone.getDefault());

            time = format.format(new Date(AppUtils.parseLongSafe(stamp) * 1000L));
        }

        return time;
    }

    /**
     * Builds the URL to display. Empty input becomes "", and a value starting with "http" is used
     * unchanged. Any other value is treated as a path under ApiConfig.IMAGE_BASE_URL and gets
     * fill-mode resize parameters for width by height. For example, path "a.jpg" at 600 by 438
     * ends in "a.jpg?x-oss-process=image/resize,m_fill,w_600,h_438,limit_0".
     */
    private void loadImage(ImageView view, String imageUrl, int width, int height){

        String img = TextUtils.isEmpty(imageUrl) ? "" :
                (imageUrl.startsWith("http")? imageUrl : ApiConfig.IMAGE_BASE_URL + imageUrl +
                        "?x-oss-process=image/resize,m_fill,w_" + width
                        + ",h_" + height + ",limit_0");

        imageLoader.displayImage(img, view, ImageOptions.defaultOptions);
    }


    @Override
    public void onClick(View v) {
        // The tag holds the page position set in getPageView.
        int position =(int) v.getTag();
        DiscoveryInfo.ApiListBean.DiscoveryInfoBean activeBean = items.get(position);

        // A null entry makes the tap do nothing.
        if (activeBean != null) {
            Intent intent = new Intent(context, DiscoverExerciseActivity.class);
            intent.putExtra("id", activeBean.getId());
            intent.putExtra("type", "activity");

            context.startActivity(intent);
        }
    }

    /**
     * Holder that caches the page's views so a recycled page skips findViewById. Its private
     * fields are reachable from the adapter because Java lets an enclosing class see a nested
     * class's private members.
     */
    public static class DiscoveryHolder {
        private RoundImageView avatarImage;
        private ImageView coverImage;
        private TextView titleText;
        private TextView contentText;
        private TextView timeText;
        private TextView addressText;
        private TextView priceText;
        private RelativeLayout parentLayout;

        public DiscoveryHolder(View view) {
            avatarImage = (RoundImageView) view.findViewById(R.id.item_discovery_image);
            coverImage =  (ImageView) view.findViewById(R.id.item_discovery_activity_image);
            titleText =  (TextView) view.findViewById(R.id.item_discovery_temple);
            contentText =  (TextView) view.findViewById(R.id.item_discovery_activity_content);
            timeText =  (TextView) view.findViewById(R.id.item_discovery_activity_time);
            addressText =  (TextView) view.findViewById(R.id.item_discovery_activity_address);
            priceText =  (TextView) view.findViewById(R.id.item_discovery_activity_pirce);
            parentLayout =  (RelativeLayout) view.findViewById(R.id.parent);
        }
    }
}
