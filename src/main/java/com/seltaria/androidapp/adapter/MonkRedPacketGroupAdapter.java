/*
 * Lists a master's red-packet groups by name and avatar and reports the tapped group to an
 * OnGroupClickListener. The list item carries no avatar, so bindItem loads each group's stored
 * record by group id and turns its image through RongYunUtils into a URI for the image loader. The
 * holder reuses the friend list row and hides its catalog and add views. Taps carry the data index
 * in the row's tag, and onClick resolves it with getItem before calling the listener.
 */
package com.seltaria.androidapp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.bean.monk.MonkGuoupRedPacketInfo;
import com.seltaria.androidapp.rongyun.bean.GroupInfoBean;
import com.seltaria.androidapp.rongyun.utils.RongYunUtils;
import com.seltaria.androidapp.util.ImageOptions;
import com.seltaria.androidapp.view.RoundImageView;

/**
 * 法师的红包群列表；点击某群交给 OnGroupClickListener
 */
public class MonkRedPacketGroupAdapter extends BaseRecyclerAdapter<MonkGuoupRedPacketInfo.ApiListBean, MonkRedPacketGroupAdapter.GroupHolder> implements View.OnClickListener {

    public interface OnGroupClickListener {
        void onGroupClick(MonkGuoupRedPacketInfo.ApiListBean apiListBean);
    }

    private OnGroupClickListener listener;

    public MonkRedPacketGroupAdapter(Context context) {
        super(context);
    }

    public void setListener(OnGroupClickListener listener) {
        this.listener = listener;
    }

    @Override
    public GroupHolder createSpecialViewHolder(View view) {
        return new GroupHolder(view);
    }

    @Override
    public GroupHolder createItemViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        // A layout shared with the friend list; the holder hides the parts not used here.
        return new GroupHolder(inflater.inflate(R.layout.friend_item, parent, false));
    }

    @Override
    public void bindItem(GroupHolder holder, int index, boolean isItem) {
        MonkGuoupRedPacketInfo.ApiListBean group = dataList.get(index);
        if (group == null) {
            return;
        }
        holder.nameView.setText(group.getGroupName() == null ? "" : group.getGroupName());
        // 群头像取自本地保存的群信息，没有时显示默认群头像
        GroupInfoBean stored = new GroupInfoBean();
        // getInfoToDb is called with the group id before the image is read from the bean, and this
        // runs again on every bind.
        stored.getInfoToDb(group.getGroupId());
        // The URI is turned into a string because displayImage takes a URL string.
        ImageLoader.getInstance().displayImage(RongYunUtils.parseGroupAvatarUri(stored.getGroupImg(), context).toString(),
                holder.avatar, ImageOptions.avatarOptions);
        holder.itemView.setTag(index);
        // The whole row is the click target, not an inner view.
        holder.itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // getItem looks up the tag's index; a null item or a missing listener makes the tap do
        // nothing.
        MonkGuoupRedPacketInfo.ApiListBean group = getItem((Integer) v.getTag());
        if (listener != null && group != null) {
            listener.onGroupClick(group);
        }
    }

    static class GroupHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        RoundImageView avatar;

        GroupHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.friendname);
            avatar = (RoundImageView) itemView.findViewById(R.id.frienduri);
            View catalog = itemView.findViewById(R.id.catalog);
            // Checked for null so a friend_item layout without these views still builds a holder.
            if (catalog != null) {
                catalog.setVisibility(View.GONE);
            }
            View check = itemView.findViewById(R.id.add_group);
            if (check != null) {
                check.setVisibility(View.GONE);
            }
        }
    }
}
