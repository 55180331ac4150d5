/*
 * Binds order rows and routes their two buttons. The orderType string given at construction picks
 * the variant. An empty string hides the quantity and labels the button "view order"; "news"
 * labels it for shipping and opens DeliverGoodsActivity; "old" labels it for logistics and opens
 * LookLogisticsActivity. Any other value shows the quantity but still acts like "view order".
 * bindHolder stores each row's position as the tag of both button layouts and registers the
 * adapter itself as their listener, so onClick reads the tag back to find the order in dataList.
 */
package com.seltaria.androidapp.adapter2;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.activitys.masterPublish.CheckOrderDetailActivity;
import com.seltaria.androidapp.activitys.masterPublish.DeliverGoodsActivity;
import com.seltaria.androidapp.activitys.masterPublish.LookLogisticsActivity;
import com.seltaria.androidapp.adapter.BaseRecyclerAdapter;
import com.seltaria.androidapp.bean.masterPublish.order.OrderListInfo;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.ImageOptions;
import com.seltaria.androidapp.util.ImageUrlUtils;
import com.seltaria.androidapp.util.PermissionUtils;
import com.seltaria.androidapp.util.TimeFormatter;

import java.math.BigDecimal;

/**
 * @description 订单列表适配器
 */

public class OrderListAdapter extends BaseRecyclerAdapter implements View.OnClickListener {
    /**
     * Fixed for the adapter's life and compared with equals in both bindHolder and onClick, so it
     * must be non-null.
     */
    private String orderType;
    /**
     * A single shared loader that fills every row's picture.
     */
    private final ImageLoader imageLoader = ImageLoader.getInstance();

    public OrderListAdapter(Context context, String orderType) {
        super(context);
        this.orderType = orderType;
    }

