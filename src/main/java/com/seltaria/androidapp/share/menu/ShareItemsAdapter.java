package com.seltaria.androidapp.share.menu;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.seltaria.androidapp.share.kit.core.ui.menu.BaseShareMenu;
import com.seltaria.androidapp.share.kit.core.ui.menu.ShareItemList;

import java.util.ArrayList;

/**
 * 分享菜单的条目：每个目标一行文字
 */
class ShareItemsAdapter extends ShareItemList {
    private final BaseShareMenu menu;

    ShareItemsAdapter(BaseShareMenu menu, ArrayList<Object> items) {
        super(items);
        this.menu = menu;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(menu.getContext());
        view.setText(String.valueOf(getItem(position)));
        return view;
    }
}
