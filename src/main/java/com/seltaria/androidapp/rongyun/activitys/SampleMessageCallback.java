/*
 * Handles the reply that carries a message sample for ContactsContractActivity. When the parsed
 * MsgInfo has code 1 and a non-null sample, that sample is passed to sendSms together with the
 * activity's selectedMobile. Every other outcome, including a transport failure, shows the
 * network-failure warning.
 */
package com.seltaria.androidapp.rongyun.activitys;

import com.google.gson.Gson;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.bean.discovery.MsgInfo;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.http.ResponseCallback2;

class SampleMessageCallback extends ResponseCallback2{
    final ContactsContractActivity contactsActivity;
    SampleMessageCallback(ContactsContractActivity cc){
        contactsActivity=cc;
    }
    @Override
    public void onSuccess(int statusCode, String requestUrl, String response) {
        Gson gson = new Gson();
        MsgInfo msgInfo = gson.fromJson(response, MsgInfo.class);
        // Only a null sample is rejected here, so an empty string still gets sent.
        if((msgInfo != null) && (msgInfo.getCode() == 1) && msgInfo.getSample() != null)
        {
            String sample = msgInfo.getSample();
            // selectedMobile is read when the reply arrives, so it must still hold the chosen
            // number at that point.
            contactsActivity.sendSms(contactsActivity.selectedMobile, sample);
        }else{
            AppUtils.showWarningSnackbarTimed(contactsActivity.context, contactsActivity.getString(R.string.connect_network_fails), 1.0);
        }
    }

    @Override
    public void onFailure(int statusCode, String requestUrl, String errorResponse, Throwable throwable) {
        AppUtils.showWarningSnackbarTimed(contactsActivity.context, contactsActivity.getString(R.string.connect_network_fails), 1.0);
    }
}
