/*
 * Shows visitor entries as avatar-and-name cells in a RecyclerView and opens a profile screen when
 * one is tapped. Holders come from the base adapter's create callbacks. bindItem fills each holder
 * from dataList and stores the row position as the tag of the click target. The adapter itself is
 * the shared click listener and reads that tag back to find the bean.
 */
package com.seltaria.androidapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.bean.PersonalInfo;
import com.seltaria.androidapp.constant.ApiConfig;
import com.seltaria.androidapp.rongyun.activitys.PersonalManagerActivity;
import com.seltaria.androidapp.util.ImageOptions;
import com.seltaria.androidapp.view.RoundImageView;

public class PersonalImageAdapter extends BaseRecyclerAdapter<PersonalInfo.VisitListBean, RecyclerView.ViewHolder> implements View.OnClickListener {

    public PersonalImageAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder createSpecialViewHolder(View view) {
        return newHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType, boolean useDataBinding) {
        return inflateHolder(parent, viewType, useDataBinding);
    }

    public PersonalViewHolder inflateHolder(ViewGroup parent, int viewType, boolean useDataBinding) {
        // Inflated with a null root, so the root element's layout_ attributes from the XML are not
        // applied and the layout manager supplies default params.
        View view = LayoutInflater.from(context).inflate(R.layout.item_personal_image, null);
        return new PersonalViewHolder(view);
    }

    public PersonalViewHolder newHolder(View view) {
        return new PersonalViewHolder(view);
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position, boolean isItem) {
        bindItem((PersonalViewHolder) holder, position, isItem);
    }

    public void bindItem(PersonalViewHolder holder, final int position, boolean isItem) {
        // There is no empty-list guard here, so position must be valid for dataList.
        PersonalInfo.VisitListBean bean = dataList.get(position);
        if (bean != null) {
            // 设置图片
            loadAvatar(holder.avatar, bean.getAvatar());
            holder.name.setText(bean.getRealName());
            // The tag is the position at bind time and onClick indexes dataList with it, so the
            // list must be rebound after any reordering.
            holder.parent.setTag(position);
            holder.parent.setOnClickListener(this);
        }
    }

    public static class PersonalViewHolder extends RecyclerView.ViewHolder {

        private RoundImageView avatar;
        private TextView name;
        private RelativeLayout parent;

        public PersonalViewHolder(View itemView) {
            super(itemView);
            avatar = (RoundImageView) itemView.findViewById(R.id.item_personal);
            name = (TextView) itemView.findViewById(R.id.item_personal_name);
            parent = (RelativeLayout) itemView.findViewById(R.id.personal_parent);
        }
    }


    private final ImageLoader imageLoader = ImageLoader.getInstance();

    /**
     * Relative paths are prefixed with ApiConfig.baseUrl. Every relative path except the default
     * no-image path also gets a resize query asking the image service for a 50% scale copy.
     * http(s) URLs are used unchanged and empty ones become "".
     */
    private void loadAvatar(RoundImageView contentCommentAvatar, String avatar) {
        String url;
        if (TextUtils.isEmpty(avatar)) {
            url = "";
        } else {
            if (avatar.startsWith("http")) {
                url = avatar;
            } else {
                if ("assets/images/user-noimg.png".equals(avatar)){
                    url = ApiConfig.baseUrl  + avatar;
                }else{
                    url = ApiConfig.baseUrl  + avatar + "?x-oss-process=image/resize,p_50";
                }
            }
        }
        imageLoader.displayImage(url, contentCommentAvatar, ImageOptions.avatarOptions);
    }

    @Override
    public void onClick(View v) {
        // Only beans with a non-empty user id open PersonalManagerActivity, with the id passed as
        // the "visit_userid" extra.
        int position = (int) v.getTag();
        PersonalInfo.VisitListBean bean = dataList.get(position);
        if (bean != null) {
            if (!TextUtils.isEmpty(bean.getUserId())) {
                Intent intent = new Intent(context, PersonalManagerActivity.class);
                intent.putExtra("visit_userid", bean.getUserId());
                context.startActivity(intent);
            }
        }
    }
}
