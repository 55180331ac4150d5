/*
 * Shows a user's saved addresses in a RecyclerView and handles the taps on each row: opening the
 * row, making an address the default, editing it, and deleting it after confirmation. Each
 * tappable child carries its row position as a tag, and the adapter itself is the one click
 * listener that reads the tag back. Set-default and delete first store the chosen address id in
 * addressId. They then post it with the access token read from the "user_info" preferences, and
 * separate callback classes report the server's answer. The owner learns of changes through
 * AddressChangedListener and can check isDefaultChanged afterwards.
 */
package com.seltaria.androidapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seltaria.androidapp.R;
import com.seltaria.androidapp.activitys.AddOrEditAddressActivity;
import com.seltaria.androidapp.bean.mine.AddressInfo;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.HttpHelper;
import com.seltaria.androidapp.util.NetworkUtils;
import com.seltaria.androidapp.util.http.HttpMethod;
import com.seltaria.androidapp.util.http.RequestParams;
import com.seltaria.androidapp.view.ConfirmDialog;

public class AddressAdapter extends BaseRecyclerAdapter<AddressInfo.UserListBean, AddressAdapter.AddressViewHolder> implements View.OnClickListener {
    /**
     * Index of the row last bound with isdefault "1". removeAddress compares the deleted index
     * against it, so it is only as current as the most recent bind.
     */
    private int defaultPosition = 0;
    /**
     * Id of the address chosen by the last set-default or delete tap. setDefaultAddress,
     * deleteAddress and DeleteAddressConfirmListener all read it, so it must be set before any of
     * them runs.
     */
    String addressId;
    /**
     * Supplied by the owner. DeleteAddressConfirmListener compares it with addressId to tell when
     * the default address was the one deleted.
     */
    String defaultAddressId;
    /**
     * Only DeleteAddressConfirmListener sets this, to true. The owner reads it through
     * isDefaultChanged.
     */
    boolean defaultChanged;
    private ItemClickListener itemClickListener;
    AddressChangedListener addressChangedListener;

    public AddressAdapter(Context context) {
        super(context);
    }

    public void setDefaultAddressId(String defaultAddressId) {
        this.defaultAddressId = defaultAddressId;
    }

    public boolean isDefaultChanged() {
        return defaultChanged;
    }

