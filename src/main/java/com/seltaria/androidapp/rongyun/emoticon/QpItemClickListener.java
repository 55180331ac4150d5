/*
 * Turns a tap on a grid cell into a catalog entry and passes it, tagged "QPEmotion", to the owning
 * tab's listener. The grid adapter maps the cell to its absolute index, and the pager adapter's
 * tab field reaches the catalog and the listener.
 */
package com.seltaria.androidapp.rongyun.emoticon;

import android.view.View;
import android.widget.AdapterView;

import com.seltaria.androidapp.rongyun.utils.EmotionCatalog;

class QpItemClickListener implements AdapterView.OnItemClickListener {
    final QpEmoticonTab.QpEmoticonPagerAdapter pagerAdapter;
    final QpEmoticonTab.QpEmoticonGridAdapter gridAdapter;

    QpItemClickListener(QpEmoticonTab.QpEmoticonPagerAdapter pagerAdapter, QpEmoticonTab.QpEmoticonGridAdapter gridAdapter) {
        this.pagerAdapter = pagerAdapter;
        this.gridAdapter = gridAdapter;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int cellPosition, long id) {
        // Cell position is relative to the page: cell 4 on page 1 gives 8 + 4 = 12.
        int position = (Integer) gridAdapter.getItem(cellPosition);
        EmotionCatalog.Emoticon emoticon = pagerAdapter.tab.emoticonManager.getEntry(position);
        if(pagerAdapter.tab.listener != null){
            pagerAdapter.tab.listener.onEmoticonClick(emoticon, "QPEmotion");
        }
    }
}
