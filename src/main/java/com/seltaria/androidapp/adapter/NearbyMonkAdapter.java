/*
 * Binds nearby-monk entries into RecyclerView rows. The base adapter builds a MonkViewHolder
 * through createItemViewHolder or createSpecialViewHolder, then calls bindItem, which casts the
 * holder and forwards it to bindHolder. bindHolder reads the entry at that position from the
 * inherited dataList and fills the avatar, name, temple name, intro and integral badge. It also
 * sets the cancel-follow marker from the favourite flag and attaches a click listener that holds
 * the entry itself. Avatar URLs are normalised in loadImage before they reach the shared image
 * loader.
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
import com.seltaria.androidapp.bean.monk.NearbyMonkInfo;
import com.seltaria.androidapp.constant.ApiConfig;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.ImageOptions;
import com.seltaria.androidapp.view.RoundImageView;
import com.seltaria.androidapp.view.TextImageView;

/**
 * Adapter for the nearby-monk list. The list data and inflater come from BaseRecyclerAdapter.
 */
public class NearbyMonkAdapter extends BaseRecyclerAdapter<NearbyMonkInfo.MasterListBean, RecyclerView.ViewHolder> {

    /**
     * Process-wide loader taken once in the constructor; every row's avatar request goes through
     * it with the avatar display options.
     */
    private final ImageLoader imageLoader;

    /**
     * The cast assumes the holder was built by this adapter.
     */
    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position, boolean isItem) {
        bindHolder((MonkViewHolder) holder, position, isItem);
    }

    /**
     * Wraps a view the base adapter already has, without inflating. The view must contain every id
     * the holder looks up, because bindHolder dereferences them all.
     */
    @Override
    public RecyclerView.ViewHolder createSpecialViewHolder(View view) {
        return createHolder(view);
    }

    /**
     * Delegates to inflateHolder. That method ignores viewType and isItem, so every item row gets
     * the same layout.
     */
    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        return inflateHolder(parent, viewType, isItem);
    }

    public NearbyMonkAdapter(Context context) {
        super(context);
        imageLoader = ImageLoader.getInstance();
    }

    public MonkViewHolder createHolder(View itemView) {
        return new MonkViewHolder(itemView);
    }

    /**
     * Inflates with a null parent, so the item's root layout params are not resolved against the
     * RecyclerView.
     */
    public MonkViewHolder inflateHolder(ViewGroup parent, int viewType, boolean isItem) {
        return new MonkViewHolder(inflater.inflate(R.layout.item_near_monk_more, null));
    }

    /**
     * A null entry leaves the recycled row unchanged. When favourite is neither "1" nor "0",
     * cancelFollow keeps its old visibility.
     */
    public void bindHolder(MonkViewHolder holder, int position, boolean isItem) {
        // The position must index dataList, or get throws.
        final NearbyMonkInfo.MasterListBean monkInfo = dataList.get(position);
        if (monkInfo != null) {
            loadImage(holder.avatar, monkInfo.getAvatar());
            setTextOrEmpty(holder.realname, monkInfo.getRealname(), false);
            setTextOrEmpty(holder.templeName, monkInfo.getName(), false);
            setTextOrEmpty(holder.intro, monkInfo.getIntro(), false);
            // The type argument is fixed to "master", so every row's badge is drawn for that type
            // whatever the entry holds.
            AppUtils.setIntegralBackground(holder.integral, monkInfo.getLevel(), "master");
            // A null favourite matches neither value.
            if ("1".equals(monkInfo.getFavourite())) {
                holder.cancelFollow.setVisibility(View.VISIBLE);
            } else if ("0".equals(monkInfo.getFavourite())) {
                holder.cancelFollow.setVisibility(View.GONE);
            }
            // Each bind creates a new listener bound to this exact entry, so a click never depends
            // on the position.
            holder.layout.setOnClickListener(new MonkItemClickListener(this, monkInfo));
        }
    }

    /**
     * Maps null to "" so recycled rows are cleared. setBold is not read.
     */
    private void setTextOrEmpty(TextView textView, String text, boolean setBold) {
        if (text == null) {
            text = "";
        }
        textView.setText(text);
    }

    /**
     * Relative avatar paths get only the base URL, with no resize query. Full http URLs are used
     * as given.
     */
    private void loadImage(ImageView imageView, String url) {
        // Null and empty both become "", and the loader is still called for the recycled view. A
        // value such as "upload/a.png" becomes baseUrl + "upload/a.png", while anything starting
        // with "http", including "https", passes through unchanged.
        if (TextUtils.isEmpty(url)) {
            url = "";
        } else if (!url.startsWith("http")) {
            url = ApiConfig.baseUrl + url;
        }
        imageLoader.displayImage(url, imageView, ImageOptions.avatarOptions);
    }

    /**
     * Looks up the row's subviews once per inflated view. The fields are private but are read
     * directly by the enclosing adapter's bindHolder.
     */
    public class MonkViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout layout;
        private RoundImageView avatar;
        private TextView realname;
        private TextView templeName;
        private TextImageView integral;
        private TextView intro;
        private TextView cancelFollow;

        public MonkViewHolder(View itemView) {
            super(itemView);
            // Each cast requires the layout to declare this id with this view type. A missing id
            // leaves the field null, and binding then throws.
            layout = (RelativeLayout) itemView.findViewById(R.id.item_monk_ll);
            avatar = (RoundImageView) itemView.findViewById(R.id.item_monk_image);
            realname = (TextView) itemView.findViewById(R.id.item_monk_realname);
            templeName = (TextView) itemView.findViewById(R.id.item_monk_temple_name);
            intro = (TextView) itemView.findViewById(R.id.tv_item_monk_intro);
            cancelFollow = (TextView) itemView.findViewById(R.id.tv_item_monk_cancel_follow);
            integral = (TextImageView) itemView.findViewById(R.id.tv_integral);
        }
    }
}
