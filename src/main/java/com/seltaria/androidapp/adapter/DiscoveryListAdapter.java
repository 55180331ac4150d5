/*
 * Binds DiscoveryInfoBean entries to one of six card layouts, where the layout, the bound fields
 * and the tap target all follow the type string passed to configure. configure stores that type
 * and an item width. createItemViewHolder inflates the matching layout and builds a holder whose
 * constructor sizes its views from that width. bindItem picks a branch by holder class, fills the
 * views and tags the click view with its position, and onClick reads the tag back and switches on
 * the type again to start a screen. One instance serves one kind of list.
 */
package com.seltaria.androidapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.activitys.DadeshuoAskReplyActivity;
import com.seltaria.androidapp.activitys.DiscoverExerciseActivity;
import com.seltaria.androidapp.activitys.GiftSortActivity;
import com.seltaria.androidapp.activitys.TempleDetailInfoActivity;
import com.seltaria.androidapp.activitys.TempleNewsDetailActivity;
import com.seltaria.androidapp.activitys.VoiceOpenActivity;
import com.seltaria.androidapp.bean.discovery.DiscoveryInfo;
import com.seltaria.androidapp.bean.monk.VoiceListBean;
import com.seltaria.androidapp.constant.ApiConfig;
import com.seltaria.androidapp.rongyun.activitys.WebViewActivity;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.DensityUtils;
import com.seltaria.androidapp.util.ImageOptions;
import com.seltaria.androidapp.util.TimeFormatter;
import com.seltaria.androidapp.view.RoundImageView;

import io.rong.imkit.utilities.RongUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * Shows one kind of discovery item per instance, chosen by the type string given to configure;
 * every row in the list uses the same holder class.
 */
