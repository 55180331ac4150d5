/*
 * Lists friend-request entries in a RecyclerView built on BaseRecyclerAdapter. Each
 * NewsFriendsInfo.ApiListBean gets one item_news_friend row with avatar, real name, an optional
 * remark and a state button. A status of "1" draws the button as already added. Any other status
 * draws an enabled agree button. The row and the button both carry their position as tag and share
 * the adapter as click listener. Tapping the row opens PersonalManagerActivity for that user.
 * Tapping the button switches it to added at once and then calls FriendAddHelper.addFriend with
 * the bean's ids and name.
 */
package com.seltaria.androidapp.rongyun.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.adapter.BaseRecyclerAdapter;
import com.seltaria.androidapp.constant.ApiConfig;
import com.seltaria.androidapp.rongyun.activitys.PersonalManagerActivity;
import com.seltaria.androidapp.rongyun.bean.NewsFriendsInfo;
import com.seltaria.androidapp.rongyun.utils.FriendAddHelper;
import com.seltaria.androidapp.util.ImageOptions;
import com.seltaria.androidapp.view.RoundImageView;

public class NewFriendsAdapter extends BaseRecyclerAdapter implements View.OnClickListener {


    public NewFriendsAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType, boolean attachToParent) {
        return inflateViewHolder(parent, viewType, attachToParent);
    }

    @Override
    public RecyclerView.ViewHolder createSpecialViewHolder(View convertView) {
        return wrapViewHolder(convertView);
    }

    public NewFriendViewHolder wrapViewHolder(View convertView) {
        return new NewFriendViewHolder(convertView);
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, final int position, boolean isItem) {
        bindViewHolder((NewFriendViewHolder) holder, position, isItem);
    }

    public NewFriendViewHolder inflateViewHolder(ViewGroup parent, int viewType, boolean attachToParent) {
        // viewType and attachToParent are ignored. The row is inflated unattached for
        // RecyclerView.
        View convertView = inflater.inflate(R.layout.item_news_friend, parent, false);
        return new NewFriendViewHolder(convertView);
    }

    public void bindViewHolder(NewFriendViewHolder holder, final int position, boolean isItem) {
        // A null bean skips binding, so a recycled row keeps its earlier content and listeners.
        final NewsFriendsInfo.ApiListBean bean = (NewsFriendsInfo.ApiListBean) dataList.get(position);
        if (bean != null) {
            String remarks = bean.getRemark();
            // The message view is hidden for an empty remark. It still gets the remark text below,
            // which is then empty or null.
            if (TextUtils.isEmpty(remarks)) {
                holder.message.setVisibility(View.GONE);
            } else
                holder.message.setVisibility(View.VISIBLE);
            loadAvatar(holder.avatar, bean.getAvatar());
            holder.name.setText(bean.getRealName());
            holder.message.setText(remarks);
            // Only the exact string "1" counts as added. The else branch restores the full agree
            // look, which a recycled row needs after it showed the added state.
            if (bean.getStatus().equals("1"))
                setAddedState(holder.state);
            else {
                holder.state.setBackgroundResource(R.drawable.dadeshuo_tiwen_btnbg);
                holder.state.setText(context.getString(R.string.agree));
                holder.state.setEnabled(true);
                holder.state.setTextColor(context.getResources().getColor(R.color.white));
            }
            // The row and the button both get the position, so onClick can tell them apart by view
            // id and still find the same bean.
            holder.container.setTag(position);
            holder.container.setOnClickListener(this);
            holder.state.setTag(position);
            holder.state.setOnClickListener(this);
        }
    }

    /**
     * Added look: no background, grey added text, and disabled, so a disabled button no longer
     * delivers clicks.
     */
    private void setAddedState(TextView textView) {
        textView.setBackgroundDrawable(null);
        textView.setText(context.getString(R.string.added));
        textView.setEnabled(false);
        textView.setTextColor(context.getResources().getColor(R.color.color_999));
    }

    /**
     * A non-static inner class, so each holder keeps a reference to the adapter.
     */
    public class NewFriendViewHolder extends RecyclerView.ViewHolder {

        RoundImageView avatar;
        TextView name, message;
        TextView state;
        LinearLayout container;

        public NewFriendViewHolder(View itemView) {
            super(itemView);
            container = (LinearLayout) itemView.findViewById(R.id.parent);
            name = (TextView) itemView.findViewById(R.id.ship_name);
            message = (TextView) itemView.findViewById(R.id.ship_message);
            avatar = (RoundImageView) itemView.findViewById(R.id.new_header);
            state = (TextView) itemView.findViewById(R.id.ship_state);
        }
    }

    /**
     * 加载头像
     *
     * @param avatar    控件
     * @param avatarUri 图像链接
     */
    private void loadAvatar(ImageView avatar, String avatarUri) {
        String resultUri;
        // Null or empty paths become an empty URI and http paths pass through. Relative paths get
        // IMAGE_BASE_URL and a fixed resize query, not a size worked out from the view.
        if (TextUtils.isEmpty(avatarUri)) {
            resultUri = "";
        } else {
            if (avatarUri.startsWith("http"))
                resultUri = avatarUri;
            else
                resultUri = ApiConfig.IMAGE_BASE_URL + avatarUri + "?x-oss-process=image/resize,p_50";
        }
        ImageLoader.getInstance().displayImage(resultUri, avatar, ImageOptions.avatarOptions);
    }

    @Override
    public void onClick(View v) {
        // Both the row and the state button get Integer position tags in bind, so the cast holds
        // for either.
        int position = (int) v.getTag();
        final NewsFriendsInfo.ApiListBean bean = (NewsFriendsInfo.ApiListBean) dataList.get(position);
        if (bean != null) {
            switch (v.getId()) {
                case R.id.parent:
                    Intent intent = new Intent(context, PersonalManagerActivity.class);
                    intent.putExtra("visit_userid", bean.getUserId());
                    // The remark is passed under hasRemark as it stands, and may be null or empty.
                    intent.putExtra("hasRemark", bean.getRemark());
                    context.startActivity(intent);
                    break;
                case R.id.ship_state:
                    TextView mTextView = (TextView) v;
                    // The button shows added before addFriend is called. The bean's status is left
                    // as it was, so a later rebind of this row draws the button from that status
                    // again.
                    setAddedState(mTextView);
                    //加好友
                    FriendAddHelper.getInstance().addFriend(bean, context, bean.getUserId(), bean.getRequestId(), null, bean.getRealName());
                    break;
            }

        }
    }


}
