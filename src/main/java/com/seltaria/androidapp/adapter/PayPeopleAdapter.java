/*
 * Recycler adapter that shows one round avatar for each entry in a list of paying users. The base
 * adapter supplies dataList and inflater and calls createItemViewHolder and bindItem. Binding
 * looks up the entry at the given position and hands its avatar path to the shared Universal Image
 * Loader, and null entries are skipped.
 */
package com.seltaria.androidapp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.seltaria.androidapp.R;
import com.seltaria.androidapp.bean.PayPeopleAtatarInfo;
import com.seltaria.androidapp.constant.ApiConfig;
import com.seltaria.androidapp.util.ImageOptions;
import com.seltaria.androidapp.view.RoundImageView;

public class PayPeopleAdapter extends BaseRecyclerAdapter<PayPeopleAtatarInfo.ApiListBean, PayPeopleAdapter.PayPeopleViewHolder> {

    private com.nostra13.universalimageloader.core.ImageLoader imageLoader;

    private Context context4;

    public PayPeopleAdapter(Context context) {
        super(context);
        context4 = context;
        imageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
    }

    @Override
    public PayPeopleViewHolder createSpecialViewHolder(View itemView) {
        return new PayPeopleViewHolder(itemView);
    }

    @Override
    public PayPeopleViewHolder createItemViewHolder(ViewGroup parent, int identity, boolean checkResult) {
        View layout = inflater.inflate(R.layout.item_pay_people_layout, null);
        return new PayPeopleViewHolder(layout);
    }

    @Override
    public void bindItem(PayPeopleViewHolder convertView, int pos, boolean checkResult) {
        PayPeopleAtatarInfo.ApiListBean payPeopleInfo = dataList.get(pos);
        if (payPeopleInfo != null) {
            loadAvatar(convertView.avatarView, payPeopleInfo.getAvatar());
        }
    }

    /**
     * Relative paths are prefixed with ApiConfig.baseUrl, so "/upload/a.png" becomes baseUrl +
     * "/upload/a.png". Anything starting with "http" passes unchanged, and a null or empty path
     * becomes the empty string before loading.
     */
    private void loadAvatar(RoundImageView imageView, String url) {
        if (TextUtils.isEmpty(url)) {
            url = "";
        } else {
            if (!url.startsWith("http")) {
                url = ApiConfig.baseUrl + url;
            }
        }
        imageLoader.displayImage(url, imageView, ImageOptions.roundAvatarOptions);
    }

    public class PayPeopleViewHolder extends RecyclerView.ViewHolder {
        private RoundImageView avatarView;

        public PayPeopleViewHolder(View itemView) {
            super(itemView);
            // The avatar view is looked up once per holder, so bindItem does not search the layout
            // again on every bind.
            avatarView = (RoundImageView) itemView.findViewById(R.id.item_avatar_image);
        }
    }

}
