/*
 * Backs a list of users in which every row except the current user's can be ticked, and keeps a
 * running selection that drives the label, enabled state and colour of a delete button supplied by
 * the caller. Callers fill the list with addItems or empty it with clearItems, and getView then
 * rebinds each row from items and restores its tick from selectedItems. Tapping a row flips its
 * checkbox. Every checkbox change goes through onCheckedChanged, the only place where
 * selectedItems changes and the button is refreshed. The current user's id is read once from the
 * user_info preferences when the adapter is built, and clearItems leaves selectedItems as it is.
 */
package com.seltaria.androidapp.rongyun.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.constant.ApiConfig;
import com.seltaria.androidapp.rongyun.bean.UserListBean;
import com.seltaria.androidapp.util.ImageOptions;
import com.seltaria.androidapp.view.RoundImageView;

import java.util.ArrayList;
import java.util.List;

public class DiscussionSelectAdapter extends BaseAdapter implements
        View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Rows in display order. A null entry is allowed, and getView hides its row.
     */
    private List<UserListBean> items;
    private String currentUserId;
    /**
     * Users ticked so far. Membership is tested with contains and remove, so it depends on how
     * UserListBean defines equals.
     */
    private List<UserListBean> selectedItems;
    private Context context;
    /**
     * Owned by the caller. Its text, enabled flag and colour are rewritten on every checkbox
     * change.
     */
    private TextView deleteButton;
    private final ImageLoader imageLoader;

    /**
     * Appends to the current rows rather than replacing them. A null list is ignored and causes no
     * refresh.
     */
    public void addItems(List<UserListBean> beans) {
        if (beans != null) {
            items.addAll(beans);
            notifyDataSetChanged();
        }
    }

    /**
     * Passing false lets a caller empty the list and leave the refresh to a following addItems,
     * which notifies by itself.
     */
    public void clearItems(boolean notifyChanged) {
        items.clear();
        if (notifyChanged) {
            notifyDataSetChanged();
        }
    }

    public DiscussionSelectAdapter(Context context, TextView deleteButton) {
        this.context = context;
        this.deleteButton = deleteButton;
        SharedPreferences sp = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
        // Falls back to the empty string, so currentUserId is not null and the equals checks in
        // getView and onClick can run on it.
        currentUserId = sp.getString("userid", "");
        items = new ArrayList<>();
        selectedItems = new ArrayList<>();
        imageLoader = ImageLoader.getInstance();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DiscussionViewHolder holder;
        View root;
        UserListBean bean = items.get(position);
        // A recycled row brings its holder in the tag, so inflation and view lookup happen only
        // for new rows.
        if (convertView == null) {
            root = LayoutInflater.from(context).inflate(
                    R.layout.item_start_discussion, parent, false);
            holder = new DiscussionViewHolder(root);
            root.setTag(holder);
        } else {
            root = convertView;
            holder = (DiscussionViewHolder) convertView.getTag();
        }
        // A null entry hides any reused row, and getView returns null for that position.
        if (bean == null) {
            root.setVisibility(View.GONE);
            root = null;
        } else {
            root.setVisibility(View.VISIBLE);
            // The listener is cleared before the checked state is restored, so setChecked here
            // cannot fire the listener for this row.
            holder.selectBox.setOnCheckedChangeListener(null);
            holder.selectBox.setChecked(selectedItems.contains(bean));
            // Both the row and the checkbox carry the position, so the shared onClick and
            // onCheckedChanged handlers can find the bean in items.
            holder.parentLayout.setTag(position);
            holder.parentLayout.setOnClickListener(this);
            String userId = bean.getUserId();
            // The current user's row shows no checkbox, and onClick also ignores taps on it, so
            // that user cannot be ticked from this list.
            if (currentUserId.equals(userId)) {
                holder.selectBox.setVisibility(View.GONE);
            } else {
                holder.selectBox.setVisibility(View.VISIBLE);
            }
            holder.selectBox.setTag(position);
            holder.selectBox.setOnCheckedChangeListener(this);
            holder.nameView.setText(bean.getRealName());
            String avatar = bean.getAvatar();
            loadAvatar(holder.avatar, avatar);
        }
        return root;
    }

    /**
     * An empty or null URL is passed to the loader as "". A path not starting with http gets
     * ApiConfig.IMAGE_BASE_URL in front, so "a/b.jpg" becomes base + "a/b.jpg". Full http URLs
     * pass through unchanged.
     */
    private void loadAvatar(ImageView imageView, String url) {
        if (TextUtils.isEmpty(url)) {
            url = "";
        }else if (!url.startsWith("http")) {
            url = ApiConfig.IMAGE_BASE_URL + url;
        }
        imageLoader.displayImage(url, imageView, ImageOptions.avatarOptions);
    }

    /**
     * Returns the live list rather than a copy, so callers see later ticks and untick events, and
     * any change they make alters the adapter's selection.
     */
    public List<UserListBean> getSelectedItems() {
        return selectedItems;
    }

    @Override
    public void onClick(View v) {
        // The position comes from the tag set in getView, and the row's own bean is looked up with
        // it.
        int position = (int) v.getTag();
        UserListBean member = items.get(position);
        String userId = member.getUserId();
        if (currentUserId.equals(userId)) {
            return;
        }
        // Only the row layout id is handled. Flipping the box with setChecked fires
        // onCheckedChanged, which records the change in the selection.
        switch (v.getId()) {
            case R.id.parent:
                CheckBox box = (CheckBox) v.findViewById(R.id.dis_select);
                boolean isSelected = box.isChecked();
                box.setChecked(!isSelected);
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        int position = (int) buttonView.getTag();
        UserListBean bean = items.get(position);
        // The two guards keep selectedItems free of duplicates and make repeated events for the
        // same state harmless.
        if (isChecked && !selectedItems.contains(bean)) {
            selectedItems.add(bean);
        }
        if (!isChecked && selectedItems.contains(bean)) {
            selectedItems.remove(bean);
        }
        int count = selectedItems.size();
        // With nothing ticked, the button shows the plain delete label and is disabled. Otherwise
        // the count is formatted into delete_count, so three ticks pass "3".
        if (count == 0) {
            deleteButton.setText(context.getString(R.string.delete));
            deleteButton.setEnabled(false);
            deleteButton.setTextColor(context.getResources().getColor(R.color.color_666));
        } else {
            deleteButton.setText(context.getString(R.string.delete_count, "" + count));
            deleteButton.setEnabled(true);
            deleteButton.setTextColor(context.getResources().getColor(R.color.actionbar_subtitle_text_color));
        }
    }

    /**
     * Caches the row's views so that recycled rows skip findViewById. The catalog header is hidden
     * here, and this adapter never shows it.
     */
    final class DiscussionViewHolder {
        TextView nameView;
        TextView catalogView;
        RoundImageView avatar;
        CheckBox selectBox;
        LinearLayout parentLayout;

        public DiscussionViewHolder(View view) {
            nameView = (TextView) view.findViewById(R.id.dis_friendname);
            catalogView = (TextView) view.findViewById(R.id.dis_catalog);
            avatar = (RoundImageView) view.findViewById(R.id.dis_frienduri);
            selectBox = (CheckBox) view.findViewById(R.id.dis_select);
            parentLayout = (LinearLayout) view.findViewById(R.id.parent);
            if (catalogView != null) {
                catalogView.setVisibility(View.GONE);
            }
        }
    }
}
