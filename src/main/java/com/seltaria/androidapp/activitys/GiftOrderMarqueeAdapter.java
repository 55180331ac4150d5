/*
 * Fills one row of the vertical gift-order marquee from a gift-order record, writing the avatar,
 * name, formatted day, city and order amount into the row's views. Image loading and string
 * formatting go through the owning KarmaDetailActivity.
 */
package com.seltaria.androidapp.activitys;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.seltaria.androidapp.R;
import com.seltaria.androidapp.bean.discovery.KarmaDetailInfo;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.TimeFormatter;
import com.seltaria.androidapp.view.RoundImageView;
import com.seltaria.androidapp.view.VerticalMarqueeLayout;

class GiftOrderMarqueeAdapter extends VerticalMarqueeLayout<KarmaDetailInfo.GiftOrderBean>.MarqueeItemAdapter {
    private final KarmaDetailActivity activity;

    GiftOrderMarqueeAdapter(KarmaDetailActivity activity, VerticalMarqueeLayout verticalMarqueeLayout) {
        // The adapter is an inner class of VerticalMarqueeLayout, so the enclosing marquee
        // instance has to be bound with this qualified super call before the adapter can exist.
        verticalMarqueeLayout.super();
        this.activity = activity;
    }

    @Override
    public void bindItem(View view, KarmaDetailInfo.GiftOrderBean giftOrderBean, KarmaDetailInfo.GiftOrderBean giftOrderBean2) {
        RoundImageView imageView = view.findViewById(R.id.karma_personal_image);
        activity.loadImage(imageView, giftOrderBean.getAvatar());
        TextView nameView = view.findViewById(R.id.karma_personal_name);
        nameView.setText(giftOrderBean.getRealName());
        TextView timeView = view.findViewById(R.id.karma_personal_time);
        // The record's date time arrives as a string and is parsed to a long before TimeFormatter
        // turns it into a day.
        timeView.setText(activity.getString(R.string.gift_order_time, TimeFormatter.formatDay(AppUtils.parseLongSafe(giftOrderBean.getDateTime()))));
        TextView addressView = view.findViewById(R.id.karma_personal_address);
        addressView.setText(activity.getString(R.string.gift_order_city, giftOrderBean.getCity()));
        TextView countView = view.findViewById(R.id.karma_personal_num);
        // Only the whole-number part of the amount is shown: "12.50" becomes "12" and "3" stays
        // "3". An empty or null amount skips the cut and is passed to the format string as it is.
        if (!TextUtils.isEmpty(giftOrderBean.getAmount()) && giftOrderBean.getAmount().contains(".")) {
            int index = giftOrderBean.getAmount().indexOf(".");
            String amount = giftOrderBean.getAmount().substring(0, index);
            countView.setText(activity.getString(R.string.gift_order_count, amount));
        } else
            countView.setText(activity.getString(R.string.gift_order_count, giftOrderBean.getAmount()));
    }
}
