/*
 * Shows a list of income and expense records, where each row gets a formatted date, a name, a
 * signed amount and an avatar. bindPaymentItem picks the row's data by position and
 * fillPaymentItem fills the views. It then attaches a new TemplePaymentClickListener that holds
 * that row's data object. Rows whose paytype is non-empty and not outcome are named from the
 * itemTypes and itemNames arrays, matched by index. The other rows show the user name, a status
 * label and a negative amount. Because rows are recycled, each branch sets visibility and colors
 * explicitly.
 */
package com.seltaria.androidapp.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.activitys.BaseFrameActivity;
import com.seltaria.androidapp.bean.mine.TemplePaymentListInfo;
import com.seltaria.androidapp.constant.ApiConfig;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.ImageOptions;
import com.seltaria.androidapp.util.TimeUtils;
import com.seltaria.androidapp.view.RoundImageView;

import java.text.DecimalFormat;

/**
 * Description: 收支记录Adapter
 */
public class TemplePaymentListAdapter extends BaseRecyclerAdapter<TemplePaymentListInfo.ApiListBean, RecyclerView.ViewHolder> {
    /**
     * Index i must name the same entry as itemTypes[i]; both arrays hold 18 entries, and adding or
     * reordering one without the other mislabels rows.
     */
    private String[] itemNames = {
            context.getString(R.string.voice_inspire),
            context.getString(R.string.news),
            context.getString(R.string.activity_sign_up),
            context.getString(R.string.activity_suixi),
            context.getString(R.string.dadeshuo),
            context.getString(R.string.merits_box),
            context.getString(R.string.exam),
            context.getString(R.string.gift_product),
            context.getString(R.string.group_redpocket),
            context.getString(R.string.tablet),
            context.getString(R.string.time_line),
            context.getString(R.string.volunteer_suixi),
            context.getString(R.string.donation),
            context.getString(R.string.one_good_deed_a_day),
            context.getString(R.string.light),
            context.getString(R.string.withdraw),
            context.getString(R.string.master_income),
            context.getString(R.string.tablet)
    };

    /**
     * Keys compared exactly against getItemType(); position doubles as the index into itemNames.
     */
    private String[] itemTypes = {
            "voice","news","activity_register","activity",
            "dadeshuo","donation","gaokao","gift_order","group_redpacket","tablet",
            "timeline","volunteer","zhongchou","donation_order","candle","expenses",
            "master","tablet_register"
    };
    private final ImageLoader imageLoader;
    /**
     * A separate inflater built from the activity in the constructor; inflateViewHolder uses this
     * one.
     */
    private LayoutInflater inflater6;

    @Override
    public void bindItem(RecyclerView.ViewHolder viewHolder, int position, boolean isItem) {
        bindPaymentItem((PaymentViewHolder)viewHolder,position, isItem);
    }

    @Override
    public RecyclerView.ViewHolder createSpecialViewHolder(View itemView) {
        return newViewHolder(itemView);
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        return inflateViewHolder(parent, viewType, isItem);
    }

    /**
     * super runs before the field initializers, so itemNames can call context.getString only if
     * the base constructor has already set context.
     */
    public TemplePaymentListAdapter(BaseFrameActivity act){
        super(act);
        this.inflater6 = LayoutInflater.from(act);
        this.imageLoader = ImageLoader.getInstance();
    }

    public PaymentViewHolder newViewHolder(View view){
        return new PaymentViewHolder(view);
    }

    /**
     * The row layout is inflated against the parent without being attached; the list adds it
     * later.
     */
    public PaymentViewHolder inflateViewHolder(ViewGroup parent, int viewType, boolean isItem){
        View view = inflater6.inflate(R.layout.item_activity_payment_list, parent, false);
        return new PaymentViewHolder(view);
    }

