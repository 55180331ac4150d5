/*
 * Rebuilds the fragment's section container from the API list's posint groups when it receives
 * message 0, which PosintLoader sends after its pass over those groups; any other message code is
 * ignored.
 */
package com.seltaria.androidapp.fragment;

import android.os.Handler;
import android.os.Message;

import com.seltaria.androidapp.R;
import com.seltaria.androidapp.bean.discovery.DiscoveryInfo;

class DiscoveryHandler extends Handler {
    final DiscoveryHomeFragment fragment;

    DiscoveryHandler(DiscoveryHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                DiscoveryInfo.ApiListBean.PosintBean posint = fragment.apiList.getPosint();
                if (posint != null) {
                    // Existing views are cleared first, so each message replaces the sections
                    // instead of appending to them; when the locale_type string is "2" the
                    // subtitle is dropped before the six groups are added in fixed order 1 to 6.
                    fragment.container.removeAllViews();
                    if (fragment.activity.getString(R.string.locale_type).equals("2")) {
                        fragment.apiList.setSubtitle(null);
                    }
                    fragment.addSection(posint.getPosint1());
                    fragment.addSection(posint.getPosint2());
                    fragment.addSection(posint.getPosint3());
                    fragment.addSection(posint.getPosint4());
                    fragment.addSection(posint.getPosint5());
                    fragment.addSection(posint.getPosint6());
                }
                break;
        }
    }
}
