/*
 * Binds a list of blessing records into recycler rows; the base adapter's three overrides forward
 * to the inflating and binding methods here. Each row shows a name, a level badge, the message, an
 * optional reply and donation text, an avatar fetched by URL, and a place-and-time line. The
 * adapter is the click listener for every row's reply and share areas, and the row position stored
 * as the view's tag during binding leads back to the record in the list. The list can be swapped
 * whole or extended page by page, and each change is followed by a full redraw.
 */
package com.seltaria.androidapp.adapter2;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.activitys.masterPublish.ReplyBlessingActivity;
import com.seltaria.androidapp.bean.masterPublish.Blessing.BlessingInfo;
import com.seltaria.androidapp.constant.ApiConfig;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.DensityUtils;
import com.seltaria.androidapp.util.ImageOptions;
import com.seltaria.androidapp.util.ShareUtils;
import com.seltaria.androidapp.util.TimeFormatter;
import com.seltaria.androidapp.view.RoundImageView;
import com.seltaria.androidapp.view.TextImageView;

import java.util.List;

public class BlessingListAdapter extends BaseRecyclerAdapter implements View.OnClickListener {
    /**
     * Backing list, kept as the object passed in; null counts as zero rows.
     */
    private List<BlessingInfo.TempleListBean> blessings;
    private LayoutInflater inflater;
    private Context context;
    private final ImageLoader imageLoader;


    @Override
    public RecyclerView.ViewHolder getViewHolder(View itemView) {
        return createViewHolder(itemView);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        return createViewHolder(parent, viewType, isItem);
    }

    /**
     * The cast holds because both holder factories here return BlessingViewHolder.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, boolean isItem) {
        bindViewHolder((BlessingViewHolder) holder, position, isItem);
    }

    /**
     * Redraws every row from the current list without changing it, for callers that edited that
     * list in place.
     */
    public void refresh() {
        notifyDataSetChanged();
    }

    /**
     * Shows a new list in place of the current one.
     */
    public void updateListView(List<BlessingInfo.TempleListBean> list) {
        this.blessings = list;
        notifyDataSetChanged();
    }

