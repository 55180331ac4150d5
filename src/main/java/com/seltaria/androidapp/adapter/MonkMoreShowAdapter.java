/*
 * Lists more voice search results as master rows with avatar, name, temple name and level badge,
 * and hands taps to an outside listener. It builds on the project's BaseRecyclerAdapter for
 * context, inflater, dataList, getHeaderCount and change notifications. Each bind writes the data
 * index into the row layout's tag, which the listener reads from the view it receives.
 * resetPlayingItem clears one item's play flag and redraws its row, adding the header count
 * because the redraw call takes an adapter position rather than a data index.
 */
package com.seltaria.androidapp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.bean.discovery.MonkMoreShowInfo;
import com.seltaria.androidapp.constant.ApiConfig;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.ImageOptions;
import com.seltaria.androidapp.view.RoundImageView;
import com.seltaria.androidapp.view.TextImageView;


/**
 * 更多神寺之声搜索结果列表；点击交给 OnMoreShowClickListener，位置存在 tag 中
 */
public class MonkMoreShowAdapter extends BaseRecyclerAdapter<MonkMoreShowInfo.ApiListBean, MonkMoreShowAdapter.ShowHolder> implements View.OnClickListener {

    public interface OnMoreShowClickListener {
        void onItemClick(View view, boolean isItem);
    }

    /**
     * Null until setListener runs; taps before that are ignored.
     */
    private OnMoreShowClickListener listener;
    private final ImageLoader imageLoader = ImageLoader.getInstance();

    public MonkMoreShowAdapter(Context context) {
        super(context);
    }

    public void setListener(OnMoreShowClickListener listener) {
        this.listener = listener;
    }

    /**
     * 停止播放后恢复该行的未播放状态
     */
    public void resetPlayingItem(int position) {
        // Out-of-range indexes, including -1, are ignored, so a caller can pass an index that was
        // never set.
        if (position >= 0 && position < dataList.size()) {
            dataList.get(position).setPlay(false);
            // Data index 2 with one header redraws adapter position 3.
            notifyItemChanged(position + getHeaderCount());
        }
    }

    @Override
    public ShowHolder createSpecialViewHolder(View view) {
        return new ShowHolder(view);
    }

    @Override
    public ShowHolder createItemViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        // All rows share the monk row layout whatever the viewType.
        return new ShowHolder(inflater.inflate(R.layout.item_near_monk_more, parent, false));
    }

    @Override
    public void bindItem(ShowHolder holder, int index, boolean isItem) {
        MonkMoreShowInfo.ApiListBean item = dataList.get(index);
        if (item == null) {
            return;
        }
        String avatar = item.getAvatar();
        // Empty avatars become "", relative paths get ApiConfig.baseUrl in front, and http or
        // https URLs are used unchanged.
        if (TextUtils.isEmpty(avatar)) {
            avatar = "";
        } else if (!avatar.startsWith("http")) {
            avatar = ApiConfig.baseUrl + avatar;
        }
        imageLoader.displayImage(avatar, holder.avatar, ImageOptions.avatarOptions);
        holder.realname.setText(item.getRealname() == null ? "" : item.getRealname());
        holder.templeName.setText(item.getTempleName() == null ? "" : item.getTempleName());
        AppUtils.setIntegralBackground(holder.integral, item.getLevel(), "master");
        // The unfollow button in the shared layout is always hidden in this list.
        holder.cancelFollow.setVisibility(View.GONE);
        holder.layout.setTag(index);
        holder.layout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            // Always passes true, and passes the tapped layout so the listener can read the index
            // tag from it.
            listener.onItemClick(v, true);
        }
    }

    static class ShowHolder extends RecyclerView.ViewHolder {
        RelativeLayout layout;
        RoundImageView avatar;
        TextView realname;
        TextView templeName;
        TextImageView integral;
        TextView cancelFollow;

        ShowHolder(View itemView) {
            super(itemView);
            layout = (RelativeLayout) itemView.findViewById(R.id.item_monk_ll);
            avatar = (RoundImageView) itemView.findViewById(R.id.item_monk_image);
            realname = (TextView) itemView.findViewById(R.id.item_monk_realname);
            templeName = (TextView) itemView.findViewById(R.id.item_monk_temple_name);
            integral = (TextImageView) itemView.findViewById(R.id.tv_integral);
            cancelFollow = (TextView) itemView.findViewById(R.id.tv_item_monk_cancel_follow);
        }
    }
}
