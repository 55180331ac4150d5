/*
 * Handles a tap on one page's grid. The last cell (index columns*rows-1, which is 20) reports a
 * delete; any other cell reports its face to the listener and records it as recent.
 */
package com.seltaria.androidapp.emoji;

import android.view.View;
import android.widget.AdapterView;

import java.util.List;

class ItemClickListener implements AdapterView.OnItemClickListener {
    final List subList;
    final FaceFragment fragment;
    ItemClickListener(FaceFragment fragment,List subList){
        this.fragment= fragment;
        this.subList=subList;
    };
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        if(position==fragment.columns*fragment.rows-1){
            if(fragment.listener!=null)
                fragment.listener.onDeleteSelected();
        }else {
            if (fragment.listener != null)
                fragment.listener.onFaceSelected((EmojiFace) subList.get(position));
            fragment.addRecent((EmojiFace) subList.get(position));
        }
    }
}
