/*
 * Runs one pass over the six posint groups, handing each in order, together with the fragment's
 * API list, to addSectionIfNotEmpty, then signals the fragment's handler with message 0 so it
 * rebuilds the section container.
 */
package com.seltaria.androidapp.fragment;

import com.seltaria.androidapp.bean.discovery.DiscoveryInfo;

class PosintLoader implements Runnable {
    final DiscoveryHomeFragment fragment;
    final DiscoveryInfo.ApiListBean.PosintBean posintBean;

    PosintLoader(DiscoveryHomeFragment fragment, DiscoveryInfo.ApiListBean.PosintBean posint) {
        this.fragment = fragment;
        this.posintBean = posint;
    }

    @Override
    public void run() {
        fragment.addSectionIfNotEmpty(posintBean.getPosint1(), fragment.apiList);
        fragment.addSectionIfNotEmpty(posintBean.getPosint2(), fragment.apiList);
        fragment.addSectionIfNotEmpty(posintBean.getPosint3(), fragment.apiList);
        fragment.addSectionIfNotEmpty(posintBean.getPosint4(), fragment.apiList);
        fragment.addSectionIfNotEmpty(posintBean.getPosint5(), fragment.apiList);
        fragment.addSectionIfNotEmpty(posintBean.getPosint6(), fragment.apiList);

        // Sent only after all six calls have returned; DiscoveryHandler acts on message 0 alone.
        fragment.handler.sendEmptyMessage(0);
    }
}