    /**
     * The cast holds because both holder factories below return OrderListViewHolder.
     */
    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position, boolean isItem) {
        bindHolder((OrderListViewHolder) holder, position, isItem);
    }

    @Override
    public RecyclerView.ViewHolder createSpecialViewHolder(View view) {
        return createHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        return inflateHolder(parent, viewType, isItem);
    }

    public OrderListViewHolder createHolder(View view) {
        return new OrderListViewHolder(view);
    }

    public OrderListViewHolder inflateHolder(ViewGroup parent, int viewType, boolean isItem) {
        // viewType and isItem are ignored, so every row uses this one layout. It is inflated
        // without attaching, so the RecyclerView can attach it.
        View view = inflater.inflate(R.layout.item_order_list_view, parent, false);
        OrderListViewHolder holder = new OrderListViewHolder(view);
        return holder;
    }

    public void bindHolder(OrderListViewHolder holder, int position, boolean isItem) {
        OrderListInfo.ApiListBean order = (OrderListInfo.ApiListBean) dataList.get(position);
        // A null entry skips binding entirely, so the holder keeps its previous contents and click
        // tags.
        if (order != null) {
            setTextOrEmpty(holder.title, order.getGiftName(), false);
            imageLoader.displayImage(ImageUrlUtils.getImageUrl(order.getImg()), holder.image, ImageOptions.defaultOptions);
            // order_number is a format string that takes the order number as its argument.
            setTextOrEmpty(holder.number, context.getString(R.string.order_number, order.getOrderNumber()), false);
            if (orderType.equals("")) {    /////////全部订单
                holder.count.setVisibility(View.GONE);
            } else {  /////////已发货、待发货订单
                holder.count.setVisibility(View.VISIBLE);
                // The amount arrives as a string that may carry a decimal part. Only the digits
                // before the first dot are shown: "3.00" becomes "3", and ".5" becomes an empty
                // count.
                if (!TextUtils.isEmpty(order.getGiftAmout()) && order.getGiftAmout().contains(".")) {
                    int i = order.getGiftAmout().indexOf(".");
                    String count = order.getGiftAmout().substring(0, i);
                    setTextOrEmpty(holder.count, context.getString(R.string.unit_count, count), false);
                } else {
                    // Amounts that are empty or have no dot are passed to the format unchanged.
                    setTextOrEmpty(holder.count, context.getString(R.string.unit_count, order.getGiftAmout()), false);
                }
            }
            // The price is parsed to a double, and setScale rounds half up to two places. "7"
            // shows as 7.00 and "12.5" as 12.50. Because BigDecimal(double) keeps the exact binary
            // value, a price like 2.675 is stored just below the half and shows as 2.67.
            BigDecimal bigDecimal = new BigDecimal(AppUtils.parseDoubleSafe(order.getTotalPrice()));
            setTextOrEmpty(holder.totalPrice, context.getString(R.string.total_price, bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP)), false);
            // The order time string is parsed to a long before being formatted into the row's time
            // label.
            setTextOrEmpty(holder.time, TimeFormatter.formatDateTime(AppUtils.parseLongSafe(order.getOrderTime())), false);
            // The button label chosen here must match the screen onClick opens for the same
            // orderType.
            if (orderType.equals("old")) {
                holder.deliverText.setText(context.getString(R.string.check_Logistics));
            } else if (orderType.equals("news")) {
                holder.deliverText.setText(context.getString(R.string.cargo_send));
            } else {
                holder.deliverText.setText(context.getString(R.string.view_order));
            }
            // The position tag is what onClick reads back. It is rewritten on every bind, so a
            // recycled holder points at its current row.
            holder.deliverLayout.setTag(position);
            holder.deliverLayout.setOnClickListener(this);
            holder.contactBuyerLayout.setTag(position);
            holder.contactBuyerLayout.setOnClickListener(this);
        }
    }

    private void setTextOrEmpty(TextView textView, String text, boolean isHtml) {
        // A null text becomes an empty string, so setText never receives null.
        if (text == null) text = "";
        textView.setText(text);
    }

    @Override
    public void onClick(View view) {
        // Both clickable layouts carry an Integer position tag set in bindHolder; this cast
        // unboxes it.
        int location = (int) view.getTag();
        OrderListInfo.ApiListBean order = (OrderListInfo.ApiListBean) dataList.get(location);
        if (order != null) {
            switch (view.getId()) {
                //发货/查看订单
                case R.id.ll_item_order_deliver:
                    // Only the logistics screen receives the order id plus the image. The other
                    // two screens receive the order number under the same "orderid" key.
                    if (orderType.equals("old")) {
                        Intent intent = new Intent(context, LookLogisticsActivity.class);
                        intent.putExtra("orderid", order.getOrderId());
                        intent.putExtra("img", order.getImg());
                        context.startActivity(intent);
                    } else if (orderType.equals("news")) {
                        Intent intent = new Intent(context, DeliverGoodsActivity.class);
                        intent.putExtra("orderid", order.getOrderNumber());
                        context.startActivity(intent);
                    } else {
                        Intent intent = new Intent(context, CheckOrderDetailActivity.class);
                        intent.putExtra("orderid", order.getOrderNumber());
                        context.startActivity(intent);
                    }
                    break;
                //联系买家
                case R.id.ll_item_contact_buyer:
                    // ACTION_CALL dials the buyer's mobile number directly, so the call starts
                    // only when checkCallPermission returns true; otherwise the tap does nothing
                    // here.
                    if (PermissionUtils.checkCallPermission(context)) {
                        Intent callIntent =new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + order.getUserMobile()));
                        context.startActivity(callIntent);
                    }
                    break;
            }
        }
    }

    /**
     * Looks up every row view once at construction, so binding only sets values.
     */
    public class OrderListViewHolder extends RecyclerView.ViewHolder {

        private TextView title, deliverText, number, count, totalPrice, time;
        private ImageView image;
        private LinearLayout contactBuyerLayout, deliverLayout;

        public OrderListViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.tv_order_title);
            deliverText = (TextView) itemView.findViewById(R.id.tv_item_order_deliver);
            image = (ImageView) itemView.findViewById(R.id.iv_item_order_img);
            number = (TextView) itemView.findViewById(R.id.tv_item_order_number);
            count = (TextView) itemView.findViewById(R.id.tv_item_order_count);
            totalPrice = (TextView) itemView.findViewById(R.id.tv_item_order_total_price);
            time = (TextView) itemView.findViewById(R.id.tv_item_order_time);
            contactBuyerLayout = (LinearLayout) itemView.findViewById(R.id.ll_item_contact_buyer);
            deliverLayout = (LinearLayout) itemView.findViewById(R.id.ll_item_order_deliver);

        }
    }

}
