/*
 * Shows groups in a RecyclerView through BaseRecyclerAdapter, whose bindItem,
 * createSpecialViewHolder and createItemViewHolder hooks forward to the group holder methods here.
 * Each row shows the group image and a name that PinyinHelper.highlight marks against the current
 * keyword. In select mode a row also shows a checkbox whose state mirrors the group's select flag.
 * Clicks return to onClick through position tags. Outside select mode a row tap goes straight to
 * the OnGroupActionListener. In select mode it clicks the checkbox, which reports to the same
 * listener. setKeyword and setSelectMode only store their value, so rows change only when they are
 * rebound.
 */
package com.seltaria.androidapp.rongyun.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.adapter.BaseRecyclerAdapter;
import com.seltaria.androidapp.constant.ApiConfig;
import com.seltaria.androidapp.rongyun.bean.MyGroupInfo;
import com.seltaria.androidapp.rongyun.utils.pinyin.PinyinHelper;
import com.seltaria.androidapp.util.ImageOptions;
import com.seltaria.androidapp.view.RoundImageView;

import java.util.List;

/**
 * 圈子列表的适配器，可切换为选择模式
 */
public class FriendGroupAdapter extends BaseRecyclerAdapter<MyGroupInfo.ApiListBean, RecyclerView.ViewHolder> implements View.OnClickListener {

    private final ImageLoader imageLoader;

    /**
     * Search text handed to the highlighter each time a row is bound.
     */
    private String keyword;
    private FriendGroupAdapter.OnGroupActionListener actionListener;
    /**
     * When true, rows show their checkbox and a row tap toggles that checkbox instead of reporting
     * the group.
     */
    private boolean selectMode;
    private PinyinHelper nameHighlighter;

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position, boolean header) {
        // The cast needs every holder to come from createGroupHolder or inflateGroupHolder, which
        // is true while those are the only factories used.
        bindGroup((FriendGroupAdapter.GroupViewHolder) holder, position, header);
    }

    @Override
    public RecyclerView.ViewHolder createSpecialViewHolder(View headerView) {
        return createGroupHolder(headerView);
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType, boolean header) {
        return inflateGroupHolder(parent, viewType, header);
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    /**
     * Does not notify. Rows show or hide their checkbox only after a refresh such as setData or
     * notifyDataSetChanged.
     */
    public void setSelectMode(boolean select) {
        this.selectMode = select;
    }

    /**
     * Unticks every listed group.
     */
    public void clearSelected() {
        // Null entries are skipped. The flag lives on the bean objects, so any other list holding
        // the same beans sees them unticked as well.
        for (MyGroupInfo.ApiListBean group : dataList) {
            if (group != null) {
                group.setSelect(false);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Replaces the listed groups with a copy of the given list.
     */
    public void setData(List<MyGroupInfo.ApiListBean> groups) {
        // The list is cleared first, so a null argument leaves the adapter empty.
        dataList.clear();
        if (groups != null) {
            dataList.addAll(groups);
        }
        notifyDataSetChanged();
    }

    public FriendGroupAdapter(Context context) {
        super(context);
        imageLoader = ImageLoader.getInstance();
        nameHighlighter = PinyinHelper.getInstance();
    }

    public FriendGroupAdapter.GroupViewHolder createGroupHolder(View headerView) {
        return new FriendGroupAdapter.GroupViewHolder(headerView);
    }

    public FriendGroupAdapter.GroupViewHolder inflateGroupHolder(ViewGroup parent, int viewType, boolean header) {
        // Every row uses friend_item, whatever its view type.
        return new FriendGroupAdapter.GroupViewHolder(inflater.inflate(R.layout.friend_item, parent, false));
    }

    public void bindGroup(FriendGroupAdapter.GroupViewHolder holder, int position, boolean header) {
        // A null entry binds nothing, so a recycled holder keeps what it showed before.
        MyGroupInfo.ApiListBean group = dataList.get(position);
        if (group != null) {
            String url = group.getGroupImg();
            //加载圈子头像
            loadAvatar(holder.avatar, url);
            String name = group.getGroupName();
            holder.nameView.setText(nameHighlighter.highlight(keyword, name));
            // The row and the checkbox get the same position tag, so onClick can find the group
            // from either view.
            holder.container.setTag(position);
            holder.container.setOnClickListener(this);
            holder.addGroupBox.setTag(position);
            holder.addGroupBox.setOnClickListener(this);
            if (selectMode) {
                holder.addGroupBox.setVisibility(View.VISIBLE);
            } else {
                holder.addGroupBox.setVisibility(View.GONE);
            }
            // The checked state is restored from the bean's select flag on every bind. Nothing in
            // this adapter sets that flag to true.
            if (group.isSelect()) {
                holder.addGroupBox.setChecked(true);
            } else {
                holder.addGroupBox.setChecked(false);
            }
        }
    }

    /**
     * Same URL rule as the other loaders: empty becomes "", a relative path gets
     * ApiConfig.IMAGE_BASE_URL in front, and http URLs are used as given.
     */
    private void loadAvatar(ImageView imageView, String url) {
        if (TextUtils.isEmpty(url)) {
            url = "";
        } else if (!url.startsWith("http")) {
            url = ApiConfig.IMAGE_BASE_URL + url;
        }
        //设置圈子头像样式
        imageLoader.displayImage(url, imageView, ImageOptions.avatarOptions);
    }

    @Override
    public void onClick(View v) {
        int position = (int) v.getTag();
        MyGroupInfo.ApiListBean group = dataList.get(position);
        if (group != null) {
            switch (v.getId()) {
                case R.id.parent:
                    // performClick toggles the checkbox and calls its click listener, which is
                    // this adapter. The call comes back under add_group and reports the group with
                    // the checkbox as the view.
                    if (selectMode) {
                        CheckBox checkBox = (CheckBox) v.findViewById(R.id.add_group);
                        checkBox.performClick();
                    } else {
                        if (actionListener != null) {
                            actionListener.onAction(v, group);
                        }
                    }
                    break;
                case R.id.add_group:
                    if (actionListener != null) {
                        actionListener.onAction(v, group);
                    }
                    break;
            }
        }
    }

    public void setActionListener(OnGroupActionListener listener) {
        this.actionListener = listener;
    }

    /**
     * Gets the tapped view as well as the group, so an implementation can tell a row tap (id
     * parent) from a checkbox tap (id add_group).
     */
    public interface OnGroupActionListener {
        void onAction(View v, MyGroupInfo.ApiListBean group);
    }

    /**
     * Looks up the friend_item views once per holder. The catalog header is hidden, and this
     * adapter never shows it.
     */
    public class GroupViewHolder extends RecyclerView.ViewHolder {

        RoundImageView avatar;
        TextView nameView;
        LinearLayout container;
        TextView catalogView;
        CheckBox addGroupBox;

        public GroupViewHolder(View itemView) {
            super(itemView);
            container = (LinearLayout) itemView.findViewById(R.id.parent);
            nameView = (TextView) itemView.findViewById(R.id.friendname);
            catalogView = (TextView) itemView.findViewById(R.id.catalog);
            addGroupBox = (CheckBox) itemView.findViewById(R.id.add_group);
            if (catalogView != null) {
                catalogView.setVisibility(View.GONE);
            }
            avatar = (RoundImageView) itemView.findViewById(R.id.frienduri);
        }
    }
}
