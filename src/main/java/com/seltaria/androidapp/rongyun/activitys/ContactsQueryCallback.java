/*
 * Consumes one page of the contacts query for ContactsContractActivity. A reply with code 1 and an
 * api_list adds its yes list to contactFriends and its no list to contactInvites, and a null list
 * is skipped. Every outcome advances pageIndex and posts message 0 to the activity's handler.
 */
package com.seltaria.androidapp.rongyun.activitys;

import com.google.gson.Gson;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.rongyun.bean.ContactsContractInfo;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.http.ResponseCallback2;

import java.util.List;

class ContactsQueryCallback extends ResponseCallback2{
    final ContactsContractActivity contactsActivity;
    ContactsQueryCallback(ContactsContractActivity act){
        contactsActivity=act;
    }
    @Override
    public void onSuccess(int statusCode, String requestUrl, String response) {
        Gson gson = new Gson();
        ContactsContractInfo contactsContractInfo = gson.fromJson(response, ContactsContractInfo.class);
        if((contactsContractInfo != null)&&(contactsContractInfo.getCode()==1)
                &&(contactsContractInfo.getApi_list() != null)){
            ContactsContractInfo.ApiListBean apiListBean = contactsContractInfo.getApi_list();
            List<ContactsContractInfo.ApiListBean.Bean> yes = apiListBean.getYes();
            List<ContactsContractInfo.ApiListBean.Bean> no = apiListBean.getNo();
            if(yes != null){
                contactsActivity.contactFriends.addAll(yes);
            }
            if(no != null){
                contactsActivity.contactInvites.addAll(no);
            }
        }
        // Incremented even for a rejected or unparsable reply, so such a page counts as done and
        // is not retried.
        contactsActivity.pageIndex = contactsActivity.pageIndex + 1;
        contactsActivity.handler.sendEmptyMessage(0);
    }

    @Override
    public void onFailure(int statusCode, String requestUrl, String errorResponse, Throwable throwable) {
        contactsActivity.pageIndex = contactsActivity.pageIndex + 1;
        // The warning appears only when this failure brings pageIndex up to pageCount. Example
        // with pageCount 3: a failure that raises pageIndex from 2 to 3 shows it, while earlier
        // failures stay silent.
        if(contactsActivity.pageIndex == contactsActivity.pageCount){
            AppUtils.showWarningSnackbarTimed(contactsActivity.context, contactsActivity.getString(R.string.connect_network_fails), 1.0);
        }
        contactsActivity.handler.sendEmptyMessage(0);
    }
}
