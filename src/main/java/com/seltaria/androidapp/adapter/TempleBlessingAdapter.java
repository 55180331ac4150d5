/*
 * Binds blessing entries from the base adapter's dataList into item_blessing rows. The base
 * adapter calls createItemViewHolder or createSpecialViewHolder, then the untyped bindItem, which
 * casts the holder and forwards it to the typed overload. Binding fills the name, content, time,
 * location and avatar. It also shows an integral badge for non-anonymous user types and a reply
 * block when the entry has a response with a master id. Avatar taps carry the row position as
 * their tag, and onClick uses it to open the poster's profile.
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
import com.seltaria.androidapp.bean.monk.BlessingInfo;
import com.seltaria.androidapp.constant.ApiConfig;
import com.seltaria.androidapp.rongyun.activitys.PersonalManagerActivity;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.ImageOptions;
import com.seltaria.androidapp.util.TimeFormatter;
import com.seltaria.androidapp.view.RoundImageView;
import com.seltaria.androidapp.view.TextImageView;

/**
 * RecyclerView adapter for blessing entries, with an optional reply block and integral badge.
 */
public class TempleBlessingAdapter extends BaseRecyclerAdapter<BlessingInfo.TempleListBean, RecyclerView.ViewHolder> implements View.OnClickListener {

    /**
     * Shared loader instance; every avatar goes through it with avatarOptions.
     */
    private final ImageLoader imageLoader;

    public TempleBlessingAdapter(Context context) {
        super(context);
        imageLoader = ImageLoader.getInstance();
    }


    /**
     * A non-static inner class, so each holder keeps a reference to the adapter.
     */
    public class BlessingViewHolder extends RecyclerView.ViewHolder {
        private RoundImageView avatarView;
        private TextView nameView;
        private TextView contentView;
        private TextView timeView;
        private TextView locationView;
        private RelativeLayout replyLayout;
        private TextView replyTitleView, replyTimeView, replyContentView;
        private TextImageView integralView;

        public BlessingViewHolder(View view) {
            super(view);
            avatarView = (RoundImageView) view.findViewById(R.id.item_avatar_image);
            nameView = (TextView) view.findViewById(R.id.tv_item_realname);
            contentView = (TextView) view.findViewById(R.id.tv_item_content);
            timeView = (TextView) view.findViewById(R.id.tv_item_time);
            locationView = (TextView) view.findViewById(R.id.tv_item_location);


            replyLayout = (RelativeLayout) view.findViewById(R.id.item_blessing_reply);
            replyTitleView = (TextView) view.findViewById(R.id.item_blessing_reply_title);
            replyTimeView = (TextView) view.findViewById(R.id.item_blessing_reply_time);
            replyContentView = (TextView) view.findViewById(R.id.item_blessing_reply_content);
            //-----------------积分-----------------
            integralView = (TextImageView) view.findViewById(R.id.tv_integral);
        }
    }

    /**
     * Wraps an existing view without inflating; createSpecialViewHolder uses it.
     */
    public BlessingViewHolder newViewHolder(View view) {
        return new BlessingViewHolder(view);
    }

    public BlessingViewHolder inflateViewHolder(ViewGroup parent, int viewType, boolean horizontal) {
        // Takes the parent's layout params without attaching to it, because the RecyclerView adds
        // the view itself.
        View view = inflater.inflate(R.layout.item_blessing, parent, false);
        return new BlessingViewHolder(view);

    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position, boolean horizontal) {
        // The cast makes Java pick the typed overload below. Without it, this method would call
        // itself.
        bindItem((BlessingViewHolder) holder, position, horizontal);
    }

    @Override
    public RecyclerView.ViewHolder createSpecialViewHolder(View v) {
        return newViewHolder(v);
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType, boolean horizontal) {
        return inflateViewHolder(parent, viewType, horizontal);
    }