    /**
     * Appends a page; when replace is true, or the list is the shared one the caller has already
     * extended, it is only taken over and redrawn so no row is added twice.
     */
    public void addAll(List<BlessingInfo.TempleListBean> list, boolean replace) {
        // With no list yet there is nothing to append to, so the page itself becomes the backing
        // list and later appends grow that object.
        if (replace || this.blessings == null) {
            this.blessings = list;
        } else if (list != null && list != this.blessings) {
            this.blessings.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * The inflater is built from this context, so the context is stored first; the same context
     * later resolves strings and starts activities.
     */
    public BlessingListAdapter(List<BlessingInfo.TempleListBean> blessings, Context context) {
        this.blessings = blessings;
        this.context = context;
        inflater = LayoutInflater.from(this.context);

        imageLoader = ImageLoader.getInstance();
    }

    public BlessingViewHolder createViewHolder(View v) {
        return new BlessingViewHolder(v);
    }

    public BlessingViewHolder createViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        // Inflating against the parent with attach set to false gives the row the parent's layout
        // parameters and leaves attaching to the RecyclerView.
        View itemView = inflater.inflate(R.layout.item_master_blessing, parent, false);
        return new BlessingViewHolder(itemView);
    }

    /**
     * Optional views are set to visible or gone on both branches because holders are reused: a row
     * that showed a reply or donation would otherwise keep showing it for a record without one.
     */
    public void bindViewHolder(BlessingViewHolder holder, int position, boolean isItem) {
        BlessingInfo.TempleListBean blessing = blessings.get(position);
        if (blessing != null) {
            setTextOrEmpty(holder.nameView, blessing.getRealname());
            // A record whose name equals this fixed string gets no level badge; any other name
            // gets one styled from its level and user type.
            if ("\u533f\u540d".equals(blessing.getRealname())) {
                holder.integralView.setVisibility(View.GONE);
            } else {
                holder.integralView.setVisibility(View.VISIBLE);
                AppUtils.setIntegralBackground(holder.integralView, blessing.getLevel(), blessing.getUserType());
            }
            setTextOrEmpty(holder.contentView, context.getString(R.string.message, blessing.getContent()));
            if (null != blessing.getResponse()) {
                if (!TextUtils.isEmpty(blessing.getResponse().getReplyContent())) {
                    holder.replyView.setVisibility(View.VISIBLE);
                    setTextOrEmpty(holder.replyView, context.getString(R.string.reply, blessing.getResponse().getReplyContent()));
                }else
                holder.replyView.setVisibility(View.GONE);
            } else {
                holder.replyView.setVisibility(View.GONE);
            }
            if (blessing.getDonationcontent() != null && !"".equals(blessing.getDonationcontent())) {
                holder.donationView.setVisibility(View.VISIBLE);
                setTextOrEmpty(holder.donationView, blessing.getDonationcontent());
            } else {
                holder.donationView.setVisibility(View.GONE);
            }
            // Both sizes are non-zero, so loadImage takes the fill branch and asks for a 50 by 50
            // crop.
            loadImage(holder.avatarView, blessing.getAvatar(), 50, 50, ImageOptions.avatarOptions);
            String location = (blessing.getLocation() == null) ? "" : blessing.getLocation();
            String datetime = TimeFormatter.formatDateTime(AppUtils.parseLongSafe(blessing.getDatetime()));
            // A missing or empty location switches to the fallback format, which takes only the
            // time; otherwise city and time fill from_city_time.
            if (location.length() >= 1) {
                setTextOrEmpty(holder.locationView, context.getString(R.string.from_city_time, blessing.getLocation(), datetime));
            } else {
                setTextOrEmpty(holder.locationView, context.getString(R.string.from_beijing_time, datetime));
            }
            // The position tag lets the one shared onClick find this row's record; it is rewritten
            // on every bind, so a recycled view points at its new position.
            holder.replyLayout.setTag(position);
            holder.shareView.setTag(position);
            holder.replyLayout.setOnClickListener(this);
            holder.shareView.setOnClickListener(this);
        }
    }

    /**
     * Null becomes an empty string, so a recycled view never keeps the previous record's text.
     */
    private void setTextOrEmpty(TextView view, String value) {
        String appendedText = value == null ? "" : value;
        view.setText(appendedText);
    }

    /**
     * Builds the image URL from a stored path and a size in dp, then hands it to the loader. An
     * empty path becomes an empty URL, anything starting with http is used as is, and the fixed
     * default-avatar path only gets the base URL. Any other relative path gets the base URL plus a
     * resize query chosen by which size is zero. For path p with width 50 and height 50, the
     * result is IMAGE_BASE_URL + p followed by an m_fill query whose w_ and h_ are both dip2px of
     * 50; with both sizes zero the query is p_50 instead.
     */
    protected void loadImage(ImageView imageView, String url, float with, float height, DisplayImageOptions options) {
        String imageUrl;
        if (TextUtils.isEmpty(url))
            imageUrl = "";
        else {
            if (url.startsWith("http")) {
                imageUrl = url;
            } else {
                if ("assets/images/user-noimg.png".equals(url)) {
                    imageUrl = ApiConfig.IMAGE_BASE_URL + url;
                } else if (with == 0 && height != 0) {
                    imageUrl = ApiConfig.IMAGE_BASE_URL + url + "?x-oss-process=image/resize,m_mfit,h_" + DensityUtils.dip2px(context, height) + ",limit_0";
                } else if (height == 0 && with != 0) {
                    imageUrl = ApiConfig.IMAGE_BASE_URL + url + "?x-oss-process=image/resize,m_mfit,w_" + DensityUtils.dip2px(context, with) + ",limit_0";
                } else if (with != 0 && height != 0) {
                    imageUrl = ApiConfig.IMAGE_BASE_URL + url + "?x-oss-process=image/resize,m_fill,w_" + DensityUtils.dip2px(context, with) + ",h_" + DensityUtils.dip2px(context, height) + ",limit_0";
                } else if (with == 0 && height == 0) {
                    imageUrl = ApiConfig.IMAGE_BASE_URL + url + "?x-oss-process=image/resize,p_50";
                } else {
                    imageUrl = url;
                }
            }
        }
        ImageLoader.getInstance().displayImage(imageUrl, imageView, options);
    }

    @Override
    public int getAdapterItemCount() {
        return (blessings == null) ? 0 : blessings.size();
    }

    @Override
    public void onClick(View v) {
        // The tag was set to the row position in bindViewHolder, so parsing it gives the index
        // into the current list.
        int index = Integer.valueOf(v.getTag().toString());
        BlessingInfo.TempleListBean blessing = blessings.get(index);
        switch (v.getId()) {
            case R.id.iv_item_blessing_reply:
                // The permission is read from stored user info on every tap, so a change applies
                // without rebuilding the adapter; a missing key reads as empty and counts as no
                // permission.
                final SharedPreferences userInfo = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
                final String qfPermits = userInfo.getString("qfPermits", "");
                if (qfPermits.equals("1")) {
                    // The reply screen opens only for a record with a non-empty id, which it
                    // receives as the id extra.
                    if (null != blessing && !TextUtils.isEmpty(blessing.getId())) {
                        Intent intent = new Intent(context, ReplyBlessingActivity.class);
                        intent.putExtra("id", blessing.getId());
                        context.startActivity(intent);
                    }
                } else {
                    AppUtils.showWarningSnackbarTimed(context, context.getString(R.string.no_manage_qfPermits), 1.0);

                }
                break;
            case R.id.iv_item_blessing_share:
                String path = "qf/temple/" + blessing.getTempleid();
                BlessingInfo.TempleListBean.ResponseBean responseBean = blessing.getResponse();
                // A reply with a responder name shares the reply text and the responder's avatar;
                // otherwise the blessing's own content and avatar go out under a prayer-marked
                // title, both linking to the temple path.
                if (null != responseBean && !TextUtils.isEmpty(responseBean.getRealName()))
                    ShareUtils.shareLink(context, context.getString(R.string.someone_bless, responseBean.getRealName(), blessing.getRealname()), responseBean.getReplyContent(), responseBean.getMasterAvatar(), path);
                else
                    ShareUtils.shareLink(context, "【" + context.getString(R.string.pray) + "】" + context.getString(R.string.bless_in_temple, blessing.getRealname(), blessing.getTempleName()), blessing.getContent(), blessing.getAvatar(), path);
                break;
        }
    }

    /**
     * Finds each child view once per inflated row so binding only sets values; shareView and
     * replyLayout carry the ids that onClick switches on.
     */
    public class BlessingViewHolder extends RecyclerView.ViewHolder {
        private RoundImageView avatarView;
        private TextView nameView;
        private TextView contentView;
        private TextView replyView;
        private TextView donationView;
        private TextView locationView;
        private TextView shareView;
        private RelativeLayout replyLayout;
        private TextImageView integralView;

        public BlessingViewHolder(View itemView) {
            super(itemView);
            avatarView = (RoundImageView) itemView.findViewById(R.id.riv_monk_avatar);
            nameView = (TextView) itemView.findViewById(R.id.tv_item_realname);
            contentView = (TextView) itemView.findViewById(R.id.tv_item_content);
            replyView = (TextView) itemView.findViewById(R.id.tv_item_reply);
            donationView = (TextView) itemView.findViewById(R.id.tv_item_donation_content);
            locationView = (TextView) itemView.findViewById(R.id.tv_item_location_and_time);
            shareView = (TextView) itemView.findViewById(R.id.iv_item_blessing_share);
            replyLayout = (RelativeLayout) itemView.findViewById(R.id.iv_item_blessing_reply);
            integralView = (TextImageView) itemView.findViewById(R.id.tv_integral);
        }
    }
}
