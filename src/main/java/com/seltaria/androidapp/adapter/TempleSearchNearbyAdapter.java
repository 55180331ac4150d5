/*
 * Shows nearby temples with a picture, name and distance, and opens a temple screen when a row is
 * tapped. bindItem stores the row position as a tag on the row layout and sets the adapter as that
 * layout's click listener. onClick reads the tag back and chooses the screen from the temple type.
 * The holder type is given as the generic parameter, so bindItem receives NearTempleViewHolder
 * without a cast.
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
import com.seltaria.androidapp.activitys.BigTempleActivity;
import com.seltaria.androidapp.activitys.ChannelActivity;
import com.seltaria.androidapp.activitys.TempleDetailInfoActivity;
import com.seltaria.androidapp.bean.temple.TempleNearInfo;
import com.seltaria.androidapp.constant.ApiConfig;
import com.seltaria.androidapp.util.ImageOptions;

public class TempleSearchNearbyAdapter extends BaseRecyclerAdapter<TempleNearInfo.TempleListEntity, TempleSearchNearbyAdapter.NearTempleViewHolder> implements View.OnClickListener {
    private final ImageLoader imageLoader;

    public TempleSearchNearbyAdapter(Context context) {
        super(context);
        imageLoader = ImageLoader.getInstance();
    }

    @Override
    public NearTempleViewHolder createSpecialViewHolder(View v) {
        return new NearTempleViewHolder(v);
    }

    @Override
    public NearTempleViewHolder createItemViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        // Inflated with a null parent, so the layout's root layout parameters are not applied and
        // the list supplies its own.
        return new NearTempleViewHolder(inflater.inflate(R.layout.item_near_temple, null));
    }

    @Override
    public void bindItem(NearTempleViewHolder holder, int position, boolean isItem) {
        // Position indexes dataList directly; a null entry leaves the recycled row as it was.
        TempleNearInfo.TempleListEntity listEntity = dataList.get(position);
        if (listEntity != null) {
            holder.nameView.setText(listEntity.getName());
            // The distance is shown as-is, prefixed with "<".
            holder.distanceView.setText("<" + listEntity.getDistance());
            loadImage(holder.pictureView, listEntity.getHomeimg());
            // The position is stored as an Integer, which onClick unboxes.
            holder.itemLayout.setTag(position);
            holder.itemLayout.setOnClickListener(this);
        }
    }

    /**
     * Relative paths get the image base URL with no resize query; absolute http links are kept as
     * they are, and an empty path is passed as an empty string.
     */
    private void loadImage(ImageView view, String url) {
        if (TextUtils.isEmpty(url)) {
            url = "";
        } else if (!url.startsWith("http")) {
            url = ApiConfig.IMAGE_BASE_URL + url;
        }
        imageLoader.displayImage(url, view, ImageOptions.defaultOptions);
    }

    /**
     * The temple type picks the screen: "0" opens the detail screen, "1" the big-temple screen,
     * "2" the channel screen. Other types, or a missing temple id, do nothing.
     */
    @Override
    public void onClick(View v) {
        // The tag is the position stored at bind time, looked up in the current dataList.
        int position = (int) v.getTag();
        TempleNearInfo.TempleListEntity listEntity = dataList.get(position);
        if (listEntity != null && !TextUtils.isEmpty(listEntity.getTempleid())) {
            if ("0".equals(listEntity.getTempleType())) {
                Intent intent = new Intent(context, TempleDetailInfoActivity.class);
                // All three screens receive the id under the key templeid.
                intent.putExtra("templeid", listEntity.getTempleid());
                context.startActivity(intent);
            } else if ("1".equals(listEntity.getTempleType())) {
                Intent intent = new Intent(context, BigTempleActivity.class);
                intent.putExtra("templeid", listEntity.getTempleid());
                context.startActivity(intent);
            } else if ("2".equals(listEntity.getTempleType())) {
                Intent intent = new Intent(context, ChannelActivity.class);
                intent.putExtra("templeid", listEntity.getTempleid());
                context.startActivity(intent);
            }
        }

    }

    /**
     * Looks up the row layout, which receives the click, plus the name, distance and picture
     * views.
     */
    public class NearTempleViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout itemLayout;
        private TextView nameView;
        private TextView distanceView;
        private ImageView pictureView;

        public NearTempleViewHolder(View itemView) {
            super(itemView);
            itemLayout = (RelativeLayout) itemView.findViewById(R.id.item_rlayout);
            nameView = (TextView) itemView.findViewById(R.id.temple_name_textViewId);
            pictureView = (ImageView) itemView.findViewById(R.id.temple_pic_imageId);
            distanceView = (TextView) itemView.findViewById(R.id.tv_distance);
        }
    }
}
