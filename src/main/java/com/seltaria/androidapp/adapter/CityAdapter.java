/*
 * Shows a list of ProvinceCityCountyInfo.CitylistBean.CBean entries in an AdapterView, writing
 * each entry's getN() text into the tv_location TextView of the shared item_address layout.
 * getView reuses a row handed back by the view and its CityViewHolder tag when there is one, and
 * inflates a fresh row otherwise.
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

public class CityAdapter extends BaseAdapter {
    private List<ProvinceCityCountyInfo.CitylistBean.CBean> cities;
    private Context context;
    /**
     * Reassigned on every getView call, so it only ever refers to the row currently being filled.
     */
    private CityViewHolder holder;

    public CityAdapter(List<ProvinceCityCountyInfo.CitylistBean.CBean> citylist, Context cityViewPagerActivity) {
        this.cities = citylist;
        this.context = cityViewPagerActivity;
    }

    @Override
    public int getCount() {
        // Calls size() with no null check, so the list passed to the constructor must not be null.
        return cities.size();
    }

    @Override
    public Object getItem(int position) {
        return cities.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so row 0 has id 0.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_address, null);
            holder = new CityViewHolder();
            holder.tv_cityname = (TextView) convertView.findViewById(R.id.tv_location);
            convertView.setTag(holder);
        } else {
            holder = (CityViewHolder) convertView.getTag();
        }
        // When the entry is null, setText is skipped and a reused row keeps its old label.
        if (cities != null && cities.get(position) != null) {
            holder.tv_cityname.setText(cities.get(position).getN());
        }

        return convertView;
    }

    class CityViewHolder {
        TextView tv_cityname;
    }
}
