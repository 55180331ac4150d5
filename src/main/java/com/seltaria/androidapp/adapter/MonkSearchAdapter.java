/*
 * Lists more master search results with avatar and name and opens a master's personal page when a
 * row is tapped. Rows reuse the shared monk row layout but fill only the avatar and name, hiding
 * the unfollow button. Each bind stores the data index in the row layout's tag, and onClick
 * resolves it through getItem, passing the master id on under "visit_userid".
 */
package com.seltaria.androidapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.rongyun.activitys.PersonalManagerActivity;
import com.seltaria.androidapp.bean.discovery.DiscoverySearchResult;
import com.seltaria.androidapp.constant.ApiConfig;
import com.seltaria.androidapp.util.ImageOptions;
import com.seltaria.androidapp.view.RoundImageView;


/**
 * 更多法师搜索结果列表；点击打开法师主页
 */
public class MonkSearchAdapter extends BaseRecyclerAdapter<DiscoverySearchResult.MasterListBean, MonkSearchAdapter.MasterHolder> implements View.OnClickListener {

    private final ImageLoader imageLoader = ImageLoader.getInstance();

    public MonkSearchAdapter(Context context) {
        super(context);
    }

    /**
     * Looks at dataList only, so special views built through createSpecialViewHolder do not count.
     */
    public boolean isDataEmpty() {
        return dataList.isEmpty();
    }

    @Override
    public MasterHolder createSpecialViewHolder(View view) {
        return new MasterHolder(view);
    }

    @Override
    public MasterHolder createItemViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        return new MasterHolder(inflater.inflate(R.layout.item_near_monk_more, parent, false));
    }

    @Override
    public void bindItem(MasterHolder holder, int index, boolean isItem) {
        DiscoverySearchResult.MasterListBean master = dataList.get(index);
        if (master == null) {
            return;
        }
        String avatar = master.getAvatar();
        // Empty avatars become "", relative paths get ApiConfig.baseUrl in front, and http or
        // https URLs are used unchanged.
        if (TextUtils.isEmpty(avatar)) {
            avatar = "";
        } else if (!avatar.startsWith("http")) {
            avatar = ApiConfig.baseUrl + avatar;
        }
        imageLoader.displayImage(avatar, holder.avatar, ImageOptions.avatarOptions);
        holder.realname.setText(master.getRealname() == null ? "" : master.getRealname());
        // The shared layout's unfollow button is always hidden in search results.
        holder.cancelFollow.setVisibility(View.GONE);
        holder.layout.setTag(index);
        holder.layout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A null item from getItem makes the tap do nothing.
        DiscoverySearchResult.MasterListBean master = getItem((Integer) v.getTag());
        if (master != null) {
            Intent intent = new Intent(context, PersonalManagerActivity.class);
            intent.putExtra("visit_userid", master.getMasterid());
            context.startActivity(intent);
        }
    }

    static class MasterHolder extends RecyclerView.ViewHolder {
        RelativeLayout layout;
        RoundImageView avatar;
        TextView realname;
        TextView cancelFollow;

        /**
         * Only four views of the layout are looked up; the temple name and badge stay as inflated.
         */
        MasterHolder(View itemView) {
            super(itemView);
            layout = (RelativeLayout) itemView.findViewById(R.id.item_monk_ll);
            avatar = (RoundImageView) itemView.findViewById(R.id.item_monk_image);
            realname = (TextView) itemView.findViewById(R.id.item_monk_realname);
            cancelFollow = (TextView) itemView.findViewById(R.id.tv_item_monk_cancel_follow);
        }
    }
}
