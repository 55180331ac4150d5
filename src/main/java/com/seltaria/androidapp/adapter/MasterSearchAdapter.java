/*
 * Shows master search results and opens a master's personal page when a row is tapped. It extends
 * the refresh library's BaseRecyclerAdapter, not the project's, so it keeps its own context,
 * inflater and list and reports its size through getAdapterItemCount. The constructor stores the
 * caller's list reference, so changes made by the caller and by clearItems act on one shared list.
 * Binding stores the row position in the layout's tag, and onClick reads it back to look up the
 * master.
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
import com.seltaria.androidapp.rongyun.activitys.PersonalManagerActivity;
import com.seltaria.androidapp.bean.monk.MonksBaseInfo;
import com.seltaria.androidapp.constant.ApiConfig;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.ImageOptions;
import com.seltaria.androidapp.view.RoundImageView;
import com.seltaria.androidapp.view.TextImageView;

import java.util.List;

/**
 * 法师搜索结果列表；使用调用方的列表，数据变化后调用 notifyDataSetChanged
 */
public class MasterSearchAdapter extends com.andview.refreshview.recyclerview.BaseRecyclerAdapter implements View.OnClickListener {

    /**
     * The caller's own list object; null counts as zero items everywhere except onClick.
     */
    private List<MonksBaseInfo.MasterListEntity> masterList;
    private Context context;
    private LayoutInflater inflater;
    private final ImageLoader imageLoader;

    public MasterSearchAdapter(List<MonksBaseInfo.MasterListEntity> list, Context context) {
        this.masterList = list;
        this.context = context;
        inflater = LayoutInflater.from(context);
        imageLoader = ImageLoader.getInstance();
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View view) {
        // Wraps a view the library supplies already built, so nothing is inflated here.
        return new MasterViewHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        // Every row uses the same layout, so viewType and isItem do not change what is built.
        return new MasterViewHolder(inflater.inflate(R.layout.item_near_monk_more, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position, boolean isItem) {
        MasterViewHolder holder = (MasterViewHolder) viewHolder;
        MonksBaseInfo.MasterListEntity master = masterList.get(position);
        // A null entry skips binding entirely, leaving the recycled views showing the previous
        // master.
        if (master != null) {
            String url = master.getAvatar();
            // Empty avatars become "", relative ones get ApiConfig.baseUrl in front, and http or
            // https URLs are used unchanged; "/u/1.png" becomes baseUrl + "/u/1.png".
            if (TextUtils.isEmpty(url)) {
                url = "";
            } else if (!url.startsWith("http")) {
                url = ApiConfig.baseUrl + url;
            }
            imageLoader.displayImage(url, holder.avatar, ImageOptions.avatarOptions);
            holder.realname.setText(master.getRealname() == null ? "" : master.getRealname());
            holder.templeName.setText(master.getName() == null ? "" : master.getName());
            holder.intro.setText(master.getIntro() == null ? "" : master.getIntro());
            // The level and the "master" role go to AppUtils, which styles the badge view from
            // them.
            AppUtils.setIntegralBackground(holder.integral, master.getLevel(), "master");
            // The shared monk row carries an unfollow button that search results always hide.
            holder.cancelFollow.setVisibility(View.GONE);
            holder.layout.setTag(position);
            holder.layout.setOnClickListener(this);
        }
    }

    @Override
    public int getAdapterItemCount() {
        return masterList == null ? 0 : masterList.size();
    }

    /**
     * 清空结果列表
     */
    public void clearItems() {
        // A null list stays null, and the notification still runs so the view redraws as empty.
        if (masterList != null) {
            masterList.clear();
        }
        notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        int position = (int) v.getTag();
        // The size check makes a tap on a row whose position is past the current list end, such as
        // one left over after clearItems, do nothing.
        if (position < masterList.size()) {
            Intent intent = new Intent(context, PersonalManagerActivity.class);
            // The master id travels to the personal page under the "visit_userid" key.
            intent.putExtra("visit_userid", masterList.get(position).getMasterid());
            context.startActivity(intent);
        }
    }

    /**
     * Non-static inner class, so each holder keeps a reference to its adapter.
     */
    public class MasterViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout layout;
        RoundImageView avatar;
        TextView realname;
        TextView templeName;
        TextImageView integral;
        TextView intro;
        TextView cancelFollow;

        public MasterViewHolder(View itemView) {
            super(itemView);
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
