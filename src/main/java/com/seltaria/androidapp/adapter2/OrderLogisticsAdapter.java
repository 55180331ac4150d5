/*
 * Binds the tracking steps of one shipment as a vertical timeline. Row 0 gets the blue circle, a
 * hidden connecting line and accent-coloured text. Every later row gets the plain circle, a
 * visible line and grey text. Each row then shows its bean's station text and time, with null
 * values shown as empty.
 */
package com.seltaria.androidapp.adapter2;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltaria.androidapp.R;
import com.seltaria.androidapp.adapter.BaseRecyclerAdapter;
import com.seltaria.androidapp.bean.masterPublish.order.OrderLogisticsInfo;

/**
 * @description 订单物流查询列表适配器
 */
public class OrderLogisticsAdapter extends BaseRecyclerAdapter {

    public OrderLogisticsAdapter(Context context) {
        super(context);
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position, boolean isItem) {
        bindHolder((OrderLogisticsViewHolder) holder, position, isItem);
    }

    @Override
    public RecyclerView.ViewHolder createSpecialViewHolder(View view) {
        return createHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        return inflateHolder(parent, viewType, isItem);
    }

    public OrderLogisticsViewHolder createHolder(View view) {
        return new OrderLogisticsViewHolder(view);
    }

    public OrderLogisticsViewHolder inflateHolder(ViewGroup parent, int viewType, boolean isItem) {
        // viewType and isItem are ignored; every row inflates the same layout without attaching
        // it.
        View view = inflater.inflate(R.layout.item_order_logistics_list_view, parent, false);
        return new OrderLogisticsViewHolder(view);
    }

    public void bindHolder(OrderLogisticsViewHolder holder, int position, boolean isItem) {
        OrderLogisticsInfo.ApiListBean order = (OrderLogisticsInfo.ApiListBean) dataList.get(position);
        if (order != null) {
            // Both branches set all four styled properties. A holder recycled from row 0 into a
            // later row, or the other way, therefore never keeps the wrong style.
            if (position != 0) {
                holder.circleImage.setBackgroundResource(R.mipmap.ligistics_circle_img);
                holder.line.setVisibility(View.VISIBLE);
                holder.station.setTextColor(context.getResources().getColor(R.color.color_999));
                holder.time.setTextColor(context.getResources().getColor(R.color.color_999));
            } else {
                holder.circleImage.setBackgroundResource(R.mipmap.ligistics_circle_blue_img);
                holder.line.setVisibility(View.GONE);
                holder.station.setTextColor(context.getResources().getColor(R.color.color_ad936b));
                holder.time.setTextColor(context.getResources().getColor(R.color.color_ad936b));
            }
            // Text is set after styling. A null station or time becomes an empty label instead of
            // being passed to setText.
            setTextOrEmpty(holder.station, order.getAcceptStation(), false);
            setTextOrEmpty(holder.time, order.getAcceptTime(), false);
        }
    }

    private void setTextOrEmpty(TextView textView, String text, boolean isHtml) {
        if (text == null) text = "";
        textView.setText(text);
    }

    /**
     * Caches the timeline circle, the connecting line and the two labels of each row view.
     */
    public class OrderLogisticsViewHolder extends RecyclerView.ViewHolder {

        private TextView line, station, time;
        private ImageView circleImage;

        public OrderLogisticsViewHolder(View itemView) {
            super(itemView);
            circleImage = (ImageView) itemView.findViewById(R.id.item_ligistics_circle_img);
            line = (TextView) itemView.findViewById(R.id.item_ligistics_line);
            station = (TextView) itemView.findViewById(R.id.logistics_station);
            time = (TextView) itemView.findViewById(R.id.logistics_time);

        }
    }

}
