/*
 * List adapter that shows one province name per row, taken through getP from CitylistBean entries.
 * Rows use the usual convertView recycling, with a ProvinceViewHolder kept in each view's tag. The
 * list is kept by reference, so changes made to it from outside only appear after
 * notifyDataSetChanged on this adapter.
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

/**
 * Lists province names; setProvinces swaps the backing list and refreshes it.
 */
public class AddressProvinceAdapter extends BaseAdapter {
    private List<ProvinceCityCountyInfo.CitylistBean> provinces;
    private Context context;
    /**
     * Shared holder field that every getView call overwrites, so it only points at the holder of
     * the row being built at that moment.
     */
    private ProvinceViewHolder holder;

    public AddressProvinceAdapter(List<ProvinceCityCountyInfo.CitylistBean> provinces, Context context) {
        this.provinces = provinces;
        this.context = context;
    }

    public void setProvinces(List<ProvinceCityCountyInfo.CitylistBean> provinces) {
        // A null list here makes the next getCount call throw.
        this.provinces = provinces;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // No null check, unlike getView; the list must never be null while the adapter is
        // attached.
        return provinces.size();
    }

    @Override
    public Object getItem(int position) {
        return provinces.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so ids do not stay stable when the data changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated with a null root, so the row's XML layout params are dropped and the list
            // assigns its defaults.
            convertView = View.inflate(context, R.layout.item_address, null);
            holder = new ProvinceViewHolder();
            holder.tv_provincename = (TextView) convertView.findViewById(R.id.tv_location);
            convertView.setTag(holder);
        } else {
            holder = (ProvinceViewHolder) convertView.getTag();
        }
        // Null entries leave the recycled view's previous text in place.
        if (provinces != null && provinces.get(position) != null) {
            holder.tv_provincename.setText(provinces.get(position).getP());
        }

        return convertView;
    }

    class ProvinceViewHolder {
        TextView tv_provincename;
    }
}
