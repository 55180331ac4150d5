/*
 * Shows nearby temples in a RecyclerView list built on BaseRecyclerAdapter. Each
 * NearbyTempleInfo.ApiListBean in dataList gets one item_nearby_temple row with image, name and
 * distance. The image comes from an absolute URL, or from a relative path expanded with a
 * fill-mode resize query sized from 78dp by 55dp. Binding tags the row container with its position
 * and makes the adapter its click listener. onClick uses that tag to fetch the bean, picks the
 * screen to open from its type string, and passes the temple id.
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
import com.seltaria.androidapp.activitys.BigTempleActivity;
import com.seltaria.androidapp.activitys.ChannelActivity;
import com.seltaria.androidapp.activitys.TempleDetailInfoActivity;
import com.seltaria.androidapp.adapter.BaseRecyclerAdapter;
import com.seltaria.androidapp.constant.ApiConfig;
import com.seltaria.androidapp.rongyun.bean.NearbyTempleInfo;
import com.seltaria.androidapp.util.DensityUtils;
import com.seltaria.androidapp.util.ImageOptions;

public class NearbyTempleAdapter extends BaseRecyclerAdapter implements View.OnClickListener {

    private final ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Pixel sizes are worked out once in the constructor from 78dp wide by 55dp high. Each image
     * request reuses them in its resize query.
     */
    private final int imageWidth;
    private final int imageHeight;

    public NearbyTempleAdapter(Context context) {
        super(context);
        imageWidth = DensityUtils.dip2px(context, 78);
        imageHeight = DensityUtils.dip2px(context, 55);
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType, boolean attachToParent) {
        return inflateViewHolder(parent, viewType, attachToParent);
    }

    @Override
    public RecyclerView.ViewHolder createSpecialViewHolder(View convertView) {
        return wrapViewHolder(convertView);
    }

    public NearbyTempleViewHolder wrapViewHolder(View convertView) {
        return new NearbyTempleViewHolder(convertView);
    }

    public NearbyTempleViewHolder inflateViewHolder(ViewGroup parent, int viewType, boolean attachToParent) {
        // viewType and attachToParent are ignored. The row is inflated unattached, because
        // RecyclerView attaches item views itself.
        View convertView = inflater.inflate(R.layout.item_nearby_temple, parent, false);
        return new NearbyTempleViewHolder(convertView);
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, final int position, boolean isItem) {
        // The cast assumes the holder came from one of the two factories above.
        bindViewHolder((NearbyTempleViewHolder) holder, position, isItem);

    }

    public void bindViewHolder(NearbyTempleViewHolder holder, final int position, boolean isItem) {
        final NearbyTempleInfo.ApiListBean bean = (NearbyTempleInfo.ApiListBean) dataList.get(position);
        // A null bean skips binding, so a recycled row keeps whatever it showed before.
        if (bean != null) {
            loadImage(holder.image, bean.getImg());
            holder.name.setText(bean.getName());
            // The distance string from the server is shown after a "< " prefix, so a distance of
            // "2km" reads "< 2km".
            holder.distance.setText("< " + bean.getDistance());
            // The position tag is read back in onClick to find the bean in dataList.
            holder.container.setTag(position);
            holder.container.setOnClickListener(this);
        }

    }


    private void loadImage(ImageView avatar, String avatarUri) {
        String resultUri;
        // A null or empty path becomes an empty URI, so displayImage still runs for the recycled
        // view.
        if (TextUtils.isEmpty(avatarUri)) {
            resultUri = "";
        } else {
            // A path starting with http is used unchanged. A relative path such as a/b.jpg becomes
            // IMAGE_BASE_URL plus a/b.jpg plus the resize query; if dip2px gives 156 and 110, that
            // query ends in w_156,h_110,limit_0.
            if (avatarUri.startsWith("http"))
                resultUri = avatarUri;
            else
                resultUri = ApiConfig.IMAGE_BASE_URL + avatarUri + "?x-oss-process=image/resize,m_fill,w_"
                        + imageWidth + ",h_" + imageHeight + ",limit_0";
        }
        imageLoader.displayImage(resultUri, avatar, ImageOptions.avatarOptions);
    }


    /**
     * Static holder for item_nearby_temple. Unlike the group holder, it has no null checks, so
     * every id must exist in the layout.
     */
    public static class NearbyTempleViewHolder extends RecyclerView.ViewHolder {

        private ImageView image;
        private TextView name;
        private TextView distance;
        private RelativeLayout container;

        public NearbyTempleViewHolder(View itemView) {
            super(itemView);

            container = (RelativeLayout) itemView.findViewById(R.id.parent);
            image = (ImageView) itemView.findViewById(R.id.iv_exersice_img);
            name = (TextView) itemView.findViewById(R.id.tv_tigs);
            distance = (TextView) itemView.findViewById(R.id.tv_distance);
        }
    }

    @Override
    public void onClick(View v) {
        // Only row containers carry this listener, and bind gives each an Integer tag, so the cast
        // holds.
        int position = (int) v.getTag();
        final NearbyTempleInfo.ApiListBean bean = (NearbyTempleInfo.ApiListBean) dataList.get(position);
        if (bean != null) {
            switch (v.getId()) {
                case R.id.parent:
                    Intent intent = new Intent();
                    // Type "1" opens BigTempleActivity and "2" opens ChannelActivity. Any other
                    // non-null value, including an empty string, opens TempleDetailInfoActivity.
                    // Every target gets the id under the key templeid.
                    String type = bean.getType();
                    if (type.equals("1")) {
                        intent.setClass(context, BigTempleActivity.class);
                    } else if (type.equals("2")) {
                        intent.setClass(context, ChannelActivity.class);
                    } else {
                        intent.setClass(context, TempleDetailInfoActivity.class);
                    }
                    intent.putExtra("templeid", bean.getTempleId());
                    context.startActivity(intent);
                    break;
            }

        }
    }
}
