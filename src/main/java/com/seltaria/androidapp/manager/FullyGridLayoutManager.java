/*
 * Adds a single setting to GridLayoutManager: auto-measure is enabled as soon as the manager is
 * built from a context and a column count.
 */
package com.seltaria.androidapp.manager;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * 在 ScrollView 等外层滚动容器中按全部内容高度测量的网格布局管理器（列表随外层一起滚动）
 */
public class FullyGridLayoutManager extends GridLayoutManager {

    public FullyGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
        setAutoMeasureEnabled(true);
    }
}
