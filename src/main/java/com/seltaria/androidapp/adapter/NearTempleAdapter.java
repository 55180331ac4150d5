/*
 * Shows nearby temples in a list, each row with a name, a distance prefixed by "< " and a
 * thumbnail loaded through the Universal Image Loader singleton. Tapping a row opens one of three
 * activities, picked by the temple's type code, and passes the templeid. The adapter keeps the
 * caller's list rather than a copy, so the caller changes that list and then calls refresh to
 * redraw.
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
import com.seltaria.androidapp.activitys.BigTempleActivity;
import com.seltaria.androidapp.activitys.ChannelActivity;
import com.seltaria.androidapp.activitys.TempleDetailInfoActivity;
import com.seltaria.androidapp.bean.temple.TempleNearInfo;
import com.seltaria.androidapp.constant.ApiConfig;
import com.seltaria.androidapp.util.DensityUtils;
import com.seltaria.androidapp.util.ImageOptions;

import java.util.List;

/**
 * 寺庙页面  RecyclerView 附近寺庙列表
 */

public class NearTempleAdapter extends RecyclerView.Adapter implements View.OnClickListener
{
    /**
     * The caller's list itself; getItemCount treats a null list as empty.
     */
    private List<TempleNearInfo.TempleListEntity> temples;
    private Context context;
    private LayoutInflater inflater;
    private final ImageLoader imageLoader;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        bindViewHolder((TempleViewHolder) holder, position);
    }

    @Override
    public int getItemCount()
    {
        return temples == null ? 0 : temples.size();
    }

    /**
     * Inner holder that caches the row views of item_near_temple.
     */
    class TempleViewHolder extends RecyclerView.ViewHolder
    {
        private RelativeLayout itemLayout;
        private ImageView image;
        private TextView nameView;
        private TextView distanceView;

        public TempleViewHolder(View itemView)
        {
            super(itemView);
            itemLayout = (RelativeLayout) itemView.findViewById(R.id.item_rlayout);
            nameView = (TextView) itemView.findViewById(R.id.temple_name_textViewId);
            image = (ImageView) itemView.findViewById(R.id.temple_pic_imageId);
            distanceView = (TextView) itemView.findViewById(R.id.tv_distance);
        }
    }

    /**
     * Rebinds every row after the caller has changed the shared list.
     */
    public void refresh(){
        notifyDataSetChanged();
    }

    public NearTempleAdapter(List<TempleNearInfo.TempleListEntity> temples, Context context)
    {
        this.temples = temples;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.imageLoader = ImageLoader.getInstance();
    }

    public TempleViewHolder inflateViewHolder(ViewGroup parent, int viewType)
    {
        return new TempleViewHolder(inflater.inflate(R.layout.item_near_temple, parent, false));
    }

    /**
     * Null entries are skipped. For any other entry the row's tag is set to position, so onClick
     * can find the temple again.
     */
    public void bindViewHolder(TempleViewHolder holder, int position)
    {
        TempleNearInfo.TempleListEntity temple = temples.get(position);
        if (temple != null)
        {
            final TextView nameView = holder.nameView;
            nameView.setText(temple.getName());

            final TextView distanceView = holder.distanceView;
            // Distance is shown as an upper bound; for example, "1.5" appears as "< 1.5".
            setTextOrEmpty(distanceView, "< " + temple.getDistance());

            String homePicUrl = temple.getHomeimg();
            ImageView homePicView = holder.image;
            loadImage(homePicView, homePicUrl);

            holder.itemLayout.setTag(position);
            holder.itemLayout.setOnClickListener(this);
        }
    }

    private void setTextOrEmpty(TextView view, String text)
    {
        view.setText(text == null ? "" : text);
    }

    /**
     * Null or empty URLs are passed on as "". A path that does not start with "http" (a test that
     * also matches "https") is joined to IMAGE_BASE_URL with a resize query for a 97 by 72 dp box
     * in pixels; if dip2px gave 291 and 216, the query would end in w_291,h_216,limit_0. Full URLs
     * are used unchanged.
     */
    private void loadImage(ImageView imageView, String imageUrl)
    {
        if (TextUtils.isEmpty(imageUrl))
        {
            imageUrl = "";
        }
        else if (!imageUrl.startsWith("http"))
        {
            imageUrl = ApiConfig.IMAGE_BASE_URL + imageUrl + "?x-oss-process=image/resize," +
                    "m_fill,w_" + DensityUtils.dip2px(context, 97.0F) + ",h_" + DensityUtils.dip2px
                    (context, 72.0F) + ",limit_0";
        }
        imageLoader.displayImage(imageUrl, imageView, ImageOptions.defaultOptions);
    }

    /**
     * Opens a screen only for a non-null temple with a non-empty templeid. Type "0" opens
     * TempleDetailInfoActivity, "1" opens BigTempleActivity and "2" opens ChannelActivity; any
     * other type is ignored.
     */
    @Override
    public void onClick(View v)
    {
        int pos = (int) v.getTag();
        TempleNearInfo.TempleListEntity info = temples.get(pos);
        if (info != null && !android.text.TextUtils.isEmpty(info.getTempleid()))
        {
            if ("0".equals(info.getTempleType()))
            {
                Intent intent = new Intent(context, TempleDetailInfoActivity.class);
                intent.putExtra("templeid", info.getTempleid());
                context.startActivity(intent);
            }
            else if ("1".equals(info.getTempleType()))
            {
                Intent intent = new Intent(context, BigTempleActivity.class);
                intent.putExtra("templeid", info.getTempleid());
                context.startActivity(intent);
            }
            else if ("2".equals(info.getTempleType()))
            {
                Intent intent = new Intent(context, ChannelActivity.class);
                intent.putExtra("templeid", info.getTempleid());
                context.startActivity(intent);
            }
        }
    }
}
