/*
 * Shows discovery question entries as pages of a recycling pager, binding each item's content,
 * formatted time and reply/read counts into a reused item layout. The adapter is also the click
 * listener for every page. Binding stores the page position as the tag of the page's parent
 * layout. onClick reads that tag back to find the item and opens DadeshuoAskReplyActivity with its
 * id under "questionid".
 */
package com.seltaria.androidapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seltaria.androidapp.R;
import com.seltaria.androidapp.activitys.DadeshuoAskReplyActivity;
import com.seltaria.androidapp.bean.discovery.DiscoveryInfo;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.TimeFormatter;

import java.util.List;

public class DadeshuoAdapter extends RecyclingPagerAdapter implements View.OnClickListener {

    private List<DiscoveryInfo.ApiListBean.DiscoveryInfoBean> items;
    private Context context;

    public DadeshuoAdapter(Context context, List<DiscoveryInfo.ApiListBean.DiscoveryInfoBean> items) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the pager shows no pages.
        return items == null ? 0 : items.size();
    }

    @Override
    public View getPageView(int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        // A recycled view already carries its ViewHolder as its tag, so only newly inflated views
        // do the findViewById lookups.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_discovery_dadesuo, null);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder)view.getTag();
        }

        DiscoveryInfo.ApiListBean.DiscoveryInfoBean bean = items.get(position);
        viewHolder.contentText.setText(bean.getContent());
        // The stored date string is parsed to a long before it is formatted for display.
        viewHolder.timeText.setText(TimeFormatter.formatDateTime(AppUtils.parseLongSafe(bean.getDateTime())));
        // The reply_and_read string receives the reply count first and the view count second.
        viewHolder.countText.setText(context.getString(R.string.reply_and_read, bean.getCount(), bean.getViews()));
        // One listener serves every page, so the position travels in the tag and is rewritten on
        // each bind of a recycled view.
        viewHolder.parentLayout.setTag(position);
        viewHolder.parentLayout.setOnClickListener(this);

        return view;
    }

    @Override
    public void onClick(View v) {
        // The tag is the Integer set in getPageView and indexes the same items list.
        int position = (Integer)v.getTag();
        DiscoveryInfo.ApiListBean.DiscoveryInfoBean bean = items.get(position);
        if (bean != null) {
            Intent intent = new Intent(context, DadeshuoAskReplyActivity.class);
            intent.putExtra("questionid", bean.getId());
            context.startActivity(intent);
        }
    }


    /**
     * Holds the four child views found once per inflated page.
     */
    public static class ViewHolder {
        private TextView contentText, timeText, countText;
        private RelativeLayout parentLayout;

        public ViewHolder(View itemView) {
            contentText = (TextView) itemView.findViewById(R.id.discovery_dadeshuo_text);
            timeText = (TextView)itemView.findViewById(R.id.item_discovery_lift);
            countText = (TextView)itemView.findViewById(R.id.item_discovery_right);
            parentLayout = (RelativeLayout)itemView.findViewById(R.id.parent);
        }
    }
}
