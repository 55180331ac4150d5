/*
 * Backs a ListView of share targets, one item_share_list row per ShareListInfo, each showing an
 * avatar and a name. Rows whose info already has a name are drawn from it directly. Rows without
 * one are blanked, and a group or user lookup is started over HTTP. GroupInfoResponseHandler or
 * UserInfoResponseHandler handles the reply. Those handlers call back into loadAvatar and read
 * context, and they write into the row only if the name view's tag still matches the id in the
 * reply. Both the access token for those lookups and the user id read at construction come from
 * the user_info shared preferences.
 */
package com.seltaria.androidapp.rongyun.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.constant.ApiConfig;
import com.seltaria.androidapp.rongyun.bean.ShareListInfo;
import com.seltaria.androidapp.util.ImageOptions;
import com.seltaria.androidapp.util.NetworkUtils;
import com.seltaria.androidapp.util.HttpHelper;
import com.seltaria.androidapp.util.http.HttpMethod;
import com.seltaria.androidapp.util.http.RequestParams;
import com.seltaria.androidapp.view.RoundImageView;

import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

public class ShareListAdapter extends BaseAdapter {
    /**
     * Starts empty, grows through addShareInfos, and is emptied by clear.
     */
    private List<ShareListInfo> shareList;
    /**
     * Package-private so that both response handlers can use it for the database, the RongIM
     * avatar helpers and loadAvatar.
     */
    Context context;
    /**
     * Read once at construction; empty string when no user id is stored.
     */
    private String userId;

    public ShareListAdapter(Context context) {
        this.context = context;
        SharedPreferences sp = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
        userId = sp.getString("userid", "");
        shareList = new ArrayList<>();
    }

    /**
     * New entries go after any existing ones. A null list still triggers a refresh.
     */
    public void addShareInfos(List<ShareListInfo> sharelistinfo) {
        if (sharelistinfo != null)
            shareList.addAll(sharelistinfo);
        this.notifyDataSetChanged();
    }

    /**
     * No notifyDataSetChanged here, so the list view updates only after a later notify, such as
     * the one in addShareInfos.
     */
    public void clear() {
        shareList.clear();
    }

    @Override
    public int getCount() {
        return shareList.size();
    }

    @Override
    public Object getItem(int position) {
        return getShareInfo(position);
    }

    public ShareListInfo getShareInfo(int position) {
        return shareList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever entries are added before others or
        // removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A null entry skips all binding, and convertView is returned as given.
        ShareListInfo info = shareList.get(position);
        if (info != null) {
            ShareViewHolder holder = null;
            if (convertView == null) {
                // With a null root, the row's top-level layout_ attributes are not applied.
                convertView = LayoutInflater.from(context).inflate(R.layout.item_share_list, null);
                holder = new ShareViewHolder(convertView);
                // The holder is kept as the row's tag, so recycled rows skip the findViewById
                // lookups.
                convertView.setTag(holder);
            } else {
                holder = (ShareViewHolder) convertView.getTag();
            }
            // The name view's tag says which item the row shows, so a late lookup reply for an
            // item the row no longer shows is not written into it.
            holder.name.setTag(info.getUserId());
            // Group conversations use the group lookup. Every other conversation type uses the
            // user lookup.
            if (info.getType().equals(Conversation.ConversationType.GROUP)) {
                String name = info.getName();
                if (!TextUtils.isEmpty(name)) {
                    holder.name.setText(name);
                    loadAvatar(holder.avatar, info.getAvatar(), Conversation.ConversationType.GROUP);
                } else {
                    // A recycled row drops the earlier item's name and avatar until the lookup,
                    // if any, fills them in.
                    holder.name.setText("");
                    loadAvatar(holder.avatar, null, Conversation.ConversationType.GROUP);
                    // The lookup starts after the row is blanked. Its handler compares this id
                    // with the name view's tag set above.
                    loadGroupInfo(info.getUserId(), holder.avatar, holder.name);
                }
            } else {
                String name = info.getName();
                if (!TextUtils.isEmpty(name)) {
                    holder.name.setText(name);
                    loadAvatar(holder.avatar, info.getAvatar(), Conversation.ConversationType.PRIVATE);
                } else {
                    holder.name.setText("");
                    loadAvatar(holder.avatar, null, Conversation.ConversationType.PRIVATE);
                    loadUserInfo(info.getUserId(), holder.avatar, holder.name);
                }
            }

        }
        return convertView;
    }

    private void loadGroupInfo(String mgroupId, ImageView avatar, TextView name) {
        // Nothing is requested when offline, without an id, or without a stored access token. The
        // row then stays without a name.
        if (NetworkUtils.isNetworkAvailable(context) && !TextUtils.isEmpty(mgroupId)) {
            SharedPreferences sp = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
            String token = sp.getString("access_token", null);
            if (TextUtils.isEmpty(token))
                return;
            // The group id and the token are sent as request parameters of a GET. The reply goes
            // to a handler bound to this row's two views.
            RequestParams params = new RequestParams();
            params.put("groupid", mgroupId);
            params.put("access_token", token);
            String uri = "https://api.chatservice.example/rongcloud/groupinfo/info";
            HttpHelper.request(HttpMethod.GET, context, uri, params,
                    new GroupInfoResponseHandler(this, avatar, name));
        }
    }

    /**
     * Same guards and flow as loadGroupInfo, but for a single user id. The reply goes to
     * UserInfoResponseHandler.
     */
    private void loadUserInfo(String id, ImageView avatar, TextView name) {
        if (NetworkUtils.isNetworkAvailable(context) && !TextUtils.isEmpty(id)) {
            SharedPreferences sp = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
            String token = sp.getString("access_token", null);
            if (TextUtils.isEmpty(token))
                return;
            RequestParams params = new RequestParams();
            params.put("userid", id);
            params.put("access_token", token);
            String uri = "https://api.chatservice.example/rongcloud/userinfo/user_info";
            HttpHelper.request(HttpMethod.GET, context, uri, params,
                    new UserInfoResponseHandler(this, avatar, name));
        }
    }

    /**
     * Shared with both response handlers. Null or empty paths give an empty URI, http paths pass
     * through, and relative ones get IMAGE_BASE_URL and a fixed resize query. Both conversation
     * types use avatarOptions.
     */
    void loadAvatar(ImageView avatar, String avatarUri, Conversation.ConversationType groupType) {
        String resultUri;
        if (TextUtils.isEmpty(avatarUri)) {
            resultUri = "";
        } else {
            if (avatarUri.startsWith("http"))
                resultUri = avatarUri;
            else
                resultUri = ApiConfig.IMAGE_BASE_URL + avatarUri + "?x-oss-process=image/resize,p_50";
        }
        if (groupType.equals(Conversation.ConversationType.GROUP))
            ImageLoader.getInstance().displayImage(resultUri, avatar, ImageOptions.avatarOptions);
        else
            ImageLoader.getInstance().displayImage(resultUri, avatar, ImageOptions.avatarOptions);
    }

    /**
     * Plain holder kept in each row's tag. Its name view's tag is the one the response handlers
     * compare against.
     */
    private class ShareViewHolder {
        private RoundImageView avatar;
        private TextView name;

        public ShareViewHolder(View convertView) {
            avatar = (RoundImageView) convertView.findViewById(R.id.frienduri);
            name = (TextView) convertView.findViewById(R.id.friendname);
        }
    }
}
