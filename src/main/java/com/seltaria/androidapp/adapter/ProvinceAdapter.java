/*
 * Lists province entries in an AdapterView using the convertView/holder pattern. When no recycled
 * view is offered, a new row is inflated and its TextView cached in a holder stored as the view's
 * tag; otherwise the cached holder is reused.
 */
package com.seltaria.androidapp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.seltaria.androidapp.R;
import com.seltaria.androidapp.bean.ProvinceAndCity;

import java.util.List;

public class ProvinceAdapter extends BaseAdapter {
    private List<ProvinceAndCity.CitylistEntity> provinces;
    private Context context;
    /**
     * Reassigned on every getView call, so it only holds the holder of the row currently being
     * built.
     */
    private ProvinceHolder holder;

    public ProvinceAdapter(List<ProvinceAndCity.CitylistEntity> provinces, Context context) {
        this.provinces = provinces;
        this.context = context;
    }

    @Override
    public int getCount() {
        return provinces.size();
    }

    @Override
    public Object getItem(int position) {
        return provinces.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Item ids are the positions, so they are not stable across list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_province, null);

            holder = new ProvinceHolder();
            holder.provinceName = (TextView) convertView.findViewById(R.id.tv_province);

            convertView.setTag(holder);
        } else {
            holder = (ProvinceHolder) convertView.getTag();
        }

        // A null entry leaves the recycled row's text unchanged.
        if (provinces != null && provinces.get(position) != null) {
            holder.provinceName.setText(provinces.get(position).getP());
        }
        return convertView;
    }

    class ProvinceHolder {
        TextView provinceName;
    }
}