public class DiscoveryListAdapter extends BaseRecyclerAdapter<DiscoveryInfo.ApiListBean.DiscoveryInfoBean, RecyclerView.ViewHolder>
        implements View.OnClickListener {

    /**
     * Read by both createItemViewHolder and onClick, so rows and taps agree only while it stays
     * unchanged after the first holder is built.
     */
    private String type;
    /**
     * Pixel width shared by holders and binding: holder constructors size their layouts from it
     * once, while bindItem reads it on every bind to size image requests.
     */
    private int itemWidth;
    /**
     * The loader's shared singleton, used by both image helpers.
     */
    private final ImageLoader imageLoader = ImageLoader.getInstance();

    @Override
    public RecyclerView.ViewHolder createSpecialViewHolder(View view) {
        // Reuses the normal creation path with view type 0, so a special view gets the same holder
        // as an ordinary row of the current type.
        return createItemViewHolder((ViewGroup) view, 0, false);
    }

    /**
     * Leaves type null and itemWidth 0 until configure runs.
     */
    public DiscoveryListAdapter(Context context) {
        super(context);
    }

    /**
     * Width is the item width in pixels that the holders use to size their views and images; set
     * it before any holder is built, since holders read it once in their constructors.
     */
    public void configure(int width, String type) {
        this.type = type;
        this.itemWidth = width;
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType, boolean isViewByMe) {
        View contentView = null;

        RecyclerView.ViewHolder holder = null;
        // The switch on a null type throws NullPointerException, so configure must be called
        // before the first holder is created; an unknown type returns a null holder.
        switch(type) {
            // These case labels must match the strings onClick switches on; any other value leaves
            // contentView and holder null.
            case "temple":
                contentView = inflater.inflate(R.layout.item_discovery_newsortemple, parent, false);
                holder = new TempleHolder(contentView);
                break;
            case "news":
                contentView = inflater.inflate(R.layout.item_temple_news_list, parent, false);
                holder = new NewsHolder(contentView);
                break;
            case "voice":
                contentView = inflater.inflate(R.layout.item_discovery_voice, parent, false);
                holder = new VoiceHolder(contentView);
                break;
            case "activity":
                contentView = inflater.inflate(R.layout.item_discovery_activity, parent, false);
                holder = new ActivityHolder(contentView);
                break;
            case "gift":
                contentView = inflater.inflate(R.layout.item_discovery_gift, parent, false);
                holder = new GiftHolder(contentView);
                break;
            case "dadeshuo":
                contentView = inflater.inflate(R.layout.item_discovery_dadesuo, parent, false);
                holder = new DadeshuoHolder(contentView);
                break;
        }

        return holder;
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position, boolean isItem) {
        // The list lookup happens before the null checks, so position must lie inside dataList
        // even when the holder is null.
        DiscoveryInfo.ApiListBean.DiscoveryInfoBean bean = dataList.get(position);
        // The null holder from an unknown type and null entries in the list are skipped here
        // rather than bound.
        if (holder == null || bean == null) {
            return;
        }

        // Branches test the holder's class rather than type, so each row is bound with the fields
        // of the holder actually built for it.
        if (holder instanceof VoiceHolder) {
            VoiceHolder hd = (VoiceHolder)holder;
            // The avatar is requested as an itemWidth square, while VoiceHolder lays it out 10 dp
            // smaller, so the loaded image is slightly larger than its view.
            loadRoundImage(hd.avatarImage, bean.getImg(), itemWidth, itemWidth);
            hd.nameText.setText(bean.getMasterName());
            // The listen count is prefixed with a space and shown as it is, with no cap like the
            // one the news branch applies.
            hd.listenerText.setText(" " + bean.getListen());
            hd.parentLayout.setTag(position);
            // Setting the listener on every bind always sets the same adapter object; only the tag
            // changes per row.
            hd.parentLayout.setOnClickListener(this);
        } else if (holder instanceof NewsHolder) {
            NewsHolder hd = (NewsHolder)holder;
            // Image height is 0.71 of the width, so a 300 px item asks for a 300 x 213 image.
            loadImage(hd.image, bean.getImg(), itemWidth, (int)(itemWidth * 0.71));
            hd.titleText.setText(bean.getTitle());
            hd.timeText.setText(TimeFormatter.formatRelativeTime(AppUtils.parseLongSafe(bean.getDateTime()), "yyyy.MM.dd"));
            hd.templeNameText.setText(bean.getTempleName());
            // A missing count shows as 0, and counts above 9999 are capped; for example 12000
            // shows as "9999+".
            String views = TextUtils.isEmpty(bean.getViews()) ? "0" : bean.getViews();
            // parseIntSafe is used only for the comparison; a value that passes the check is
            // displayed as the original string.
            if (AppUtils.parseIntSafe(views) > 9999) {
                views = "9999+";
            }
            hd.viewsText.setText(views);
            // News rows take taps on clickView; NewsHolder looks up no parent layout.
            hd.clickView.setTag(position);
            hd.clickView.setOnClickListener(this);
        } else if (holder instanceof TempleHolder) {
            TempleHolder hd = (TempleHolder)holder;
            loadImage(hd.image, bean.getImg(), itemWidth, (int)(itemWidth * 0.71));
            hd.contentText.setText(bean.getTempleName());
            hd.liftText.setText(bean.getProvince());
            // The views value is passed unchanged into the follow string, without the empty or
            // 9999+ handling of the news branch.
            hd.rightText.setText(context.getString(R.string.follow, bean.getViews()));
            hd.parentLayout.setTag(position);
            hd.parentLayout.setOnClickListener(this);
        } else if (holder instanceof GiftHolder) {
            GiftHolder  hd = (GiftHolder)holder;
            loadImage(hd.giftImage, bean.getThumb(), itemWidth, itemWidth);
            hd.giftText.setText(bean.getName());
            hd.parentLayout.setTag(position);
            hd.parentLayout.setOnClickListener(this);
        } else if (holder instanceof ActivityHolder) {
            ActivityHolder hd = (ActivityHolder)holder;
            // The avatar is requested at a fixed 40 dp square converted to pixels, independent of
            // itemWidth.
            loadImage(hd.avatarImage, bean.getMasterAvatar(), DensityUtils.dip2px(context, 40), DensityUtils.dip2px(context, 40));
            loadImage(hd.activityImage, bean.getImg(), itemWidth, (int)(itemWidth*0.71));
            hd.contentText.setText(bean.getTitle());
            String price = bean.getCost();

            // Only a null cost or the exact string "0" counts as free; "0.00" is shown as a price.
            if (price == null || price.equals("0")) {
                hd.priceText.setText(context.getString(R.string.free));
            } else {
                hd.priceText.setText(context.getString(R.string.money, price));
            }
            // Both ends go through formatDate, so a missing time leaves an empty slot in the time
            // string rather than a zero date.
            String start = formatDate(bean.getStartTime());
            String end = formatDate(bean.getEndTime());
            // Start and end fill the two placeholders of discovery_activity_time in that order.
            hd.timeText.setText(context.getString(R.string.discovery_activity_time, start, end));
            hd.addressText.setText(context.getString(R.string.address, bean.getLocation()));
            hd.templeText.setText(bean.getTempleName());
            hd.parentLayout.setTag(position);
            hd.parentLayout.setOnClickListener(this);
        } else if (holder instanceof DadeshuoHolder) {
            DadeshuoHolder hd = (DadeshuoHolder)holder;
            hd.contentText.setText(bean.getContent());
            // Unlike the news branch, this date is formatted with formatDateTime after
            // parseLongSafe.
            hd.liftText.setText(TimeFormatter.formatDateTime(AppUtils.parseLongSafe(bean.getDateTime())));
            // The reply count and view count fill the two placeholders of reply_and_read in that
            // order.
            hd.rightText.setText(context.getString(R.string.reply_and_read, bean.getCount(), bean.getViews()));
            hd.parentLayout.setTag(position);
            hd.parentLayout.setOnClickListener(this);
        }
    }

    /**
     * The input is a Unix time in seconds, so it is multiplied by 1000 for Date; "1500000000"
     * formats as a day in mid July 2017 in the device time zone. Null or empty input gives an
     * empty string.
     */
    private String formatDate(String dateTime) {
        // Starts empty, so a null or empty input returns without building a formatter.
        String result = "";
        if (!TextUtils.isEmpty(dateTime)) {
            // A new formatter is built on every call, so no formatter is shared between rows.
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
            df.setTimeZone(TimeZone.getDefault());
            Date date = new Date(AppUtils.parseLongSafe(dateTime) * 1000);
            result = df.format(date);
        }
        return result;
    }

    /**
     * Relative paths are prefixed with the image host and given OSS resize parameters for the
     * requested size; full http or https URLs pass through unchanged. Empty or null input is
     * passed on as an empty string.
     */
    private void loadImage(ImageView imageView, String uri, int width, int height) {
        if (TextUtils.isEmpty(uri)) {
            uri = "";
        } else if (!uri.startsWith("http")) {
            // For a relative path img/a.jpg at 300 x 213 the result is IMAGE_BASE_URL followed by
            // img/a.jpg?x-oss-process=image/resize,m_fill,h_213,w_300,limit_0. m_fill asks the
            // image service to fill and crop to exactly that box, and limit_0 lets it enlarge
            // smaller images. The http prefix test also admits https.
            uri = ApiConfig.IMAGE_BASE_URL + uri + "?x-oss-process=image/resize,m_fill,h_"+height+",w_" + width+ ",limit_0";
        }

        imageLoader.displayImage(uri, imageView, ImageOptions.defaultOptions);
    }

    /**
     * Same URL handling as loadImage, but displays with the round image options.
     */
    private void loadRoundImage(ImageView imageView, String uri, int width, int height) {
        if (TextUtils.isEmpty(uri)) {
            uri = "";
        } else if (!uri.startsWith("http")) {
            uri = ApiConfig.IMAGE_BASE_URL + uri + "?x-oss-process=image/resize,m_fill,h_"+height+",w_" + width+ ",limit_0";
        }

        imageLoader.displayImage(uri, imageView, ImageOptions.roundAvatarOptions);
    }

    @Override
    public void onClick(View v) {
        // Each bound click target carries its adapter position as an Integer tag, set in
        // bindViewHolder.
        int position = (Integer)v.getTag();
        DiscoveryInfo.ApiListBean.DiscoveryInfoBean bean = dataList.get(position);
        if (bean == null) {
            return;
        }
        // The switch follows the adapter's type, not the tapped holder, so it must match the type
        // used when the rows were built.
        switch(type) {
            case "temple":
                // Taps on items with an empty id are ignored, here and in the other id-checked
                // branches.
                if (!TextUtils.isEmpty(bean.getId())) {
                    Intent intent = new Intent(context, TempleDetailInfoActivity.class);
                    intent.putExtra("templeid", bean.getId());
                    context.startActivity(intent);
                }
                break;
            case "news":
                if (!TextUtils.isEmpty(bean.getId())) {
                    Intent intent = new Intent(context, TempleNewsDetailActivity.class);
                    intent.putExtra("newsID", bean.getId());
                    context.startActivity(intent);
                }
                break;
            // Voice items open without an id check; the master fields are also packed into a
            // VoiceListBean for the next screen.
            case "voice": {
                    Intent intent = new Intent(context, VoiceOpenActivity.class);
                    VoiceListBean listBean = new VoiceListBean();
                    listBean.setMasterAvatar(bean.getImg());
                    listBean.setMasterId(bean.getMasterId());
                    listBean.setMasterName(bean.getMasterName());
                    // The master id travels both as the masterid extra and inside the packed bean,
                    // so the next screen can read it either way.
                    intent.putExtra("masterid", bean.getMasterId());
                    intent.putExtra("voiceId", bean.getId());
                    intent.putExtra("activity", true);
                    intent.putExtra("change", true);
                    // The bean can travel as an Intent extra only because VoiceListBean is
                    // Serializable or Parcelable.
                    intent.putExtra("voiceListBean", listBean);
                    context.startActivity(intent);
                }
                break;
            case "activity":
                if (!TextUtils.isEmpty(bean.getId())) {
                    // The activity screen gets the id plus a fixed type of activity, the same
                    // extras ExerciseSearchAdapter sends.
                    Intent intent = new Intent(context, DiscoverExerciseActivity.class);
                    intent.putExtra("id", bean.getId());
                    intent.putExtra("type", "activity");
                    context.startActivity(intent);
                }
                break;
            case "gift": {
                    // Gifts without a URL open the gift list with the whole current list as JSON
                    // and a 1-based position; gifts with a URL open it in a web view.
                    if (TextUtils.isEmpty(bean.getUrl())) {
                        Intent intent = new Intent(context, GiftSortActivity.class);
                        // Every item in dataList is serialized, not just the tapped one; a list of
                        // two gives {"giftList":[{...},{...}]}, and a tap on the third row sends
                        // position 3.
                        String json = "{\"giftList\":" + new Gson().toJson(dataList) + "}";
                        intent.putExtra("list", json);
                        intent.putExtra("giftName", bean.getName());
                        intent.putExtra("position", position + 1);
                        context.startActivity(intent);
                    } else {
                        Intent intent = new Intent(context, WebViewActivity.class);
                        // Only a non-empty URL reaches this branch, so startsWith never meets null
                        // here.
                        String url = bean.getUrl();
                        // Relative gift URLs are resolved against the web base URL, and the result
                        // must match Patterns.WEB_URL or nothing opens.
                        if (!url.startsWith("http")) {
                            // For example gift/5 becomes WEB_BASE_URL followed by gift/5, with no
                            // separator added.
                            url = ApiConfig.WEB_BASE_URL + url;
                        }

                        // A URL that fails the pattern is dropped with no screen opened and no
                        // message shown.
                        if (Patterns.WEB_URL.matcher(url).matches()) {
                            intent.putExtra("isShow", true);
                            intent.putExtra("url", url);
                            context.startActivity(intent);
                        }
                    }
                }
                break;
            case "dadeshuo":
                if (!TextUtils.isEmpty(bean.getId())) {
                    Intent intent = new Intent(context, DadeshuoAskReplyActivity.class);
                    intent.putExtra("questionid", bean.getId());
                    context.startActivity(intent);
                }
                break;
        }
    }

    /**
     * Like every holder here it is a non-static inner class, so its constructor reads itemWidth
     * and context from the adapter that created it.
     */
    public class DadeshuoHolder extends RecyclerView.ViewHolder {
        private TextView contentText, liftText, rightText;
        private RelativeLayout parentLayout;

        public DadeshuoHolder(View itemView) {
            super(itemView);
            contentText = (TextView) itemView.findViewById(R.id.discovery_dadeshuo_text);
            liftText = (TextView)itemView.findViewById(R.id.item_discovery_lift);
            rightText = (TextView)itemView.findViewById(R.id.item_discovery_right);
            parentLayout = (RelativeLayout)itemView.findViewById(R.id.parent);

            // The root is resized to the configured item width, with height left to wrap its
            // content.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            // A layout without R.id.parent skips resizing instead of throwing.
            if (parentLayout != null) {
                parentLayout.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * Resizes both the root and the cover from itemWidth at construction; the avatar keeps its
     * layout size and is only loaded at 40 dp in bindItem.
     */
    public class ActivityHolder extends RecyclerView.ViewHolder {
        private RoundImageView avatarImage;
        private TextView templeText;
        private ImageView activityImage;
        private TextView contentText, timeText, addressText, priceText;
        private RelativeLayout parentLayout;

        public ActivityHolder(View itemView) {
            super(itemView);
            // The avatar view is cast to RoundImageView, so the layout must use that class for
            // this id.
            avatarImage = (RoundImageView)itemView.findViewById(R.id.item_discovery_image);
            templeText = (TextView)itemView.findViewById(R.id.item_discovery_temple);
            activityImage = (ImageView) itemView.findViewById(R.id.item_discovery_activity_image);
            contentText = (TextView)itemView.findViewById(R.id.item_discovery_activity_content);
            timeText = (TextView)itemView.findViewById(R.id.item_discovery_activity_time);
            addressText = (TextView)itemView.findViewById(R.id.item_discovery_activity_address);
            priceText = (TextView)itemView.findViewById(R.id.item_discovery_activity_pirce);
            parentLayout = (RelativeLayout)itemView.findViewById(R.id.parent);

            // LinearLayout params here, RelativeLayout params in DadeshuoHolder and GiftHolder:
            // the class must match the container that holds R.id.parent in each layout, or
            // measuring it fails with a ClassCastException.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            if (parentLayout != null) {
                parentLayout.setLayoutParams(layoutParams);
            }
            // The cover sits below R.id.item_parent with a 10 dp top gap and uses the 0.71 aspect
            // ratio.
            RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(itemWidth, (int)(itemWidth * 0.71));
            // BELOW takes effect only if R.id.item_parent is a sibling inside the same
            // RelativeLayout as the cover.
            layoutParams1.addRule(RelativeLayout.BELOW, R.id.item_parent);
            layoutParams1.setMargins(0, DensityUtils.dip2px(context,10), 0, 0);
            if (activityImage != null) {
                activityImage.setLayoutParams(layoutParams1);
            }
        }
    }

    /**
     * Does constructor sizing only; the image and name are filled per row in bindItem from thumb
     * and name.
     */
    public class GiftHolder extends RecyclerView.ViewHolder {
        private RoundImageView giftImage;
        private TextView giftText;
        private RelativeLayout parentLayout;

        public GiftHolder(View itemView) {
            super(itemView);
            giftImage = (RoundImageView) itemView.findViewById(R.id.item_discovery_giftimg);
            giftText = (TextView)itemView.findViewById(R.id.item_discovery_gifttext);
            parentLayout = (RelativeLayout)itemView.findViewById(R.id.parent);

            // RelativeLayout params, so R.id.parent must sit inside a RelativeLayout in this
            // layout.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            if (parentLayout != null) {
                parentLayout.setLayoutParams(layoutParams);
            }

            // The image is square and 10 dp smaller than the item, so a 300 px item with 30 px of
            // margin gets a 270 x 270 image.
            int margin = DensityUtils.dip2px(context, 10);
            RelativeLayout.LayoutParams paramsReal = new RelativeLayout.LayoutParams(itemWidth - margin, itemWidth - margin);
            if (giftImage != null) {
                giftImage.setLayoutParams(paramsReal);
            }
        }
    }

    public class VoiceHolder extends RecyclerView.ViewHolder {
        private RoundImageView avatarImage;
        private TextView nameText, listenerText;
        private RelativeLayout parentLayout;

        public VoiceHolder(View itemView) {
            super(itemView);
            avatarImage = (RoundImageView)itemView.findViewById(R.id.item_discovery_voice_avatar_img);
            nameText = (TextView)itemView.findViewById(R.id.item_discovery_voice_name);
            listenerText = (TextView) itemView.findViewById(R.id.tv_item_voice_listener);
            parentLayout = (RelativeLayout)itemView.findViewById(R.id.parent);

            // LinearLayout params, as in ActivityHolder and TempleHolder.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            if (parentLayout != null) {
                parentLayout.setLayoutParams(layoutParams);
            }
            //margin size for image
            int margin = DensityUtils.dip2px(context, 10);
            // Same square sizing as GiftHolder; at a density of 2 the 10 dp margin is about 20 px,
            // so a 300 px item gives a 280 x 280 avatar.
            RelativeLayout.LayoutParams paramsReal = new RelativeLayout.LayoutParams(itemWidth - margin, itemWidth - margin);
            if (avatarImage != null) {
                avatarImage.setLayoutParams(paramsReal);
            }
        }
    }

    /**
     * Unlike the other holders it leaves the root at its inflated size and resizes only the
     * thumbnail.
     */
    public class NewsHolder extends RecyclerView.ViewHolder {
        private RelativeLayout clickView;
        private ImageView image;
        private TextView titleText, timeText, viewsText, templeNameText;

        public NewsHolder(View itemView) {
            super(itemView);
            // clickView is the tap target that bindItem tags with the row position.
            clickView = (RelativeLayout) itemView.findViewById(R.id.rl_click_view);
            image = (ImageView)itemView.findViewById(R.id.item_img);
            titleText = (TextView) itemView.findViewById(R.id.item_news_title);
            timeText = (TextView)itemView.findViewById(R.id.item_news_time);
            viewsText = (TextView) itemView.findViewById(R.id.item_news_views);
            templeNameText = (TextView) itemView.findViewById(R.id.tv_temple_name);

            if (image != null) {
                // News thumbnails are sized from the screen width, not itemWidth: 24% of the width
                // at a 0.71 ratio, so a 1080 px screen gives 259 x 183.
                int w = (int)(RongUtils.screenWidth * 0.24);
                int h = (int)(RongUtils.screenWidth * 0.24 * 0.71);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(w, h);
                image.setLayoutParams(layoutParams);
                // The right margin gets the full 10 dp and top and bottom half of it, so 30 px
                // gives 15 px above and below, with no left margin.
                int rightMargin = DensityUtils.dip2px(context, 10);
                // Margins are set after setLayoutParams, on the same params object, so they still
                // take effect at the next layout pass.
                layoutParams.setMargins(0, rightMargin / 2, rightMargin, rightMargin / 2);
            }
        }
    }

    /**
     * Sizes the root to itemWidth and the cover to itemWidth by 0.71 of it, matching the size
     * bindItem requests for the temple image; a 400 px item gets a 400 x 284 cover.
     */
    public class TempleHolder extends RecyclerView.ViewHolder {
        private ImageView image;
        private TextView contentText, liftText, rightText;
        private RelativeLayout parentLayout;

        public TempleHolder(View itemView) {
            super(itemView);
            image = (ImageView)itemView.findViewById(R.id.item_discovery_image);
            contentText = (TextView) itemView.findViewById(R.id.item_discovery_content);
            liftText = (TextView)itemView.findViewById(R.id.item_discovery_lift);
            rightText = (TextView)itemView.findViewById(R.id.item_discovery_right);
            parentLayout = (RelativeLayout)itemView.findViewById(R.id.parent);

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            if (parentLayout != null) {
                parentLayout.setLayoutParams(layoutParams);
            }
            RelativeLayout.LayoutParams paramsReal = new RelativeLayout.LayoutParams(itemWidth, (int)(itemWidth*0.71));
            if (image != null) {
                image.setLayoutParams(paramsReal);
            }
        }
    }
}
