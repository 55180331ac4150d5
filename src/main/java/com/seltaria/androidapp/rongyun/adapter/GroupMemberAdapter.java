/*
 * Shows a group's members in a RecyclerView of square avatars with names, built on
 * BaseRecyclerAdapter, whose hooks forward to the member holder methods here. The constructor
 * sizes shared avatar layout params from the given item width and reads userId to displayName
 * pairs from the local friends table. Each bind labels a member with that stored friend name, else
 * the nickname, else the real name. Members of type "1" or "2" show fixed add or minus images
 * instead of a downloaded avatar. Row taps go to an OnMemberClickListener. setMembers replaces the
 * list, and updateNickName edits one member in place.
 */
package com.seltaria.androidapp.rongyun.adapter;

import android.content.ContentValues;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.seltaria.androidapp.MyApp;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.adapter.BaseRecyclerAdapter;
import com.seltaria.androidapp.constant.ApiConfig;
import com.seltaria.androidapp.rongyun.bean.UserListBean;
import com.seltaria.androidapp.util.DensityUtils;
import com.seltaria.androidapp.util.ImageOptions;
import com.seltaria.androidapp.database.DatabaseManager;
import com.seltaria.androidapp.view.RoundImageView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GroupMemberAdapter extends BaseRecyclerAdapter<UserListBean, RecyclerView.ViewHolder> implements View.OnClickListener {

    private final ImageLoader imageLoader;
    /**
     * One params object shared by every holder. Its size is the item width minus a 10dp gap.
     */
    private LinearLayout.LayoutParams avatarParams;
    private int pixelWidth;
    private GroupMemberAdapter.OnMemberClickListener actionListener;
    /**
     * Maps userId to the friend's display name. It is filled once in the constructor and not
     * reloaded afterwards.
     */
    private Map<String, String> friendNames;

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position, boolean header) {
        bindMember((GroupMemberAdapter.GroupMemberViewHolder) holder, position, header);
    }

    @Override
    public RecyclerView.ViewHolder createSpecialViewHolder(View headerView) {
        return createMemberHolder(headerView);
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType, boolean header) {
        return inflateMemberHolder(parent, viewType, header);
    }

    public GroupMemberAdapter(Context context, int itemWidth) {
        super(context);
        // Worked example: if itemWidth is 200px and 10dp converts to 30px, the avatar is 170 by
        // 170 with 15px margins left, top and right and 30px below, so 15 + 170 + 15 fills the
        // item width.
        int space = DensityUtils.dip2px(context, 10f);
        avatarParams = new LinearLayout.LayoutParams(itemWidth - space, itemWidth - space);
        avatarParams.setMargins(space / 2, space / 2, space / 2, space);
        imageLoader = ImageLoader.getInstance();
        friendNames = new HashMap<>();
        pixelWidth = itemWidth;
        // Reads the database on the calling thread during construction.
        loadFriendNames();
    }

    private void loadFriendNames() {
        DatabaseManager databaseManager = DatabaseManager.getInstance(MyApp.getInstance());
        // Rows missing either the id or the name are skipped. A later row with the same id
        // overwrites an earlier one.
        List<ContentValues> values = databaseManager.selectAll("friends");
        if (values != null) {
            for (int i = 0; i < values.size(); i++) {
                ContentValues cv = values.get(i);
                String userId = cv.getAsString("userId");
                String displayName = cv.getAsString("displayName");
                if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(displayName)) {
                    friendNames.put(userId, displayName);
                }
            }
        }
        // The manager is closed once the loop has copied the strings into friendNames.
        databaseManager.close();
    }

    public GroupMemberViewHolder createMemberHolder(View headerView) {
        return new GroupMemberAdapter.GroupMemberViewHolder(headerView);
    }

    public GroupMemberAdapter.GroupMemberViewHolder inflateMemberHolder(ViewGroup parent, int viewType, boolean header) {
        return new GroupMemberAdapter.GroupMemberViewHolder(inflater.inflate(R.layout.item_group_setting, parent, false));
    }

    public void bindMember(final GroupMemberAdapter.GroupMemberViewHolder holder, final int position, boolean header) {
        final UserListBean member = dataList.get(position);
        if (member != null) {
            // The image is requested at pixelWidth square, the full item width, while the view
            // itself is laid out smaller by avatarParams.
            loadAvatar(holder.imageView, member.getAvatar(), member.getType(), pixelWidth, pixelWidth);
            String name = member.getNickName();
            String realName = member.getRealName();
            String friendName = friendNames.get(member.getUserId());
            // The friend name wins over the nickname, which wins over the real name. A member with
            // no friend entry and an empty nickname shows realName.
            if (!TextUtils.isEmpty(friendName)) {
                holder.name.setText(friendName);
            } else if (TextUtils.isEmpty(name)) {
                holder.name.setText(realName);
            } else {
                holder.name.setText(name);
            }
            holder.parent.setTag(position);
            holder.parent.setOnClickListener(this);
        }
    }

    /**
     * type must be non-null because equals is called on it. For other types, a path not starting
     * with http gets the base URL plus a resize query carrying h and w. An empty url gets this
     * prefix too, because "" does not start with http. At 200px the query ends in
     * h_200,w_200,limit_0.
     */
    private void loadAvatar(ImageView imageView, String url, String type, int w, int h) {
        if (TextUtils.isEmpty(url)) {
            url = "";
        }
        if (type.equals("1")) {
            imageView.setImageResource(R.mipmap.add_group_friend);
        } else if (type.equals("2")) {
            imageView.setImageResource(R.mipmap.minus_group_friend);
        } else {
            if (!url.startsWith("http")) {
                url = ApiConfig.IMAGE_BASE_URL + url + "?x-oss-process=image/resize,m_fill,h_" + h + ",w_" + w + ",limit_0";
            }
            imageLoader.displayImage(url, imageView, ImageOptions.avatarOptions);
        }
    }

    @Override
    public void onClick(View v) {
        // The position comes from the tag set in bindMember.
        int position = (int) v.getTag();
        UserListBean member = dataList.get(position);
        if (member != null && actionListener != null) {
            actionListener.onMemberClick(member);
        }
    }

    /**
     * Renames the first member whose userId equals targetId and refreshes only when there was a
     * match. Returns whether a match was found. An empty targetId never matches.
     */
    public boolean updateNickName(String targetId, String nickName) {
        boolean result = false;
        for (UserListBean member : dataList) {
            String userId = member.getUserId();
            if (!TextUtils.isEmpty(targetId) && !TextUtils.isEmpty(userId) && targetId.equals(userId)) {
                member.setNickName(nickName);
                result = true;
                break;
            }
        }
        if (result) {
            notifyDataSetChanged();
        }
        return result;
    }

    /**
     * Applies the shared avatarParams, so every avatar gets the size computed in the constructor.
     */
    public class GroupMemberViewHolder extends RecyclerView.ViewHolder {

        private RoundImageView imageView;
        private TextView name;
        private LinearLayout parent;

        public GroupMemberViewHolder(View itemView) {
            super(itemView);
            parent = (LinearLayout) itemView.findViewById(R.id.item_group_parent);
            imageView = (RoundImageView) itemView.findViewById(R.id.item_group_avatar);
            name = (TextView) itemView.findViewById(R.id.item_group_name);
            if (imageView != null) {
                imageView.setLayoutParams(avatarParams);
            }
        }
    }

    /**
     * 用新的成员列表替换当前列表
     */
    public void setMembers(List<UserListBean> members) {
        // Clears first, so a null argument leaves the list empty.
        dataList.clear();
        if (members != null) {
            dataList.addAll(members);
        }
        notifyDataSetChanged();
    }

    public void setMemberClickListener(OnMemberClickListener listener) {
        this.actionListener = listener;
    }

    /**
     * Called with the tapped member. Entries of type "1" or "2" arrive here as well, and their
     * type tells them apart.
     */
    public interface OnMemberClickListener {
        void onMemberClick(UserListBean item);
    }
}
