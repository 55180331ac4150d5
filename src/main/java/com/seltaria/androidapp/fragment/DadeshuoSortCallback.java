/*
 * Parses a rank-page response into DadeshuoSortInfo, gives each entry a number from the fragment's
 * running rank counter, appends the entries to the adapter, and advances the page when the page
 * held any entries. Both success and failure post message 1 one second later, so
 * DadeshuoSortHandler stops the refresh animations and hides the loading indicator.
 */
package com.seltaria.androidapp.fragment;

import com.google.gson.Gson;
import com.seltaria.androidapp.bean.dadeshuo.DadeshuoSortInfo;
import com.seltaria.androidapp.util.http.ResponseCallback2;

import java.util.List;

class DadeshuoSortCallback extends ResponseCallback2 {
    final DadeshuoSortFragment fragment;

    DadeshuoSortCallback(DadeshuoSortFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(int statusCode, String headers, String response) {
        Gson gson = new Gson();
        DadeshuoSortInfo info = gson.fromJson(response, DadeshuoSortInfo.class);
        if (info != null && info.getCode() == 1 && info.getDadeshuo_list() != null) {
            List<DadeshuoSortInfo.DadeshuoListBean> list = info.getDadeshuo_list();
            for (int i = 0; i < list.size(); i++) {
                // The post-increment numbers ranks consecutively across pages: with mRankPosition
                // at 11, a page of ten entries gets 11 to 20 and leaves the counter at 21.
                list.get(i).setPosition(fragment.mRankPosition++);
            }
            //更新Adapter中的数据列表
            fragment.mAdapter.addItems(list);
            // An empty page leaves mPage unchanged, so the next load-more asks for the same page
            // again.
            if (list.size() != 0) {
                fragment.mPage++;
            }
        }
        fragment.mHandler.sendEmptyMessageDelayed(1, 1000);
    }

    @Override
    public void onFailure(int statusCode, String headers, String errorResponse, Throwable throwable) {
        fragment.mHandler.sendEmptyMessageDelayed(1, 1000);
    }
}
