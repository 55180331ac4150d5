/*
 * Shows a list of ProvinceCityCountyInfo.CitylistBean.CBean.ABean entries in an AdapterView,
 * putting each entry's getS() text into the tv_location TextView of the item_address layout. Rows
 * are recycled: getView inflates a new row only when none is passed in. Otherwise it takes back
 * the AreaViewHolder stored in the row's tag.
 */
package com.seltaria.androidapp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.seltaria.androidapp.R;
import com.seltaria.androidapp.bean.mine.ProvinceCityCountyInfo;

import java.util.List;

public class AreaAdapter extends BaseAdapter {
    private List<ProvinceCityCountyInfo.CitylistBean.CBean.ABean> areas;
    private Context context;
    /**
     * Points only at the holder of the row being bound right now; every getView call overwrites
     * it, so it carries nothing from one row to the next.
     */
    private AreaViewHolder holder;

    public AreaAdapter(List<ProvinceCityCountyInfo.CitylistBean.CBean.ABean> alist, Context cityViewPagerActivity) {
        this.areas = alist;
        this.context = cityViewPagerActivity;
    }

    @Override
    public int getCount() {
        // The list must not be null here, because size() is called on it without a check.
        return areas.size();
    }

    @Override
    public Object getItem(int position) {
        return areas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so the third row has id 2.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_address, null);
            holder = new AreaViewHolder();
            holder.tv_countyname = (TextView) convertView.findViewById(R.id.tv_location);
            convertView.setTag(holder);
        } else {
            holder = (AreaViewHolder) convertView.getTag();
        }
        // A null entry leaves the recycled row showing whatever text it had before.
        if (areas != null && areas.get(position) != null) {
            holder.tv_countyname.setText(areas.get(position).getS());
        }

        return convertView;
    }

    class AreaViewHolder {
        TextView tv_countyname;
    }
}
