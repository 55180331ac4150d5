/*
 * Binds advertisement entries to one row of a vertical marquee, two entries per row view. Each
 * slot's TextView carries its entry as a tag and forwards clicks to the fragment, which acts as
 * the shared click listener.
 */
package com.seltaria.androidapp.fragment;

import android.view.View;
import android.widget.TextView;

import com.seltaria.androidapp.R;
import com.seltaria.androidapp.bean.discovery.DiscoveryInfo;
import com.seltaria.androidapp.view.VerticalMarqueeLayout;

class AdvertisementMarqueeAdapter extends VerticalMarqueeLayout<DiscoveryInfo.ApiListBean.AdvertisementBean>.MarqueeItemAdapter {
    final DiscoveryHomeFragment fragment;

    AdvertisementMarqueeAdapter(DiscoveryHomeFragment fragment, VerticalMarqueeLayout marqueeLayout) {
        // MarqueeItemAdapter is an inner class of VerticalMarqueeLayout, so the passed layout must
        // be given as the enclosing instance before the fields are set.
        marqueeLayout.super();
        this.fragment = fragment;
    }

    @Override
    public void bindItem(View view, DiscoveryInfo.ApiListBean.AdvertisementBean item1, DiscoveryInfo.ApiListBean.AdvertisementBean item2) {

        TextView leftText = view.findViewById(R.id.tv_notify_text1);
        TextView rightText = view.findViewById(R.id.tv_notify_text2);

        // The tag and listener are set before the null check, so a click that reaches the fragment
        // carries this slot's entry on the clicked view, and a missing entry leaves a null tag on
        // a hidden view.
        leftText.setTag(item1);
        leftText.setOnClickListener(fragment);

        rightText.setTag(item2);
        rightText.setOnClickListener(fragment);

        // A null entry hides its slot with GONE so it takes no space; an entry of type "2" gets
        // the color_e1544a text color and any other type gets color_333.
        if (item1 != null) {
            leftText.setVisibility(View.VISIBLE);
            if (item1.getType().equals("2")) {
                leftText.setTextColor(fragment.activity.getResources().getColor(R.color.color_e1544a));
            } else {
                leftText.setTextColor(fragment.activity.getResources().getColor(R.color.color_333));
            }
            leftText.setText(item1.getTitle());
        } else {
            leftText.setVisibility(View.GONE);
        }
        if (item2 != null) {
            rightText.setVisibility(View.VISIBLE);
            if (item2.getType().equals("2")) {
                rightText.setTextColor(fragment.activity.getResources().getColor(R.color.color_e1544a));
            } else {
                rightText.setTextColor(fragment.activity.getResources().getColor(R.color.color_333));
            }
            rightText.setText(item2.getTitle());
        } else {
            rightText.setVisibility(View.GONE);
        }
    }
}