    public void setAddressChangedListener(AddressChangedListener addressChangedListener) {
        this.addressChangedListener = addressChangedListener;
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public AddressViewHolder createSpecialViewHolder(View view) {
        return new AddressViewHolder(view);
    }

    @Override
    public AddressViewHolder createItemViewHolder(ViewGroup parent, int viewType, boolean attachToRoot) {
        return new AddressViewHolder(inflater.inflate(R.layout.item_manager_address, parent, false));
    }

    @Override
    public void bindItem(AddressViewHolder holder, int position, boolean isScrolling) {
        AddressInfo.UserListBean addressInfo = dataList.get(position);
        if (null != addressInfo) {
            setTextOrEmpty(holder.contactView, addressInfo.getContact());
            setTextOrEmpty(holder.mobileView, addressInfo.getMobile());
            // The four address parts are joined with no separator. For example, province "A", city
            // "B", county "C" and address "12 D" show as "ABC12 D".
            setTextOrEmpty(holder.addressView, addressInfo.getProvince() +
                    addressInfo.getCity() + addressInfo.getCounty() + addressInfo.getAddress());

            // Both branches set checked and clickable because holders are recycled. The default
            // row's radio is made unclickable, so tapping it sends no request.
            if ("1".equals(addressInfo.getIsdefault())) {
                holder.defaultRadio.setChecked(true);
                holder.defaultRadio.setClickable(false);
                defaultPosition = position;
            } else {
                holder.defaultRadio.setChecked(false);
                holder.defaultRadio.setClickable(true);
            }
            // Each tag holds the adapter position at bind time and onClick indexes dataList with
            // it. This is why removeAddress has to re-notify the rows after a deleted one.
            holder.defaultRadio.setTag(position);
            holder.defaultRadio.setOnClickListener(this);
            holder.editButton.setTag(position);
            holder.editButton.setOnClickListener(this);
            holder.deleteButton.setTag(position);
            holder.deleteButton.setOnClickListener(this);
            holder.itemLayout.setTag(position);
            holder.itemLayout.setOnClickListener(this);
        }
    }

    /**
     * Sends the set-default request only when the network is up and both the token and the user id
     * are stored. onAddressesChanged runs at the end in every case, whether or not a request was
     * sent.
     */
    private void setDefaultAddress() {
        if (NetworkUtils.isNetworkAvailable(context)) {
            SharedPreferences mineFragSp = context.getSharedPreferences("user_info",
                    Context.MODE_PRIVATE);
            String accessToken = mineFragSp.getString("access_token", null);
            String userId = mineFragSp.getString("userid", null);
            if (!TextUtils.isEmpty(accessToken) && !TextUtils.isEmpty(userId)) {
                RequestParams params = new RequestParams();
                params.put("userid", userId);
                params.put("addressid", addressId);
                params.put("access_token", accessToken);
                HttpHelper.request(HttpMethod.POST, context,
                        "https://api.app-backend.example/v3_user/user/default_address", params,
                        new SetDefaultAddressCallback(AddressAdapter.this));
            }
        } else {
            AppUtils.showWarningSnackbarTimed(context, context.getString(R.string.connect_network), 1.0);
        }
        addressChangedListener.onAddressesChanged();
    }

    /**
     * Removes the row from the local list before the server answers, then posts the delete for
     * addressId. The row stays gone whatever the server later replies.
     */
    public void removeAddress(int position) {
        dataList.remove(position);
        notifyItemRemoved(position);
        // Rows after the removed one shift down by one, so their position tags must be rebound.
        // For example, with 5 rows and index 1 removed, the size becomes 4 and rows 1 to 3 are
        // refreshed. Removing the last row gives position == size, which skips this step.
        if (position != dataList.size()) {
            notifyItemRangeChanged(position, dataList.size() - position);
        }
        if (dataList.size() > 0) {
            // If the deleted row was the default, the new first row is marked default in the local
            // data only. No request is sent for it here.
            if (defaultPosition == position) {
                defaultPosition = 0;
                AddressInfo.UserListBean addressInfo = dataList.get(defaultPosition);
                addressInfo.setIsdefault("1");
            }
            notifyDataSetChanged();
        }
        deleteAddress();
    }

    /**
     * Posts the address id and token to the delete endpoint. The user id must be stored for the
     * request to go out, but it is not sent. DeleteAddressCallback tells the listener when the
     * server accepts the delete.
     */
    private void deleteAddress() {
        if (NetworkUtils.isNetworkAvailable(context)) {
            SharedPreferences mineFragSp = context.getSharedPreferences("user_info",
                    Context.MODE_PRIVATE);
            String accessToken = mineFragSp.getString("access_token", null);
            String userId = mineFragSp.getString("userid", null);
            if (!TextUtils.isEmpty(accessToken) && !TextUtils.isEmpty(userId)) {
                RequestParams params = new RequestParams();
                params.put("addressid", addressId);
                params.put("access_token", accessToken);
                HttpHelper.request(HttpMethod.POST, context,
                        "https://api.app-backend.example/v3_user/user/delete_address", params,
                        new DeleteAddressCallback(this));
            }
        } else {
            AppUtils.showWarningSnackbarTimed(context, context.getString(R.string.connect_network), 1.0);
        }
    }

    /**
     * Null becomes an empty string, so a recycled row never keeps the previous address's text.
     */
    private void setTextOrEmpty(TextView view, String text) {
        String content = (null == text) ? "" : text;
        view.setText(content);
    }

    @Override
    public void onClick(View view) {
        // The tag is the position stored in bindItem. Every view given this listener carries one,
        // so the cast holds.
        int position = (Integer) view.getTag();
        AddressInfo.UserListBean addressInfo = dataList.get(position);
        if (null != addressInfo) {
            switch (view.getId()) {
                case R.id.manager_address_relative:
                    if (null != itemClickListener) {
                        itemClickListener.onItemClick(position);
                    }
                    break;
                // The default row's radio is not clickable, so this case fires only for
                // non-default rows.
                case R.id.rb_set_default_address:
                    addressId = addressInfo.getAddressId();
                    setDefaultAddress();
                    break;
                case R.id.ll_edit_address:
                    // The editor receives the bean wrapped in a Bundle, and that Bundle is stored
                    // under the same "addressInfo" extra key. is_edit is set to 1 alongside it.
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("addressInfo", dataList.get(position));
                    Intent intent = new Intent(context, AddOrEditAddressActivity.class);
                    intent.putExtra("addressInfo", bundle);
                    intent.putExtra("is_edit", 1);
                    context.startActivity(intent);
                    break;
                case R.id.ll_delete_address:
                    // The id is stored before the dialog opens because the confirm listener and
                    // deleteAddress read it only after the user confirms.
                    addressId = addressInfo.getAddressId();
                    ConfirmDialog confirmDialog = new ConfirmDialog(context);
                    confirmDialog.setTexts(context.getString(R.string.sure_to_delete_address),
                            context.getString(R.string.cancel), context.getString(R.string.sure));
                    // The listener keeps the position captured now and passes it to removeAddress
                    // on confirm.
                    confirmDialog.setConfirmListener(new DeleteAddressConfirmListener(this, position));
                    confirmDialog.show();
                    break;
            }
        }
    }


    /**
     * Called after each set-default attempt and after each delete that the server answers with
     * code 1.
     */
    public interface AddressChangedListener {
        void onAddressesChanged();
    }

    /**
     * Receives the row's position when the row body is tapped, not one of its buttons.
     */
    public interface ItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Looks up the row's views once per inflated row, so binding needs no further findViewById
     * calls.
     */
    public class AddressViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout itemLayout;
        private TextView contactView;
        private TextView mobileView;
        private TextView addressView;
        private RadioButton defaultRadio;
        private LinearLayout editButton;
        private LinearLayout deleteButton;

        public AddressViewHolder(View view) {
            super(view);
            itemLayout = (RelativeLayout) view.findViewById(R.id.manager_address_relative);
            contactView = (TextView) view.findViewById(R.id.tv_contact);
            mobileView = (TextView) view.findViewById(R.id.tv_mobile);
            addressView = (TextView) view.findViewById(R.id.tv_address);
            defaultRadio = (RadioButton) view.findViewById(R.id.rb_set_default_address);
            editButton = (LinearLayout) view.findViewById(R.id.ll_edit_address);
            deleteButton = (LinearLayout) view.findViewById(R.id.ll_delete_address);
        }
    }


}