    public void bindPaymentItem(PaymentViewHolder viewHolder, int position, boolean isItem){
        // An empty or null list binds nothing, so the row keeps its previous content.
        if (dataList == null || dataList.size() <= 0){
            return;
        }
        // Position indexes dataList directly, with no offset for any special rows.
        TemplePaymentListInfo.ApiListBean dataInfo = dataList.get(position);
        if (dataInfo != null){
            fillPaymentItem(dataInfo, viewHolder, position);
            // A new listener is made on every bind and captures this data object, so clicks read
            // the item itself rather than a stored position.
            viewHolder.itemView.setOnClickListener(new TemplePaymentClickListener(this, dataInfo));
        }
    }

    /**
     * 统一填充支付记录 Item UI
     */
    private void fillPaymentItem(TemplePaymentListInfo.ApiListBean dataInfo, PaymentViewHolder viewHolder, int position) {
        // 日期部分
        if (TextUtils.isEmpty(dataInfo.getDateTime())) {
            viewHolder.dateView.setVisibility(View.GONE);
        } else {
            // The literal "no" also hides the date.
            if (dataInfo.getDateTime().equals("no")) {
                viewHolder.dateView.setVisibility(View.GONE);
            } else {
                viewHolder.dateView.setVisibility(View.VISIBLE);
                // Starts empty so that a failed conversion still clears the text left over from a
                // recycled row.
                String timeText = "";
                try {
                    // 秒级时间戳，转换为毫秒后格式化显示
                    timeText = TimeUtils.formatTimestamp(AppUtils.parseLongSafe(dataInfo.getDateTime()) * 1000L,
                            TimeUtils.DATE_TIME_PATTERN);
                } catch (Exception ignored) {
                }
                // If formatting throws, the date view stays visible with empty text.
                setTextOrEmpty(viewHolder.dateView, timeText, false);
            }
        }
        // 名称部分
        if (!TextUtils.isEmpty(dataInfo.getPaytype()) && !"outcome".equals(dataInfo.getPaytype())){
            String darkName = "";
            darkName = nullToEmpty(dataInfo.getItemType());
            viewHolder.typeView.setVisibility(View.GONE);
            // Index of the matched entry in itemTypes, reused to read the label from itemNames.
            int typePosition = 0;
            boolean isNameSet = false; // 标记是否已经设置过名称
            String finalName = "";

            // 先匹配类型
            for (int i = 0; i < itemTypes.length; i++) {
                // The first match wins and the loop stops, so a duplicate key in itemTypes is
                // never reached.
                if (darkName.equals(itemTypes[i])) {
                    // Example: itemType news matches index 1, so the name becomes itemNames[1], a
                    // dash and the user name; tablet_register at index 17 reads the tablet string
                    // stored at that index.
                    typePosition = i;

                    // 处理特殊类型
                    if ("group_redpacket".equals(darkName)) {
                        String userName = dataInfo.getUserName();
                        if (TextUtils.isEmpty(userName)) {
                            // Without a payee name the plain red packet label is shown; otherwise
                            // the label is formatted with the name.
                            finalName = context.getString(R.string.group_redpocket);
                        } else {
                            finalName = context.getString(R.string.group_redpocket_payeename, userName);
                        }
                        isNameSet = true;
                    } else if ("master".equals(darkName)) {
                        // Master rows show only the user name; a null name becomes empty text
                        // through setTextOrEmpty.
                        finalName = dataInfo.getUserName();
                        isNameSet = true;
                    } else {
                        // 其他类型需要组合名称
                        finalName = itemNames[typePosition] + "-" + dataInfo.getUserName();
                        // A null user name is concatenated as the word null, so a news row without
                        // a name shows the news label followed by -null.
                        isNameSet = true;
                    }
                    break;
                }
            }

            if (!isNameSet) {
                // An unknown or missing item type falls back to the localized "other" string.
                finalName = context.getString(R.string.other);
            }

            // 设置名称（只设置一次）
            setTextOrEmpty(viewHolder.nameView, finalName, false);

            // 处理金额显示
            Double amount = dataInfo.getMoney();
            String display = "";
            if (amount == null) {
                // A missing amount is shown as 0.00 rather than left blank.
                amount = 0d;
            }
            // 金额部分（空安全）
            DecimalFormat df = new DecimalFormat("#0.00");
            // Only "income" gets a plus sign; any other paytype in this branch gets a minus.
            // Example: 12.5 becomes "+12.50".
            display = nullToEmpty("income".equals(nullToEmpty(dataInfo.getPaytype())) ? "+" : "-") + df.format(amount);
            setTextOrEmpty(viewHolder.amountView, display, false);
            // Income amounts get the gold color and all others black, set every time so a recycled
            // row never keeps the previous color.
            viewHolder.amountView.setTextColor("income".equals(nullToEmpty(dataInfo.getPaytype()))
                    ? Color.parseColor("#ad936b")
                    : Color.parseColor("#000000"));

            // 处理头像
            if ("other".equals(finalName)) {
                viewHolder.avatar.setBackgroundResource(R.mipmap.payment_list_other);
            } else {
                loadAvatar(viewHolder.avatar, dataInfo.getUserAvatar());
            }
        }else{
            // 支出部分
            setTextOrEmpty(viewHolder.nameView, dataInfo.getUserName(), false);
            Double amount = dataInfo.getMoney();
            if (amount == null) {
                amount = 0d;
            }
            // Only expense rows show the status label, and the income branch hides it again
            // because views are recycled.
            viewHolder.typeView.setVisibility(View.VISIBLE);
            viewHolder.typeView.setText(dataInfo.getStatus());
            viewHolder.typeView.setTextColor(context.getResources().getColor(R.color.color_d22323));
            // Example: an amount of 3 is shown as -3.00, and a null amount as -0.00.
            DecimalFormat df = new DecimalFormat("#0.00");
            setTextOrEmpty(viewHolder.amountView, "-" + df.format(amount), false);
            viewHolder.amountView.setTextColor(Color.parseColor("#000000"));
            loadAvatar(viewHolder.avatar, dataInfo.getUserAvatar());
        }
    }
    /** null 安全工具：统一避免在 UI 赋值时出现 null 字符串 */
    private String nullToEmpty(String value) {
        // Used before every setText so that a null field never reaches a view.
        return value == null ? "" : value;
    }

