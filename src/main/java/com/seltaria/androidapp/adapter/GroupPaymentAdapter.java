/*
 * Lists the payees of a group's payments, one row each with name, avatar, rank and paid total.
 * Binding does nothing on an empty list. Otherwise it hands each row to bindPayment and gives the
 * row its own click listener, which carries the row position and opens the payee's profile. Ranks
 * come straight from list position, so the order of dataList decides who is shown first. Avatars
 * load through the shared ImageLoader instance, and relative paths are joined to the image base
 * URL.
 */
package com.seltaria.androidapp.adapter;

import android.annotation.TargetApi;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.activitys.GroupPaymentHistoryActivity;
import com.seltaria.androidapp.bean.GroupRedPocketListInfo;
import com.seltaria.androidapp.constant.ApiConfig;
import com.seltaria.androidapp.util.ImageOptions;
import com.seltaria.androidapp.view.RoundImageView;

import java.text.DecimalFormat;

public class GroupPaymentAdapter extends BaseRecyclerAdapter<GroupRedPocketListInfo.ApiListBean, GroupPaymentAdapter.PaymentViewHolder> {

    private LayoutInflater inflater3;
    private final ImageLoader imageLoader;

    @Override
    public void bindItem(PaymentViewHolder holder, int position, boolean isScrolling) {
        if (dataList != null && dataList.size() > 0) {
            GroupRedPocketListInfo.ApiListBean payment = dataList.get(position);
            // A new listener is made on each bind, so a recycled row always opens the payee at its
            // current position.
            holder.itemView.setOnClickListener(new PaymentItemClickListener(this, position));
            bindPayment(payment, holder, position);
        }
    }

    public GroupPaymentAdapter(GroupPaymentHistoryActivity activity) {
        super(activity);
        imageLoader = ImageLoader.getInstance();
        inflater3 = LayoutInflater.from(activity);
    }

    /**
     * An empty path becomes an empty URL. A path starting with "http" (which includes "https") is
     * used as is. Any other path is appended to ApiConfig.IMAGE_BASE_URL, so "a/b.png" becomes
     * IMAGE_BASE_URL + "a/b.png".
     */
    private void loadAvatar(RoundImageView view, String avatar) {
        String url = "";
        if (TextUtils.isEmpty(avatar)) {
            url = "";
        } else {
            if (avatar.startsWith("http")) {
                url = avatar;
            } else {
                url = ApiConfig.IMAGE_BASE_URL + avatar;
            }
        }
        imageLoader.displayImage(url, view, ImageOptions.avatarOptions);
    }


    public PaymentViewHolder createSpecialViewHolder(View itemView) {
        return new PaymentViewHolder(itemView);
    }

    public PaymentViewHolder createItemViewHolder(ViewGroup parent, int viewType, boolean attachToRoot) {
        return new PaymentViewHolder(inflater3.inflate(R.layout.item_group_payment, parent, false));
    }

    private String nullToEmpty(String content) {
        return null == content ? "" : content;
    }

    public class PaymentViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout avatarLayout;
        private RoundImageView avatar;
        private TextView payeeName;
        private TextView rankingView;
        private TextView totalView;

        public PaymentViewHolder(View itemView) {
            super(itemView);
            avatarLayout = (RelativeLayout) itemView.findViewById(R.id.payment_rl_avatar);
            avatar = (RoundImageView) itemView.findViewById(R.id.riv_payment_avatar);
            payeeName = (TextView) itemView.findViewById(R.id.payment_item_name);
            rankingView = (TextView) itemView.findViewById(R.id.ranking);
            totalView = (TextView) itemView.findViewById(R.id.red_pocket_total);
        }
    }

    /**
     * TargetApi covers View.setBackground, which needs API 16 (Jelly Bean).
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void bindPayment(GroupRedPocketListInfo.ApiListBean payment,
                             PaymentViewHolder holder, int position) {
        holder.payeeName.setText(nullToEmpty(payment.getPayeeName()));

        // A missing total shows as 0.00. The "#0.00" pattern keeps two decimals and at least one
        // integer digit, so 5 gives "5.00" and 0.5 gives "0.50". The money_symbol string then
        // places the formatted value.
        Double total = payment.getPayTotal();
        if (null == total) {
            total = 0.0;
        }
        DecimalFormat decimalFormat = new DecimalFormat("#0.00");
        holder.totalView.setText(context.getString(R.string.money_symbol, decimalFormat.format(total)));
        String avatar = payment.getPayeeAvatar();

        loadAvatar(holder.avatar, avatar);

        // Positions 0 to 2 show the speak_one, speak_two and speak_three images with no text. All
        // other positions show the 1-based rank as text, so position 3 shows "4". Every branch
        // sets both text and background because the holder may be reused from a row of another
        // rank.
        switch (position) {
            case 0:
                holder.rankingView.setText("");
                holder.rankingView.setBackgroundResource(R.mipmap.speak_one);
                break;
            case 1:
                holder.rankingView.setText("");
                holder.rankingView.setBackgroundResource(R.mipmap.speak_two);
                break;
            case 2:
                holder.rankingView.setText("");
                holder.rankingView.setBackgroundResource(R.mipmap.speak_three);
                break;
            default:
                holder.rankingView.setText((position + 1) + "");
                holder.rankingView.setBackground(null);
        }
    }


    String firstId = "-1";

    String secondId = "-1";
}
