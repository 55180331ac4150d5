/*
 * Shows recommended-friend cells, each an image and a caption, four to a screen width, and
 * forwards taps to an OnFriendClickListener. The constructor computes a static LayoutParams that
 * every FriendViewHolder applies to its parent layout, so an adapter must be constructed before
 * any holders are made. bindItem tags the parent layout with the row position, and onClick uses
 * that tag to fetch the bean.
 */
package com.seltaria.androidapp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seltaria.androidapp.R;
import com.seltaria.androidapp.bean.RecomFriendsInfo;
import com.seltaria.androidapp.util.DensityUtils;
import com.seltaria.androidapp.util.DisplayUtils;

public class RecomFriendsAdapter extends BaseRecyclerAdapter<RecomFriendsInfo, RecyclerView.ViewHolder> implements View.OnClickListener {

    public RecomFriendsAdapter(Context context) {
        super(context);
        // Each cell is a quarter of the screen width, so 1080 px gives 270 px, with a 25 dp bottom
        // margin converted to pixels.
        int screenWidth = DisplayUtils.getScreenWidth(context);
        int width = (int) (screenWidth * 1.0 / 4);
        itemLayoutParams = new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        itemLayoutParams.setMargins(0, 0, 0, DensityUtils.dip2px(context, 25));
    }

    @Override
    public RecyclerView.ViewHolder createSpecialViewHolder(View view) {
        return newHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType, boolean useDataBinding) {
        return inflateHolder(parent, viewType, useDataBinding);
    }

    public FriendViewHolder inflateHolder(ViewGroup parent, int viewType, boolean useDataBinding) {
        return new FriendViewHolder(inflater.inflate(R.layout.item_recom_friend, parent, false));
    }

    public FriendViewHolder newHolder(View view) {
        return new FriendViewHolder(view);
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position, boolean isItem) {
        bindItem((FriendViewHolder) holder, position, isItem);
    }

    public void bindItem(FriendViewHolder holder, final int position, boolean isItem) {
        RecomFriendsInfo bean = dataList.get(position);
        if (bean != null) {

            // The value of getId is used as a drawable resource id for the background.
            holder.image.setBackgroundResource(bean.getId());
            holder.content.setText(bean.getContent());

            holder.parentLayout.setTag(position);
            holder.parentLayout.setOnClickListener(this);
        }
    }

    public static class FriendViewHolder extends RecyclerView.ViewHolder {

        private ImageView image;
        private TextView content;
        private RelativeLayout parentLayout;

        public FriendViewHolder(View itemView) {
            super(itemView);

            image = (ImageView) itemView.findViewById(R.id.image);
            content = (TextView) itemView.findViewById(R.id.content);
            parentLayout = (RelativeLayout) itemView.findViewById(R.id.parent);

            // One LayoutParams instance is shared by every cell. The null check covers layouts
            // that lack the parent view.
            if (parentLayout != null) {
                parentLayout.setLayoutParams(itemLayoutParams);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int position = (int) v.getTag();
        RecomFriendsInfo bean = dataList.get(position);
        if (bean == null) {
            return;
        }

        // The adapter registers itself only on the parent layout, so the switch has a single case.
        switch (v.getId()) {
            case R.id.parent:
                if (listener != null) {
                    listener.onFriendClick(v, bean);
                }
                break;
        }
    }

    public interface OnFriendClickListener {
        void onFriendClick(View view, RecomFriendsInfo item);
    }

    public void setListener(OnFriendClickListener listener) {
        this.listener = listener;
    }

    /**
     * Static, so it is shared by all adapter instances, and the most recently constructed adapter
     * sets it for holders created afterward.
     */
    private static LinearLayout.LayoutParams itemLayoutParams;
    private OnFriendClickListener listener;
}
