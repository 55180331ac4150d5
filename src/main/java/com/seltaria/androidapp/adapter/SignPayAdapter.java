/*
 * Shows paid or signed-up users as square avatar tiles with a name and one detail line. The mode
 * is fixed by the type string: "pay" shows the total followed by "元", and "sign" shows the
 * formatted registration time. The tile size comes from the screen width, computed once in the
 * constructor. It is applied to every holder through a shared LayoutParams and maximum text
 * widths, and the same size goes into the image resize query. Tapping a tile reads the stored
 * position and opens the personal page of that entry's user.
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
import com.seltaria.androidapp.bean.discovery.SignAndPayInfo;
import com.seltaria.androidapp.constant.ApiConfig;
import com.seltaria.androidapp.rongyun.activitys.PersonalManagerActivity;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.DensityUtils;
import com.seltaria.androidapp.util.DisplayUtils;
import com.seltaria.androidapp.util.ImageOptions;
import com.seltaria.androidapp.util.TimeFormatter;
import com.seltaria.androidapp.view.RoundImageView;

public class SignPayAdapter extends BaseRecyclerAdapter<SignAndPayInfo.TempleListBean, SignPayAdapter.SignPayHolder> implements View.OnClickListener {
    private int imageSize;
    private RelativeLayout.LayoutParams layoutParams;
    private final ImageLoader imageLoader;
    private String type;

    public SignPayAdapter(Context context, String type) {
        super(context);
        this.type = type;
        imageLoader = ImageLoader.getInstance();
        // Screen width minus 22 dp converted by DensityUtils, split in four and truncated: if 22
        // dp is 66 px on a 1080 px screen, (1080 - 66) / 4 = 253.5, so tiles are 253 px.
        imageSize = (int) ((DisplayUtils.getScreenWidth(context) - DensityUtils.dip2px(context, 22.0f)) / 4.0d);
        // One LayoutParams shared by the background and avatar of every holder, with only a 5 dp
        // top margin.
        layoutParams = new RelativeLayout.LayoutParams(imageSize, imageSize);
        layoutParams.setMargins(0, DensityUtils.dip2px(context, 5), 0, 0);
    }

    @Override
    public SignPayHolder createSpecialViewHolder(View contentView) {
        return new SignPayHolder(contentView);
    }

    @Override
    public SignPayHolder createItemViewHolder(ViewGroup parent, int inflateWidth, boolean horizontal) {
        View view = inflater.inflate(R.layout.item_exercise_image, parent, false);
        return new SignPayHolder(view);
    }

    @Override
    public void bindItem(SignPayHolder holder, int position, boolean horizontal) {
        SignAndPayInfo.TempleListBean templeListBean = dataList.get(position);
        if (templeListBean != null) {
            // Types other than "pay" and "sign" bind no content, but the tag and click listener
            // below are still set.
            if (type.equals("pay")) {
                loadImage(holder.imageView,templeListBean.getAvatar());
                holder.titleView.setText(templeListBean.getRealname());
                holder.contentView.setText(templeListBean.getTotal() + "元");
            } else if (type.equals("sign")) {
                loadImage(holder.imageView,templeListBean.getAvatar());
                holder.titleView.setText(templeListBean.getApplicant());
                holder.contentView.setText(TimeFormatter.formatDateTime(AppUtils.parseLongSafe(templeListBean.getRegistertime())));
            }
            holder.imageParent.setTag(position);
            holder.imageParent.setOnClickListener(this);
        }
    }
    /**
     * Only null maps to "". An empty string neither starts with "http" nor equals the placeholder
     * path, so it gets the base URL and resize query. Relative paths are resized to imageSize
     * square, which matches the tile.
     */
    private void loadImage(RoundImageView imageView, String url) {
        if (url == null) {
            url = "";
        } else if (!url.startsWith("http")) {
            if (!"assets/images/user-noimg.png".equals(url)) {
                url = ApiConfig.IMAGE_BASE_URL + url + "?x-oss-process=image/resize,m_fill,w_" + imageSize + ",h_"
                        + imageSize + ",limit_0";
            } else {
                url = ApiConfig.IMAGE_BASE_URL + url;
            }
        }
        imageLoader.displayImage(url, imageView, ImageOptions.avatarOptions);
    }
    @Override
    public void onClick(View v) {
        int position = (int) v.getTag();
        SignAndPayInfo.TempleListBean templeListBean = dataList.get(position);
        if (templeListBean != null) {
            String userId = templeListBean.getUserId();
            // Without a user id nothing opens. "user" and "master" entries both open the personal
            // page with "visit_userid", and other user types are ignored.
            if (!TextUtils.isEmpty(userId)) {
                if ("user".equals(templeListBean.getUserType())) {
                    Intent intent = new Intent();
                    intent.setClass(context, PersonalManagerActivity.class);
                    intent.putExtra("visit_userid", userId);
                    context.startActivity(intent);
                } else if ("master".equals(templeListBean.getUserType())) {
                    Intent intent = new Intent();
                    intent.setClass(context, PersonalManagerActivity.class);
                    intent.putExtra("visit_userid", userId);
                    context.startActivity(intent);
                }
            }
        }
    }


    public class SignPayHolder extends RecyclerView.ViewHolder {
        private LinearLayout imageParent;
        private ImageView backgroundView;
        private RoundImageView imageView;
        private TextView titleView;
        private TextView contentView;

        public SignPayHolder(View itemView) {
            super(itemView);
            imageParent = (LinearLayout) itemView.findViewById(R.id.image_parent);
            backgroundView = (ImageView) itemView.findViewById(R.id.item_image_bg);
            if (backgroundView != null) {
                backgroundView.setLayoutParams(layoutParams);
            }
            imageView = (RoundImageView) itemView.findViewById(R.id.item_image);
            if (imageView != null) {
                imageView.setLayoutParams(layoutParams);
            }
            titleView = (TextView) itemView.findViewById(R.id.item_image_title);
            contentView = (TextView) itemView.findViewById(R.id.item_image_content);
            // Uses max width rather than fixed width, so short text keeps its natural width and
            // long text is held to the tile width.
            if (contentView != null) {
                contentView.setMaxWidth(imageSize);
            }
            if (titleView != null) {
                titleView.setMaxWidth(imageSize);
            }
        }
    }

}
