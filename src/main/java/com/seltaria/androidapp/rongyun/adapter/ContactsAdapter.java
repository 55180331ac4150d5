/*
 * Shows phone contacts in a RecyclerView. Each row has an optional section header, an avatar, a
 * name, a number and an action button. setData copies the caller's list. Each button carries its
 * row position as a tag, and a click hands that position to the registered OnItemClickListener.
 * Rows whose contact is already a friend get a disabled button with no click handler, so only
 * invite and add actions ever reach the listener.
 */
package com.seltaria.androidapp.rongyun.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.rongyun.bean.ContactsContractInfo;
import com.seltaria.androidapp.rongyun.utils.RongYunUtils;
import com.seltaria.androidapp.util.ImageOptions;
import com.seltaria.androidapp.view.RoundImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 通讯录联系人列表：分组标题、头像、名称和号码；已是好友显示“已添加”，其余点击交给监听者（邀请或添加）
 */
public class ContactsAdapter extends RecyclerView.Adapter<ContactsAdapter.ContactHolder> implements View.OnClickListener {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private final Activity activity;
    private final List<ContactsContractInfo.ApiListBean.Bean> contacts = new ArrayList<>();
    /**
     * May be null, in which case clicks are ignored.
     */
    private OnItemClickListener listener;

    public ContactsAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Copies the elements, so later changes to the caller's list have no effect until setData is
     * called again. A null list just empties the adapter.
     */
    public void setData(List<ContactsContractInfo.ApiListBean.Bean> data) {
        contacts.clear();
        if (data != null) {
            contacts.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void clearData() {
        contacts.clear();
        notifyDataSetChanged();
    }

    public Object getItem(int position) {
        // Returns null instead of throwing for a position out of range, such as -1 or size.
        return position >= 0 && position < contacts.size() ? contacts.get(position) : null;
    }

    @Override
    public ContactHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ContactHolder(LayoutInflater.from(activity).inflate(R.layout.item_contacts_adapter, parent, false));
    }

    @Override
    public void onBindViewHolder(ContactHolder holder, int position) {
        ContactsContractInfo.ApiListBean.Bean contact = contacts.get(position);
        // The header's visibility and text come from the bean. The adapter does not work out group
        // boundaries itself.
        holder.titleView.setVisibility(contact.isShowTitle() ? View.VISIBLE : View.GONE);
        holder.titleView.setText(contact.getTitle());
        // The phone-book name is used first. The account's real name is used when it is empty, and
        // an empty string when both are missing.
        String name = TextUtils.isEmpty(contact.getMobileName()) ? contact.getRealName() : contact.getMobileName();
        holder.nameView.setText(name == null ? "" : name);
        holder.mobileView.setText(contact.getMobile());
        ImageLoader.getInstance().displayImage(RongYunUtils.toFullUrl(contact.getUserAvatar()), holder.avatarView, ImageOptions.avatarOptions);
        // Both flags are strings, and only exactly "1" counts. Friend status is checked first, so
        // a friend shows the added label whether or not it is marked registered.
        boolean registered = "1".equals(contact.getRegister_status());
        boolean friend = "1".equals(contact.getIs_friend());
        if (friend) {
            holder.actionView.setText(activity.getString(R.string.added));
        } else if (registered) {
            holder.actionView.setText(activity.getString(R.string.add_friend));
        } else {
            holder.actionView.setText(activity.getString(R.string.invite_friend));
        }
        // Holders are recycled, so the enabled state, tag and listener are set on every bind. A
        // row reused for a non-friend gets its click back, and the tag always holds the current
        // position.
        holder.actionView.setEnabled(!friend);
        holder.actionView.setTag(position);
        holder.actionView.setOnClickListener(friend ? null : this);
    }

    @Override
    public int getItemCount() {
        return contacts.size();
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            // The tag is the Integer boxed from the position set during binding, unboxed here.
            listener.onItemClick(v, (int) v.getTag());
        }
    }

    static class ContactHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        RoundImageView avatarView;
        TextView nameView;
        TextView mobileView;
        TextView actionView;

        ContactHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.contacts_item_title);
            avatarView = (RoundImageView) itemView.findViewById(R.id.contacts_item_avatar);
            nameView = (TextView) itemView.findViewById(R.id.contacts_item_name);
            mobileView = (TextView) itemView.findViewById(R.id.contacts_item_mobile);
            actionView = (TextView) itemView.findViewById(R.id.contacts_item_action);
        }
    }
}
