package com.seltaria.androidapp.share.kit.core.ui.menu;

import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 分享菜单中的条目列表
 */
public abstract class ShareItemList extends BaseAdapter {
    protected final List<Object> items;

    protected ShareItemList(List<Object> items) {
        this.items = items == null ? new ArrayList<Object>() : items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
