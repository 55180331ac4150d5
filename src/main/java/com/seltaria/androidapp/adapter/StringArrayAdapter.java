/*
 * Shows each string of an array as one row of a list widget, inflating a row layout only for new
 * views and caching its text view in a holder kept on the view's tag.
 */
package com.seltaria.androidapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.seltaria.androidapp.R;

public class StringArrayAdapter extends BaseAdapter {
    private String[] items;
    private LayoutInflater inflater;

    public StringArrayAdapter(Context context, String[] objects) {
        this.items = objects;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null array counts as an empty list, so the widget shows no rows instead of failing.
        return items == null ? 0 : items.length;
    }

    @Override
    public Object getItem(int position) {
        return items[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        StringArrayHolder holder;
        // Only a fresh view is inflated and given a holder; a recycled convertView already carries
        // its holder as its tag, which skips the findViewById lookup.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_list_varcode, null);
            holder = new StringArrayHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (StringArrayHolder) convertView.getTag();
        }
        holder.textView.setText(items[position]);
        return convertView;
    }

    public static class StringArrayHolder {
        private TextView textView;

        public StringArrayHolder(View convertView) {
            textView = (TextView) convertView.findViewById(R.id.text1);
        }
    }
}
