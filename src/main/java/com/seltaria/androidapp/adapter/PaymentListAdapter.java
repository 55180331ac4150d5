/*
 * Binds payment-history entries into RecyclerView rows. Each row shows a date, an avatar or a
 * fixed icon, a title, an optional payment-method or status line, and a signed amount. The
 * constructor fills labelMap with localized labels keyed by item type. bindItemView uses that map
 * to tell known types from unknown ones, and resolveTitle uses it as the fallback title. The base
 * adapter's createItemViewHolder and bindItem overrides route to inflateHolder and to the typed
 * bindItem, which takes the bean from dataList and attaches a click listener. setForceOtherIcon
 * changes adapter-wide state that every later bind reads.
 */
package com.seltaria.androidapp.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.activitys.BaseFrameActivity;
import com.seltaria.androidapp.bean.mine.PersonalPaymentListInfo;
import com.seltaria.androidapp.constant.ApiConfig;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.ImageOptions;
import com.seltaria.androidapp.util.TimeUtils;
import com.seltaria.androidapp.view.RoundImageView;

import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class PaymentListAdapter extends BaseRecyclerAdapter<PersonalPaymentListInfo.ApiListBean, RecyclerView.ViewHolder> {
    /**
     * When true, every bound row gets the fixed "other" icon whatever its type. The setter
     * triggers no refresh, so only rows bound after setForceOtherIcon is called are affected.
     */
    boolean forceOtherIcon = false;

    /**
     * labelMap has a field initializer, so the map already exists when this body runs even though
     * it is declared further down. Only types present as keys count as known in bindItemView;
     * "tablet" and "tablet_register" share one label.
     */
    public PaymentListAdapter(BaseFrameActivity context) {
        super(context);
        labelMap.put("activity_register", context.getString(R.string.activity_sign_up));
        labelMap.put("news", context.getString(R.string.news));
        labelMap.put("volunteer", context.getString(R.string.volunteer));
        labelMap.put("activity", context.getString(R.string.activity));
        labelMap.put("gift_order", context.getString(R.string.gift_product));
        labelMap.put("dadeshuo", context.getString(R.string.dadeshuo));
        labelMap.put("voice", context.getString(R.string.voice_inspire));
        labelMap.put("timeline", context.getString(R.string.time_line));
        labelMap.put("redpacket", context.getString(R.string.red_pocket));
        labelMap.put("temple", context.getString(R.string.temple_income));
        labelMap.put("wallet_charge", context.getString(R.string.charge));
        labelMap.put("zhongchou_support", context.getString(R.string.zhongchou_support));
        labelMap.put("zhongchou", context.getString(R.string.zhongchou));
        labelMap.put("candle", context.getString(R.string.light));
        labelMap.put("gaokao", context.getString(R.string.bless));
        labelMap.put("donation_order", context.getString(R.string.one_good_deed_a_day));
        labelMap.put("tablet_register", context.getString(R.string.tablet));
        labelMap.put("draw_money", context.getString(R.string.withdraw));
        labelMap.put("chargeing", context.getString(R.string.withdrawing));
        labelMap.put("donation", context.getString(R.string.merits_box));
        labelMap.put("group_redpacket", context.getString(R.string.group_redpocket));
        labelMap.put("tablet", context.getString(R.string.tablet));
    }

    /**
     * Does nothing when dataList is null or empty or the bean at position is null, so such a row
     * keeps whatever its recycled holder last showed. The click listener is rebuilt on every bind
     * so it always refers to the bean currently shown.
     */
    public void bindItem(PaymentViewHolder holder, final int position, boolean isItem) {
        if (dataList != null && dataList.size() > 0) {
            final PersonalPaymentListInfo.ApiListBean bean = dataList.get(position);
            if (bean != null) {
                bindItemView(bean, holder, position);
                holder.itemView.setOnClickListener(new PersonalPaymentClickListener(this, bean));
            }
        }
    }

    /**
     * Caches the child views of item_activity_payment_list once per inflated row, so each bind
     * reuses them instead of looking them up again.
     */
    public class PaymentViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout avatarLayout;
        private RoundImageView avatar;
        private TextView itemName;
        private TextView date;
        private TextView total;
        private TextView paymentType;
        private TextView time;
        private TextView payStatus;
        private RelativeLayout header;

        public PaymentViewHolder(View itemView) {
            super(itemView);
            avatarLayout = (RelativeLayout) itemView.findViewById(R.id.payment_rl_avatar);
            avatar = (RoundImageView) itemView.findViewById(R.id.riv_payment_avatar);
            itemName = (TextView) itemView.findViewById(R.id.payment_item_name);
            date = (TextView) itemView.findViewById(R.id.payment_date);
            total = (TextView) itemView.findViewById(R.id.red_pocket_total);
            paymentType = (TextView) itemView.findViewById(R.id.red_pocket_paymenttype);
            time = (TextView) itemView.findViewById(R.id.tv_payment_time);
            payStatus = (TextView) itemView.findViewById(R.id.tv_pay);
            header = (RelativeLayout) itemView.findViewById(R.id.item_payment_header);
        }
    }

    /**
     * Item types that show the generic "other" icon instead of a loaded image; bindItemView
     * matches them by exact string.
     */
    private String[] otherTypes = {"zhongchou", "tablet_register", "tablet",
            "candle", "gaokao", "donation_order", "donation"};

    private final ImageLoader imageLoader = ImageLoader.getInstance();
    private Map<String, String> labelMap = new HashMap<>();

    public PaymentViewHolder inflateHolder(ViewGroup parent, int viewType, boolean useDataBinding) {
        return new PaymentViewHolder(inflater.inflate(R.layout.item_activity_payment_list,
                parent, false));
    }

    public PaymentViewHolder newHolder(View view) {
        return new PaymentViewHolder(view);
    }

    /**
     * The date is handled for every bean, but the avatar, title, status line and amount are set
     * only when itemType is non-null.
     */
    private void bindItemView(PersonalPaymentListInfo.ApiListBean bean, PaymentViewHolder holder, int position) {
        String itemType = bean.getItemType();

        if (TextUtils.isEmpty(bean.getDateTime())) {
            holder.date.setVisibility(View.GONE);
        } else {
            holder.date.setVisibility(View.VISIBLE);

            String dateString = "";
            try {
                // getDateTime holds seconds and is scaled to milliseconds, so "1500000000" becomes
                // 1500000000000L before formatting. Any exception from parsing or formatting
                // leaves dateString empty, so the view stays visible but blank.
                dateString = TimeUtils.formatTimestamp((AppUtils.parseLongSafe(bean.getDateTime()) * 1000L), TimeUtils.DATE_TIME_PATTERN);

            } catch (Exception e) {
            }
            holder.date.setText(dateString);
        }

        if (null != itemType) {
            // Uses the first non-empty image in this order: user avatar, master avatar, volunteer
            // image, gift image, activity image, news thumbnail. When none is set, an empty URL is
            // passed rather than skipping the call.
            if (!TextUtils.isEmpty(bean.getUser_avatar())) {
                loadAvatar(holder.avatar, bean.getUser_avatar());
            } else if (!TextUtils.isEmpty(bean.getMasterAvatar())) {
                loadAvatar(holder.avatar, bean.getMasterAvatar());
            } else if (!TextUtils.isEmpty(bean.getVolunteerImg())) {
                loadAvatar(holder.avatar, bean.getVolunteerImg());
            } else if (!TextUtils.isEmpty(bean.getGiftImg())) {
                loadAvatar(holder.avatar, bean.getGiftImg());
            } else if (!TextUtils.isEmpty(bean.getActivityImg())) {
                loadAvatar(holder.avatar, bean.getActivityImg());
            } else if (!TextUtils.isEmpty(bean.getNewsThumb())) {
                loadAvatar(holder.avatar, bean.getNewsThumb());
            } else {
                loadAvatar(holder.avatar, "");
            }

            // Runs after loadAvatar so that the fixed icon replaces the image for otherTypes, or
            // for every row when forceOtherIcon is set.
            if (Arrays.asList(otherTypes).contains(itemType) || forceOtherIcon) {
                holder.avatar.setImageResource(R.mipmap.payment_list_other);
            }

            // titleval serves only as a known-type test; the text shown comes from resolveTitle.
            // For a type missing from labelMap, the resolved title is replaced by the generic
            // "other" string.
            String titleval = labelMap.get(itemType);
            String tvName = resolveTitle(bean);

            // unknown item types are shown as "other"
            if (null == titleval) {
                tvName = context.getString(R.string.other);
            }
            holder.itemName.setText(tvName);

            // The method/status line appears only for outgoing "pay" entries that have a status.
            // When the status equals the success literal, the line is dark grey and shows the
            // wallet label: "apppay" maps to the apppay string and every other payment type to the
            // wxpay string. Any other status is shown verbatim in red.
            if (!TextUtils.isEmpty(bean.getOrderStatus()) && !TextUtils.isEmpty(bean.getPayway()) && "pay".equals(bean.getPayway())) {
                holder.paymentType.setVisibility(View.VISIBLE);
                if ("支付成功".equals(bean.getOrderStatus())) {
                    holder.paymentType.setTextColor(context.getResources().getColor(R.color.color_333333));
                    if (!TextUtils.isEmpty(bean.getPaymenttype()) && bean.getPaymenttype().equals("apppay")) {
                        holder.paymentType.setText(context.getString(R.string.apppay));
                    } else {
                        holder.paymentType.setText(context.getString(R.string.wxpay));
                    }
                } else {
                    holder.paymentType.setTextColor(context.getResources().getColor(R.color.color_f46f65));
                    holder.paymentType.setText(bean.getOrderStatus());
                }
            } else {
                holder.paymentType.setVisibility(View.GONE);
            }
            // Amounts use "#0.00", which keeps the leading zero and two decimals, and a null total
            // counts as 0. For example, 12.5 with payway "pay" reads "-12.50", and 0.5 with
            // "income" reads "+0.50". Any other payway also gets a minus sign.
            if ("pay".equals(bean.getPayway())) {
                Double money = bean.getPayTotal();
                if (money == null) {
                    money = 0d;
                }
                DecimalFormat df = new DecimalFormat("#0.00");
                holder.total.setText("-" + df.format(money));
                holder.total.setTextColor(Color.parseColor("#000000"));
            } else if ("income".equals(bean.getPayway())) {
                Double money = bean.getPayTotal();
                if (money == null) {
                    money = 0d;
                }
                DecimalFormat df = new DecimalFormat("#0.00");
                holder.total.setText("+" + df.format(money));
                holder.total.setTextColor(Color.parseColor("#000000"));
            } else {
                Double money = bean.getPayTotal();
                if (money == null) {
                    money = 0d;
                }
                DecimalFormat df = new DecimalFormat("#0.00");
                holder.total.setText("-" + df.format(money));
            }
        }
    }

    /**
     * Builds the row title from the type and whichever name fields are present. bindItemView calls
     * it only with a non-null item type, which the contains and equals calls below rely on. Red
     * packets use the payee name and group red packets the master name, and both fall back to the
     * plain label when that name is empty.
     */
    private String resolveTitle(PersonalPaymentListInfo.ApiListBean bean) {
        String tvName;
        String type = bean.getItemType();
        if ("redpacket".equals(type)) {
            if (TextUtils.isEmpty(bean.getPayeeName())) {
                tvName = context.getString(R.string.red_pocket);
            } else {
                tvName = context.getString(R.string.red_pocket_payeename, bean.getPayeeName());
            }
        } else if ("group_redpacket".equals(type)) {
            if (TextUtils.isEmpty(bean.getMasterName())) {
                tvName = context.getString(R.string.group_redpocket);
            } else {
                tvName = context.getString(R.string.group_redpocket_payeename, bean.getMasterName());
            }
        } else if (type.contains("activity")) {
            if ("activity_register".equals(type)) {
                if (TextUtils.isEmpty(bean.getActivityTitle())) {
                    tvName = context.getString(R.string.activity_sign_up);
                } else {
                    tvName = context.getString(R.string.activity_sign_up_name, bean.getActivityTitle());
                }
            } else if ("activity".equals(type)) {
                if (TextUtils.isEmpty(bean.getActivityTitle())) {
                    tvName = context.getString(R.string.activity);
                } else {
                    tvName = context.getString(R.string.activity_name, bean.getActivityTitle());
                }
            } else {
                tvName = type;
            }
        } else if (type.equals("voice")) {
            if (!TextUtils.isEmpty(bean.getMasterName())) {
                tvName = context.getString(R.string.voice_name_link_mastername, bean.getMasterName());
            } else if (!TextUtils.isEmpty(bean.getPayeeName())) {
                tvName = context.getString(R.string.voice_name_link_mastername, bean.getPayeeName());
            } else {
                tvName = context.getString(R.string.voice);
            }
        } else if (type.equals("dadeshuo")) {
            if (!TextUtils.isEmpty(bean.getMasterName())) {
                tvName = context.getString(R.string.dadeshuo_name_link_mastername, bean.getMasterName());
            } else if (!TextUtils.isEmpty(bean.getPayeeName())) {
                tvName = context.getString(R.string.dadeshuo_name_link_mastername, bean.getPayeeName());
            } else {
                tvName = context.getString(R.string.dadeshuo);
            }
        } else if (type.equals("timeline")) {
            if (!TextUtils.isEmpty(bean.getMasterName())) {
                tvName = context.getString(R.string.timeline_name_link_mastername, bean.getMasterName());
            } else if (!TextUtils.isEmpty(bean.getPayeeName())) {
                tvName = context.getString(R.string.timeline_name_link_mastername, bean.getPayeeName());
            } else {
                tvName = context.getString(R.string.time_line);
            }
        } else {
            // Remaining types use their labelMap label, with "-" and the temple name appended when
            // present, so label L and temple T give "L-T".
            tvName = labelMap.get(type);
            if (!TextUtils.isEmpty(bean.getTempleName())) {
                tvName += "-" + bean.getTempleName();
            }
        }
        return tvName;
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType, boolean useDataBinding) {
        return inflateHolder(parent, viewType, useDataBinding);
    }

    public void setForceOtherIcon(boolean forceOtherIcon) {
        this.forceOtherIcon = forceOtherIcon;
    }

    @Override
    public RecyclerView.ViewHolder createSpecialViewHolder(View view) {
        return newHolder(view);
    }

    private void loadAvatar(RoundImageView contentCommentAvatar, String avatar) {
        // Values starting with "http", which covers https too, pass through unchanged. Other paths
        // are appended to ApiConfig.baseUrl, so "/u/1.png" becomes baseUrl + "/u/1.png", and a
        // null or empty value becomes "".
        String url = TextUtils.isEmpty(avatar) ? "" : avatar.startsWith("http") ? avatar : ApiConfig.baseUrl + avatar;
        imageLoader.displayImage(url, contentCommentAvatar, ImageOptions.avatarOptions);
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position, boolean isItem) {
        bindItem((PaymentViewHolder) holder, position, isItem);
    }
}
