/*
 * Shows monks as square avatars with names. Both the avatar and its background image take one
 * shared square size given at construction. Each row's root stores its data index as a tag, and
 * clicking it opens PersonalManagerActivity with that monk's id as visit_userid.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.bean.temple.TempleMonkListBeanInfo;
import com.seltaria.androidapp.constant.ApiConfig;
import com.seltaria.androidapp.rongyun.activitys.PersonalManagerActivity;
import com.seltaria.androidapp.util.ImageOptions;
import com.seltaria.androidapp.view.RoundImageView;

public class MonkAdapter extends BaseRecyclerAdapter<TempleMonkListBeanInfo, MonkAdapter.MonkViewHolder> implements View.OnClickListener {

    private final RelativeLayout.LayoutParams layoutParams;
    private final ImageLoader imageLoader;

    public MonkAdapter(Context context, int imageWidth) {
        super(context);
        imageLoader = ImageLoader.getInstance();
        // This single LayoutParams object is shared by both image views of every holder, so the
        // size is fixed for the adapter's lifetime.
        layoutParams = new RelativeLayout.LayoutParams(imageWidth, imageWidth);
    }

    @Override
    public MonkViewHolder createSpecialViewHolder(View parent) {
        return new MonkViewHolder(parent);
    }

    @Override
    public MonkViewHolder createItemViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        return new MonkViewHolder(inflater.inflate(R.layout.item_temple_monk, parent, false));
    }

    @Override
    public void bindItem(MonkViewHolder holder, int position, boolean isItem) {
        TempleMonkListBeanInfo monkBean = dataList.get(position);
        if (monkBean != null) {
            loadImage(holder.imageView, monkBean.getMasterAvatar());
            holder.titleView.setText(monkBean.getMasterName());
            holder.parentLayout.setTag(position);
            holder.parentLayout.setOnClickListener(this);
        }
    }

    private void loadImage(ImageView view, String url) {
        if (TextUtils.isEmpty(url)) {
            url = "";
        } else {
            // The shown default avatar path gets only the base URL. Other relative paths also get
            // a resize query, and absolute http URLs are left as they are.
            if (!url.startsWith("http"))
                if (!("assets/images/user-noimg.png").equals(url))
                    url = ApiConfig.IMAGE_BASE_URL + url + "?x-oss-process=image/resize,p_50";
                else
                    url = ApiConfig.IMAGE_BASE_URL + url;
        }
        imageLoader.displayImage(url, view, ImageOptions.avatarOptions);
    }

    @Override
    public void onClick(View v) {
        int position = (int) v.getTag();
        TempleMonkListBeanInfo templeItem = dataList.get(position);
        // Only clicks from the view with id parent are handled, since bindItem attaches the
        // listener only there.
        if (templeItem != null)
            switch (v.getId()) {
                case R.id.parent:

                    Intent intent = new Intent();
                    intent.setClass(context, PersonalManagerActivity.class);
                    intent.putExtra("visit_userid", templeItem.getMasterId());
                    context.startActivity(intent);
                    break;
            }
    }

    public class MonkViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout parentLayout;
        private RoundImageView imageView;
        private ImageView imageBgView;
        private TextView titleView;

        public MonkViewHolder(View itemView) {
            super(itemView);
            parentLayout = (LinearLayout) itemView.findViewById(R.id.parent);
            imageView = (RoundImageView) itemView.findViewById(R.id.item_image);
            imageBgView = (ImageView) itemView.findViewById(R.id.item_image_bg);
            titleView = (TextView) itemView.findViewById(R.id.item_image_title);
            // Header and footer views also become MonkViewHolders and may lack these ids, so each
            // size is applied only when the view was found.
            if (imageView != null) {
                imageView.setLayoutParams(layoutParams);
            }

            if (imageBgView != null) {
                imageBgView.setLayoutParams(layoutParams);
            }
        }
    }

}
