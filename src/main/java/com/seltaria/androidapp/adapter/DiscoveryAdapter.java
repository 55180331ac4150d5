/*
 * Binds a list of discovery entries into pager pages, each showing a title, subtitle, count and
 * image, in one of two modes chosen by the type string given at construction: "temple", or news
 * for any other value. getPageView reuses a recycled page when one is passed in and keeps its
 * holder in the view tag. It then fills the page from the entry at that position and tags the
 * clickable container with the position. onClick reads that tag back to find the entry and opens
 * the detail screen that matches the mode.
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
import com.seltaria.androidapp.activitys.TempleDetailInfoActivity;
import com.seltaria.androidapp.activitys.TempleNewsDetailActivity;
import com.seltaria.androidapp.bean.discovery.DiscoveryInfo;
import com.seltaria.androidapp.constant.ApiConfig;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.ImageOptions;
import com.seltaria.androidapp.util.TimeFormatter;

import java.util.List;

public class DiscoveryAdapter extends RecyclingPagerAdapter implements View.OnClickListener {
    private Context context;
    private int imageSize;
    /**
     * Compared with "temple" on every bind and every click; any other value selects the news texts
     * and the news detail screen.
     */
    private String type;
    private final ImageLoader imageLoader;
    private List<DiscoveryInfo.ApiListBean.DiscoveryInfoBean> dataList;

    public DiscoveryAdapter(Context context, List<DiscoveryInfo.ApiListBean.DiscoveryInfoBean> dataList, int imageSize, String type) {
        this.dataList = dataList;
        this.context = context;
        this.imageSize = imageSize;
        this.type = type;
        imageLoader = ImageLoader.getInstance();
    }

    @Override
    public int getCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public View getPageView(int position, View v, ViewGroup container) {
        DiscoveryHolder holder;
        // A recycled page already carries its holder in the tag, so the child view lookups run
        // only once per inflated page.
        if (v == null) {
            v = LayoutInflater.from(context).inflate(R.layout.item_discovery_newsortemple, null);
            holder = new DiscoveryHolder(v);
            v.setTag(holder);
        } else {
            holder = (DiscoveryHolder) v.getTag();
        }
        DiscoveryInfo.ApiListBean.DiscoveryInfoBean bean = dataList.get(position);
        if (type.equals("temple")) {
            holder.titleView.setText(bean.getTempleName());
            holder.subtitleView.setText(bean.getProvince());
            holder.countView.setText(context.getString(R.string.follow, bean.getViews()));
            // The requested height is 0.71 of the width, truncated to an int: an imageSize of 300
            // asks for 300 by 213.
            loadImage(holder.imageView,bean.getImg(), imageSize, (int) (imageSize * 0.71d));
        } else {
            holder.titleView.setText(bean.getTitle());
            // The news date string is parsed to a long and then formatted for the subtitle.
            holder.subtitleView.setText(TimeFormatter.formatDateTime(AppUtils.parseLongSafe(bean.getDateTime())));
            holder.countView.setText(context.getString(R.string.read_count, bean.getViews()));
            loadImage(holder.imageView, bean.getImg(),  imageSize, (int) (imageSize * 0.71d));
        }
        // onClick uses the position stored here to find the entry, so it is refreshed on every
        // bind of a reused page.
        holder.parentLayout.setTag(position);
        holder.parentLayout.setOnClickListener(this);
        return v;
    }
    /**
     * URLs starting with "http" (which includes "https") are shown as they are. Other non-empty
     * paths get the image base URL plus a resize query carrying this width and height. A null or
     * empty path becomes "" and is still passed to the loader for this view.
     */
    private void loadImage(ImageView imageView, String url, int imageSizeW, int imageSizeH) {
        if (TextUtils.isEmpty(url)) {
            url = "";
        } else if (!url.startsWith("http")) {
            url = ApiConfig.IMAGE_BASE_URL + url + "?x-oss-process=image/resize,m_fill,w_" + imageSizeW + ",h_"
                    + imageSizeH + ",limit_0";
        }
        imageLoader.displayImage(url, imageView, ImageOptions.defaultOptions);
    }
    @Override
    public void onClick(View v) {
        int position = (int) v.getTag();
        DiscoveryInfo.ApiListBean.DiscoveryInfoBean discoveryInfoBean = dataList.get(position);
        if (discoveryInfoBean != null) {
            // Temple entries open the temple detail screen with the id under "templeid"; all
            // others open the news detail screen with the id under "newsID".
            if (type.equals("temple")) {
                Intent intent=new Intent(context, TempleDetailInfoActivity.class);
                intent.putExtra("templeid",discoveryInfoBean.getId());
                context.startActivity(intent);
            } else {
                Intent intent=new Intent(context, TempleNewsDetailActivity.class);
                intent.putExtra("newsID",discoveryInfoBean.getId());
                context.startActivity(intent);
            }
        }
    }

    /**
     * Caches the five child views of one page, found by id once when the page is inflated.
     */
    public static class DiscoveryHolder {
        private TextView titleView;         // 标题
        private ImageView imageView;        // Icon
        private TextView subtitleView;     // 副标题
        private TextView countView;         // 关注度(资讯为阅读量)
        private RelativeLayout parentLayout;
        public DiscoveryHolder(View v) {
            titleView = (TextView) v.findViewById(R.id.item_discovery_content);
            subtitleView = (TextView) v.findViewById(R.id.item_discovery_lift);
            countView = (TextView) v.findViewById(R.id.item_discovery_right);
            imageView = (ImageView) v.findViewById(R.id.item_discovery_image);
            parentLayout = (RelativeLayout) v.findViewById(R.id.parent);
        }
    }
}
