/*
 * Shows nearby groups in a RecyclerView list built on BaseRecyclerAdapter, one row per
 * NearbyGroupInfo.ApiListBean in dataList, with avatar and group name. Both holder factory paths,
 * inflating item_nearby_friends or wrapping a given view, produce the same holder. That holder
 * hides the distance and owner-image views. Binding stores the row position as the container's tag
 * and makes the adapter its click listener. onClick reads that tag back to find the bean and opens
 * AddGroupActivity with the group id.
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
import com.seltaria.androidapp.adapter.BaseRecyclerAdapter;
import com.seltaria.androidapp.constant.ApiConfig;
import com.seltaria.androidapp.rongyun.activitys.AddGroupActivity;
import com.seltaria.androidapp.rongyun.bean.NearbyGroupInfo;
import com.seltaria.androidapp.util.DensityUtils;
import com.seltaria.androidapp.util.ImageOptions;
import com.seltaria.androidapp.view.RoundImageView;

public class NearbyGroupAdapter extends BaseRecyclerAdapter implements View.OnClickListener {

    /**
     * The loader instance is shared. The avatar size is worked out once in the constructor, so
     * each bind reuses it.
     */
    private final ImageLoader imageLoader = ImageLoader.getInstance();
    private final int imageSize;

    public NearbyGroupAdapter(Context context) {
        super(context);
        // 55dp in pixels, used as both width and height in the resize query that loadAvatar
        // builds.
        imageSize = DensityUtils.dip2px(context, 55);
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType, boolean attachToParent) {
        return inflateViewHolder(parent, viewType, attachToParent);
    }

    @Override
    public RecyclerView.ViewHolder createSpecialViewHolder(View convertView) {
        return wrapViewHolder(convertView);
    }

    /**
     * A supplied view must contain the item_nearby_friends ids. Otherwise findViewById leaves the
     * matching holder fields null.
     */
    public NearbyGroupViewHolder wrapViewHolder(View convertView) {
        return new NearbyGroupViewHolder(convertView);
    }

    public NearbyGroupViewHolder inflateViewHolder(ViewGroup parent, int viewType, boolean attachToParent) {
        // viewType and attachToParent are ignored. The row is inflated without attaching it,
        // because RecyclerView attaches item views itself.
        View convertView = inflater.inflate(R.layout.item_nearby_friends, parent, false);
        return new NearbyGroupViewHolder(convertView);
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, final int position, boolean isItem) {
        // The cast assumes every holder reaching this adapter came from one of the two factories
        // above.
        bindViewHolder((NearbyGroupViewHolder) holder, position, isItem);

    }

    public void bindViewHolder(NearbyGroupViewHolder holder, final int position, boolean isItem) {
        final NearbyGroupInfo.ApiListBean bean = (NearbyGroupInfo.ApiListBean) dataList.get(position);
        // A null bean skips binding, so a recycled row keeps its earlier avatar, name and tag.
        if (bean != null) {
            loadAvatar(holder.avatar, bean.getGroupImg());
            holder.groupName.setText(bean.getGroupName());
            // The position is stored rather than the bean, so onClick looks it up in dataList
            // again at click time.
            holder.container.setTag(position);
            holder.container.setOnClickListener(this);
        }

    }

    /**
     * 加载头像
     *
     * @param avatar    控件
     * @param avatarUri 图像链接
     */
    private void loadAvatar(ImageView avatar, String avatarUri) {
        String resultUri;
        // A null or empty path becomes an empty URI instead of skipping the call, so displayImage
        // still runs for the recycled view.
        if (TextUtils.isEmpty(avatarUri)) {
            resultUri = "";
        } else {
            // A path starting with "http" is used as it is. Any other path is taken as relative to
            // ApiConfig.IMAGE_BASE_URL and gets fill-mode resize parameters. For example, a 55dp size at
            // density 2 gives w_110,h_110.
            if (avatarUri.startsWith("http"))
                resultUri = avatarUri;
            else
                resultUri = ApiConfig.IMAGE_BASE_URL + avatarUri + "?x-oss-process=image/resize,m_fill,w_"
                        + imageSize + ",h_" + imageSize + ",limit_0";
        }
        imageLoader.displayImage(resultUri, avatar, ImageOptions.avatarOptions);
    }


    /**
     * Static, so the holder keeps no reference to the adapter.
     */
    public static class NearbyGroupViewHolder extends RecyclerView.ViewHolder {

        private RoundImageView avatar;
        private ImageView masterImage;
        private TextView groupName;
        private TextView distance;
        private RelativeLayout container;

        public NearbyGroupViewHolder(View itemView) {
            super(itemView);

            container = (RelativeLayout) itemView.findViewById(R.id.parent);
            avatar = (RoundImageView) itemView.findViewById(R.id.item_image);
            masterImage = (ImageView) itemView.findViewById(R.id.master_img);
            groupName = (TextView) itemView.findViewById(R.id.tv_tigs);
            distance = (TextView) itemView.findViewById(R.id.tv_distance);

            // Distance and the owner image are not used for groups. The null checks let a wrapped
            // view lack them.
            if (distance != null)
                distance.setVisibility(View.GONE);
            if (masterImage != null)
                masterImage.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Only row containers get this listener, and only after bindViewHolder gave them an
        // Integer tag, so the cast holds for them.
        int position = (int) v.getTag();
        final NearbyGroupInfo.ApiListBean bean = (NearbyGroupInfo.ApiListBean) dataList.get(position);
        if (bean != null) {
            // Any view id other than the row container does nothing.
            switch (v.getId()) {
                case R.id.parent:
                    Intent intent = new Intent(context, AddGroupActivity.class);
                    // The group id is passed under the extra key groupId.
                    intent.putExtra("groupId", bean.getGroupId());
                    context.startActivity(intent);
                    break;
            }

        }

    }
}
