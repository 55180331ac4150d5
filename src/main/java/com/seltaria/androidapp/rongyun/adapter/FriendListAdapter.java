/*
 * Lists friends for a ListView in the order the caller supplies. A section letter appears above
 * the first friend of each letter group, and the current keyword is highlighted in each name. A
 * search is shown by calling clearFilter, then setFilter, then addItems, because only clearFilter
 * and addItems refresh the view. getPositionForSection maps a letter to the first row in its
 * group.
 */
package com.seltaria.androidapp.rongyun.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.rongyun.bean.FriendsInfo;
import com.seltaria.androidapp.rongyun.utils.RongYunUtils;
import com.seltaria.androidapp.rongyun.utils.pinyin.PinyinHelper;
import com.seltaria.androidapp.util.ImageOptions;
import com.seltaria.androidapp.view.RoundImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 好友列表（按拼音首字母分组，已排序的数据由调用方给出）；搜索关键字在名称中高亮
 */
public class FriendListAdapter extends BaseAdapter {
    private final Context context;
    private final List<FriendsInfo.ApiListBean> friends = new ArrayList<>();
    private String keyword = "";

    public FriendListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Appends instead of replacing. A null list adds nothing but still refreshes the view.
     */
    public void addItems(List<FriendsInfo.ApiListBean> items) {
        if (items != null) {
            friends.addAll(items);
        }
        notifyDataSetChanged();
    }

    /**
     * 清空列表，之后由 setFilter 和 addItems 填入过滤结果
     */
    public void clearFilter() {
        friends.clear();
        keyword = "";
        notifyDataSetChanged();
    }

    public void setFilter(String filter) {
        // null becomes an empty keyword. The view is not refreshed here.
        keyword = filter == null ? "" : filter;
    }

    /**
     * 首字母为 section 的第一个好友的位置，没有时返回 -1
     */
    public int getPositionForSection(int section) {
        for (int i = 0; i < friends.size(); i++) {
            String letters = friends.get(i).getLetters();
            // Compares only the first character, ignoring case. For example, section 98 ('b')
            // matches letters "B". Rows with empty letters are skipped.
            if (!TextUtils.isEmpty(letters) && Character.toUpperCase(letters.charAt(0)) == Character.toUpperCase((char) section)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getCount() {
        return friends.size();
    }

    @Override
    public Object getItem(int position) {
        // Unlike the other adapters, a bad position throws IndexOutOfBoundsException here.
        return friends.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.friend_item, null);
            holder = new ViewHolder();
            holder.catalogView = (TextView) convertView.findViewById(R.id.catalog);
            holder.nameView = (TextView) convertView.findViewById(R.id.friendname);
            holder.avatarView = (RoundImageView) convertView.findViewById(R.id.frienduri);
            // The add-to-group control is hidden once, at inflation. Recycled rows keep it hidden.
            convertView.findViewById(R.id.add_group).setVisibility(View.GONE);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        FriendsInfo.ApiListBean friend = friends.get(position);
        String letters = friend.getLetters();
        // 每组第一个好友显示分组字母
        boolean first = position == 0 || letters == null || !letters.equals(friends.get(position - 1).getLetters());
        holder.catalogView.setVisibility(first ? View.VISIBLE : View.GONE);
        holder.catalogView.setText(letters == null ? "#" : letters);
        // A non-empty remark name is shown instead of the real name.
        String name = TextUtils.isEmpty(friend.getRename()) ? friend.getRealName() : friend.getRename();
        holder.nameView.setText(PinyinHelper.getInstance().highlight(keyword, name));
        ImageLoader.getInstance().displayImage(RongYunUtils.toFullUrl(friend.getAvatar()), holder.avatarView, ImageOptions.avatarOptions);
        return convertView;
    }

    static class ViewHolder {
        TextView catalogView;
        TextView nameView;
        RoundImageView avatarView;
    }
}
