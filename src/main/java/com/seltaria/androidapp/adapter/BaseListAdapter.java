/*
 * A generic BaseAdapter that keeps its rows in a public, mutable list and notifies observers after
 * each bulk change. Subclasses still have to supply getView.
 */
package com.seltaria.androidapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListAdapter<T> extends BaseAdapter {
    public final LayoutInflater inflater;
    public Context context;
    public List<T> items = new ArrayList<T>();

    public BaseListAdapter(Context context) {
        this.context=context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are simply positions, so an item's id changes when rows are inserted before it
        // or the list is cleared.
        return position;
    }
    public List<T> getItems(){
        return items;
    }
    public void addItems(List<T> items) {
        if (items != null) {
            this.items.addAll(items);
            notifyDataSetChanged();
        }
    }
    public void insertItems(List<T> items, int position) {
        // The position must be no greater than the list size, or addAll throws
        // IndexOutOfBoundsException. A null list or a negative position is ignored without any
        // notification.
        if (items != null && position >= 0) {
            this.items.addAll(position, items);
            notifyDataSetChanged();
        }
    }

    public void clearItems() {
        items.clear();
        notifyDataSetChanged();
    }
}
