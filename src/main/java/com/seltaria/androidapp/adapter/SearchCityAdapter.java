/*
 * Adapts a list of city entries to a list widget, with one text row per entry. getCount and
 * getItem go straight to the list, and each row's position doubles as its item id. getView
 * inflates item_city only when no view is offered for reuse.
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

/**
 * Plain list adapter for city entries; each row shows only the entry's getN() text.
 */
public class SearchCityAdapter extends BaseAdapter {
    /**
     * Kept by reference and never replaced, so changes the caller makes to this list show once the
     * widget is told the data changed.
     */
    private List<ProvinceAndCity.CitylistEntity.CEntity> cities;
    private Context context;
    /**
     * Scratch field overwritten on every getView call; it carries only the current row's holder
     * within that call.
     */
    private CityViewHolder holder;
    class CityViewHolder{
        TextView cityName;
    }

    public SearchCityAdapter(List<ProvinceAndCity.CitylistEntity.CEntity> cities,Context context){
        this.cities = cities;
        this.context = context;
    }

    @Override
    public int getCount() {
        return cities.size();
    }

    @Override
    public Object getItem(int position) {
        return cities.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an entry's id changes when entries before it are added or
        // removed.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // Recycled rows keep their CityViewHolder in the view tag, so findViewById runs once per
        // inflated row.
        if (view == null) {
            // Inflated with no parent, so the item's root layout params are not resolved against
            // the list.
            view = View.inflate(context, R.layout.item_city,null);
            holder = new CityViewHolder();
            holder.cityName = (TextView) view.findViewById(R.id.tv_city);
            view.setTag(holder);
        }else {
            holder = (CityViewHolder) view.getTag();
        }

        // A null entry leaves the recycled row's previous text on screen; getCount still fails if
        // the list itself is null.
        if (cities != null && cities.get(position) != null){
            holder.cityName.setText(cities.get(position).getN());
        }
        return view;
    }
}
