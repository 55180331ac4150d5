/*
 * Renders group search results, where each item is a group id and each row loads the group's name
 * and avatar from the local group store. Two maps from group id to members, given at construction,
 * pick the row layout. A group found by its name shows one highlighted name. A group found only
 * through its members shows its plain name above the highlighted member names. Every input is
 * fixed at construction, so new results need a new adapter.
 */
package com.seltaria.androidapp.rongyun.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.rongyun.bean.GroupInfoBean;
import com.seltaria.androidapp.rongyun.bean.GroupMember;
import com.seltaria.androidapp.rongyun.utils.RongYunUtils;
import com.seltaria.androidapp.rongyun.utils.pinyin.PinyinHelper;
import com.seltaria.androidapp.util.ImageOptions;
import com.seltaria.androidapp.view.RoundImageView;

import java.util.List;
import java.util.Map;

/**
 * 群组搜索结果：群名匹配时高亮群名，否则显示群名和高亮的匹配成员；条目为群id
 */
public class GroupListAdapter extends BaseAdapter {
    private final Activity activity;
    /**
     * The constructor keeps the caller's list and maps without copying them, so changes the caller
     * makes show up at the next redraw.
     */
    private final List<String> groupIds;
    private final Map<String, List<GroupMember>> groupNameMatches;
    private final Map<String, List<GroupMember>> memberNameMatches;
    private final String filterString;

    public GroupListAdapter(Activity activity, List<String> groupIds, Map<String, List<GroupMember>> groupNameMatches,
                            Map<String, List<GroupMember>> memberNameMatches, String filterString) {
        this.activity = activity;
        this.groupIds = groupIds;
        this.groupNameMatches = groupNameMatches;
        this.memberNameMatches = memberNameMatches;
        this.filterString = filterString;
    }

    @Override
    public int getCount() {
        // A null id list shows no rows.
        return groupIds == null ? 0 : groupIds.size();
    }

    @Override
    public Object getItem(int position) {
        return groupIds.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GroupHolder holder;
        if (convertView == null) {
            convertView = View.inflate(activity, R.layout.item_filter_group_list, null);
            holder = new GroupHolder();
            holder.avatarView = (RoundImageView) convertView.findViewById(R.id.item_iv_group_image);
            holder.memberLayout = (LinearLayout) convertView.findViewById(R.id.item_ll_group_contains_member);
            holder.nameView = (TextView) convertView.findViewById(R.id.item_tv_group_name);
            holder.displayNameView = (TextView) convertView.findViewById(R.id.item_tv_friend_display_name);
            holder.singleNameView = (TextView) convertView.findViewById(R.id.item_tv_group_name_single);
            convertView.setTag(holder);
        } else {
            holder = (GroupHolder) convertView.getTag();
        }
        String id = groupIds.get(position);
        GroupInfoBean group = new GroupInfoBean();
        // Each bind reads the group from the store again. For a group with no stored name, the id
        // itself is shown as the name.
        group.getInfoToDb(id);
        String name = TextUtils.isEmpty(group.getGroupName()) ? id : group.getGroupName();
        ImageLoader.getInstance().displayImage(RongYunUtils.parseGroupAvatarUri(group.getGroupImg(), activity).toString(),
                holder.avatarView, ImageOptions.avatarOptions);
        List<GroupMember> nameMatches = groupNameMatches == null ? null : groupNameMatches.get(id);
        List<GroupMember> members = memberNameMatches == null ? null : memberNameMatches.get(id);
        // A name match takes priority: a group present in groupNameMatches uses the single-line
        // view even if its members matched too. A group in neither map also gets the single-line
        // view, with its name highlighted.
        if (nameMatches != null || members == null) {
            holder.singleNameView.setVisibility(View.VISIBLE);
            holder.memberLayout.setVisibility(View.GONE);
            holder.singleNameView.setText(PinyinHelper.getInstance().highlight(filterString, name));
        } else {
            holder.memberLayout.setVisibility(View.VISIBLE);
            holder.singleNameView.setVisibility(View.GONE);
            holder.nameView.setText(name);
            // The whole list of matched members is passed for highlighting in one text.
            holder.displayNameView.setText(PinyinHelper.getInstance().highlightMemberNames(filterString, members));
        }
        return convertView;
    }

    static class GroupHolder {
        RoundImageView avatarView;
        LinearLayout memberLayout;
        TextView displayNameView;
        TextView nameView;
        TextView singleNameView;
    }
}
