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
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Position 20 is always the delete cell on every page, because of the null padding.
        if(i==fragment.columns*fragment.rows-1){
            if(fragment.listener!=null)
                fragment.listener.onDeleteSelected();
        }else {
            if (fragment.listener != null)
                fragment.listener.onFaceSelected((EmojiFace) subList.get(i));
            fragment.addRecent((EmojiFace) subList.get(i));
        }
    }
}
