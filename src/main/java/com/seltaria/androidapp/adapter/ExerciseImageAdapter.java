/*
 * Shows user tiles, each a round avatar with a name and one detail line, for people who paid or
 * registered. Each element states its kind through getType(): "payment" elements show the total
 * followed by "元", and "register" elements show the formatted registration time. The tile size is
 * computed once from the screen width in the constructor. It is pushed into every holder through
 * one shared LayoutParams and fixed text widths. Tapping a tile reads the position stored in its
 * tag and opens the personal page for that element's user id.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.bean.discovery.ExerciseAndVolunteerDetailsInfo;
import com.seltaria.androidapp.constant.ApiConfig;
import com.seltaria.androidapp.rongyun.activitys.PersonalManagerActivity;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.DensityUtils;
import com.seltaria.androidapp.util.DisplayUtils;
import com.seltaria.androidapp.util.ImageOptions;
import com.seltaria.androidapp.util.TimeFormatter;
import com.seltaria.androidapp.view.RoundImageView;

import java.util.List;

public class ExerciseImageAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    private Context context;
    private RelativeLayout.LayoutParams layoutParams;
    private final ImageLoader imageLoader;
    private List<ExerciseAndVolunteerDetailsInfo.ImageListBean> imageList;
    private int imageSize;

    public ExerciseImageAdapter(Context context, List<ExerciseAndVolunteerDetailsInfo.ImageListBean> list) {
        this.context = context;
        imageList = list;
        imageLoader = ImageLoader.getInstance();
        // Screen width minus 72 dp, split in five and truncated: a 1080 px screen at density 3
        // gives (1080 - 216) / 5 = 172.8, so each tile is 172 px square.
        imageSize = (int) ((DisplayUtils.getScreenWidth(context) - dpToPx(context, 72.0f)) / 5.0d);
        // This single LayoutParams object is set on the background and avatar of every holder, so
        // changing it later resizes all tiles at once; each side margin is 5.5 dp.
        layoutParams = new RelativeLayout.LayoutParams(imageSize, imageSize);
        layoutParams.setMargins(DensityUtils.dip2px(context, 5.5f), 0, DensityUtils.dip2px(context, 5.5f), 0);
    }


    @Override
    public ImageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // createHolder does not use its second argument, so viewType has no effect on the inflated
        // layout.
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((ImageHolder) holder, position);
    }

    public ImageHolder createHolder(ViewGroup parent, int width) {
        // Inflated without a parent, so the layout parameters on the item layout's root element
        // are not applied.
        View view = LayoutInflater.from(context).inflate(R.layout.item_exercise_image, null);
        return new ImageHolder(view);
    }

    public void bindHolder(ImageHolder holder, int position) {
        ExerciseAndVolunteerDetailsInfo.ImageListBean imageList = this.imageList.get(position);
        if (imageList != null) {

            String type = imageList.getType();
            // The cast below is chosen by the type string alone, so an element whose type is
            // "payment" or "register" must be an instance of the matching subclass. Other types
            // bind no content, but they still get the tag and the click listener.
            if (type.equals("payment")) {
                // 打赏用户
                ExerciseAndVolunteerDetailsInfo.TempleListBean.PaymentListBean paymentListBean = (ExerciseAndVolunteerDetailsInfo.TempleListBean.PaymentListBean) imageList;
                loadImage(holder.imageView,paymentListBean.getAvatar());
                holder.titleView.setText(paymentListBean.getRealname());
                holder.contentView.setText(paymentListBean.getTotal() + "元");
            } else if (type.equals("register")) {
                // 报名用户
                ExerciseAndVolunteerDetailsInfo.TempleListBean.RegisterListBean registerListBean = (ExerciseAndVolunteerDetailsInfo.TempleListBean.RegisterListBean) imageList;
                loadImage(holder.imageView,registerListBean.getAvatar());
                holder.titleView.setText(registerListBean.getApplicant());
                holder.contentView.setText(TimeFormatter.formatDateTime(AppUtils.parseLongSafe(registerListBean.getRegistertime())));
            }
            holder.imageParent.setTag(position);
            holder.imageParent.setOnClickListener(this);
        }
    }
    /**
     * An empty or null path becomes "", and "http" URLs pass through unchanged. The
     * "assets/images/user-noimg.png" path gets only the base URL. Any other relative path gets the
     * base URL plus a fixed resize query.
     */
    private void loadImage(RoundImageView imageView, String url){
        if(TextUtils.isEmpty(url)){
            url="";
        }else if(!url.startsWith("http")){
            if(!"assets/images/user-noimg.png".equals(url)){
                url= ApiConfig.IMAGE_BASE_URL+url+"?x-oss-process=image/resize,p_50";
            }else{
                url=ApiConfig.IMAGE_BASE_URL+url;
            }
        }
        imageLoader.displayImage(url,imageView,ImageOptions.avatarOptions);
    }
    @Override
    public int getItemCount() {
        return imageList == null ? 0 : imageList.size();
    }

    /**
     * Non-static so it can read the adapter's shared layoutParams and imageSize. Each view it
     * finds gets the tile sizing, and the null checks skip views that the layout lacks.
     */
    public class ImageHolder extends RecyclerView.ViewHolder {
        private LinearLayout imageParent;
        private ImageView backgroundView;
        private RoundImageView imageView;
        private TextView titleView;
        private TextView contentView;

        public ImageHolder(View itemView) {
            super(itemView);
            imageParent = (LinearLayout) itemView.findViewById(R.id.image_parent);
            backgroundView = (ImageView) itemView.findViewById(R.id.item_image_bg);
            imageView = (RoundImageView) itemView.findViewById(R.id.item_image);
            titleView = (TextView) itemView.findViewById(R.id.item_image_title);
            contentView = (TextView) itemView.findViewById(R.id.item_image_content);
            if (backgroundView != null) {
                backgroundView.setLayoutParams(layoutParams);
            }
            if (imageView != null) {
                imageView.setLayoutParams(layoutParams);
            }
            if (contentView != null) {
                contentView.setWidth(imageSize);
            }
            if (titleView != null) {
                titleView.setWidth(imageSize);
            }
        }
    }


    @Override
    public void onClick(View v) {
        // The tag holds the position set in bindHolder, so a click maps back to the element shown
        // at bind time.
        int tag = (int) v.getTag();
        ExerciseAndVolunteerDetailsInfo.ImageListBean imageListBean = imageList.get(tag);
        if (imageListBean != null) {
            String userId = imageListBean.getUserId();
            // Nothing happens without a user id. "user" and "master" both open the same personal
            // page with the id as "visit_userid", and any other user type is ignored.
            if (!TextUtils.isEmpty(userId)) {
                if ("user".equals(imageListBean.getUserType())) {
                    Intent intent = new Intent();
                    intent.setClass(context, PersonalManagerActivity.class);
                    intent.putExtra("visit_userid", userId);
                    context.startActivity(intent);
                } else if ("master".equals(imageListBean.getUserType())) {
                    Intent intent = new Intent();
                    intent.setClass(context, PersonalManagerActivity.class);
                    intent.putExtra("visit_userid", userId);
                    context.startActivity(intent);
                }
            }
        }

    }

    /**
     * 格式转换 dp->px
     */
    public int dpToPx(Context context, float dipValue) {
        // Adding 0.5 before the int cast rounds positive results to the nearest pixel: 1.3 dp at
        // density 2.0 gives 2.6 + 0.5 = 3.1, so 3.
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }
}