    /**
     * The highlight flag has no effect; only null handling is applied.
     */
    private void setTextOrEmpty(TextView view, String text, boolean highlight) {
        view.setText(nullToEmpty(text));
    }

    private void loadAvatar(RoundImageView avatarView, String avatarUrl) {
        // Relative paths get the base URL prefixed; an empty or null path is passed to the loader
        // as "".
        if (TextUtils.isEmpty(avatarUrl)) {
            avatarUrl = "";
        } else if (!avatarUrl.startsWith("http")) {
            avatarUrl = ApiConfig.baseUrl + avatarUrl;
        }
        // Avatars use their own display options, separate from the default ones used for other
        // images.
        imageLoader.displayImage(avatarUrl, avatarView, ImageOptions.avatarOptions);
    }

    /**
     * Looks up every row view once; fillPaymentItem fills only the avatar, name, date, amount and
     * status views.
     */
    public class PaymentViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout avatarLayout;
        private RoundImageView avatar;      // 头像
        private TextView nameView;          // 名称
        private TextView dateView;          // 日期
        private TextView amountView;        // 金额
        private TextView timeView;
        private TextView payView;
        private RelativeLayout headerLayout;
        private TextView typeView; // 支出状态显示

        public PaymentViewHolder(View view) {
            super(view);
            avatarLayout = (RelativeLayout) view.findViewById(R.id.payment_rl_avatar);
            avatar = (RoundImageView) view.findViewById(R.id.riv_payment_avatar);
            nameView = (TextView) view.findViewById(R.id.payment_item_name);
            dateView = (TextView) view.findViewById(R.id.payment_date);
            amountView = (TextView)view.findViewById(R.id.red_pocket_total);
            timeView = (TextView)view.findViewById(R.id.tv_payment_time);
            payView = (TextView)view.findViewById(R.id.tv_pay);
            headerLayout = (RelativeLayout) view.findViewById(R.id.item_payment_header);
            typeView = (TextView) view.findViewById(R.id.red_pocket_paymenttype);
        }
    }
}