    public void bindItem(BlessingViewHolder holder, int position, boolean horizontal) {
        BlessingInfo.TempleListBean info = dataList.get(position);
        if (info != null) {
            setTextOrEmpty(holder.nameView, info.getRealname());
            setTextOrEmpty(holder.contentView, info.getContent());
            setTextOrEmpty(holder.timeView, TimeFormatter.formatDateTime(AppUtils.parseLongSafe(info.getDatetime())));
            loadAvatar(holder.avatarView, info.getAvatar());

            String location;
            // Null becomes "" first, so the length check below cannot throw.
            if (info.getLocation() == null) {
                location = "";
            } else {
                location = info.getLocation();
            }
            // An empty location is shown as a single space, presumably so the view keeps its line
            // height.
            if (location.length() >= 1) {
                setTextOrEmpty(holder.locationView, location);
            } else {
                setTextOrEmpty(holder.locationView, " ");
            }
            // The bind-time position, read back in onClick to find the entry.
            holder.avatarView.setTag(position);
            holder.avatarView.setOnClickListener(this);
            //-------------------------积分----------------------------////
            if (!TextUtils.isEmpty(info.getUserType())) {
                // An empty user type changes neither the badge's visibility nor its content, so a
                // recycled row keeps its previous badge state.
                if (!info.getUserType().equals("anonymous")) {
                    holder.integralView.setVisibility(View.VISIBLE);
                    AppUtils.setIntegralBackground(holder.integralView, info.getLevel(), info.getUserType());


                } else {
                    holder.integralView.setVisibility(View.GONE);
                }

            }

            //设置回复显示内容
            if (info.getResponse() != null && info.getResponse().getMasterId() != null) {
                // A response counts only when it has a master id. Otherwise the else branch hides
                // the whole reply block.
                BlessingInfo.TempleListBean.ResponseBean response = info.getResponse();
                holder.replyLayout.setVisibility(View.VISIBLE);
                holder.replyTitleView.setText(response.getRealName());
                holder.replyContentView.setText(response.getReplyContent());
                String time = TimeFormatter.formatDateTime(AppUtils.parseLongSafe(response.getReplyTime()));
                if (!TextUtils.isEmpty(time)) {
                    // Keeps only the date part before the first space of the formatted time; an
                    // empty time leaves the old text.
                    String date = time.split(" ")[0];
                    holder.replyTimeView.setText(date);
                }
            } else {
                // Hiding the block here matters for recycled rows that showed a reply before.
                holder.replyLayout.setVisibility(View.GONE);
            }




        }
    }


    /**
     * 图片加载
     */
    private void loadAvatar(RoundImageView imageView, String url) {
        // Empty becomes "", and a path not starting with "http" gets the base URL with no resize
        // query. For example, "img/a.png" becomes baseUrl + "img/a.png".
        if (TextUtils.isEmpty(url)) {
            url = "";
        } else if (!url.startsWith("http")) {
            url = ApiConfig.baseUrl + url;
        }
        imageLoader.displayImage(url, imageView, ImageOptions.avatarOptions);
    }

    private void setTextOrEmpty(TextView textView, String filed) {
        textView.setText((filed == null) ? "" : filed);
    }


    @Override
    public void onClick(View view) {
        // The tag must be the Integer set in bindItem; only the avatar view registers this
        // listener.
        int index = (int) view.getTag();
        BlessingInfo.TempleListBean bean = dataList.get(index);
        // Only user and master types open the profile; the two branches build the same intent.
        if (!TextUtils.isEmpty(bean.getUserId())) {
            if ("user".equals(bean.getUserType())) {
                Intent intent = new Intent(context, PersonalManagerActivity.class);
                intent.putExtra("visit_userid", bean.getUserId());
                context.startActivity(intent);
            } else if ("master".equals(bean.getUserType())) {
                Intent intent = new Intent();
                intent.setClass(context, PersonalManagerActivity.class);
                intent.putExtra("visit_userid", bean.getUserId());
                context.startActivity(intent);
            }
        }
    }

    /**
     * Rebinds every row, since there is no partial update.
     */
    public void refresh() {
        notifyDataSetChanged();
    }


}
