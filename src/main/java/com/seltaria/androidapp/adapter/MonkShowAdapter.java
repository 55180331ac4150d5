/*
 * Lists voice entries that are either master rows or advertisement images, and passes every tap to
 * an OnShowClickListener. getItemType picks the type for each item, createItemViewHolder inflates
 * the matching layout, and bindItem fills the holder according to its runtime class. Both kinds
 * store the data index in the tag of the view that is tapped, so the listener receives that view
 * and reads the index itself.
 */
package com.seltaria.androidapp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.bean.discovery.MonkShowInfo;
import com.seltaria.androidapp.constant.ApiConfig;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.ImageOptions;
import com.seltaria.androidapp.view.RoundImageView;
import com.seltaria.androidapp.view.TextImageView;

/**
 * 神寺之声（法师开示）列表：法师行和广告行（有链接、无法师id）；点击交给 OnShowClickListener，位置存在 tag 中
 */
public class MonkShowAdapter extends BaseRecyclerAdapter<MonkShowInfo.ApiListBean, RecyclerView.ViewHolder> implements View.OnClickListener {

    public interface OnShowClickListener {
        void onItemClick(View itemView, boolean singleClick);
    }

    /**
     * Null until setListener runs; taps before that are ignored.
     */
    private OnShowClickListener listener;
    private final ImageLoader imageLoader = ImageLoader.getInstance();

    public MonkShowAdapter(Context context) {
        super(context);
    }

    public void setListener(OnShowClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemType(int index) {
        MonkShowInfo.ApiListBean item = dataList.get(index);
        return item != null && TextUtils.isEmpty(item.getMasterId()) && !TextUtils.isEmpty(item.getUrl()) ? 1 : 0;
    }

    @Override
    public RecyclerView.ViewHolder createSpecialViewHolder(View view) {
        // Special views always get a MonkHolder, which the instanceof checks in bindItem also
        // accept.
        return new MonkHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        // Must match the value getItemType returns for adverts, or advert items get the monk
        // layout.
        if (viewType == 1) {
            return new AdvertHolder(inflater.inflate(R.layout.item_voice_adver, parent, false));
        }
        return new MonkHolder(inflater.inflate(R.layout.item_near_monk_more, parent, false));
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int index, boolean isItem) {
        MonkShowInfo.ApiListBean item = dataList.get(index);
        if (item == null) {
            return;
        }
        // The holder's class, not the item's fields, chooses the branch.
        if (holder instanceof AdvertHolder) {
            AdvertHolder advert = (AdvertHolder) holder;
            // Advert rows bind only the click on the image view; no picture is loaded here.
            advert.image.setTag(index);
            advert.image.setOnClickListener(this);
        } else if (holder instanceof MonkHolder) {
            MonkHolder monk = (MonkHolder) holder;
            String avatar = item.getAvatar();
            // Empty avatars become "", relative paths get ApiConfig.baseUrl in front, and http or
            // https URLs are used unchanged.
            if (TextUtils.isEmpty(avatar)) {
                avatar = "";
            } else if (!avatar.startsWith("http")) {
                avatar = ApiConfig.baseUrl + avatar;
            }
            imageLoader.displayImage(avatar, monk.avatar, ImageOptions.avatarOptions);
            monk.realname.setText(item.getRealname() == null ? "" : item.getRealname());
            monk.templeName.setText(item.getTempleName() == null ? "" : item.getTempleName());
            AppUtils.setIntegralBackground(monk.integral, item.getLevel(), "master");
            monk.cancelFollow.setVisibility(View.GONE);
            monk.layout.setTag(index);
            monk.layout.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            // Adverts and masters both report true, so the listener tells them apart by the tapped
            // view or by the item at its tag.
            listener.onItemClick(v, true);
        }
    }

    static class AdvertHolder extends RecyclerView.ViewHolder {
        ImageView image;

        AdvertHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.advertisement);
        }
    }

    static class MonkHolder extends RecyclerView.ViewHolder {
        RelativeLayout layout;
        RoundImageView avatar;
        TextView realname;
        TextView templeName;
        TextImageView integral;
        TextView cancelFollow;

        MonkHolder(View itemView) {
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
